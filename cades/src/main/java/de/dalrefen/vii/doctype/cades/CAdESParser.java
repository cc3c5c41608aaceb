/*
 * Parses CAdES signed data into a CAdESDocumentEntry, building on the generic CMS parsing of its
 * base class. parse creates the document entry and attaches detached content when the CMS carries
 * none. It then hands the SignedData to parseSignedData. The overridden hooks createSignatureEntry
 * and verifySignature supply the CAdES-specific signer handling, and createSignatureEntry reads
 * currentSource, so it only works while a source is being parsed. Both controllers are injected
 * through the setters of the two ControllerAware interfaces.
 */
package de.dalrefen.vii.doctype.cades;

import de.dalrefen.ci.FSource;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.cms.CommitmentTypeIndication;
import de.dalrefen.ci.asn1.cms.EncapsulatedContentInfo;
import de.dalrefen.ci.asn1.cms.SignaturePolicyId;
import de.dalrefen.ci.asn1.cms.SignedAttribute;
import de.dalrefen.ci.asn1.cms.SignedAttributes;
import de.dalrefen.ci.asn1.cms.SignedData;
import de.dalrefen.ci.asn1.cms.SignerInfo;
import de.dalrefen.ci.asn1.cms.SignerLocation;
import de.dalrefen.ci.asn1.x509.Certificate;
import de.dalrefen.vii.ContextDependentControllerAware;
import de.dalrefen.vii.ControllerAware;
import de.dalrefen.vii.VIIConfiguration;
import de.dalrefen.vii.common.SignalReasons;
import de.dalrefen.vii.doctype.ContentAttachingController;
import de.dalrefen.vii.doctype.SourceDocument;
import de.dalrefen.vii.doctype.VIIDocumentEntry;
import de.dalrefen.vii.doctype.VIISignatureEntry;
import de.dalrefen.vii.doctype.cms.AbstractCMSParser;
import de.dalrefen.vii.util.ades.AdESComplianceLevel;
import de.dalrefen.vii.util.ades.AdESSignalReasons;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.LinkedList;
import java.util.List;

public class CAdESParser 
	extends AbstractCMSParser<CAdESController, CAdESDocument, CAdESDocumentEntry> 
	implements ControllerAware<CAdESController, CAdESPlugIn, CAdESParser>,
			   ContextDependentControllerAware<ContentAttachingController> {
	
	public CAdESParser(VIIConfiguration vii) {
		super(vii, CAdESDocument.class, "CAdES");
	}

	@Override
	public boolean canOpen(SourceDocument source) {
		// Acceptance depends only on the format-specific check, with no extra CAdES test here.
		return canOpenSpecific(source);
	}
	
	@Override
	protected VIISignatureEntry createSignatureEntry(SignerInfo info) {
		// Each optional signed attribute is copied only when its decoded value has the expected
		// type; other values are ignored and that entry field stays unset.
		CAdESSignatureEntry result = new CAdESSignatureEntry(info);
		ANY signaturePolicy = info.getSignedAttributeValue(SignedAttribute.SIGNATURE_POLICY_IDENTIFIER);
		if (signaturePolicy != null &&
				signaturePolicy instanceof SignaturePolicyId)
			result.setSignaturePolicy((SignaturePolicyId) signaturePolicy);
		ANY signerLocation = info.getSignedAttributeValue(SignedAttribute.SIGNER_LOCATION);
		if (signerLocation instanceof SignerLocation)
			result.setSignerLocation((SignerLocation) signerLocation);
		SignedAttributes signedAttributes = info.getSignedAttributes();
		// Null when the signer has no signed attributes or no commitment-type attribute, and then the
		// entry's list stays unset (null). When the attribute exists but no value decodes to
		// CommitmentTypeIndication, an empty list is stored instead.
		List<SignedAttribute> signedAttr = signedAttributes == null ? null
				: signedAttributes.getAttributes().get(SignedAttribute.COMMITMENT_TYPE);
		if (signedAttr != null) {
			List<CommitmentTypeIndication> commitmentTypeIndications = new LinkedList<CommitmentTypeIndication>();
			for (SignedAttribute sa : signedAttr) {
				for (ANY commitmentType : sa.getValues()) {
					if (commitmentType instanceof CommitmentTypeIndication) {
						CommitmentTypeIndication commitmentTypeIndication = (CommitmentTypeIndication) commitmentType;
						commitmentTypeIndications.add(commitmentTypeIndication);
					}
				}
			}
			result.setCommitmentTypeIndications(commitmentTypeIndications);
		}	
		
		// The level is computed from the whole CMS of the current source, not from this signer, so
		// every signer of one document gets the same level.
		AdESComplianceLevel complianceLevel = CAdESComplianceLevelChecker.getComplianceLevel(currentSource.cms);		
		result.setComplianceLevel(complianceLevel);
		
		return result;
	}

	@Override
	public void parse(VIIDocumentEntry parentDocumentEntry) throws Exception {
		currentDocumentEntry = new CAdESDocumentEntry(parentDocumentEntry);
		// Only file-backed sources have a file to cache; other sources leave the cached file
		// unset.
		if (currentSource.cms.getSource() instanceof FSource) {
			File sourceFile = ((FSource)currentSource.cms.getSource()).file;
			currentDocumentEntry.setCachedFile(sourceFile);
		}
		// A CMS without content is detached, so its content is linked in before the signed data is
		// parsed.
		if (!currentSource.cms.hasAnyContent())
			linkContentByController(currentSource);
		SignedData signedData = currentSource.cms.getSignedData();
		parseSignedData(currentDocumentEntry, signedData);
	}
	
	@Override
	protected void verifySignature(EncapsulatedContentInfo encapContInfo, 
			SignerInfo signerInfo, VIISignatureEntry sigEntry, 
			Certificate certificate) throws ParseException, 
			GeneralSecurityException, IOException {
		// Generic CMS verification runs first; the signing-certificate check then adds a separate
		// cert-hash reason, and only for CAdES entries.
		super.verifySignature(encapContInfo, signerInfo, sigEntry, certificate);
		if(!(sigEntry instanceof CAdESSignatureEntry))
			return;
		CAdESSignatureEntry cadesSigEntry = (CAdESSignatureEntry)sigEntry;
		SignerInfoFascade signerInfoFascade = new SignerInfoFascade(signerInfo);
		// Without a signing-certificate attribute no cert-hash reason is set. A value that is not a
		// SigningCertificate throws ParseException, which leaves verifySignature.
		if (!signerInfoFascade.hasSignedAttributeSigningCertificate())
			return;
		// Example: if the signing-certificate attribute does not match the certificate used for
		// verification, the reason is CERTHASH_DOESNOTMATCH; otherwise it is VALID.
		if (!signerInfoFascade.verifySignedAttributeSigningCertificate(certificate))
			cadesSigEntry.setCertHashIntegrityReason(AdESSignalReasons.CERTHASH_DOESNOTMATCH);
		else
			cadesSigEntry.setCertHashIntegrityReason(SignalReasons.VALID);
	}
	
	@Override
	public void setController(CAdESController controller) {
		this.controller = controller;
	}

	@Override
	public CAdESController getController() {
		return this.controller;
	}

	@Override
	public void setContextDependentController(
			ContentAttachingController controller) {
		super.contextDependentController = controller;
	}

}
