package bos.vr.profile.v1_3.core;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AlgorithmValidityType", propOrder = {
    "status",
    "algorithmCatalogueEntry"
})
public class AlgorithmValidityType {

    // Required, so every validity record carries a status.
    @XmlElement(name = "Status", required = true)
    protected VerificationResult status;
    // This is written as the id of the referenced catalogue entry, not as a nested copy. The entry
    // must have its id set and be marshalled in the same document for the reference to resolve.
    @XmlElement(name = "AlgorithmCatalogueEntry", type = Object.class)
    @XmlIDREF
    protected AlgorithmCatalogueEntryType algorithmCatalogueEntry;

    /**
     * Returns the value of the status property.
     * 
     * @return
     *     possible object is
     *     {@link VerificationResult }
     *     
     */
    public VerificationResult getStatus() {
        return status;
    }

    /**
     * Sets the value of the status property.
     * 
     * @param value
     *     allowed object is
     *     {@link VerificationResult }
     *     
     */
    public void setStatus(VerificationResult value) {
        this.status = value;
    }

    /**
     * Returns the value of the algorithmCatalogueEntry property.
     * 
     * @return
     *     possible object is
     *     {@link AlgorithmCatalogueEntryType }
     *     
     */
    public AlgorithmCatalogueEntryType getAlgorithmCatalogueEntry() {
        return algorithmCatalogueEntry;
    }

    /**
     * Sets the value of the algorithmCatalogueEntry property.
     * 
     * @param value
     *     allowed object is
     *     {@link AlgorithmCatalogueEntryType }
     *     
     */
    public void setAlgorithmCatalogueEntry(AlgorithmCatalogueEntryType value) {
        this.algorithmCatalogueEntry = value;
    }

}
