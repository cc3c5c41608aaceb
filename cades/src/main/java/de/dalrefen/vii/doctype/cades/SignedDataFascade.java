/*
 * Answers, over all signers of a SignedData, whether each one carries a signing-certificate
 * attribute of version one or two, delegating each signer to SignerInfoFascade.
 */
package de.dalrefen.vii.doctype.cades;

import de.dalrefen.ci.asn1.cms.SignedData;
import de.dalrefen.ci.asn1.cms.SignerInfo;

import java.util.List;

public class SignedDataFascade {

	private SignedData delegate;

	public SignedDataFascade(SignedData sd) {
		this.delegate=sd;
	}

	public boolean hasSignedAttributeSigningCertificate() {
		if (delegate == null)
			return true;
		else {
			List<SignerInfo> signerInfoList = delegate.getSignerInfoList();
			// Stops at the first signer that lacks the attribute; an empty signer list gives true.
			for (SignerInfo si : signerInfoList) {
				SignerInfoFascade signerInfo = new SignerInfoFascade(si);
				if (!signerInfo.hasSignedAttributeSigningCertificate()) {
					return false;
				}
			}
			return true;
		}
	}


}
