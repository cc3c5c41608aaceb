/*
 * Checks a validate response against the requests that produced it. The constructor indexes the
 * sent certificate/date pairs by request id, and checkIntegrity matches results against that
 * index. checkResponseSignature verifies the response XML against the server certificate given at
 * construction.
 */
package de.dalrefen.vii.xkms;

import de.dalrefen.ci.asn1.x509.Certificate;
import de.dalrefen.vii.common.SignalReason;
import de.dalrefen.vii.common.SignalReasons;
import de.dalrefen.vii.validate.CertificateDatePair;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class XKMSResponseSecurity {

	private static final Log LOG = LogFactory.getLog(XKMSResponseSecurity.class);
	private final Map<String, CertificateDatePair> id2cdp = new HashMap<>();
	private final Certificate xkmsServerCert;

	public XKMSResponseSecurity(Collection<CertificateDatePair> certs, Certificate xkmsServerCert) {
		// If a request id repeats, only the last pair is kept, because HashMap.put replaces the
		// earlier entry.
		for (CertificateDatePair cdp : certs) {
			id2cdp.put(cdp.getRequestId(), cdp);
		}
		this.xkmsServerCert = xkmsServerCert;
	}

	/**
	 * Returns at the first mismatch, so later results go unchecked; an empty result collection
	 * yields VALID.
	 */
	public SignalReason checkIntegrity(XKMSValidateResponse vr) {
		for (XKMSValidateResult r : vr.getValidateResults()) {
			if(r.isErroneous()) {
				LOG.warn("ValidateResult with requestId "+r.getRequestId()+" erroneous -> skip integrity check");
				continue;
			}
			if(!id2cdp.containsKey(r.getRequestId())) {
				LOG.error("Unknown RequestId "+r.getRequestId()+" responded");
				return SignalReasons.XKMS_CORRUPT_SIGNING_TIME;
			}
			CertificateDatePair cdp = id2cdp.get(r.getRequestId());
			// The cast makes the compiler pick equals(Object), so an overload with a narrower
			// parameter type is not used.
			if(!((Object) cdp.certificate).equals(r.getCertificate())){
				LOG.error("Wrong certificate in response with request with id " + r.getRequestId());
				return SignalReasons.XKMS_CORRUPT_SIGNING_TIME;
			}
			// Objects.equals treats two null times as equal and a single null as a mismatch.
			if(!Objects.equals(cdp.date, r.getVerificationTime())) {
				LOG.error("Wrong verification time in response with request with id " + r.getRequestId());
				return SignalReasons.XKMS_CORRUPT_SIGNING_TIME;
			}
		}
		LOG.info("Validation times checked successful");
		return SignalReasons.VALID;
	}

	public SignalReason checkResponseSignature(XKMSValidateResponse vr) {
		// With no server certificate, an unsigned response yields NONE, but a signed one still
		// goes to checkSignature.
		if(isUnsignedResponseExpected() && XKMSXMLUtilities.isUnsigned(vr.getResponseXML()))
			return SignalReasons.NONE;

		return XKMSXMLUtilities.checkSignature(vr.getResponseXML(), xkmsServerCert, vr);
	}
	
	private boolean isUnsignedResponseExpected() {
		return xkmsServerCert == null;
	}

}
