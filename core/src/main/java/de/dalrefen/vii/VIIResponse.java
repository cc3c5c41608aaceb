package de.dalrefen.vii;

import de.dalrefen.ci.asn1.x509.Certificate;
import de.dalrefen.vii.common.Description;
import de.dalrefen.vii.common.Signal;
import de.dalrefen.vii.common.SignalReason;
import de.dalrefen.vii.common.SignalReasons;
import de.dalrefen.vii.doctype.VIIDocumentEntry;
import de.dalrefen.vii.xkms.XKMSValidateResponse;

import java.util.Date;
import java.util.List;

/**
 * Representation of the response for an VII request.
 */
public class VIIResponse extends VIIDocumentEntry implements VIITempFileManagerHolder {

    /**
     * Key under which the list of XKMS responses is stored in this entry; both the getter and the
     * setter use it.
     */
    private static final String XKMS_RESPONSES = "xkmsResponses";

    /**
     * @deprecated
     * Use {@link #XKMS_RESPONSES} instead.
     */
    @Deprecated
    public static final String XKMS_RESPONSE = "xkmsResponse";

    /**
     * XKMS certificate.
     */
    public static final String XKMS_CERTIFICATE = "xkmsCertificate";

    /**
     * XKMS service URL.
     */
    public static final String XKMS_SERVICE_URL = "xkmsServiceURL";

    /**
     * Creation date and time of response.
     */
    public static final String CREATION_TIME = "creationTime";

    /**
     * Transient, so it is left out of Java serialization and is null after deserialization. The
     * one-argument constructor also leaves it null.
     */
    private final transient VIITempFileManager tempFileManager;

    /**
     * Creates a new instance of VIIResponse.
     *
     * @param creationTime
     *            the creation time to set
     */
    public VIIResponse(Date creationTime) {
        super(null);
        // The creation time is stored in the entry map, not in a field, so getCreationTime reads
        // it back through the CREATION_TIME key.
        put(VIIResponse.CREATION_TIME, creationTime);
        this.tempFileManager = null;
    }

    /**
     * Creates a new instance of VIIResponse.
     *
     * @param creationTime
     *            the creation time to set
     * @param tempFileManagerHolder
     *            the temp file manager holder of the new instance
     */
    public VIIResponse(Date creationTime, VIITempFileManagerHolder tempFileManagerHolder) {
        // A null holder throws a NullPointerException here, before the null check in the delegated
        // constructor runs.
        this(creationTime, tempFileManagerHolder.getTempFileManager());
    }

    /**
     * Creates a new instance of VIIResponse.
     *
     * @param creationTime
     *            the creation time to set
     * @param tempFileManager
     *            the temp file manager of the new instance
     */
    public VIIResponse(Date creationTime, VIITempFileManager tempFileManager) {
        super(null);
        put(VIIResponse.CREATION_TIME, creationTime);
        // Unlike the one-argument constructor, this one rejects a null manager.
        if (tempFileManager == null) {
            throw new IllegalArgumentException("temp file manager can not be null");
        }
        this.tempFileManager = tempFileManager;
    }

    /**
     * Getter for XKMS responses.
     *
     * @return the XKMS responses
     */
    public List<XKMSValidateResponse> getXKMSResponses() {
        // Unchecked raw cast: this returns null if nothing was set, and a value of the wrong type
        // fails only when its elements are used.
        return (List) get(XKMS_RESPONSES);
    }

    /**
     * Setter for {@link #XKMS_RESPONSES}.
     *
     * @param xkmsResponse
     *            the XKMS responses to set
     */
    public void setXKMSResponses(List<XKMSValidateResponse> xkmsResponse) {
        put(XKMS_RESPONSES, xkmsResponse);
    }

    /**
     * Getter for the XKMS integrity.
     *
     * @return the cumulated {@link SignalReason#getSignal()} of all XKMS
     *         responses
     * @see #XKMS_RESPONSES
     * @see XKMSValidateResponse#getResponseIntegrityReason()
     */
    public Signal getXKMSIntegrity() {
        return getXKMSIntegrityReason().getSignal();
    }

    /**
     * Getter for the XKMS integrity.
     *
     * @return the cumulated {@link SignalReasons} of all XKMS responses
     * @see #XKMS_RESPONSES
     * @see XKMSValidateResponse#getResponseIntegrityReason()
     */
    public SignalReason getXKMSIntegrityReason() {
        // Starts from NONE, so a missing or empty list and a list of only null entries all give
        // NONE. Otherwise each non-null response is folded in, so two reasons a and b give
        // max(max(NONE, a), b).
        SignalReason cumulated = SignalReasons.NONE;
        List<XKMSValidateResponse> xkmsResponses = getXKMSResponses();
        if (xkmsResponses != null) {
            for (XKMSValidateResponse response : xkmsResponses) {
                if (response != null) {
                    cumulated = SignalReason.max(cumulated, response.getResponseIntegrityReason());
                }
            }
        }
        return cumulated;
    }

    /**
     * Getter for {@link #XKMS_CERTIFICATE}.
     *
     * @return certificate to verify (exactly one) XKMS response
     */
    public Certificate getXKMSCertificate() {
        return (Certificate) get(XKMS_CERTIFICATE);
    }

    /**
     * Setter for {@link #XKMS_CERTIFICATE}.
     *
     * @param cert
     *            XKMS Certificate to be set
     */
    public void setXKMSCertificate(Certificate cert) {
        put(XKMS_CERTIFICATE, cert);
    }

    /**
     * Getter for {@link #XKMS_SERVICE_URL}.
     *
     * @return XKMS service URL
     */
    public String getXKMSServiceURL() {
        return (String) get(XKMS_SERVICE_URL);
    }

    /**
     * Setter for {@link #XKMS_SERVICE_URL}.
     *
     * @param url
     *            XKMS service URL to be set
     */
    public void setXKMSServiceURL(String url) {
        put(XKMS_SERVICE_URL, url);
    }

    /**
     * Getter for {@link #CREATION_TIME}.
     *
     * @return creation time of the response.
     */
    @Override
    public Date getCreationTime() {
        return (Date) get(CREATION_TIME);
    }

    /**
     * Always null; there is no document description for a response.
     */
    @Override
    public Description getDocumentDescription() {
        // no human readable description available
        return null;
    }

    /**
     * Null when built with the one-argument constructor or after deserialization.
     */
    @Override
    public VIITempFileManager getTempFileManager() {
        return this.tempFileManager;
    }

}
