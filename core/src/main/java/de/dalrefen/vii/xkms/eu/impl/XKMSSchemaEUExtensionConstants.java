/*
 * Collects namespace URIs, XML element and attribute names and prefixes for XKMS validate
 * responses that carry the EU extension. Fields declared in an interface are implicitly public
 * static final, so classes reach them by implementing the interface or by referencing it directly.
 * The REASON_* values are built by appending a local name to the XKMS namespace; because every
 * operand is a constant, each concatenation is a compile-time constant.
 */
package de.dalrefen.vii.xkms.eu.impl;

public interface XKMSSchemaEUExtensionConstants {

	/**
	 * Also serves as the prefix of every REASON_* value below.
	 */
	public final String XKMS_NS = "http://www.w3.org/2002/03/xkms#";
	/**
	 * Namespace of the EU extension elements.
	 */
	public final String XKMS_EU_NS = "http://uri.peppol.eu/xkmsExt/v2#";
	public final String XML_DSIG_NS = "http://www.w3.org/2000/09/xmldsig#";
	public final String ETSI_TS_102_231_NS = "http://uri.etsi.org/02231/v2#";
	public final String ETSI_TS_101_903_NS = "http://uri.etsi.org/01903/v1.3.2#";

	// XKMS ResponseTags
	public final String VALIDATE_RESULT_TAG = "ValidateResult";
	/**
	 * The string values, not the constant names, are what must match the names in the XML.
	 */
	public final String COMPOUND_RESULT_TAG = "CompoundResult";
	public final String REQUEST_ID_ATTR = "RequestId";
	public final String RESULT_MAJOR_ATTR = "ResultMajor";
	public final String RESULT_MINOR_ATTR = "ResultMinor";
	// This Mechanism is based on KeyBinding Validation
	public final String VALIDATION_DETAILS_TAG = "ValidationDetails";
	public final String EID_QUALITY_TAG = "eIDQuality";
	public final String ERROR_EXTENSION_TAG = "ErrorExtension";
	public final String ERROR_EXTENSION_REASON_TAG = "Reason";
	public final String ERROR_EXTENSION_DETAIL_TAG = "Detail";

	public final String VALIDATION_TIME_TAG = "ValidationTime";
	public final String VALIDATION_TIME_QUERIED_TAG = "ValidationTimeQueried";

	public final String CERTIFICATE_REVOCATION_DETAILS = "CertificateRevocationDetails";
	public final String REVOCATION_REASON = "RevocationReason";

	// Prefixes
	public final String CERT_QUALITY = "certquality";
	/**
	 * Holds the same string as CSP_ASSURANCE_TAG; changing one does not change the other.
	 */
	public final String CSP_ASSURANCE_PREFIX = "CSPAssurance";
	public final String ERROR_REASON_PREFIX = "reason";

	public final String CSP_ASSURANCE_TAG = "CSPAssurance";

	/**
	 * The value is "ValidateScheme" even though the constant says VALIDATION.
	 */
	public final String VALIDATION_SCHEME_TAG = "ValidateScheme";
	public final String VALIDATION_SCHEME_PREFIX = "valScheme";

	/**
	 * Likewise the value is "ValidateModel".
	 */
	public final String VALIDATION_MODEL_TAG = "ValidateModel";

	public final String RESPONDER_DETAILS_TAG = "ResponderDetails";
	public final String CONFIGURATION_VERSION_TAG = "ConfigurationVersion";
	public final String POLICY_IDENTIFIER_TAG = "PolicyIdentifier";
	public final String TSL_IDENTIFIER_TAG = "TSLIdentifier";

	public final String VALIDATION_MODEL_PREFIX = "valModel";

	public final String CERTIFICATE_QUALITY_TAG = "CertificateQuality";
	public final String CERT_ISSUING_COUNTRY = "CertIssuingCountry";

	public final String REVOCATION_TIME_INSTANT = "RevocationTimeInstant";
	public final String CERTIFICATE_TAG = "X509Certificate";
	public final String KEY_BINDING_TAG = "KeyBinding";
	public final String ENCAPSULATED_OCSP_VALUE_TAG = "EncapsulatedOCSPValue";
	public final String STATUS_TAG = "Status";
	public final String STATUS_VALUE_ATTR = "StatusValue";

	/**
	 * Yields the XKMS namespace followed by "Signature"; the next three follow the same pattern.
	 */
	public final String REASON_SIGNATURE = XKMS_NS + "Signature";
	public final String REASON_REVOCATION_STATUS = XKMS_NS + "RevocationStatus";
	public final String REASON_VALIDITY_INTERVAL = XKMS_NS + "ValidityInterval";
	public final String REASON_ISSUER_TRUST = XKMS_NS + "IssuerTrust";

	public final String OPAQUE_CLIENT_DATA = "OpaqueClientData";
	public final String OPAQUE_DATA = "OpaqueData";
	public final String CHAINING_TO_ATTR = "ChainingTo";

	public final String ALGO_POLICY_IDENTIFIER_TAG = "AlgPolicyIdentifier";
	public final String SERVICE_ATTR = "Service";
	public final String SERVICE_INFORMATION = "ServiceInformation";

}
