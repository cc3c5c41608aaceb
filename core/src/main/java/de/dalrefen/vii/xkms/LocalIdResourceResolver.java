/*
 * Resolves same-document signature references such as "#abc" for the Apache XML Security library.
 * It finds the element in one bound DOM document whose attribute named Id equals the fragment.
 * Every entry point strips one leading "#", quotes the rest with xpathLiteral and runs the same
 * XPath search over the whole document. The can-resolve methods accept any match count above zero,
 * while the resolve methods need exactly one match and otherwise throw ResourceResolverException.
 * Each pair comes in two forms: one takes a ResourceResolverContext, the other the URI attribute
 * and base URI.
 */
package de.dalrefen.vii.xkms;

import java.lang.reflect.Constructor;
import java.util.Objects;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.xml.security.signature.XMLSignatureInput;
import org.apache.xml.security.utils.resolver.ResourceResolverContext;
import org.apache.xml.security.utils.resolver.ResourceResolverException;
import org.apache.xml.security.utils.resolver.ResourceResolverSpi;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Resolver to allow XPath expressions to use certain ID-attributes on local nodes of a {@link Document}
 */
public class LocalIdResourceResolver extends ResourceResolverSpi{
    
    private static final String DEFAULT_EXCEPTION_MSG_ID = "signature.Verification.MissingID";
    
    private final Document doc;
    private final XPathFactory xpathFactory = XPathFactory.newInstance();
    /**
     * One XPath instance is shared by all calls on this resolver; javax.xml.xpath XPath objects
     * are not thread-safe, so one resolver should not be used from several threads at once.
     */
    private final XPath xpath = xpathFactory.newXPath();
    
    /**
     * Creates a new instance bound to the given {@link Document} instance
     * @param doc the document to resolve local ids for
     */
    public LocalIdResourceResolver(final Document doc){
        this.doc = Objects.requireNonNull(doc, "document can not be null");
    }

    /**
     * Quotes the given value as an XPath string literal, so it cannot alter the expression.
     */
    private static String xpathLiteral(final String value) {
        // Picks the simplest quoting: single quotes if the value has none, else double quotes if
        // it has none, else a concat of pieces. Example: a'b"c becomes concat('a',"'",'b"c'),
        // because each single quote is replaced by a sequence that closes the literal, adds a
        // double-quoted quote and reopens the literal.
        if (!value.contains("'")) {
            return "'" + value + "'";
        }
        if (!value.contains("\"")) {
            return "\"" + value + "\"";
        }
        return "concat('" + value.replace("'", "',\"'\",'") + "')";
    }

    @Override
    public XMLSignatureInput engineResolveURI(final ResourceResolverContext context)
            throws ResourceResolverException {
        String uriToFind = context.uriToResolve;
        // Only one leading '#' is removed; a value without one is searched as given.
        if (uriToFind.startsWith("#")) {
            uriToFind = uriToFind.substring(1);
        }
        try {
            // The leading // makes the search cover the whole document whatever the context node,
            // and only an unprefixed attribute spelled exactly Id is compared.
            final NodeList nodeList = (NodeList) xpath.evaluate("//child::*[@Id="+xpathLiteral(uriToFind)+"]", doc.getDocumentElement(), XPathConstants.NODESET);
            // Zero matches and a duplicated Id both fail, so a reference is never resolved to one
            // of several elements.
            if(nodeList==null || nodeList.getLength()!=1){
                throw new ResourceResolverException(DEFAULT_EXCEPTION_MSG_ID, context.uriToResolve, context.baseUri);
            }
            return new XMLSignatureInput(nodeList.item(0));
        } catch (final XPathExpressionException e) {
            throw new ResourceResolverException(e,context.uriToResolve, context.baseUri, DEFAULT_EXCEPTION_MSG_ID);
        }
    }

    @Override
    public boolean engineCanResolveURI(final ResourceResolverContext context) {
        try {
            String uriToFind = context.uriToResolve;
            if (uriToFind.startsWith("#")) {
                uriToFind = uriToFind.substring(1);
            }
            final NodeList nodeList = (NodeList) xpath.evaluate("//child::*[@Id="+xpathLiteral(uriToFind)+"]", doc.getDocumentElement(), XPathConstants.NODESET);
            // Unlike resolution, two or more matches still count as resolvable here; the later
            // resolve call then throws.
            if(nodeList!=null && nodeList.getLength()>0){
                return true;
            }
        } catch (final XPathExpressionException e) {
            return false;
        }
        return false;
    }

    public XMLSignatureInput engineResolve(final Attr uri, final String BaseURI) throws ResourceResolverException {
        String uriToFind = uri.getNodeValue();
        if (uriToFind.startsWith("#")) {
            uriToFind = uriToFind.substring(1);
        }
        try {
            final NodeList nodeList = (NodeList) xpath.evaluate("//child::*[@Id="+xpathLiteral(uriToFind)+"]", doc.getDocumentElement(), XPathConstants.NODESET);
            if(nodeList==null || nodeList.getLength()!=1){
                // The helper returns normally in every case, because its own throw is caught
                // inside it, so the exception raised to the caller comes from the next line.
                throwResourceResolverException(DEFAULT_EXCEPTION_MSG_ID, uri, BaseURI);
                throw new ResourceResolverException(DEFAULT_EXCEPTION_MSG_ID, uri.getNodeValue(), BaseURI);
            }
            return new XMLSignatureInput(nodeList.item(0));
        } catch (final XPathExpressionException e) {
            throwResourceResolverException(DEFAULT_EXCEPTION_MSG_ID, uri, BaseURI);
            throw new ResourceResolverException(DEFAULT_EXCEPTION_MSG_ID, uri.getNodeValue(), BaseURI);
        }
    }

    private void throwResourceResolverException(final String msgId, final Attr uri, final String BaseURI){
        try{
            final Constructor<ResourceResolverException> constructor = ResourceResolverException.class.getConstructor(String.class, Attr.class, String.class);
            throw constructor.newInstance(msgId, uri, BaseURI);
        }catch(final Exception e){
            return;
        }
    }
    
    public boolean engineCanResolve(final Attr uri, final String BaseURI) {
        try {
            String uriToFind = uri.getNodeValue();
            if (uriToFind.startsWith("#")) {
                uriToFind = uriToFind.substring(1);
            }
            final NodeList nodeList = (NodeList) xpath.evaluate("//child::*[@Id="+xpathLiteral(uriToFind)+"]", doc.getDocumentElement(), XPathConstants.NODESET);
            if(nodeList!=null && nodeList.getLength()>0){
                return true;
            }
        } catch (final XPathExpressionException e) {
            return false;
        }
        return false;
    }
}
