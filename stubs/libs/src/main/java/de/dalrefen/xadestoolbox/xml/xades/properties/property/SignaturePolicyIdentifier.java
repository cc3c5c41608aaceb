/* Stand-in for the maker's XAdES toolbox (not available): the signed property xades:SignaturePolicyIdentifier. */
package de.dalrefen.xadestoolbox.xml.xades.properties.property;

import de.dalrefen.xadestoolbox.xml.xades.XAdESElement;

import org.w3c.dom.Element;

public class SignaturePolicyIdentifier extends XAdESElement {

	public SignaturePolicyIdentifier(Element element) {
		super(element);
	}

	private SignaturePolicyIdentifier() {
		this(null);
	}

	/**
	 * @return the text of SignaturePolicyId/SigPolicyId/Identifier, "" when the policy is implied
	 */
	public String getDisplayText() {
		Element identifier = getChild(getChild(getChild(getElement(), "SignaturePolicyId"), "SigPolicyId"), "Identifier");
		return identifier == null ? "" : identifier.getTextContent().trim();
	}
}
