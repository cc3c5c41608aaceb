package bos.vr.profile.v1_3.core;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java-Klasse für TimestampType complex type.
 * 
 * <p>Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * 
 * <pre>
 * &lt;complexType name="TimestampType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;extension base="{urn:bos:vr:profile:v1.3:core}SignatureType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="GenerationTime" type="{http://www.w3.org/2001/XMLSchema}dateTime" minOccurs="0"/&gt;
 *         &lt;element name="MatchingReason" type="{urn:bos:vr:profile:v1.3:core}VerificationResult" minOccurs="0"/&gt;
 *         &lt;element name="MessageImprint" type="{urn:bos:vr:profile:v1.3:core}MessageImprintType" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/extension&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TimestampType", propOrder = {
    "generationTime",
    "matchingReason",
    "messageImprint"
})
public class TimestampType
    extends SignatureType
{

    // In XML these elements follow all inherited SignatureType elements; propOrder lists only the
    // fields declared here. The inherited required id and Integrity also apply to every timestamp.
    @XmlElement(name = "GenerationTime")
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar generationTime;
    // Optional result, separate from the inherited Integrity; null leaves it out.
    @XmlElement(name = "MatchingReason")
    protected VerificationResult matchingReason;
    // Optional; null leaves the element out.
    @XmlElement(name = "MessageImprint")
    protected MessageImprintType messageImprint;

    /**
     * Ruft den Wert der generationTime-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getGenerationTime() {
        // Kept apart from the inherited signingTime; the two are never synchronised.
        return generationTime;
    }

    /**
     * Legt den Wert der generationTime-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setGenerationTime(XMLGregorianCalendar value) {
        this.generationTime = value;
    }

    /**
     * Ruft den Wert der matchingReason-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link VerificationResult }
     *     
     */
    public VerificationResult getMatchingReason() {
        return matchingReason;
    }

    /**
     * Legt den Wert der matchingReason-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link VerificationResult }
     *     
     */
    public void setMatchingReason(VerificationResult value) {
        this.matchingReason = value;
    }

    /**
     * Ruft den Wert der messageImprint-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link MessageImprintType }
     *     
     */
    public MessageImprintType getMessageImprint() {
        return messageImprint;
    }

    /**
     * Legt den Wert der messageImprint-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link MessageImprintType }
     *     
     */
    public void setMessageImprint(MessageImprintType value) {
        this.messageImprint = value;
    }

}
