package bos.vr.profile.v1_3.osci;

import bos.vr.profile.v1_3.core.X509CertificateType;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlList;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java-Klasse für OSCIEncryptedDataInfoType complex type.
 * <p/>
 * <p>Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * <p/>
 * <pre>
 * &lt;complexType name="OSCIEncryptedDataInfoType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="EncryptedFor" type="{http://www.w3.org/2001/XMLSchema}IDREFS" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OSCIEncryptedDataInfoType", propOrder = {
        "encryptedFor"
})
public class OSCIEncryptedDataInfoType {

    // Written as one whitespace-separated IDREFS list. Each entry is the ID of an
    // X509CertificateType held elsewhere in the same document, so the certificates are referenced,
    // not embedded, and reading resolves the IDs back to those objects.
    @XmlList()
    @XmlElement(name = "EncryptedFor", type = Object.class)
    @XmlIDREF
    protected List<X509CertificateType> encryptedFor;

    /**
     * Gets the value of the encryptedFor property.
     * <p/>
     * <p/>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the encryptedFor property.
     * <p/>
     * <p/>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getEncryptedFor().add(newItem);
     * </pre>
     * <p/>
     * <p/>
     * <p/>
     * Objects of the following type(s) are allowed in the list
     * {@link Object }
     *
     * @return {@link java.util.List<bos.vr.profile.v1_3.core.X509CertificateType>}
     */
    public List<X509CertificateType> getEncryptedFor() {
        // Created on first access, so callers never get null and add to this live list directly
        // instead of setting one.
        if (encryptedFor == null) {
            encryptedFor = new ArrayList<X509CertificateType>();
        }
        return this.encryptedFor;
    }

}
