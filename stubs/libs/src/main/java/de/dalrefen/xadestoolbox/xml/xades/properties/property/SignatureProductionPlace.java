/* Stand-in for the maker's XAdES toolbox (not available): the signed property xades:SignatureProductionPlace. */
package de.dalrefen.xadestoolbox.xml.xades.properties.property;

import de.dalrefen.xadestoolbox.xml.xades.XAdESElement;

import org.w3c.dom.Element;

/**
 * Each part is "" when absent.
 */
public class SignatureProductionPlace extends XAdESElement {

	public SignatureProductionPlace(Element element) {
		super(element);
	}

	private SignatureProductionPlace() {
		this(null);
	}

	public String getCity() {
		return getChildText("City");
	}

	public String getState() {
		return getChildText("StateOrProvince");
	}

	public String getPostalCode() {
		return getChildText("PostalCode");
	}

	public String getCountry() {
		return getChildText("CountryName");
	}
}
