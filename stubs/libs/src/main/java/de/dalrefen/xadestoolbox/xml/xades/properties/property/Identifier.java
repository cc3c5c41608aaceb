/* Stand-in for the maker's XAdES toolbox (not available): xades:Identifier, the URI or OID of an object identifier. */
package de.dalrefen.xadestoolbox.xml.xades.properties.property;

import de.dalrefen.xadestoolbox.xml.xades.XAdESElement;

import org.w3c.dom.Element;

public class Identifier extends XAdESElement {

	public Identifier(Element element) {
		super(element);
	}

	/**
	 * @return the trimmed text of the identifier, as written (the Qualifier attribute is not applied)
	 */
	public String getReference() {
		return getElement().getTextContent().trim();
	}
}
