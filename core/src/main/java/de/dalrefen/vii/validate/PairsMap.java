package de.dalrefen.vii.validate;

import de.dalrefen.vii.VIIController;
import de.dalrefen.vii.doctype.VIICertEntry;
import de.dalrefen.vii.doctype.VIIIdentityEntry;
import de.dalrefen.vii.xkms.XKMSValidateResponse;
import de.dalrefen.vii.xkms.XKMSValidateResult;
import de.dalrefen.vii.xkms.XKMSXMLUtilities;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * HashMap whose "get" creates an empty entry list with a unique request ID for unknown certificate/date pairs.
 * 
 *
 */
public class PairsMap extends HashMap<CertificateDatePair, List<VIICertEntry>> implements Map<CertificateDatePair, List<VIICertEntry>> {

	public void addAll(PairsMap pairsMap) {
		for (Entry<CertificateDatePair, List<VIICertEntry>> entry : pairsMap.entrySet()) {
			addAll(entry.getKey(), entry.getValue());
		}
	}

	public void addAll(CertificateDatePair key, List<VIICertEntry> certs) {
		// The key's list is created first if it is absent. The given entries are added to it.
		this.get(key).addAll(certs);
	}

	public void add(CertificateDatePair key, VIICertEntry cert) {
		this.get(key).add(cert);
	}

	@Override
	public synchronized List<VIICertEntry> get(Object object) {
		if (object instanceof CertificateDatePair) {
			CertificateDatePair key = (CertificateDatePair) object;
			if (!this.containsKey(key)) {
				// The key object itself is changed. It keeps its request ID unless the ID is null
				// or already held by another key, so IDs stay unique across keys.
				if (key.getRequestId() == null || containsForRequestId(key.getRequestId())) {
					String requestId = generateUniqueRequestId();
					key.setRequestId(requestId);
				}
				this.put(key, new ArrayList<VIICertEntry>());
			}
		}
		// For arguments that are not a CertificateDatePair this is plain HashMap.get and may
		// return null.
		return super.get(object);
	}

	private boolean containsForRequestId(String requestId) {
		for (CertificateDatePair cdp : this.keySet()) {
			if (requestId.equals(cdp.getRequestId())) {
				return true;
			}
		}
		return false;
	}

	private String generateUniqueRequestId() {
		String requestId;
		do {
			// A 20-character random alphanumeric ID is retried until no key holds it. Each check
			// scans all keys.
			requestId = XKMSXMLUtilities.createRandomAlphaNumericString(20);
		} while (containsForRequestId(requestId));
		return requestId;
	}

	/**
	 * Removes all entries whose validation is not desired by the controller from this Map.
	 * 
	 * @param controller
	 *        decides whether the validation of a certificate entry is desired
	 */
	public synchronized void removeUndesired(VIIController controller) {
		Iterator<CertificateDatePair> cdpIter = keySet().iterator();
		while (cdpIter.hasNext()) {
			CertificateDatePair cdp = cdpIter.next();
			// Removals go through the iterators, so the map can change while it is being walked.
			// get on an existing key inserts nothing.
			Iterator<VIICertEntry> certEntryIter = get(cdp).iterator();
			while (certEntryIter.hasNext()) {
				if (!controller.isValidationDesired(certEntryIter.next())) {
					// remove undesired entries
					certEntryIter.remove();
				}
			}
			// Keys whose entries were all removed are dropped, so no key is left with an empty
			// list.
			if (get(cdp).isEmpty()) {
				// remove stale pairs without certificate entries
				cdpIter.remove();
			}
		}
	}

	/**
	 * Applies the validation results of the XKMS response to the identity objects of the certificate entries of matching pairs.
	 * 
	 * Only unevaluated identity objects of certificates will get the parsed response.
	 * 
	 * @param response
	 *        XKMS Response
	 * @param securityProviderName
	 *        name of the security provider
	 */
	public void applyValidationResults(XKMSValidateResponse response, String securityProviderName) {
		applyValidateResponse(response, new IdentityVisitorImpl(), securityProviderName);
	}

	/**
	 * Applies the validation results of the XKMS responses to the re-identity objects of the certificate entries of matching pairs.
	 * 
	 * Only unevaluated re-identity objects of certificates will get the parsed response.
	 * 
	 * @param responses
	 *        Collection of XKMS responses
	 * @param securityProviderName
	 *        name of the security provider
	 */
	public void applyReValidationResults(Collection<XKMSValidateResponse> responses, String securityProviderName) {
		for (XKMSValidateResponse response : responses) {
			// Applied in the order given. Since evaluated identities are skipped, the first
			// response that covers an entry decides its result.
			applyValidateResponse(response, new ReIdentityVisitorImpl(), securityProviderName);
		}
	}

	private void applyValidateResponse(XKMSValidateResponse response, IdentityVisitor visitor, String securityProviderName) {
		for (XKMSValidateResult result : response.getValidateResults()) {
			// A result matches a stored key when its verification time and certificate fingerprint
			// match. Results that match no pair are skipped.
			List<VIICertEntry> certEntries = super.get(new CertificateDatePair(result));
			if (certEntries == null) {
				continue;
			}
			for (VIICertEntry certEntry : certEntries) {
				visitor.visit(certEntry, response, result, securityProviderName);
			}
		}
	}

	private interface IdentityVisitor {
		void visit(VIICertEntry entry, XKMSValidateResponse response, XKMSValidateResult result, String securityProviderName);
	}

	private class IdentityVisitorImpl implements IdentityVisitor {

		@Override
		public void visit(VIICertEntry entry, XKMSValidateResponse response, XKMSValidateResult result, String securityProviderName) {
			VIIIdentityEntry identityEntry = entry.getIdentityObject();
			// Identities that were already evaluated are left unchanged, so an earlier result is
			// never overwritten.
			if (!identityEntry.isEvaluated()) {
				identityEntry.setVerificationResults(response, result, securityProviderName);
			}
		}
	}

	private class ReIdentityVisitorImpl implements IdentityVisitor {

		@Override
		public void visit(VIICertEntry entry, XKMSValidateResponse response, XKMSValidateResult result, String securityProviderName) {
			VIIIdentityEntry identityEntry = entry.getReIdentityObject();
			if (!identityEntry.isEvaluated()) {
				identityEntry.setVerificationResults(response, result, securityProviderName);
			}
		}
	}

}
