package bos.vr.profile.v1_3.core;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * The type carries only attributes, so it needs no propOrder.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AlgorithmSuitabilityType")
public class AlgorithmSuitabilityType {

    @XmlAttribute(name = "purpose", required = true)
    protected PurposeType purpose;
    @XmlAttribute(name = "instantOfTime", required = true)
    protected InstantOfTimeType instantOfTime;
    /**
     * This attribute is optional and is written in the xsd:dateTime form. A calendar with no
     * timezone set is written without an offset.
     */
    @XmlAttribute(name = "validTo")
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar validTo;
    /**
     * The Boolean is boxed so that an absent attribute stays null and is left out on marshal,
     * which keeps it distinct from an explicit false.
     */
    @XmlAttribute(name = "withoutExpirationDate")
    protected Boolean withoutExpirationDate;

    /**
     * Returns the value of the purpose property.
     * 
     * @return
     *     possible object is
     *     {@link PurposeType }
     *     
     */
    public PurposeType getPurpose() {
        return purpose;
    }

    /**
     * Sets the value of the purpose property.
     * 
     * @param value
     *     allowed object is
     *     {@link PurposeType }
     *     
     */
    public void setPurpose(PurposeType value) {
        this.purpose = value;
    }

    /**
     * Returns the value of the instantOfTime property.
     * 
     * @return
     *     possible object is
     *     {@link InstantOfTimeType }
     *     
     */
    public InstantOfTimeType getInstantOfTime() {
        return instantOfTime;
    }

    /**
     * Sets the value of the instantOfTime property.
     * 
     * @param value
     *     allowed object is
     *     {@link InstantOfTimeType }
     *     
     */
    public void setInstantOfTime(InstantOfTimeType value) {
        this.instantOfTime = value;
    }

    /**
     * Returns the value of the validTo property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getValidTo() {
        return validTo;
    }

    /**
     * Sets the value of the validTo property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setValidTo(XMLGregorianCalendar value) {
        this.validTo = value;
    }

    /**
     * Returns the value of the withoutExpirationDate property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public boolean isWithoutExpirationDate() {
        // An absent attribute reads as false, so this getter cannot tell an omitted attribute from
        // one set to false.
        if (withoutExpirationDate == null) {
            return false;
        } else {
            return withoutExpirationDate;
        }
    }

    /**
     * Sets the value of the withoutExpirationDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setWithoutExpirationDate(Boolean value) {
        // Passing null removes the attribute from the next marshal.
        this.withoutExpirationDate = value;
    }

}
