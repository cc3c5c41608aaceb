package bos.vr.profile.v1_3.pades;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for PAdESDocumentInfoType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * <complexType name="PAdESDocumentInfoType">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="IsDocumentEncrypted" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PAdESDocumentInfoType", propOrder = { "isDocumentEncrypted" })
public class PAdESDocumentInfoType {

	// A primitive boolean means the element is always written, as the schema requires; a new
	// instance reports false until it is set.
	@XmlElement(name = "IsDocumentEncrypted")
	protected boolean isDocumentEncrypted;

	/**
	 * Gets the value of the isDocumentEncrypted property.
	 * 
	 */
	public boolean isIsDocumentEncrypted() {
		return isDocumentEncrypted;
	}

	/**
	 * Sets the value of the isDocumentEncrypted property.
	 * 
	 */
	public void setIsDocumentEncrypted(boolean value) {
		this.isDocumentEncrypted = value;
	}

}
