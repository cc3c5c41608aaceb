/*
 * Extends the validate result with EU-specific data: error messages, inspection time, client data,
 * issuing country as a Locale, CSP assurance, validation scheme and model, a second revocation
 * state, and identifiers for server configuration, policy, TSL, algorithm policy, chain targets
 * and service URIs.
 */
package de.dalrefen.vii.xkms.eu;

import de.dalrefen.vii.xkms.RevocationState;
import de.dalrefen.vii.xkms.ValidationModel;
import de.dalrefen.vii.xkms.ValidationScheme;
import de.dalrefen.vii.xkms.XKMSValidateResult;

import java.util.Date;
import java.util.List;
import java.util.Locale;

public interface EUExtensionXKMSValidateResult extends XKMSValidateResult {


	public List<ErrorReasonMessage> getErrorMessages();
	public Date getTimeOfInspection();
	public String getOpaqueClientData();
	public Locale getCertIssuingCountry();
	public CSPAssurance getCSPAssurance();
	public ValidationScheme getValidationScheme();
	public RevocationState getRevocationState2();
	public ValidationModel getValidationModel();
	public String getXKMSServerConfigurationVersion();
	public String getXKMSServerPolicy();
	public String getTSLIdentifier();
	public String getAlgoPolicyIdentifier();
	public List<String> getChainingTo();
	public String getServiceURI();
	public String getExecutionServiceURI();

}
