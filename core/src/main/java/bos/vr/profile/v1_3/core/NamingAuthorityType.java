package bos.vr.profile.v1_3.core;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * The naming authority of an admission, shaped like ProfessionType: its name is the text content,
 * its OID and URL are attributes. Every part is optional.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NamingAuthorityType", propOrder = {
	"text"
})
public class NamingAuthorityType {

	// The element's text content. Because of XmlValue, every other field in this class must be an
	// attribute.
	@XmlValue
	protected String text;
	// The authority's OID in dotted form. A plain string, not an XML ID.
	@XmlAttribute(name = "id")
	protected String id;
	// The authority's URL as given in the certificate.
	@XmlAttribute(name = "url")
	protected String url;

	public String getText() {
		return text;
	}

	public void setText(String value) {
		this.text = value;
	}

	public String getId() {
		return id;
	}

	public void setId(String value) {
		this.id = value;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String value) {
		this.url = value;
	}

}
