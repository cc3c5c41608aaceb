/*
 * Prepares a CAdES signature entry for XML output. The constructor registers the same context
 * paths and schema files as the document pre-marshaller. preMarshall runs the generic signature
 * marshalling, builds a CAdES signature info block from the entry and adds it to the signature
 * element that the context holds for the entry.
 */
package de.dalrefen.vii.doctype.cades;

import bos.vr.profile.v1_3.cades.CAdESSignatureInfoType;
import bos.vr.profile.v1_3.core.SignatureType;

import de.dalrefen.ci.asn1.cms.CommitmentTypeIndication;
import de.dalrefen.vi.xml.marshall.MarshallingContext;
import de.dalrefen.vi.xml.marshall.PreMarshallerException;
import de.dalrefen.vi.xml.marshall.impl.MarshallingConstants;
import de.dalrefen.vi.xml.marshall.impl.VIISignatureEntryPreMarshaller;
import de.dalrefen.vi.xml.marshall.util.CommitmentTypeIndicationTypeAdapter;
import de.dalrefen.vi.xml.marshall.util.SignaturePolicyIdentifierTypeAdapter;
import de.dalrefen.vi.xml.marshall.util.SignatureProductionPlaceTypeAdapter;
import de.dalrefen.vii.doctype.cms.CMSConstants;

import javax.xml.bind.JAXBElement;

public class CAdESSignatureEntryPreMarshaller extends
		VIISignatureEntryPreMarshaller<CAdESSignatureEntry> {

	public CAdESSignatureEntryPreMarshaller() {
		super(CAdESSignatureEntry.class);
		addContextPath(MarshallingConstants.XMLDSIG_CONTEXT_PATH);
		addContextPath(MarshallingConstants.XADES_CONTEXT_PATH);
		addContextPath(CMSConstants.CMS_CONTEXT_PATH);
		addContextPath(CAdESConstants.CADES_CONTEXT_PATH);
		addSchemaSource("xmldsig-core-schema.xsd");
		addSchemaSource("XAdES-1-3-2.xsd");
		addSchemaSource("bos-vr-profile-cms-v1.3.xsd");
		addSchemaSource("bos-vr-profile-cades-v1.3.xsd");
	}

	@Override
	public void preMarshall(CAdESSignatureEntry sig, MarshallingContext context)
			throws PreMarshallerException {
		// Generic signature data is filled first; the CAdES block is then built and placed as the
		// only item of a fresh Other container on the context's signature element.
		super.preMarshall(sig, context);
		CAdESSignatureInfoType infoType = preMarshallSignature(sig);
		JAXBElement<CAdESSignatureInfoType> info = CAdESConstants.CADES_FACTORY.createCAdESSignatureInfo(infoType );
		SignatureType signatureType = context.getSig(sig);
		signatureType.setOther(MarshallingConstants.OASIS_DSS_CORE_FACTORY.createAnyType());
		signatureType.getOther().getAny().add(info);
	}
	
	private CAdESSignatureInfoType preMarshallSignature(CAdESSignatureEntry signature) {
		CAdESSignatureInfoType infoType = CAdESConstants.CADES_FACTORY.createCAdESSignatureInfoType();
		infoType.setIsSigningCertificateAttributeValid(signature.isCertHashValid());
		
		// Each optional attribute is copied only when present: a null list or value leaves the XML
		// field unset, and an empty commitment list adds nothing.
		if (signature.getCommitmentTypeIndications() != null) {
			// Each indication is wrapped in an adapter, keeping the list order.
			for (CommitmentTypeIndication commitmentTypeIndication : signature.getCommitmentTypeIndications())
				infoType.getCommitmentTypeIndication().add(new CommitmentTypeIndicationTypeAdapter(commitmentTypeIndication));
		}
		
		if (signature.getSignaturePolicy() != null)
			infoType.setSignaturePolicyIdentifier(new SignaturePolicyIdentifierTypeAdapter(
					signature.getSignaturePolicy()));
		
		if (signature.getSignerLocation() != null)
			infoType.setSignatureProductionPlace(new SignatureProductionPlaceTypeAdapter(
					signature.getSignerLocation()));

		return infoType;
	}
}
