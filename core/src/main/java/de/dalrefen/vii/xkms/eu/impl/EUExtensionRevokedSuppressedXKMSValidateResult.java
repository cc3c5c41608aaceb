/*
 * Wraps another EU-extension validate result and forwards every getter to it unchanged, except
 * getRevocationState2, which always returns null. The only state is the delegate, fixed at
 * construction. There is no null check, so the forwarding getters throw NullPointerException when
 * the delegate is null. getRevocationState and getRevocationReason are still forwarded, so the
 * delegate's revocation signal and reason stay visible and only the RevocationState view is
 * hidden.
 */
package de.dalrefen.vii.xkms.eu.impl;

import de.dalrefen.ci.QLevel;
import de.dalrefen.ci.asn1.ocsp.RevocationValues;
import de.dalrefen.ci.asn1.x509.Certificate;
import de.dalrefen.ci.asn1.x509.FlatCertificate;
import de.dalrefen.vii.common.Signal;
import de.dalrefen.vii.xkms.ResultMajor;
import de.dalrefen.vii.xkms.ResultMinor;
import de.dalrefen.vii.xkms.RevocationReason;
import de.dalrefen.vii.xkms.RevocationState;
import de.dalrefen.vii.xkms.ValidationModel;
import de.dalrefen.vii.xkms.ValidationScheme;
import de.dalrefen.vii.xkms.eu.CSPAssurance;
import de.dalrefen.vii.xkms.eu.EUExtensionXKMSValidateResult;
import de.dalrefen.vii.xkms.eu.ErrorReasonMessage;

import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.Element;

/**
 * Decorator over EUExtensionXKMSValidateResult: the interface is implemented by forwarding to
 * another instance, not by extending a concrete result class.
 */
public class EUExtensionRevokedSuppressedXKMSValidateResult implements EUExtensionXKMSValidateResult {

	/**
	 * Source of every value except the suppressed revocation state; being final, it keeps the
	 * wrapper tied to one result for its whole life.
	 */
	private final EUExtensionXKMSValidateResult delegate;
	
	
	public List<ErrorReasonMessage> getErrorMessages() {
		return delegate.getErrorMessages();
	}

	public String getRequestId() {
		return delegate.getRequestId();
	}

	public Date getTimeOfInspection() {
		return delegate.getTimeOfInspection();
	}

	public ResultMajor getResultMajor() {
		return delegate.getResultMajor();
	}

	public String getOpaqueClientData() {
		return delegate.getOpaqueClientData();
	}

	public ResultMinor getResultMinor() {
		return delegate.getResultMinor();
	}

	public Locale getCertIssuingCountry() {
		return delegate.getCertIssuingCountry();
	}

	public boolean isErroneous() {
		return delegate.isErroneous();
	}

	public CSPAssurance getCSPAssurance() {
		return delegate.getCSPAssurance();
	}

	public FlatCertificate getCertificate() {
		return delegate.getCertificate();
	}

	public ValidationScheme getValidationScheme() {
		return delegate.getValidationScheme();
	}

	public Certificate getIssuerCertificate() {
		return delegate.getIssuerCertificate();
	}

	public List<FlatCertificate> getCertificateChain() {
		return delegate.getCertificateChain();
	}

	public ValidationModel getValidationModel() {
		return delegate.getValidationModel();
	}

	public String getXKMSServerConfigurationVersion() {
		return delegate.getXKMSServerConfigurationVersion();
	}

	public Date getVerificationTime() {
		return delegate.getVerificationTime();
	}

	public String getXKMSServerPolicy() {
		return delegate.getXKMSServerPolicy();
	}

	public String getValidationMethods() {
		return delegate.getValidationMethods();
	}

	public String getTSLIdentifier() {
		return delegate.getTSLIdentifier();
	}

	public QLevel getQuality() {
		return delegate.getQuality();
	}

	public String getAlgoPolicyIdentifier() {
		return delegate.getAlgoPolicyIdentifier();
	}

	public Signal getCumulated() {
		return delegate.getCumulated();
	}

	public List<String> getChainingTo() {
		return delegate.getChainingTo();
	}

	public Signal getIssuerTrust() {
		return delegate.getIssuerTrust();
	}

	public Signal getChainIntegrity() {
		return delegate.getChainIntegrity();
	}

	public String getServiceURI() {
		return delegate.getServiceURI();
	}

	public String getExecutionServiceURI() {
		return delegate.getExecutionServiceURI();
	}

	public Signal getValidityInterval() {
		return delegate.getValidityInterval();
	}

	/**
	 * Not suppressed: this Signal comes straight from the delegate even though getRevocationState2
	 * yields null.
	 */
	public Signal getRevocationState() {
		return delegate.getRevocationState();
	}

	public RevocationReason getRevocationReason() {
		return delegate.getRevocationReason();
	}

	public Element getXKMSElement() {
		return delegate.getXKMSElement();
	}

	public RevocationValues getRevocationValues() {
		return delegate.getRevocationValues();
	}

	/**
	 * Creates an <code>EUExtensionRevokedSuppressedXKMSValidateResult</code>
	 * that takes all data from <code>delegate</code> but suppresses the
	 * revocation state: <code>getRevocationState2()</code> returns null.
	 * 
	 * @param delegate
	 *            The delegate we use to get all other data from.
	 */
	public EUExtensionRevokedSuppressedXKMSValidateResult(EUExtensionXKMSValidateResult delegate) {
		// Only the reference is stored, so anything that changes in the delegate's answers shows
		// through this wrapper as well.
		this.delegate = delegate;
	}

	/**
	 * Chains to the public constructor with a null delegate; being private, it can only be called
	 * from inside this class.
	 */
	private EUExtensionRevokedSuppressedXKMSValidateResult() {
		this(null);
	}

	/**
	 * Returns null whatever the delegate holds, so callers reading it must check for null before
	 * using the result.
	 */
	public RevocationState getRevocationState2() {
		return null;
	}
	
}
