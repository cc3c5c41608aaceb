/*
 * Validates a set of certificate/date pairs by building one compound XKMS request that holds a
 * single validate request per pair. It wraps that request in a SOAP envelope of the instance's
 * SOAP version and sends it through the inherited service call. The request and response documents
 * are wrapped in an XKMSValidateResponseImpl, which then goes through the inherited security
 * checks before it is returned. Subclasses set respondDetails before validate runs, and that value
 * fills ${respondWithDetail} in every single request.
 */
package de.dalrefen.vii.xkms.eu.impl;

import de.dalrefen.ci.asn1.x509.Certificate;
import de.dalrefen.vii.validate.CertificateDatePair;
import de.dalrefen.vii.xkms.AbstractXKMSServer;
import de.dalrefen.vii.xkms.AbstractXKMSValidateResponse;
import de.dalrefen.vii.xkms.XKMSException;
import de.dalrefen.vii.xkms.XKMSValidateResponse;
import de.dalrefen.vii.xkms.XKMSXMLUtilities;
import de.dalrefen.vii.xkms.eu.impl.SoapMessagePartFactory.CompoundRequest;
import de.dalrefen.vii.xkms.eu.impl.SoapMessagePartFactory.SoapRequest;
import de.dalrefen.vii.xkms.eu.impl.SoapMessagePartFactory.ValidateRequest;
import de.dalrefen.vii.xkms.http.SoapVersion;
import de.dalrefen.vii.xkms.http.XKMSTransportFactory;

import java.io.IOException;
import java.util.Set;

import org.w3c.dom.Document;

abstract class BaseXKMSServer extends AbstractXKMSServer {

	static final protected SoapVersion DEFAULT_SOAP_VERSION = SoapVersion.SOAP12;
	
	/**
	 * Empty default, so a subclass that never changes respondDetails sends an empty
	 * ${respondWithDetail} in each validate request.
	 */
	public final static String DEFAULT_RESPOND_DETAILS = "";

	/** The defaultDetails value in the respondWithDetail of an XKMS request. */
	protected String respondDetails = DEFAULT_RESPOND_DETAILS;

	protected BaseXKMSServer(String url, SoapVersion soapVersion,
			Certificate serverCertificate, String serverDisplayName,
			XKMSTransportFactory factory) {
		super(url, soapVersion, serverCertificate, serverDisplayName, factory);
	}

	/** Validate and perform security checks XKMS request */
	@Override
	public XKMSValidateResponse validate(Set<CertificateDatePair> certificateDatePairs)
		throws IOException, XKMSException {
		AbstractXKMSValidateResponse response = validateCertificateDatePairs(certificateDatePairs);
		// The checks run on the finished response together with the pairs that were asked for, so
		// a failing check throws instead of returning the response.
		performSecurityChecks(response, certificateDatePairs);
		return response;
	}

	private AbstractXKMSValidateResponse validateCertificateDatePairs(
			Set<CertificateDatePair> certificateDatePairs) throws IOException {
		CompoundRequest compoundRequest = createCompoundRequest(certificateDatePairs);
		SoapRequest soapRequest = SoapMessagePartFactory.createSoapRequest(compoundRequest, getSoapVersion());
		Document requestXML = XKMSXMLUtilities.newDocumentFor(soapRequest.render());

		Document responseXML = performServiceCall(requestXML);
		return new XKMSValidateResponseImpl(requestXML, responseXML);
	}

	private CompoundRequest createCompoundRequest(Set<CertificateDatePair> certificateDatePairs) {
		CompoundRequest compoundRequest = SoapMessagePartFactory.createCompoundRequest(getURL());
		for (CertificateDatePair pair : certificateDatePairs) {
			ValidateRequest singleValidateRequest = SoapMessagePartFactory.createValidateRequest(
					getURL(),
					pair);
			// ${respondWithDetail} is EU specific!
			singleValidateRequest.context.put("${respondWithDetail}", respondDetails);
			// addValidateRequest renders the request at once, so the respondWithDetail entry must
			// be put before this call. An empty set adds nothing, which leaves ${validateRequests}
			// unreplaced in the compound template.
			compoundRequest.addValidateRequest(singleValidateRequest);
		}
		return compoundRequest;
	}

}
