package bos.vr.profile.v1_3.core;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import oasis.names.tc.dss._1_0.core.schema.AnyType;

/**
 * Fields are bound directly, so JAXB reads and writes them without calling the getters or setters,
 * and no accessor logic runs while marshalling or unmarshalling. propOrder fixes the order in
 * which the child elements are written.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AlgorithmCatalogueEntryType", propOrder = {
    "algorithmIdentifier",
    "algorithmParameter",
    "algorithmSuitability",
    "other"
})
public class AlgorithmCatalogueEntryType {

    @XmlElement(name = "AlgorithmIdentifier", required = true)
    protected AlgorithmIdentifierType algorithmIdentifier;
    // Optional and repeatable. The field stays null until it is read through its getter.
    @XmlElement(name = "AlgorithmParameter")
    protected List<AlgorithmParameterType> algorithmParameter;
    @XmlElement(name = "AlgorithmSuitability", required = true)
    protected AlgorithmSuitabilityType algorithmSuitability;
    @XmlElement(name = "Other")
    protected AnyType other;
    // This required attribute is the XML ID of the entry, and AlgorithmValidityType points to it
    // through an IDREF. Each value must be unique within one document. The adapter collapses
    // whitespace on unmarshal, so "  a   b " is read as "a b".
    @XmlAttribute(name = "id", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    protected String id;

    /**
     * Returns the value of the algorithmIdentifier property.
     * 
     * @return
     *     possible object is
     *     {@link AlgorithmIdentifierType }
     *     
     */
    public AlgorithmIdentifierType getAlgorithmIdentifier() {
        return algorithmIdentifier;
    }

    /**
     * Sets the value of the algorithmIdentifier property.
     * 
     * @param value
     *     allowed object is
     *     {@link AlgorithmIdentifierType }
     *     
     */
    public void setAlgorithmIdentifier(AlgorithmIdentifierType value) {
        this.algorithmIdentifier = value;
    }

    /**
     * Gets the value of the algorithmParameter property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the algorithmParameter property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAlgorithmParameter().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link AlgorithmParameterType }
     * 
     * 
     * @return
     *     The value of the algorithmParameter property.
     */
    public List<AlgorithmParameterType> getAlgorithmParameter() {
        // The list is created on first access, so callers never get null. An empty list writes no
        // AlgorithmParameter elements.
        if (algorithmParameter == null) {
            algorithmParameter = new ArrayList<AlgorithmParameterType>();
        }
        return this.algorithmParameter;
    }

    /**
     * Returns the value of the algorithmSuitability property.
     * 
     * @return
     *     possible object is
     *     {@link AlgorithmSuitabilityType }
     *     
     */
    public AlgorithmSuitabilityType getAlgorithmSuitability() {
        return algorithmSuitability;
    }

    /**
     * Sets the value of the algorithmSuitability property.
     * 
     * @param value
     *     allowed object is
     *     {@link AlgorithmSuitabilityType }
     *     
     */
    public void setAlgorithmSuitability(AlgorithmSuitabilityType value) {
        this.algorithmSuitability = value;
    }

    /**
     * Returns the value of the other property.
     * 
     * @return
     *     possible object is
     *     {@link AnyType }
     *     
     */
    public AnyType getOther() {
        return other;
    }

    /**
     * Sets the value of the other property.
     * 
     * @param value
     *     allowed object is
     *     {@link AnyType }
     *     
     */
    public void setOther(AnyType value) {
        this.other = value;
    }

    /**
     * Returns the value of the id property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setId(String value) {
        this.id = value;
    }

}
