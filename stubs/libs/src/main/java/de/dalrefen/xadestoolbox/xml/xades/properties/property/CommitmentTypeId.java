/* Stand-in for the maker's XAdES toolbox (not available): xades:CommitmentTypeId, an object identifier of a commitment type. */
package de.dalrefen.xadestoolbox.xml.xades.properties.property;

import de.dalrefen.xadestoolbox.xml.xades.XAdESElement;

import org.w3c.dom.Element;

public class CommitmentTypeId extends XAdESElement {

	public CommitmentTypeId(Element element) {
		super(element);
	}

	/**
	 * @return the Identifier child, or null
	 */
	public Identifier getIdentifier() {
		Element child = getChild(getElement(), "Identifier");
		return child == null ? null : new Identifier(child);
	}
}
