package bos.vr.profile.v1_3.core;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder fixes the element order on output, so reordering it changes the XML that is written.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CertificateDetailsType", propOrder = {
    "subjectDN",
    "issuerDN",
    "serialNumber",
    "validityPeriod",
    "issuerSignatureAlgorithmIdentifier",
    "professionInfo"
})
public class CertificateDetailsType {

    // DN strings are kept exactly as given, with no parsing or normalisation. Two spellings of the
    // same DN therefore compare unequal as strings.
    @XmlElement(name = "SubjectDN", required = true)
    protected String subjectDN;
    @XmlElement(name = "IssuerDN", required = true)
    protected String issuerDN;
    // A BigInteger is used because serial numbers can exceed the range of long. For example, 2^64
    // fits here but not in a long.
    @XmlElement(name = "SerialNumber", required = true)
    protected BigInteger serialNumber;
    @XmlElement(name = "ValidityPeriod", required = true)
    protected ValidityPeriodType validityPeriod;
    // The algorithm the issuer signed with, using the same OID/URI identifier type as the
    // algorithm catalogue.
    @XmlElement(name = "IssuerSignatureAlgorithmIdentifier", required = true)
    protected AlgorithmIdentifierType issuerSignatureAlgorithmIdentifier;
    // Optional and repeatable. The field stays null until it is first read through the getter.
    @XmlElement(name = "ProfessionInfo")
    protected List<ProfessionInfoType> professionInfo;

    /**
     * Returns the value of the subjectDN property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSubjectDN() {
        return subjectDN;
    }

    /**
     * Sets the value of the subjectDN property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSubjectDN(String value) {
        this.subjectDN = value;
    }

    /**
     * Returns the value of the issuerDN property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIssuerDN() {
        return issuerDN;
    }

    /**
     * Sets the value of the issuerDN property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIssuerDN(String value) {
        this.issuerDN = value;
    }

    /**
     * Returns the value of the serialNumber property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getSerialNumber() {
        return serialNumber;
    }

    /**
     * Sets the value of the serialNumber property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setSerialNumber(BigInteger value) {
        this.serialNumber = value;
    }

    /**
     * Returns the value of the validityPeriod property.
     * 
     * @return
     *     possible object is
     *     {@link ValidityPeriodType }
     *     
     */
    public ValidityPeriodType getValidityPeriod() {
        return validityPeriod;
    }

    /**
     * Sets the value of the validityPeriod property.
     * 
     * @param value
     *     allowed object is
     *     {@link ValidityPeriodType }
     *     
     */
    public void setValidityPeriod(ValidityPeriodType value) {
        this.validityPeriod = value;
    }

    /**
     * Returns the value of the issuerSignatureAlgorithmIdentifier property.
     * 
     * @return
     *     possible object is
     *     {@link AlgorithmIdentifierType }
     *     
     */
    public AlgorithmIdentifierType getIssuerSignatureAlgorithmIdentifier() {
        return issuerSignatureAlgorithmIdentifier;
    }

    /**
     * Sets the value of the issuerSignatureAlgorithmIdentifier property.
     * 
     * @param value
     *     allowed object is
     *     {@link AlgorithmIdentifierType }
     *     
     */
    public void setIssuerSignatureAlgorithmIdentifier(AlgorithmIdentifierType value) {
        this.issuerSignatureAlgorithmIdentifier = value;
    }

    /**
     * Gets the value of the professionInfo property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the professionInfo property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getProfessionInfo().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ProfessionInfoType }
     * 
     * 
     * @return
     *     The value of the professionInfo property.
     */
    public List<ProfessionInfoType> getProfessionInfo() {
        // The list is created on first access, so callers never see null. Items added to the
        // returned list are marshalled as ProfessionInfo elements in list order.
        if (professionInfo == null) {
            professionInfo = new ArrayList<ProfessionInfoType>();
        }
        return this.professionInfo;
    }

}
