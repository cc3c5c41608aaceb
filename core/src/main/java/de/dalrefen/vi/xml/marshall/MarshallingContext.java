/*
 * Collects the XML objects that pre-marshallers build for the entries of one VII response, so that
 * later steps can look them up again or list them all. Each put method stores a generated type
 * under its source entry in a map, each get method reads it back, and each getAll method returns
 * the stored values of one map. Certificates are keyed by their underlying certificate and
 * validations by a flag/certificate/date key, so equal content shares one XML object. Algorithm
 * entries are split by instant of time, and XKMS results are grouped per response and per DOM
 * element.
 */
package de.dalrefen.vi.xml.marshall;

import bos.vr.profile.v1_3.core.AlgorithmCatalogueEntryType;
import bos.vr.profile.v1_3.core.CertificateValidationType;
import bos.vr.profile.v1_3.core.DocumentType;
import bos.vr.profile.v1_3.core.InstantOfTimeType;
import bos.vr.profile.v1_3.core.SignatureType;
import bos.vr.profile.v1_3.core.TimestampType;
import bos.vr.profile.v1_3.core.X509CertificateType;
import bos.vr.profile.v1_3.core.XKMSValidateResultType;

import de.dalrefen.ci.asn1.x509.FlatCertificate;
import de.dalrefen.vi.xml.marshall.impl.MarshallingConstants;
import de.dalrefen.vi.xml.marshall.util.IdGenerator;
import de.dalrefen.vi.xml.marshall.util.XMLGregorianCalenderUtil;
import de.dalrefen.vii.VIIResponse;
import de.dalrefen.vii.algo.impl.ParameterizedAlgorithm;
import de.dalrefen.vii.common.Signal;
import de.dalrefen.vii.doctype.VIICertEntry;
import de.dalrefen.vii.doctype.VIIDocumentEntry;
import de.dalrefen.vii.doctype.VIIIdentityEntry;
import de.dalrefen.vii.doctype.VIISignatureEntry;
import de.dalrefen.vii.doctype.VIITimestampSignatureEntry;
import de.dalrefen.vii.xkms.XKMSValidateResponse;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import javax.xml.datatype.XMLGregorianCalendar;

import org.w3c.dom.Element;

public class MarshallingContext {

    /**
     * Options passed in at construction; the context only hands them out and never reads them
     * itself.
     */
    private final MarshallingOptions options;
    private final Map<VIIDocumentEntry, DocumentType> docs = new HashMap<VIIDocumentEntry, DocumentType>();
    private final Map<VIISignatureEntry, SignatureType> sigs = new HashMap<VIISignatureEntry, SignatureType>();
    private final Map<VIITimestampSignatureEntry, TimestampType> tsps = new HashMap<VIITimestampSignatureEntry, TimestampType>();
    /**
     * Keyed by the certificate object, not by the VII entry, so two entries wrapping an equal
     * certificate share one X509CertificateType.
     */
    private final Map<FlatCertificate, X509CertificateType> certs = new HashMap<FlatCertificate, X509CertificateType>();
    /**
     * Keyed by a value built from the entry, so a fresh key made later from an equivalent entry
     * finds the same validation.
     */
    private final Map<ValidationIdentifier, CertificateValidationType> vals = new HashMap<ValidationIdentifier, CertificateValidationType>();
    /**
     * Holds one inner map per instant of time; the constructor creates the only two inner maps
     * that exist.
     */
    private final Map<InstantOfTimeType, Map<ParameterizedAlgorithm, AlgorithmCatalogueEntryType>> algos;
    /**
     * Outer key is the XKMS response, inner key the DOM element of one result, so each distinct
     * element gets one wrapper per response.
     */
    private final Map<XKMSValidateResponse, Map<Element, XKMSValidateResultType>> xkmsResponses =
            new HashMap<XKMSValidateResponse, Map<Element, XKMSValidateResultType>>();
    private final Signal overallResult;
    private final Date creationTime;

    public MarshallingContext(MarshallingOptions opts, VIIResponse response) {
        this.options = opts;
        this.creationTime = response.getCreationTime();
        this.overallResult = response.getCumulated();
        algos = new HashMap<InstantOfTimeType, Map<ParameterizedAlgorithm, AlgorithmCatalogueEntryType>>();
        algos.put(InstantOfTimeType.APPLICATIONTIME, new HashMap<ParameterizedAlgorithm, AlgorithmCatalogueEntryType>());
        algos.put(InstantOfTimeType.VERIFICATIONTIME, new HashMap<ParameterizedAlgorithm, AlgorithmCatalogueEntryType>());
    }

    public void putDoc(VIIDocumentEntry doc, DocumentType docType) {
        docs.put(doc, docType);
    }

    public DocumentType getDoc(VIIDocumentEntry doc) {
        return docs.get(doc);
    }

    /**
     * Returns the live values view of the HashMap, so its order is unspecified and it changes when
     * more documents are put.
     */
    public Collection<DocumentType> getAllDocs() {
        return docs.values();
    }

    public void putSig(VIISignatureEntry sig, SignatureType sigType) {
        sigs.put(sig, sigType);
    }

    public SignatureType getSig(VIISignatureEntry sig) {
        return sigs.get(sig);
    }

    public Collection<SignatureType> getAllSigs() {
        return sigs.values();
    }

    public void putTsp(VIITimestampSignatureEntry tsp, TimestampType tspType) {
        tsps.put(tsp, tspType);
    }

    public TimestampType getTsp(VIITimestampSignatureEntry tsp) {
        return tsps.get(tsp);
    }

    public Collection<TimestampType> getAllTsps() {
        return tsps.values();
    }

    public void putCert(VIICertEntry cert, X509CertificateType certType) {
        // A later put for an equal certificate replaces the earlier type.
        certs.put(cert.getCertificate(), certType);
    }

    public X509CertificateType getCert(VIICertEntry cert) {
        return certs.get(cert.getCertificate());
    }

    public Collection<X509CertificateType> getAllCerts() {
        return certs.values();
    }

    public void putVal(VIIIdentityEntry val, CertificateValidationType valType) {
        vals.put(new ValidationIdentifier(val), valType);
    }

    public CertificateValidationType getVal(VIIIdentityEntry val) {
        // An entry that is not evaluated yields null even if a validation was stored for an
        // equivalent key.
        if (!val.isEvaluated()) {
            return null;
        }
        return vals.get(new ValidationIdentifier(val));
    }

    public Collection<CertificateValidationType> getAllVals() {
        return vals.values();
    }

    public void putAlgo(InstantOfTimeType time, ParameterizedAlgorithm algo, AlgorithmCatalogueEntryType algoType) {
        // Only APPLICATIONTIME and VERIFICATIONTIME have inner maps; any other time gets null here
        // and the call throws NullPointerException.
        algos.get(time).put(algo, algoType);
    }

    public AlgorithmCatalogueEntryType getAlgo(InstantOfTimeType time, ParameterizedAlgorithm algo) {
        return algos.get(time).get(algo);
    }

    /**
     * Merges both time buckets into a new set, so an entry stored under both times is returned
     * once, as decided by the equals of AlgorithmCatalogueEntryType.
     */
    public Collection<AlgorithmCatalogueEntryType> getAllAlgos() {
        final Collection<AlgorithmCatalogueEntryType> applAlgos = algos.get(InstantOfTimeType.APPLICATIONTIME).values();
        final Collection<AlgorithmCatalogueEntryType> verAlgos = algos.get(InstantOfTimeType.VERIFICATIONTIME).values();
        HashSet<AlgorithmCatalogueEntryType> allAlgos = new HashSet<AlgorithmCatalogueEntryType>(applAlgos);
        allAlgos.addAll(verAlgos);
        return allAlgos;
    }

    public void setXKMSValidateResult(VIIIdentityEntry val) {
        // Does nothing when the entry has no XKMS result or the result has no element.
        if (val.getXKMSValidateResult() != null && val.getXKMSValidateResult().getXKMSElement() != null) {
            Element elem = val.getXKMSValidateResult().getXKMSElement();
            XKMSValidateResponse response = val.getXKMSValidateResponse();
            // Creates the inner map on first use of a response.
            if (!xkmsResponses.containsKey(response)) {
                xkmsResponses.put(response, new HashMap<Element, XKMSValidateResultType>());
            }
            Map<Element, XKMSValidateResultType> xkmsResults = xkmsResponses.get(response);
            // Calling again for the same element keeps the first wrapper and its id.
            if (!xkmsResults.containsKey(elem)) {
                XKMSValidateResultType resultType = MarshallingConstants.CORE_FACTORY.createXKMSValidateResultType();
                resultType.setValidateResult(elem);
                resultType.setId(IdGenerator.generate(resultType));
                xkmsResults.put(elem, resultType);
            }
        }
    }

    public XKMSValidateResultType getXKMSValidateResult(VIIIdentityEntry val) {
        // Returns null when the entry has no response, the response was never registered, or the
        // result or its element is missing.
        if (val.getXKMSValidateResponse() != null) {
            Map<Element, XKMSValidateResultType> xkmsResults = xkmsResponses.get(val.getXKMSValidateResponse());
            if (xkmsResults != null) {
                if (val.getXKMSValidateResult() != null && val.getXKMSValidateResult().getXKMSElement() != null) {
                    return xkmsResults.get(val.getXKMSValidateResult().getXKMSElement());
                }
            }
        }
        return null;
    }

    public Collection<XKMSValidateResponse> getXKMSValidateResponses() {
        return xkmsResponses.keySet();
    }

    public Collection<XKMSValidateResultType> getXKMSValidateResults(XKMSValidateResponse response) {
        // The response must be one returned by getXKMSValidateResponses; for any other, get
        // returns null and this throws NullPointerException.
        return xkmsResponses.get(response).values();
    }	

    public XMLGregorianCalendar getCreationTime() {
        // Converts the stored creation time anew on each call.
        return XMLGregorianCalenderUtil.forDate(creationTime);
    }

    public MarshallingOptions getOptions() {
        return options;
    }

    public Signal getOverallResult() {
        return overallResult;
    }

}
