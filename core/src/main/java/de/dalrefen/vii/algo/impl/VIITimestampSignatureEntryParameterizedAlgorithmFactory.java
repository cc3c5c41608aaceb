/*
 * Derives the signature, digest and padding algorithms of a timestamp signature entry, and its
 * base algorithm, under the timestamp-signing and timestamp-verification usages. The algorithms
 * come straight from the entry. The signature parameters are extracted from the public key in the
 * author's certificate. A missing signature or digest algorithm makes the matching getter log a
 * warning and return null, while a missing author or certificate leaves the parameter list empty.
 */
package de.dalrefen.vii.algo.impl;

import de.dalrefen.algorithm_catalog.Parameter;
import de.dalrefen.algorithm_catalog.Usage;
import de.dalrefen.algorithm_identifier.DigestAlgorithm;
import de.dalrefen.algorithm_identifier.PaddingAlgorithm;
import de.dalrefen.algorithm_identifier.SignatureAlgorithm;
import de.dalrefen.algorithm_identifier.gen.SignatureAlgorithmBase;
import de.dalrefen.ci.asn1.x509.Certificate;
import de.dalrefen.vii.doctype.VIICertEntry;
import de.dalrefen.vii.doctype.VIITimestampSignatureEntry;

import java.security.PublicKey;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class VIITimestampSignatureEntryParameterizedAlgorithmFactory extends ParameterizedAlgorithmFactory {

	private static final Log LOG = LogFactory
			.getLog(VIITimestampSignatureEntryParameterizedAlgorithmFactory.class);

	private VIITimestampSignatureEntry signatureEntry;

	/**
	 * These usages let the inherited factory logic check the same algorithms against timestamp
	 * rules instead of data-signature rules.
	 */
	public VIITimestampSignatureEntryParameterizedAlgorithmFactory(VIITimestampSignatureEntry entry) {
		this.signatureEntry = entry;
		this.appliance = Usage.SIGN_TIMESTAMP;
		this.verification = Usage.VERIFY_TIMESTAMP_SIGNATURE;
	}

	@Override
	public SignatureAlgorithmBase getBase() {
		return signatureEntry.getSignatureAlgorithm().getBaseAlgorithm();
	}

	@Override
	public ParameterizedAlgorithm getSignature() {
		SignatureAlgorithm signatureAlgorithm = signatureEntry.getSignatureAlgorithm();
		if (signatureAlgorithm == null) {
			LOG.warn("No signature algorithm");
			return null;
		}

		// Always a list, possibly empty, so the signature algorithm is wrapped even when the
		// author is unknown.
		List<Parameter> params = createSignatureParameters();

		return createParameterizedAlgorithm(signatureAlgorithm, params);
	}

	@Override
	public ParameterizedAlgorithm getDigest() {
		DigestAlgorithm digestAlgorithm = signatureEntry.getDigestAlgorithm();

		if (digestAlgorithm == null) {
			LOG.warn("No digest algorithm");
			return null;
		}

		return createParameterizedAlgorithm(digestAlgorithm, new ArrayList<Parameter>());
	}

	@Override
	public ParameterizedAlgorithm getPadding() {
		SignatureAlgorithm signatureAlgorithm = signatureEntry.getSignatureAlgorithm();
		if (signatureAlgorithm == null) {
			LOG.warn("No signature algorithm");
			return null;
		}

		PaddingAlgorithm paddingAlgorithm = signatureAlgorithm.getPaddingAlgorithm();
		// Signature algorithms without padding yield null here with no warning.
		if (paddingAlgorithm == null) {
			return null;
		}

		return createParameterizedAlgorithm(paddingAlgorithm, new ArrayList<Parameter>());
	}

	/**
	 * Follows author entry, then certificate, then public key, stopping with an empty list at the
	 * first missing step; only a present key is passed to
	 * AlgorithmCatalogFacade.extractParameters.
	 */
	private List<Parameter> createSignatureParameters() {
		List<Parameter> params = new ArrayList<Parameter>();

		VIICertEntry author = signatureEntry.getAuthor();
		if (author == null) {
			LOG.warn("VIISignatureEntry without VIICertEntry found");
			return params;
		}

		// The cast exposes the TBS certificate that holds the subject public key; another
		// certificate type throws ClassCastException.
		Certificate authorCert = (Certificate) author.getCertificate();
		if (authorCert == null) {
			LOG.warn("VIISignatureEntry without certificate found");
			return params;
		}

		PublicKey publicKey = authorCert.getTBSCertificate().getSubjectPublicKeyInfo().getPublicKey();

		if (publicKey != null) {
			// The extracted list replaces the empty one; a null key keeps it empty.
			params = AlgorithmCatalogFacade.extractParameters(publicKey);
		}
		return params;
	}

};
