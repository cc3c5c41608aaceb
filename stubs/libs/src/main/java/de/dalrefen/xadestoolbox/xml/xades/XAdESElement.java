/* Stand-in for the maker's XAdES toolbox (not available): a XAdES 1.3.2 element of a signature, kept as its DOM element. */
package de.dalrefen.xadestoolbox.xml.xades;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Wraps an element of the XAdES 1.3.2 namespace inside the verified document; the element is the
 * live node, so it can be unmarshalled into the schema types.
 */
public class XAdESElement {

	public static final String XADES_NAMESPACE = "http://uri.etsi.org/01903/v1.3.2#";

	private final Element element;

	public XAdESElement(Element element) {
		this.element = element;
	}

	public Element getElement() {
		return element;
	}

	/**
	 * @return the first child element of parent with this local name in the XAdES 1.3.2
	 *         namespace, or null
	 */
	public static Element getChild(Element parent, String localName) {
		if (parent == null) {
			return null;
		}
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE && XADES_NAMESPACE.equals(n.getNamespaceURI()) && localName.equals(n.getLocalName())) {
				return (Element) n;
			}
		}
		return null;
	}

	/**
	 * @return the trimmed text of the child element, "" when there is none
	 */
	protected String getChildText(String localName) {
		Element child = getChild(element, localName);
		return child == null ? "" : child.getTextContent().trim();
	}

	@Override
	public String toString() {
		return "{" + element.getNamespaceURI() + "}" + element.getLocalName();
	}
}
