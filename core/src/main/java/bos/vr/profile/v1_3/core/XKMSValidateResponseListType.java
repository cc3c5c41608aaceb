package bos.vr.profile.v1_3.core;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java-Klasse für XKMSValidateResponseListType complex type.
 * 
 * <p>Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * 
 * <pre>
 * &lt;complexType name="XKMSValidateResponseListType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="XKMSValidateResponse" type="{urn:bos:vr:profile:v1.3:core}XKMSValidateResponseType" maxOccurs="unbounded"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "XKMSValidateResponseListType", propOrder = {
    "xkmsValidateResponse"
})
public class XKMSValidateResponseListType {

    // The schema requires at least one element. An empty list writes none, which JAXB does not
    // catch without schema validation.
    @XmlElement(name = "XKMSValidateResponse", required = true)
    protected List<XKMSValidateResponseType> xkmsValidateResponse;

    /**
     * Gets the value of the xkmsValidateResponse property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the xkmsValidateResponse property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getXKMSValidateResponse().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link XKMSValidateResponseType }
     * 
     * 
     */
    public List<XKMSValidateResponseType> getXKMSValidateResponse() {
        // Created on first access, so this never returns null. Callers edit the returned list
        // directly.
        if (xkmsValidateResponse == null) {
            xkmsValidateResponse = new ArrayList<XKMSValidateResponseType>();
        }
        return this.xkmsValidateResponse;
    }

}
