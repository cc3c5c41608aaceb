/*
 * Turns a PAdESSignatureEntry into the PAdES part of the verification report. The constructor
 * registers the XML-DSig, XAdES and PAdES JAXB context paths with their schema files and maps
 * three PAdES signal reasons to PAdES status message values. preMarshall lets the generic
 * signature pre-marshaller handle the entry first. It then builds a PAdESSignatureInfo from the
 * entry and places it as the only element in the Other content of the entry's signature element.
 */
package de.dalrefen.vii.doctype.pades;

import bos.vr.profile.v1_3.core.SignatureType;
import bos.vr.profile.v1_3.pades.PAdESSignatureInfoType;
import bos.vr.profile.v1_3.pades.PAdESStatusMessageEnum;

import de.dalrefen.vi.xml.marshall.MarshallingContext;
import de.dalrefen.vi.xml.marshall.PreMarshallerException;
import de.dalrefen.vi.xml.marshall.impl.MarshallingConstants;
import de.dalrefen.vi.xml.marshall.impl.VIISignatureEntryPreMarshaller;
import de.dalrefen.vi.xml.marshall.util.SignaturePolicyIdentifierTypeAdapter;

import javax.xml.bind.JAXBElement;

public class PAdESSignatureEntryPreMarshaller extends
        VIISignatureEntryPreMarshaller<PAdESSignatureEntry> {

    public PAdESSignatureEntryPreMarshaller() {
        super(PAdESSignatureEntry.class);
        addContextPath(MarshallingConstants.XMLDSIG_CONTEXT_PATH);
        addContextPath(MarshallingConstants.XADES_CONTEXT_PATH);
        addContextPath(PAdESConstants.PADES_CONTEXT_PATH);

        addSchemaSource("xmldsig-core-schema.xsd");
        addSchemaSource("XAdES-1-3-2.xsd");
        addSchemaSource("bos-vr-profile-pades-v1.3.xsd");

        // Each PAdES-specific reason is mapped to the status message value the report uses for it.
        putVerificationResult(PAdESSignalReasons.UNPARSABLE_SIGNATURE, PAdESStatusMessageEnum.SIGNATURE_UNPARSABLE.value());
        putVerificationResult(PAdESSignalReasons.NOT_WHOLE_REVISION_SIGNED, PAdESStatusMessageEnum.SIGNATURE_NOTWHOLEREVISIONSIGNED.value());
        putVerificationResult(PAdESSignalReasons.NOT_STANDARD_COMPLIANT, PAdESStatusMessageEnum.SIGNATURE_NOTSTANDARDCOMPLIANT.value());
    }

    @Override
    public void preMarshall(PAdESSignatureEntry sig,
            MarshallingContext context) throws PreMarshallerException {
        // The generic signature data is pre-marshalled before the PAdES-specific info is attached.
        super.preMarshall(sig, context);
        PAdESSignatureInfoType infoType = preMarshallSignature(sig);
        JAXBElement<PAdESSignatureInfoType> info = PAdESConstants.PADES_FACTORY
                .createPAdESSignatureInfo(infoType);
        SignatureType signatureType = context.getSig(sig);
        // A fresh AnyType replaces any existing Other content, so the PAdES info ends up as its
        // only element.
        signatureType.setOther(MarshallingConstants.OASIS_DSS_CORE_FACTORY
                .createAnyType());
        signatureType.getOther().getAny().add(info);
    }

    private PAdESSignatureInfoType preMarshallSignature(
            PAdESSignatureEntry signature) {
        PAdESSignatureInfoType infoType = PAdESConstants.PADES_FACTORY
                .createPAdESSignatureInfoType();

        // The nullable Booleans are passed through, so an unset check leaves the report attribute
        // null instead of false.
        infoType.setIsPAdESCompliant(signature.isPAdESStandardCompliant());
        infoType.setIsSigningCertificateAttributeValid(signature
                .isCertHashValid());
        infoType.setIsWholeDocumentSigned(signature.isWholeDocumentSigned());
        // The PAdES level is mapped to its schema enumeration and stored as that enumeration's
        // string value.
        infoType.setPAdESPart(PAdESPartTypeUtil.createPAdESPartEnum(
                signature.getPAdESLevel()).value());
        infoType.setSigningReason(signature.getSigningReason());

        // The policy identifier is written only when a policy was stored; otherwise the field
        // stays unset.
        if (signature.getSignaturePolicy() != null) {
            infoType.setSignaturePolicyIdentifier(new SignaturePolicyIdentifierTypeAdapter(
                    signature.getSignaturePolicy()));
        }

        infoType.setSignerLocation(signature.getSignerLocation());

        return infoType;
    }

}
