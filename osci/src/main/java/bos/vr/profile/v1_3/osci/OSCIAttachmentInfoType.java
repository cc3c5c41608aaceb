package bos.vr.profile.v1_3.osci;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java-Klasse für OSCIAttachmentInfoType complex type.
 * <p/>
 * <p>Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * <p/>
 * <pre>
 * &lt;complexType name="OSCIAttachmentInfoType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{urn:bos:vr:profile:v1.3:osci}MimeType" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OSCIAttachmentInfoType", propOrder = {
        "mimeType"
})
public class OSCIAttachmentInfoType {

    // MimeType is optional in the schema; null leaves the element out when marshalling, and an
    // absent element reads back as null.
    @XmlElement(name = "MimeType")
    protected String mimeType;

    /**
     * Ruft den Wert der mimeType-Eigenschaft ab.
     *
     * @return possible object is
     * {@link String }
     */
    public String getMimeType() {
        return mimeType;
    }

    /**
     * Legt den Wert der mimeType-Eigenschaft fest.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setMimeType(String value) {
        // The value is stored as given with no check, null included.
        this.mimeType = value;
    }

}
