package de.dalrefen.vii.xkms;

import de.dalrefen.ci.asn1.x509.Certificate;
import de.dalrefen.vii.common.SignalReason;
import de.dalrefen.vii.validate.CertificateDatePair;
import de.dalrefen.vii.xkms.http.SoapVersion;
import de.dalrefen.vii.xkms.http.XKMSTransport;
import de.dalrefen.vii.xkms.http.XKMSTransportFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;

/**
 * Abstract basic implementation of the XKMSServer interface. Contains
 * the common implementation for all XKMS servers.
 */
public abstract class AbstractXKMSServer implements XKMSServer {

    /**
     * Logging.
     */
    protected final Log LOG = LogFactory.getLog(getClass());

    

    /**
     * XKMS server or especially (URL) of the service.
     */
    private final String url;

    /**
     * Versions of the SOAP protocol, used by the XKMS service.
     */
    private final SoapVersion soapVersion;

    /**
     * The signature certificate of this servers.
     */
    private final Certificate certificate;

    /**
     * Display name for this XKMS server or null to use toString of
     * superclass.
     */
    private final String serverDisplayName;

    /**
     * To instantiate the implementation of XKMSTransport.
     */
    private final XKMSTransportFactory transportFactory;

    /**
     * Factory for new instances of security checker for responses of
     * this server.
     */
    private final XKMSResponseSecurityFactory securityFactory;

    /**
     * Size of how many queries (certificates) will be send in one
     * request.
     */
    private int compoundRequestSizeMaximum;

    /**
     * Setup the XKMSServer.
     *
     * @param url XKMS server or especially (URL) of the service.
     * @param soapVersion Versions of the SOAP protocol, used by the XKMS service.
     * @param certificate The signature certificate of this servers.
     * @param serverDisplayName Display name for this XKMS server or null to use toString of superclass.
     * @param transportFactory To instantiate the implementation of XKMSTransport.
     */
    public AbstractXKMSServer(String url, SoapVersion soapVersion,
            Certificate certificate, String serverDisplayName,
            XKMSTransportFactory transportFactory) {

        // Stored as given; null arguments are not rejected here.
        this.url = url;
        this.soapVersion = soapVersion;
        this.certificate = certificate;
        this.serverDisplayName = serverDisplayName;
        this.transportFactory = transportFactory;
        // One factory per server; a new checker is built from it for every checked response.
        this.securityFactory = new XKMSResponseSecurityFactory();
        // Default batch size; the setter is final, so calling it from the constructor cannot reach
        // a subclass override.
        setCompoundRequestSizeMaximum(DEFAULT_COMPOUNDREQUEST_SIZE_MAXIMUM);

        LOG.debug("Created XKMSServer for url '" + url + "'");
    }

    @Override
    public final void setCompoundRequestSizeMaximum(int maximumSize)
            throws IllegalArgumentException {
        // Zero or negative sizes are rejected because validate2 would then never fill a batch and
        // would send everything in one request.
        if (maximumSize <= 0) {
            throw new IllegalArgumentException("Maximum size must be greater than zero");
        }
        this.compoundRequestSizeMaximum = maximumSize;
    }

    @Override
    public final int getCompoundRequestSizeMaximum() {
        return this.compoundRequestSizeMaximum;
    }

    @Override
    public List<XKMSValidateResponse> validate2(Set<CertificateDatePair> certificateDatePairs)
            throws IOException, XKMSException {

        List<XKMSValidateResponse> responses = new ArrayList<>();

        // Pairs are sent in batches of at most getCompoundRequestSizeMaximum(), one validate call
        // and one response per batch, in iteration order of the input set. With 45 pairs and a
        // maximum of 20 this gives three requests of 20, 20 and 5. An empty input set sends
        // nothing and returns an empty list.
        Set<CertificateDatePair> subSet = new HashSet<>();
        for (CertificateDatePair cdp : certificateDatePairs) {
            subSet.add(cdp);
            if (subSet.size() == getCompoundRequestSizeMaximum()) {
                responses.add(validate(subSet));
                subSet.clear();
            }
        }

        // Sends the remaining pairs when the input size is not a multiple of the maximum.
        if (!subSet.isEmpty()) {
            responses.add(validate(subSet));
        }

        return responses;
    }

    @Override
    public final String getURL() {
        return url;
    }

    @Override
    public final Certificate getSignatureCertificate() {
        return certificate;
    }

    protected SoapVersion getSoapVersion() {
        return soapVersion;
    }

    /**
     * A new transport is created per check. Only IOException is mapped to false; runtime
     * exceptions still propagate.
     */
    @Override
    public boolean isOnline() {
        try {
            XKMSTransport transport = transportFactory.newXKMSTransport(url, soapVersion);
            return transport.isOnline();
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Perform service call to remote XKMS server.
     *
     * @param request XKMS request.
     *
     * @return XKMS response.
     *
     * @throws IOException if service call failed.
     */
    protected Document performServiceCall(Document request) throws IOException {

        // A fresh transport per call; the request must be written before the response can be read.
        XKMSTransport transport = transportFactory.newXKMSTransport(url, soapVersion);
        transport.writeRequest(request);
        return transport.readResponse();
    }

    /**
     * Perform XKMS response check.
     *
     * @param response The XKMS response.
     * @param certs Certificates that were request.
     */
    protected void performSecurityChecks(AbstractXKMSValidateResponse response, Collection<CertificateDatePair> certs) {

        // Construct response security checker and perform checks.
        XKMSResponseSecurity security = securityFactory.newXKMSResponseSecurity(certs, certificate);

        // Both checks always run, even if the signature check already fails, so that both outcomes
        // feed into the combined reason.
        SignalReason signature = security.checkResponseSignature(response);
        SignalReason resultIntegrity = security.checkIntegrity(response);

        // Summarize all security checks.
        SignalReason responseIntegrity = SignalReason.max(signature, resultIntegrity);

        // Until this is called, the response reports a null integrity reason and a null integrity
        // signal.
        response.setResponseIntegrityReason(responseIntegrity);
    }

    /**
     * Get a textual description of this service.
     *
     * @return Name of this service.
     */
    @Override
    public String toString() {
        // A null display name falls back to the default Object representation.
        return serverDisplayName != null ? serverDisplayName : super.toString();
    }
}
