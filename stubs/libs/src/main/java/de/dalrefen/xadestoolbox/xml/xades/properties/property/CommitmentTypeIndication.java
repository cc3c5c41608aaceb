/* Stand-in for the maker's XAdES toolbox (not available): the signed property xades:CommitmentTypeIndication. */
package de.dalrefen.xadestoolbox.xml.xades.properties.property;

import de.dalrefen.xadestoolbox.xml.xades.XAdESElement;

import org.w3c.dom.Element;

public class CommitmentTypeIndication extends XAdESElement {

	public CommitmentTypeIndication(Element element) {
		super(element);
	}

	private CommitmentTypeIndication() {
		this(null);
	}

	/**
	 * @return the CommitmentTypeId child, or null
	 */
	public CommitmentTypeId getCommitmentTypeId() {
		Element child = getChild(getElement(), "CommitmentTypeId");
		return child == null ? null : new CommitmentTypeId(child);
	}
}
