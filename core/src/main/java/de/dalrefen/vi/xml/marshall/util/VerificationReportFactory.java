/*
 * Assembles the final verification report from everything collected in a marshalling context, then
 * wraps it as a JAXB element ready for marshalling. Documents, signatures, certificates,
 * certificate validations, algorithm entries and XKMS responses are each copied into their own
 * list, in the context's iteration order. The configuration is used only to turn each XKMS
 * response's integrity reason into a check result.
 */
package de.dalrefen.vi.xml.marshall.util;

import bos.vr.profile.v1_3.core.AlgorithmCatalogueEntryType;
import bos.vr.profile.v1_3.core.CertificateValidationType;
import bos.vr.profile.v1_3.core.DocumentType;
import bos.vr.profile.v1_3.core.SignatureType;
import bos.vr.profile.v1_3.core.VerificationReportType;
import bos.vr.profile.v1_3.core.VerificationResult;
import bos.vr.profile.v1_3.core.X509CertificateType;
import bos.vr.profile.v1_3.core.XKMSValidateResponseType;
import bos.vr.profile.v1_3.core.XKMSValidateResultType;

import de.dalrefen.vi.xml.marshall.MarshallingContext;
import de.dalrefen.vi.xml.marshall.impl.MarshallingConstants;
import de.dalrefen.vii.VIIConfiguration;
import de.dalrefen.vii.xkms.XKMSValidateResponse;

import javax.xml.bind.JAXBElement;

public class VerificationReportFactory {

    /**
     * Holds the configuration used to map XKMS integrity reasons to verification results.
     */
    private final VIIConfiguration viiConfiguration;

    public VerificationReportFactory(VIIConfiguration viiConfiguration) {
        this.viiConfiguration = viiConfiguration;
    }

    public JAXBElement<VerificationReportType> createVerificationReport(MarshallingContext context) {
        VerificationReportType verificationReport = MarshallingConstants.CORE_FACTORY.createVerificationReportType();
        // The creation time is taken from the context, not computed here.
        verificationReport.setCreationTime(context.getCreationTime());

        // Each list element is created only when there is something to put in it, so empty
        // sections are left out of the report instead of appearing as empty elements.
        if (!context.getAllDocs().isEmpty()) {
            verificationReport.setDocumentList(MarshallingConstants.CORE_FACTORY.createDocumentListType());
            for (DocumentType doc : context.getAllDocs()) {
                verificationReport.getDocumentList().getDocument().add(doc);
            }
        }

        if (!context.getAllSigs().isEmpty()) {
            verificationReport.setSignatureList(MarshallingConstants.CORE_FACTORY.createSignatureListType());
            for (SignatureType sig : context.getAllSigs()) {
                verificationReport.getSignatureList().getSignature().add(sig);
            }
        }

        if (!context.getAllCerts().isEmpty()) {
            verificationReport.setCertificateList(MarshallingConstants.CORE_FACTORY.createCertificateListType());
            for (X509CertificateType cert : context.getAllCerts()) {
                verificationReport.getCertificateList().getCertificate().add(cert);
            }
        }

        if (!context.getAllVals().isEmpty()) {
            verificationReport.setCertificateValidationList(MarshallingConstants.CORE_FACTORY.createCertificateValidationListType());
            for (CertificateValidationType val : context.getAllVals()) {
                verificationReport.getCertificateValidationList().getCertificateValidation().add(val);
            }
        }

        // Algorithm entries go into a catalogue excerpt rather than a plain list.
        if (!context.getAllAlgos().isEmpty()) {
            verificationReport.setAlgorithmCatalogueExcerpt(MarshallingConstants.CORE_FACTORY.createAlgorithmCatalogueType());
            for (AlgorithmCatalogueEntryType algo : context.getAllAlgos()) {
                verificationReport.getAlgorithmCatalogueExcerpt().getAlgorithmCatalogueEntry().add(algo);
            }
        }

        if (!context.getXKMSValidateResponses().isEmpty()) {
            verificationReport.setXKMSValidateResponseList(MarshallingConstants.CORE_FACTORY.createXKMSValidateResponseListType());
            for (XKMSValidateResponse response : context.getXKMSValidateResponses()) {
                // The response element is added to the list before it is filled. This works
                // because the list holds the same object that the following lines change.
                XKMSValidateResponseType validateResponse = MarshallingConstants.CORE_FACTORY.createXKMSValidateResponseType();
                verificationReport.getXKMSValidateResponseList().getXKMSValidateResponse().add(validateResponse);
                // The check result is derived from the response's integrity reason through the
                // configuration.
                VerificationResult verificationResult = viiConfiguration.getVerificationResult(response.getResponseIntegrityReason());
                validateResponse.setXKMSValidateResponseCheck(verificationResult);
                // The context supplies the results belonging to this response, so each response
                // element carries only its own results.
                for (XKMSValidateResultType result : context.getXKMSValidateResults(response)) {
                    validateResponse.getXKMSValidateResult().add(result);
                }
            }
            
        }

        // Wrapping in a JAXB element gives the root element name needed for marshalling.
        return MarshallingConstants.CORE_FACTORY.createVerificationReport(verificationReport);
    }
}
