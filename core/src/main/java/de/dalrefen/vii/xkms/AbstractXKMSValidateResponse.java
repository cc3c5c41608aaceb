/*
 * Holds the request and response DOM documents of one XKMS validate exchange, a validated copy of
 * the response, and an integrity verdict that is set afterwards. It also lets subclasses pull the
 * ValidateResult elements out of the response. The verdict stays null until the server's security
 * check calls the package-private setter, so both integrity getters return null before that.
 * Result extraction walks from the document's first child through SOAP Envelope and Body wrappers
 * down to a CompoundResult or a single ValidateResult, matching elements by namespace URI and
 * local name.
 */
package de.dalrefen.vii.xkms;

import de.dalrefen.vii.common.Signal;
import de.dalrefen.vii.common.SignalReason;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Basic functionality interface for the different implementations of
 * the XKMS response base class.
 */
public abstract class AbstractXKMSValidateResponse implements XKMSValidateResponse {

    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractXKMSValidateResponse.class);
    /**
     * SOAP 1.2 envelope namespace; SOAP_NS2 is the SOAP 1.1 one, and the walker accepts Envelope,
     * Body and Header in either.
     */
    private static final String SOAP_NS = "http://www.w3.org/2003/05/soap-envelope";
    private static final String SOAP_NS2 = "http://schemas.xmlsoap.org/soap/envelope/";

    private final Document xkmsRequest;
    private final Document xkmsResponse;
    private Document validatedResponseXML;
    /**
     * Null until AbstractXKMSServer.performSecurityChecks stores here the larger of the signature
     * and integrity verdicts, combined with SignalReason.max.
     */
    private SignalReason responseIntegrityReason;

    protected AbstractXKMSValidateResponse(final Document _xkmsRequest, final Document _xkmsResponse) {
        this.xkmsRequest = _xkmsRequest;
        this.xkmsResponse = _xkmsResponse;
    }

    @Override
    public final Signal getResponseIntegrity() {
        // The null check lets a response that was never checked report no signal instead of
        // failing.
        return getResponseIntegrityReason() != null ? getResponseIntegrityReason().getSignal() : null;
    }

    @Override
    public final SignalReason getResponseIntegrityReason() {
        return responseIntegrityReason;
    }

    /**
     * Package-private, so only code in this package, such as the server's security check, can set
     * the verdict.
     */
    void setResponseIntegrityReason(final SignalReason reason) {
        this.responseIntegrityReason = reason;
    }

    @Override
    public final Document getRequestXML() {
        return xkmsRequest;
    }

    @Override
    public final Document getResponseXML() {
        return xkmsResponse;
    }

    @Override
    public Document getValidatedResponseXML() {
        return validatedResponseXML;
    }

    @Override
    public void setValidatedResponseXML(final Document validatedResponseXML) {
        this.validatedResponseXML = validatedResponseXML;
    }

    /**
     * The loop returns on its first pass, so only the document's first child node goes to the
     * walker; for an ordinary SOAP reply that is the Envelope element. A document with no children
     * yields an empty list.
     */
    protected List<Node> getValidateResultNodes(final Document doc) {
        final NodeList cn = doc.getChildNodes();
        for (int i = 0; i < cn.getLength(); i++) {
            final Node n = cn.item(i);
            return getValidateResultNodes(n);
        }
        return Collections.emptyList();
    }

    /**
     * Accepts a CompoundResult, which yields all of its direct ValidateResult children, a single
     * ValidateResult, or a SOAP Envelope or Body, whose first non-text, non-Header child is searched
     * recursively. Any other node logs a warning and yields an empty list.
     */
    private List<Node> getValidateResultNodes(Node n) {
        if (isNamedXKMSNode(n, "CompoundResult", "http://www.w3.org/2002/03/xkms#")) {
            final List<Node> nodes = new ArrayList<Node>();
            final NodeList childNodes = n.getChildNodes();
            for (int j = 0; j < childNodes.getLength(); j++) {
                final Node child = childNodes.item(j);
                // Only direct children are collected; nested elements and the whitespace text
                // between results are skipped.
                if (isNamedXKMSNode(child, "ValidateResult", "http://www.w3.org/2002/03/xkms#")) {
                    nodes.add(child);
                }
            }
            return nodes;
        } else if (isNamedXKMSNode(n, "ValidateResult", "http://www.w3.org/2002/03/xkms#")) {
            return Collections.singletonList(n);
        } else if (isNamedXKMSNode(n, "Envelope", SOAP_NS)
                || isNamedXKMSNode(n, "Envelope", SOAP_NS2)
                || isNamedXKMSNode(n, "Body", SOAP_NS)
                || isNamedXKMSNode(n, "Body", SOAP_NS2)) {
            final NodeList soapChilds = n.getChildNodes();
            for (int i = 0; i < soapChilds.getLength(); i++) {
                final Node soapChild = soapChilds.item(i);
                // Only text nodes and Header elements are skipped, so the first other child, even
                // a comment, is taken as the payload. Trace: Envelope skips Header and recurses
                // into Body, which recurses into CompoundResult, which returns its ValidateResult
                // children.
                if (!soapChild.getNodeName().equals("#text")
                        && !isNamedXKMSNode(soapChild, "Header", SOAP_NS)
                        && !isNamedXKMSNode(soapChild, "Header", SOAP_NS2)) {
                    return getValidateResultNodes(soapChild);
                }
            }
        }
        LOGGER.warn("Could not find valid xkms response in response document");
        return Collections.emptyList();
    }

    /**
     * Both namespace URI and local name must match; nodes from a parser that is not
     * namespace-aware have a null local name and namespace, so they never match and the walker
     * ends in the warning.
     */
    private boolean isNamedXKMSNode(Node node,final String tagName,final String ns) {
        final String localName = node.getLocalName();
        final String namespaceURI = node.getNamespaceURI();
        if(namespaceURI != null && 
                namespaceURI.equals(ns) && 
                localName != null && 
                localName.equals(tagName)){
            return true;
        }
        return false;
        }
}
