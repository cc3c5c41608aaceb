package bos.vr.profile.v1_3.osci;

import bos.vr.profile.v1_3.core.X509CertificateType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java-Klasse für OSCIMessageInfoType complex type.
 * <p/>
 * <p>Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * <p/>
 * <pre>
 * &lt;complexType name="OSCIMessageInfoType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{urn:bos:vr:profile:v1.3:osci}MessageID"/>
 *         &lt;element ref="{urn:bos:vr:profile:v1.3:osci}MessageType"/>
 *         &lt;element ref="{urn:bos:vr:profile:v1.3:osci}Subject" minOccurs="0"/>
 *         &lt;element ref="{urn:bos:vr:profile:v1.3:osci}ReceptionOnServer" minOccurs="0"/>
 *         &lt;element ref="{urn:bos:vr:profile:v1.3:osci}ReceptionOnServerTimeStampProvider" minOccurs="0"/>
 *         &lt;element ref="{urn:bos:vr:profile:v1.3:osci}Addressee" minOccurs="0"/>
 *         &lt;element ref="{urn:bos:vr:profile:v1.3:osci}Originator" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OSCIMessageInfoType", propOrder = {
        "messageID",
        "messageType",
        "subject",
        "receptionOnServer",
        "receptionOnServerTimeStampProvider",
        "addressee",
        "originator"
})
@XmlSeeAlso({
        // Registers the subclass with any context built from this class, so an OSCIMessageInfo
        // element can carry an OSCIMessageExtendedInfoType via xsi:type.
        OSCIMessageExtendedInfoType.class
})
public class OSCIMessageInfoType {

    // propOrder fixes the schema sequence; reordering fields does not change output, but renaming
    // one requires updating propOrder. MessageID and MessageType are required, yet the marshaller
    // does not enforce this without schema validation: null simply drops the element.
    @XmlElement(name = "MessageID", required = true)
    protected String messageID;
    @XmlElement(name = "MessageType", required = true)
    protected OSCIMessageType messageType;
    @XmlElement(name = "Subject")
    protected String subject;
    // Kept as XMLGregorianCalendar so an explicit or missing timezone in the xs:dateTime value
    // survives a read and write unchanged.
    @XmlElement(name = "ReceptionOnServer")
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar receptionOnServer;
    // These three fields hold references, not content. Each is written as the ID of an
    // X509CertificateType and, on reading, resolves to the certificate object with that ID in the
    // same document.
    @XmlElement(name = "ReceptionOnServerTimeStampProvider", type = Object.class)
    @XmlIDREF
    protected X509CertificateType receptionOnServerTimeStampProvider;
    @XmlElement(name = "Addressee", type = Object.class)
    @XmlIDREF
    protected X509CertificateType addressee;
    @XmlElement(name = "Originator", type = Object.class)
    @XmlIDREF
    protected X509CertificateType originator;

    /**
     * Ruft den Wert der messageID-Eigenschaft ab.
     *
     * @return possible object is
     * {@link String }
     */
    public String getMessageID() {
        return messageID;
    }

    /**
     * Legt den Wert der messageID-Eigenschaft fest.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setMessageID(String value) {
        this.messageID = value;
    }

    /**
     * Ruft den Wert der messageType-Eigenschaft ab.
     *
     * @return possible object is
     * {@link OSCIMessageType }
     */
    public OSCIMessageType getMessageType() {
        return messageType;
    }

    /**
     * Legt den Wert der messageType-Eigenschaft fest.
     *
     * @param value allowed object is
     *              {@link OSCIMessageType }
     */
    public void setMessageType(OSCIMessageType value) {
        this.messageType = value;
    }

    /**
     * Ruft den Wert der subject-Eigenschaft ab.
     *
     * @return possible object is
     * {@link String }
     */
    public String getSubject() {
        return subject;
    }

    /**
     * Legt den Wert der subject-Eigenschaft fest.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setSubject(String value) {
        this.subject = value;
    }

    /**
     * Ruft den Wert der receptionOnServer-Eigenschaft ab.
     *
     * @return possible object is
     * {@link XMLGregorianCalendar }
     */
    public XMLGregorianCalendar getReceptionOnServer() {
        return receptionOnServer;
    }

    /**
     * Legt den Wert der receptionOnServer-Eigenschaft fest.
     *
     * @param value allowed object is
     *              {@link XMLGregorianCalendar }
     */
    public void setReceptionOnServer(XMLGregorianCalendar value) {
        this.receptionOnServer = value;
    }

    /**
     * Ruft den Wert der receptionOnServerTimeStampProvider-Eigenschaft ab.
     *
     * @return possible object is
     * {@link Object }
     */
    public X509CertificateType getReceptionOnServerTimeStampProvider() {
        return receptionOnServerTimeStampProvider;
    }

    /**
     * Legt den Wert der receptionOnServerTimeStampProvider-Eigenschaft fest.
     *
     * @param value allowed object is
     *              {@link Object }
     */
    public void setReceptionOnServerTimeStampProvider(X509CertificateType value) {
        this.receptionOnServerTimeStampProvider = value;
    }

    /**
     * Ruft den Wert der addressee-Eigenschaft ab.
     *
     * @return possible object is
     * {@link X509CertificateType }
     */
    public X509CertificateType getAddressee() {
        return addressee;
    }

    /**
     * Legt den Wert der addressee-Eigenschaft fest.
     *
     * @param value allowed object is
     *              {@link X509CertificateType }
     */
    public void setAddressee(X509CertificateType value) {
        this.addressee = value;
    }

    /**
     * Ruft den Wert der originator-Eigenschaft ab.
     *
     * @return possible object is
     * {@link X509CertificateType }
     */
    public X509CertificateType getOriginator() {
        return originator;
    }

    /**
     * Legt den Wert der originator-Eigenschaft fest.
     *
     * @param value allowed object is
     *              {@link X509CertificateType }
     */
    public void setOriginator(X509CertificateType value) {
        this.originator = value;
    }

}
