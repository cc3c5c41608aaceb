/*
 * Builds a read-only view of an XKMS ValidateResult DOM element, together with its extension
 * validation details. The constructor parses every value into fields, and the interface getters
 * return those fields. Most parse steps go through shared helpers that search all descendants by
 * namespace and treat a missing or repeated element as absent. The constructor's order matters:
 * the certificate chain, issuing country and CSP assurance must be set before the certificate
 * quality, and the ChainingTo list and service URI before the execution service URI. A final pass
 * fills the remaining gaps with NONE, UNKNOWN or a time decoded from the opaque client data.
 */
package de.dalrefen.vii.xkms.eu.impl;

import de.dalrefen.ci.BSource;
import de.dalrefen.ci.QLevel;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.ocsp.OCSPResponse;
import de.dalrefen.ci.asn1.ocsp.RevocationValues;
import de.dalrefen.ci.asn1.x509.Certificate;
import de.dalrefen.ci.asn1.x509.ETSIQCObjectIdentifier;
import de.dalrefen.ci.asn1.x509.Extension;
import de.dalrefen.ci.asn1.x509.Extensions;
import de.dalrefen.ci.asn1.x509.FlatCertificate;
import de.dalrefen.ci.asn1.x509.JCertificate;
import de.dalrefen.ci.asn1.x509.QCStatement;
import de.dalrefen.ci.asn1.x509.ext.QCStatementsExtension;
import de.dalrefen.commons.base64.Base64;
import de.dalrefen.vii.common.Signal;
import de.dalrefen.vii.xkms.ResultMajor;
import de.dalrefen.vii.xkms.ResultMinor;
import de.dalrefen.vii.xkms.RevocationReason;
import de.dalrefen.vii.xkms.RevocationState;
import de.dalrefen.vii.xkms.RevocationStateUtil;
import de.dalrefen.vii.xkms.ValidationModel;
import de.dalrefen.vii.xkms.ValidationScheme;
import de.dalrefen.vii.xkms.XKMSXMLUtilities;
import de.dalrefen.vii.xkms.eu.CSPAssurance;
import de.dalrefen.vii.xkms.eu.EUExtensionXKMSValidateResult;
import de.dalrefen.vii.xkms.eu.ErrorReason;
import de.dalrefen.vii.xkms.eu.ErrorReasonMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class EUExtensionXKMSValidateResultImpl implements EUExtensionXKMSValidateResult, XKMSSchemaEUExtensionConstants {
	
	private static final Log LOG = LogFactory.getLog(EUExtensionXKMSValidateResultImpl.class);
	
	/**
	 * The parsed element itself; every parse step searches beneath it, and getXKMSElement hands it
	 * back unchanged.
	 */
	private final Element validateResultElement; 

	private final String requestId;

	private final FlatCertificate certificate;

	private final Certificate issuerCertificate;

	/**
	 * Taken from ValidationTimeQueried; not final because setDefaultsForMissingValues may derive
	 * it afterwards from the opaque client data.
	 */
	private Date verificationTime;

	private final ResultMajor resultMajor;

	private final ResultMinor resultMinor;

	private final Date timeOfInspection;

	private final List<ErrorReasonMessage> errorMessages;

	/**
	 * The five Signal fields stay non-final so that setDefaultsForMissingValues can replace a null
	 * with Signal.NONE after parsing.
	 */
	private Signal overallStatus;

	private Signal revocationState;

	private Signal issuerTrust;

	private Signal chainIntegrity;

	private Signal validityInterval;

	private final RevocationReason revocationReason;

	private final Locale certIssuingCountry;

	private CSPAssurance cspAssurance;

	private QLevel certificateQuality;

	private final String opaqueClientData;
	
	private ValidationScheme validationScheme;

	private ValidationModel validationModel;

	private final String xkmsServerConfigurationVersion;

	private final String xkmsServerPolicy;

	private final String tslIdentifier;

	private final String algoPolicyIdentifier;

	/**
	 * ChainingTo attribute values in document order, or null rather than an empty list when there
	 * are none; the constructor relies on a non-null list having at least one entry.
	 */
	private final List<String> chainingTo;

	private final String serviceURI;

	/**
	 * The last ChainingTo value when any exist, otherwise the Service attribute; for example,
	 * ChainingTo values A then B give B.
	 */
	private final String executionServiceURI;

	private final RevocationValues revocationValues;
	
	/**
	 * Parsed certificates in KeyBinding order; index 0 is the certificate under validation, and
	 * index 1, when present, is read as its issuer.
	 */
	private List<FlatCertificate> certificateChain;

	public EUExtensionXKMSValidateResultImpl (final Element validateResult) {
		this.validateResultElement = validateResult;	
		this.requestId = parseRequestId();
		this.resultMajor = parseResultMajor();
		this.resultMinor = parseResultMinor();
		this.timeOfInspection = parseTimeOfInspection();
		this.errorMessages = parseErrorMessages();		
		this.overallStatus = parseOverallStatus();
		// The four reason statuses fall back to YELLOW when Status names no such reason, so the
		// later NONE default reaches them only if the signal mapping itself yields null.
		this.revocationState = parseReasonStatus("http://www.w3.org/2002/03/xkms#RevocationStatus", Signal.YELLOW);
		this.issuerTrust = parseReasonStatus("http://www.w3.org/2002/03/xkms#IssuerTrust", Signal.YELLOW);
		this.chainIntegrity = parseReasonStatus("http://www.w3.org/2002/03/xkms#Signature", Signal.YELLOW);
		this.validityInterval = parseReasonStatus("http://www.w3.org/2002/03/xkms#ValidityInterval", Signal.YELLOW);
		this.revocationReason = parseRevocationReason();
		this.certIssuingCountry = parseCertIssuingCountry();
		this.cspAssurance = parseCSPAssurance();		
		this.opaqueClientData = parseOpaqueClientData();		
		this.certificateChain = parseCertificates();
		// The chain must be set before the quality step, because parseCertificateQuality reads
		// certificate and skips the seal and QC-type checks when it is null.
		this.certificate = certificateChain.isEmpty() ? null :  certificateChain.get(0);		
		// Issuer trust is already parsed here, so a lone self-signed certificate is accepted as
		// its own issuer only when that status is GREEN.
		this.issuerCertificate = determineIssuerCertificate(certificateChain, issuerTrust == Signal.GREEN);
		this.verificationTime = parseValidationTimeQueried();		
		// Runs after the country, CSP assurance and certificate are set, since it passes all three
		// on; cspAssurance can still be null here because UNKNOWN is filled in only at the end.
		this.certificateQuality = parseCertificateQuality();		
		this.validationScheme = parseValidationScheme();		
		this.validationModel = parseValidationModel();
		this.xkmsServerConfigurationVersion = parseXKMSServerConfigurationVersion();
		this.xkmsServerPolicy = parseXKMSServerPolicy();
		this.tslIdentifier = parseTSLIdentifier();
		this.algoPolicyIdentifier = parseAlgoPolicyIdentifier();
		this.chainingTo = parseChainingTo();
		this.serviceURI = parseServiceURI();
		this.revocationValues = parseRevocationValues();
		// parseChainingTo never returns an empty list, so get(size - 1) always has an element; a
		// single ChainingTo value X gives X.
		this.executionServiceURI = chainingTo == null ? serviceURI: chainingTo.get(chainingTo.size() -1 );
		
		// Must stay last: it fills gaps left by every parse step, including a verification time
		// derived from the opaque client data.
		setDefaultsForMissingValues();
	}

	/**
	 * For the JSON reader, which sets the fields that it reads over those of an empty result.
	 */
	private EUExtensionXKMSValidateResultImpl() {
		// A fresh ValidateResult with no attributes or children makes every lookup come up empty.
		// The result then holds null identifiers, an empty chain, YELLOW reason statuses, and the
		// NONE and UNKNOWN defaults.
		this(XKMSXMLUtilities.newDocument().createElementNS("http://www.w3.org/2002/03/xkms#", "ValidateResult"));
	}

	/**
	 * Collects the basic response of each EncapsulatedOCSPValue anywhere below the result into one
	 * container. An entry that fails to parse is logged and skipped, so a non-null container may
	 * hold fewer responses than there are elements, or none. If building the container or the
	 * Base64 decoding throws, the outer catch abandons the step and null is returned.
	 */
	private RevocationValues parseRevocationValues() {
		
		LOG.trace("Start parsing Revocation Values");	
		
		NodeList encapsulatedNodes = validateResultElement.getElementsByTagNameNS("http://uri.etsi.org/01903/v1.3.2#", "EncapsulatedOCSPValue");

		if (encapsulatedNodes != null && encapsulatedNodes.getLength() > 0) {
			try {
				// starts from an empty DER SEQUENCE and collects the OCSP responses into it
				final RevocationValues revocationValues = new RevocationValues(Run.create(new BSource(new byte[] {0x030, 0x000})));

				for (int i = 0; i < encapsulatedNodes.getLength(); i++) {
					String encapsulatedOCSPValuesString = encapsulatedNodes.item(i).getTextContent();
						
					if (encapsulatedOCSPValuesString != null) {
						final byte[] binaryBasicOCSPResponse = Base64.toBinary(encapsulatedOCSPValuesString.trim());
						try {
							OCSPResponse ocspResponse = new OCSPResponse(Run.create(new BSource(binaryBasicOCSPResponse)));
							// Only the inner basic response is kept; the outer OCSP response
							// wrapper is discarded.
							revocationValues.getOcspVals().add(ocspResponse.getBasicOCSPResponse());
						} catch (Exception e) {
							LOG.debug("Parsing BasicOCSPResponse failed " + e.getMessage());
						}
					}
				}
				LOG.debug("Found RevocationValues");
				return revocationValues;
			} catch (Exception e) {
				LOG.debug("Parsing RevocationValues failed " + e.getMessage());
			}
		}
		LOG.warn("No RevocationValues found , returning null");
		return null;
	}

	/**
	 * hasAttributeNS with a null namespace matches the RequestId attribute written without a
	 * prefix; when it is absent the id stays null.
	 */
	private String parseRequestId() {
		String s = null;
		LOG.trace("Start parsing the RequestId");
		if (validateResultElement != null && validateResultElement.hasAttributeNS(null, "RequestId")) {
			s = validateResultElement.getAttributeNS(null, "RequestId");
			LOG.debug("Found RequestId " + s);
		} else {
			LOG.warn("No RequestId found, returning null");
		}
		return s;
	}

	/**
	 * A missing element or attribute gives null, which isErroneous then counts as not SUCCESS.
	 */
	private ResultMajor parseResultMajor() {
		LOG.trace("Start parsing ResultMajor");
		if (validateResultElement != null && validateResultElement.hasAttributeNS(null, "ResultMajor")) {
			String qn = validateResultElement.getAttributeNS(null, "ResultMajor");
			if (qn != null) {
				LOG.debug("Found ResultMajor " + qn);
				return ResultMajor.forQualifiedName(qn);
			} else {
				LOG.warn("No ResultMajor found, returning null");	
				return null;
			}
		} else {
			LOG.warn("No ResultMajor found, returning null");
			return null;
		}
	}

	private ResultMinor parseResultMinor() {
		LOG.trace("Start parsing ResultMinor");
		if (validateResultElement != null && validateResultElement.hasAttributeNS(null, "ResultMinor")) {
			String qn = validateResultElement.getAttributeNS(null, "ResultMinor");
			if (qn != null) {
				LOG.debug("Found ResultMinor " + qn);
				return ResultMinor.forQualifiedName(qn);
			} else {
				LOG.warn("No ResultMinor found, returning null");	
				return null;
			}
		} else {
			LOG.warn("No ResultMinor found, returning null");
			return null;
		}
	}
	
	/**
	 * ValidationTime is looked up only inside a single ValidationDetails element; zero or several
	 * ValidationDetails make the helper return null, and so does this method. The lexical time is
	 * converted through an XMLGregorianCalendar to a Date.
	 */
	private Date parseTimeOfInspection() {
		LOG.trace("Start parsing the ValidationTime (time of inspection)");	

		Element elem = getUniqueElementByTagNameNS(validateResultElement, "http://uri.peppol.eu/xkmsExt/v2#", "ValidationDetails");
		
		String validationTimeString = getUniqueNodesValueByTagNameNS(elem, "http://uri.peppol.eu/xkmsExt/v2#", "ValidationTime");		
		if (validationTimeString != null) {
			XMLGregorianCalendar gregCalender  = XKMSXMLUtilities.newXMLGregorianCalenderFor(validationTimeString);
			Date validationTime = gregCalender.toGregorianCalendar().getTime();
			LOG.debug("Found ValidationTime (time of inspection) " + validationTime);
			return validationTime;
		}
		LOG.warn("No ValidationTime found (time of inspection), returning null");
		return null;	
	}	

	/**
	 * Builds one ErrorReasonMessage per ErrorExtension found anywhere below the result, in
	 * document order. Reason and Detail are read only when exactly one of each lies below that
	 * extension and has a first child; otherwise that slot stays null, so a message can carry
	 * neither. With no ErrorExtension the method returns null, not an empty list.
	 */
	private List<ErrorReasonMessage> parseErrorMessages() {
		LOG.trace("Start parsing ErrorMessages");
		NodeList errors = validateResultElement.getElementsByTagNameNS("http://uri.peppol.eu/xkmsExt/v2#", "ErrorExtension"); 
		if (errors.getLength() > 0) {			
			final List<ErrorReasonMessage> errorMsgs  = new ArrayList<>();
			for (int i = 0; i < errors.getLength(); i++) {
				ErrorReason reason = null;
				String detail = null;
				// getElementsByTagNameNS yields only element nodes, so this cast always succeeds.
				Element errorExtension = Element.class.cast(errors.item(i));
				NodeList tmp = errorExtension.getElementsByTagNameNS("http://uri.peppol.eu/xkmsExt/v2#", "Reason");
				if (tmp.getLength() == 1 && tmp.item(0).getFirstChild() != null) {
					final String reasonString = tmp.item(0).getFirstChild().getNodeValue(); 
					reason = ErrorReasonUtil.errorReasonForXKMS(reasonString);
				}
				tmp = errorExtension.getElementsByTagNameNS("http://uri.peppol.eu/xkmsExt/v2#", "Detail");
				if (tmp.getLength() == 1) {
					if (tmp.item(0).getFirstChild() != null) {
						detail = tmp.item(0).getFirstChild().getNodeValue();
					}
				}
				errorMsgs.add(new ErrorReasonMessage(reason, detail));
			}	
			if (LOG.isDebugEnabled()) {
				for (ErrorReasonMessage msg: errorMsgs) {
					LOG.debug("Found ErrorMessage " + msg);
				}
			}
			return errorMsgs;
		}
		LOG.debug("No ErrorMessages found, returning null");
		return null;
	}
	
	/**
	 * The overall signal comes from the StatusValue attribute of the single Status element; zero
	 * or several Status elements give null, which the final defaults turn into NONE.
	 */
	private Signal parseOverallStatus() {		
		LOG.trace("Start parsing overall status");
		Signal identityCheck;
		NodeList tmp = validateResultElement.getElementsByTagNameNS("http://www.w3.org/2002/03/xkms#", "Status");
		if (tmp.getLength() == 1) {
			NamedNodeMap attributes = tmp.item(0).getAttributes();
			Node attr = attributes.getNamedItemNS(null, "StatusValue");
			if (attr != null) {
				identityCheck = Signal.forXKMSKeyBindingEnum(attr.getNodeValue());
				LOG.debug("Found overall status " + identityCheck);
				return identityCheck;
			} 
		} 
		LOG.warn("No overall status found, returning null");
		return null;
	}

	/**
	 * Variant without a fallback, so a reason that is not named yields null.
	 */
	private Signal parseReasonStatus(final String reason) {
		return parseReasonStatus(reason, null);
	}
	
	/**
	 * Scans the direct children of the single Status element, which in XKMS are ValidReason,
	 * InvalidReason and IndeterminateReason elements whose text is a reason URI. The first child
	 * whose text equals the given URI decides the signal by its local name; for example,
	 * InvalidReason holding the Signature URI sets chain integrity. Whitespace text children have
	 * no first child and are skipped. With no match, or a missing or repeated Status, the default
	 * is returned.
	 */
	private Signal parseReasonStatus(final String reason, final Signal defaultSignal) {
		LOG.trace("Start parsing ReasonStatus " + reason);
		Signal reasonStatus = null;
		NodeList tmp = validateResultElement.getElementsByTagNameNS("http://www.w3.org/2002/03/xkms#", "Status");
		if (tmp.getLength() == 1) {
			tmp = tmp.item(0).getChildNodes();
			for (int i = 0; i < tmp.getLength(); i++) {
				Node node = tmp.item(i);
				if (node.getFirstChild() != null && reason.equals(node.getFirstChild().getNodeValue())) {
					reasonStatus = Signal.forXKMSStatusChildElementName(node.getLocalName()); 
					LOG.debug("Found ReasonStatus (" + reason + ")" + reasonStatus);
					return reasonStatus;
				}
			}
		} 
		LOG.debug("No ReasonStatus " + reason + " found, returning default signal " + defaultSignal);
		return defaultSignal;	
	}	
	
	private RevocationReason parseRevocationReason() {
		LOG.trace("Start parsing RevocationReason");
		Element elem = getUniqueElementByTagNameNS(validateResultElement, "http://uri.peppol.eu/xkmsExt/v2#", "ValidationDetails");		
		// The lookup starts at the result element, so a single CertificateRevocationDetails
		// anywhere below it is used.
		elem = getUniqueElementByTagNameNS(validateResultElement, "http://uri.peppol.eu/xkmsExt/v2#", "CertificateRevocationDetails");		
		
		String revocationReason = getUniqueNodesValueByTagNameNS(elem, "http://uri.peppol.eu/xkmsExt/v2#", "RevocationReason");	

		if (revocationReason != null) {
			LOG.debug("Found RevocationReason " + revocationReason);
			final RevocationReason reason = RevocationReason.fromXKMS(revocationReason);
			LOG.debug("Returning RevocationReason " + reason);
			return reason;
		}
		LOG.debug("No RevocationReason found, returning null");
		return null;		
	}

	/**
	 * Maps the CertificateQuality text under a single eIDQuality element to a QLevel. QLevelUtil
	 * also receives the CSP assurance, the issuing country, and whether the certificate is a seal
	 * and of EU qualified type. Both flags are false when no certificate was parsed, so isSeal and
	 * isEUQualifiedCertificateType are never called on a null certificate.
	 */
	private QLevel parseCertificateQuality() {
		LOG.trace("Start parsing CertificateQuality");
		Element elem = getUniqueElementByTagNameNS(validateResultElement, "http://uri.peppol.eu/xkmsExt/v2#", "eIDQuality");
		
		String certQuality = getUniqueNodesValueByTagNameNS(elem, "http://uri.peppol.eu/xkmsExt/v2#", "CertificateQuality");
		
		if (certQuality != null) {
			LOG.debug("Found CertificateQuality " + certQuality);
			final QLevel certificateQualityLevel = QLevelUtil.qLevelForXKMS(certQuality, cspAssurance, certIssuingCountry, certificate != null && isSeal(), certificate != null && isEUQualifiedCertificateType());
			LOG.debug("Determined CertificateQualityLevel " + certificateQualityLevel);
			return certificateQualityLevel;
		}
		LOG.warn("No CertificateQuality found, returning null");
		return null;
	}	


	/**
	 * Reads CSPAssurance from the same single eIDQuality element as the quality step; null here
	 * becomes UNKNOWN in the final defaults.
	 */
	private CSPAssurance parseCSPAssurance() {
		LOG.trace("Start parsing CSPAssurance");
		Element elem = getUniqueElementByTagNameNS(validateResultElement, "http://uri.peppol.eu/xkmsExt/v2#", "eIDQuality");
		
		String cspAssString = getUniqueNodesValueByTagNameNS(elem, "http://uri.peppol.eu/xkmsExt/v2#", "CSPAssurance");
		
		if (cspAssString != null) {
			final CSPAssurance cspAssurance = CSPAssuranceUtil.cspAssuranceForXKMS(cspAssString);
			LOG.debug("Found CSPAssurance " + cspAssurance);
			return cspAssurance;
		}
		LOG.warn("No CSPAssurance found, returning null");
		return null;
	}

	private Locale parseCertIssuingCountry() {
		LOG.trace("Start parsing CertIssuingCountry");
		Element elem = getUniqueElementByTagNameNS(validateResultElement, "http://uri.peppol.eu/xkmsExt/v2#", "ValidationDetails");
		
		String countryString = getUniqueNodesValueByTagNameNS(elem, "http://uri.peppol.eu/xkmsExt/v2#", "CertIssuingCountry");
		if (countryString != null) {
			Locale country =  null;
			try {
				// Language and country are both set from the same text, so DE yields the locale
				// de_DE, because Locale lower-cases the language and upper-cases the country.
				country = new Locale(countryString, countryString);
				LOG.debug("Found CertIssuingCountry " + country);
				return country;
			} catch (Exception e) {
				LOG.error("Cannot determine a Locale", e);
			}
		}
		LOG.warn("No CertIssuingCountry found, returning null");
		return null;		
	}

	private String parseOpaqueClientData() {
		LOG.trace("Start parsing OpaqueClientData");
		Element elem = getUniqueElementByTagNameNS(validateResultElement, "http://www.w3.org/2002/03/xkms#", "OpaqueClientData");

		// With several OpaqueData entries the helper finds no unique match and returns null, just
		// as when none exists.
		final String opaqueClientData = getUniqueNodesValueByTagNameNS(elem, "http://www.w3.org/2002/03/xkms#", "OpaqueData");

		if (opaqueClientData != null) {
			LOG.debug("Found OpaqueClientData " + opaqueClientData);
			return opaqueClientData;
		}
		LOG.debug("No OpaqueClientData found, returning null");
		return null;
	}

	/**
	 * Supplies verificationTime; when it is absent, setDefaultsForMissingValues tries to decode
	 * the time from the opaque client data instead.
	 */
	private Date parseValidationTimeQueried() {
		LOG.trace("Start parsing the ValidationTimeQueried");
		Element elem = getUniqueElementByTagNameNS(validateResultElement, "http://uri.peppol.eu/xkmsExt/v2#", "ValidationDetails");
		
		
		String valTimeQueriedString = getUniqueNodesValueByTagNameNS(elem, "http://uri.peppol.eu/xkmsExt/v2#", "ValidationTimeQueried");
		
		
		if (valTimeQueriedString != null) {
			Date validationTimeQueried = null;

			final XMLGregorianCalendar gregCalender = XKMSXMLUtilities.newXMLGregorianCalenderFor(valTimeQueriedString);
			validationTimeQueried = gregCalender.toGregorianCalendar().getTime();
			LOG.debug("Found ValidationTimeQueried " + validationTimeQueried);
			return validationTimeQueried;
		}
		LOG.warn("No ValidationTimeQueried found, returning null");
		return null;
	}

	/**
	 * Decodes each X509Certificate below the single KeyBinding, in document order, into
	 * FlatCertificate objects. A ParseException on any entry drops the certificates already read
	 * and falls through to the empty list, so the chain is either complete or empty. That empty
	 * list comes from Collections.emptyList and cannot be modified.
	 */
	private List<FlatCertificate> parseCertificates() {
		LOG.trace("Start parsing Certificate");
		Element elem = getUniqueElementByTagNameNS(validateResultElement, "http://www.w3.org/2002/03/xkms#", "KeyBinding");

		if(elem != null) {
			try {
				List<FlatCertificate> certificates = new ArrayList<>();				
				NodeList nodeList = elem.getElementsByTagNameNS("http://www.w3.org/2000/09/xmldsig#", "X509Certificate");

				for (int i = 0; i < nodeList.getLength(); i++) {					
					String base64CertString = nodeList.item(i).getFirstChild().getNodeValue();
					// Whitespace around the Base64 text, such as line breaks from indented XML, is
					// trimmed before decoding.
					byte[] binaryCert = Base64.toBinary(base64CertString.trim());
					FlatCertificate certificate = FlatCertificate.Factory.generate(new BSource(binaryCert));
					
					LOG.debug("Found Certificate with Subject-CN " + certificate.getSubjectCommonName());
					if (LOG.isTraceEnabled()) {
						LOG.trace("Found Certificate \n"+  certificate);
					}
					certificates.add(certificate);
				}
				return certificates;
			} catch (ParseException ex) {
				LOG.error("Error parsing certificate", ex);
			}
		}
		LOG.warn("No Certificates found, returning empty list");
		return Collections.emptyList();
	}

	/**
	 * Picks the issuer by position: with two or more certificates it returns the second, if that
	 * is a Certificate, otherwise null. A single certificate counts as its own issuer only when
	 * issuerKnown is true and its signature verifies with its own key; an empty chain gives null.
	 * For example, a chain of leaf, intermediate and root returns the intermediate.
	 */
	private Certificate determineIssuerCertificate(List<FlatCertificate>certificates, boolean issuerKnown) {
		if (certificates.size() > 1) {
			if (certificates.get(1) instanceof Certificate) {
				return (Certificate) certificates.get(1);
			}
		} else {
			if (issuerKnown && certificates.size() == 1 && certificates.get(0) instanceof Certificate) {
				Certificate cert = (Certificate) certificates.get(0);
				if (isSelfSignedCert(cert)) {
					return cert;
				}
			}
		} 
		return null;
	}

	/**
	 * Any exception thrown by the verification counts as not self-signed rather than propagating.
	 */
	private boolean  isSelfSignedCert(final Certificate cert)  {
		final JCertificate jCert = new JCertificate(cert);
		try {
			jCert.verify(jCert.getPublicKey());
			return true;
		} catch (Exception ignore) {
			return false;
		}
	}

	/**
	 * getValidationMethods and getRevocationState2 both depend on the scheme read here from
	 * ValidateScheme under a single ValidationDetails.
	 */
	private ValidationScheme parseValidationScheme() {
		LOG.trace("Start parsing ValidationScheme");
		Element elem = getUniqueElementByTagNameNS(validateResultElement, "http://uri.peppol.eu/xkmsExt/v2#", "ValidationDetails");
		
		String validationScheme = getUniqueNodesValueByTagNameNS(elem, "http://uri.peppol.eu/xkmsExt/v2#", "ValidateScheme");
		
		if (validationScheme != null) {
			LOG.debug("Found ValidationScheme string " + validationScheme);

			final ValidationScheme scheme = ValidationSchemeUtil.validationSchemeForXKMS(validationScheme);	
			LOG.debug("Determined ValidationScheme " + scheme);
			return scheme;
		}
		LOG.warn("No ValidationScheme found, returning null");
		return null;	
	}

	/**
	 * Same lookup as the scheme but for the ValidateModel element; null becomes UNKNOWN at the end
	 * of construction.
	 */
	private ValidationModel parseValidationModel() {
		LOG.trace("Start parsing ValidationModel");
		Element elem = getUniqueElementByTagNameNS(validateResultElement, "http://uri.peppol.eu/xkmsExt/v2#", "ValidationDetails");
		
		String validationModel = getUniqueNodesValueByTagNameNS(elem, "http://uri.peppol.eu/xkmsExt/v2#", "ValidateModel");
		
		if (validationModel != null) {
			LOG.debug("Found ValidationModel string " + validationModel);
			final ValidationModel model = ValidationModelUtil.validationModelForXKMS(validationModel);	
			LOG.debug("Determined ValidationModel " + model);
			return model;
		}
		LOG.warn("No ValidationModel found, returning null");
		return null;
	}
	
	/**
	 * The configuration version, the policy, the TSL and the algorithm policy identifiers all read
	 * from the ResponderDetails chosen by getResponderDetailsWithoutChainingToAttribute, so all
	 * four describe the same responder.
	 */
	private String parseXKMSServerConfigurationVersion() {
		LOG.trace("Start parsing XKMSServerConfigurationVersion");
		Element elem = getResponderDetailsWithoutChainingToAttribute(validateResultElement);

		final String configVersion = getUniqueNodesValueByTagNameNS(elem, "http://uri.peppol.eu/xkmsExt/v2#", "ConfigurationVersion");
		
		if (configVersion != null) {
			LOG.debug("Found XKMSServerConfigurationVersion " + configVersion);
			return configVersion;
		}
		LOG.warn("No XKMSServerConfigurationVersion found, returning null");
		return null;
	}

	private String parseXKMSServerPolicy() {
		LOG.trace("Start parsing XKMSServerPolicy");
		Element elem = getResponderDetailsWithoutChainingToAttribute(validateResultElement);

		final String policyId = getUniqueNodesValueByTagNameNS(elem, "http://uri.peppol.eu/xkmsExt/v2#", "PolicyIdentifier");
		
		if (policyId != null) {
			LOG.debug("Found XKMSServerPolicy " + policyId);
			return policyId;
		}
		LOG.warn("No XKMSServerPolicy found, returning null");
		return null;
	}

	private String parseTSLIdentifier() {
		LOG.trace("Start parsing TSLIdentifier");
		Element elem = getResponderDetailsWithoutChainingToAttribute(validateResultElement);

		final String tslId = getUniqueNodesValueByTagNameNS(elem, "http://uri.peppol.eu/xkmsExt/v2#", "TSLIdentifier");
		
		if (tslId != null) {
			LOG.debug("Found TSLIdentifier " + tslId);
			return tslId;
		}
		LOG.warn("No TSLIdentifier found, returning null");
		return null;
	}

	private String parseAlgoPolicyIdentifier() {
		LOG.trace("Start parsing AlgoPolicyIdentifier");
		Element elem = getResponderDetailsWithoutChainingToAttribute(validateResultElement);
		final String algoPolicyId = getUniqueNodesValueByTagNameNS(elem, "http://uri.peppol.eu/xkmsExt/v2#", "AlgPolicyIdentifier");
		
		if (algoPolicyId != null) {
			LOG.debug("Found AlgoPolicyIdentifier " + algoPolicyId);
			return algoPolicyId;
		}
		LOG.warn("No AlgoPolicyIdentifier found, returning null");
		return null;
	}

	/**
	 * Prefers the first ResponderDetails in document order that lacks a ChainingTo attribute.
	 * Failing that, a lone ResponderDetails is used even though it carries ChainingTo; several
	 * that all carry ChainingTo give null. For example, A with ChainingTo and B without give B.
	 */
	private Element getResponderDetailsWithoutChainingToAttribute(final Element parent) {			
		List<Element> responderDetailList = getElementsByTageNameNS(parent, "http://uri.peppol.eu/xkmsExt/v2#", "ResponderDetails");
		if (responderDetailList != null) {
			for (Element responderDetails : responderDetailList) {
				if (!responderDetails.hasAttributeNS(null, "ChainingTo")) {
					LOG.trace("Found ResponderDetails without attribute ChainingTo");
					return responderDetails;
				}
			}
		}	
		Element responderDetails =  getUniqueElementByTagNameNS(parent, "http://uri.peppol.eu/xkmsExt/v2#", "ResponderDetails");
		if (responderDetails != null) {
						LOG.trace("Found unique ResponderDetails with attribute ChainingTo, take it anyway");
			return responderDetails;
		}
		LOG.trace("No ResponderDetails found without attribute ChainingTo");
		return null;   
	}

	/**
	 * Gathers ChainingTo values in document order and returns null instead of an empty list, so
	 * callers test only for null; the constructor takes the last entry as the execution service.
	 */
	private List<String> parseChainingTo() {
		LOG.trace("Start parsing ChainingTo");


		List<Element> elements = getElementsByTageNameNS(validateResultElement, "http://uri.peppol.eu/xkmsExt/v2#", "ResponderDetails");
		if (elements != null) {		
			List<String> chain = new ArrayList<String>();	
			for (Element responderDetails : elements) { 
				if (responderDetails.hasAttributeNS(null, "ChainingTo")) {
					String chainLink =  responderDetails.getAttributeNS(null, "ChainingTo");
					LOG.debug("Found ChainingTo " + chainLink);
					chain.add(chainLink);
				}
			}
			if (!chain.isEmpty()) {
				return chain;  
			}
		} 
		LOG.info("No ChainingTo found, returning null");
		return null;	
	}

	private String parseServiceURI() {
		LOG.trace("Start parsing Service URI");
		// The unqualified Service attribute on the result element becomes the execution service
		// URI when no ChainingTo exists.
		if (validateResultElement.hasAttributeNS(null, "Service")) {
			String serviceURI = validateResultElement.getAttributeNS(null, "Service");
			LOG.debug("Found Service URI " + serviceURI);
			return serviceURI;
		}
		LOG.warn("No Service URI found, returning null");
		return null;
	}

	/**
	 * Searches all descendants, not just children, and returns null both for a null parent and for
	 * no match, never an empty list; the node-type filter keeps the cast to Element from failing.
	 */
	private List<Element> getElementsByTageNameNS(final Element parentElement, final String ns, final String tag) {
		 
		if (parentElement == null) {
			LOG.trace("Parent element is null, returning null");
			return null;
		}
		
		NodeList nodeList  = parentElement.getElementsByTagNameNS(ns, tag);
		if (nodeList.getLength() > 0) {
			List<Element> elements = new ArrayList<>();
			for (int i = 0; i < nodeList.getLength(); i++) {
				if (nodeList.item(i).getNodeType() == Node.ELEMENT_NODE)
					elements.add(Element.class.cast(nodeList.item(i)));
			}
			return elements;
		} else {
			return null;
		}
	}

	/**
	 * Uniqueness is counted over all descendants: zero matches and two or more both give null, so
	 * a repeated element is treated like a missing one.
	 */
	private Element getUniqueElementByTagNameNS(final Element parentElement, final String ns, final String tag) {
		List<Element> elements = getElementsByTageNameNS(parentElement, ns, tag);		
		
		if (elements != null && elements.size() == 1) {
			LOG.trace("Found element " + ns + ":" +  tag);
			return elements.get(0); 
		} 
		LOG.trace("No element " + ns + ":" +  tag + " found, returning null");
		return null;
	}

	private String getUniqueNodesValueByTagNameNS(final Element parentElement, final String ns, final String tag) {
		
		Element elem = getUniqueElementByTagNameNS(parentElement, ns, tag);
		
		if (elem == null) {
			LOG.trace("Element is null, returning null");
			return null;
		}
			
		// Only the first child is read, so text broken up by a comment or CDATA section returns
		// just its leading piece, and a first child that is an element gives a null node value.
		if (elem.hasChildNodes()) {
			final String value = elem.getFirstChild().getNodeValue();
			LOG.trace("Found element " + ns + ":" +  tag + " with value " + value);
			return value;
		}
		LOG.trace("No element " + ns + ":" +  tag + " found, returning null");
		return null;			
	}
		
	/**
	 * Runs at the end of the constructor. A missing verification time is decoded from the opaque
	 * client data; null signals become NONE and null enums UNKNOWN, so those getters return
	 * non-null after construction. Identifiers, times and lists not covered here may stay null.
	 */
	private void setDefaultsForMissingValues() {
		if (verificationTime == null && opaqueClientData != null) {
			verificationTime = XKMSXMLUtilities.base64String2Date(opaqueClientData);
			LOG.debug("Determined ValidationTimeQueried from OpaqueClientData as " + this.verificationTime);
		}	
		if (overallStatus == null) {
			overallStatus = Signal.NONE;
		}		
		if (revocationState == null) {
			revocationState = Signal.NONE;
		}
		if (issuerTrust == null) {
			issuerTrust = Signal.NONE;
		}
		if (chainIntegrity == null) {
			chainIntegrity = Signal.NONE;
		}
		if (validityInterval == null) {
			validityInterval = Signal.NONE;
		}
		if (cspAssurance == null) {
			cspAssurance = CSPAssurance.UNKNOWN;
		}
		if (certificateQuality == null) {
			certificateQuality = QLevel.UNKNOWN;
		}
		if (validationScheme == null) {
			validationScheme = ValidationScheme.UNKNOWN;
		}
		if (validationModel == null) {
			validationModel = ValidationModel.UNKNOWN;
		}
	}

	/**
	 * Needs a non-null certificate, which its caller checks. It walks the QC statements extension
	 * and returns at the first statement with the QcType OID; the cast assumes that an extension
	 * carrying that OID is a QCStatementsExtension.
	 */
	private boolean isEUQualifiedCertificateType() {

		// true if a QC statement carries the ETSI QcType OID 0.4.0.1862.1.6

		final Extensions extensions = certificate.getExtensions();
		if (extensions != null) {
			for (Extension ext : extensions.getExtensions()) {		// id-pe-qcstatement (OID=1.3.6.1.5.5.7.1.3) extension
				if (ext.getOID().equals("1.3.6.1.5.5.7.1.3")) {					
					QCStatementsExtension qcext = (QCStatementsExtension) ext;                                                
					for (QCStatement statement : qcext.getQCStatements()) {					
						OBJECTIDENTIFIER oid = statement.getOID();
						if (oid != null ) {
							if (oid.getOID().equals("0.4.0.1862.1.6"))  {
								return true;
							}
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Looks only at statements named QcType and strips the QcType OID from the text of the value:
	 * 0.4.0.1862.1.6.2 leaves .2 and returns true, while 0.4.0.1862.1.6.1 leaves .1 and does not.
	 * It needs a non-null certificate, which parseCertificateQuality ensures.
	 */
	private boolean isSeal() {

		final Extensions extensions = certificate.getExtensions();
		if (extensions != null) {
			for (Extension ext : extensions.getExtensions()) {		// id-pe-qcstatement (OID=1.3.6.1.5.5.7.1.3) extension
				if (ext.getOID().equals("1.3.6.1.5.5.7.1.3")) {
					QCStatementsExtension qcext = (QCStatementsExtension) ext;                                                
					for (QCStatement statement : qcext.getQCStatements()) {
						if (statement.getName().equals("QcType")) {
							String qctype = ((ETSIQCObjectIdentifier) statement.getValue()).getText();
							qctype = qctype.replace("0.4.0.1862.1.6", "");
							if (qctype.equals(".2")) {
								return true;
							}
						}
					}
				}
			}
		}
		return false;
	}

	@Override
	public String getRequestId() {
		return requestId;
	}

	@Override
	public ResultMajor getResultMajor() {
		return resultMajor;
	}

	@Override
	public ResultMinor getResultMinor() {
		return resultMinor;
	}

	@Override
	public boolean isErroneous() {
		// True only when the major result is anything but SUCCESS, null included, and the minor
		// result is FAILURE.
		return ResultMajor.SUCCESS != resultMajor && ResultMinor.FAILURE == resultMinor;
	}

	@Override
	public FlatCertificate getCertificate() {
		return certificate;
	}

	@Override
	public Certificate getIssuerCertificate() {
		return issuerCertificate;
	}

	@Override
	public Signal getCumulated() {
		return overallStatus;
	}

	@Override
	public String getValidationMethods() {
		// Returns the scheme's enum constant name, which is UNKNOWN when no scheme was parsed.
		return validationScheme != null? validationScheme.name() : null;
	}

	@Override
	public QLevel getQuality() {
		return certificateQuality;
	}

	@Override
	public Signal getRevocationState() {
		return revocationState;
	}

	@Override
	public Signal getIssuerTrust() {
		return issuerTrust;
	}

	@Override
	public Signal getChainIntegrity() {
		return chainIntegrity;
	}

	@Override
	public Signal getValidityInterval() {
		return validityInterval;
	}

	@Override
	public Element getXKMSElement() {
		return validateResultElement;
	}

	@Override
	public Date getVerificationTime() {
		return verificationTime;
	}

	@Override
	public List<ErrorReasonMessage> getErrorMessages() {
		return errorMessages;
	}

	@Override
	public Date getTimeOfInspection() {
		// Hands out a copy, so a caller changing the returned Date leaves the stored time alone;
		// getVerificationTime returns the stored instance instead.
		return timeOfInspection != null ? new Date(timeOfInspection.getTime()) : null;
	}

	@Override
	public RevocationReason getRevocationReason() {
		return revocationReason;
	}

	@Override
	public String getOpaqueClientData() {
		return opaqueClientData;
	}

	@Override
	public Locale getCertIssuingCountry() {
		return certIssuingCountry;
	}

	@Override
	public CSPAssurance getCSPAssurance() {
		return cspAssurance;
	}

	@Override
	public ValidationScheme getValidationScheme() {
		return validationScheme;
	}


	@Override
	public RevocationState getRevocationState2() {
		// Computed on each call from the revocation signal and the validation scheme, so it always
		// reflects both fields as they currently stand.
		return RevocationStateUtil.validationStateFor(this.revocationState, this.validationScheme); 
	}

	@Override
	public ValidationModel getValidationModel() {
		return validationModel;
	}

	@Override
	public String getXKMSServerConfigurationVersion() {
		return xkmsServerConfigurationVersion;
	}

	@Override
	public String getXKMSServerPolicy() {
		return xkmsServerPolicy;
	}

	@Override
	public String getTSLIdentifier() {
		return tslIdentifier;
	}

	@Override
	public String getAlgoPolicyIdentifier() {
		return algoPolicyIdentifier;
	}

	@Override
	public List<String> getChainingTo() {
		// Null when no ResponderDetails carries a ChainingTo attribute.
		return chainingTo;
	}

	@Override
	public String getServiceURI() {
		return serviceURI;
	}

	@Override
	public String getExecutionServiceURI() {
		return executionServiceURI;
	}

	@Override
	public RevocationValues getRevocationValues() {
		return revocationValues;
	}

	@Override
	public List<FlatCertificate> getCertificateChain() {
		// The list built during parsing, or an unmodifiable empty list when there was no single
		// KeyBinding or a certificate failed to parse.
		return certificateChain;
	}		
}
