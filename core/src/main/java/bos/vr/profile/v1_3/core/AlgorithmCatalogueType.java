package bos.vr.profile.v1_3.core;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Wraps the catalogue entries. The id of each entry can be the target of an AlgorithmValidityType
 * reference.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AlgorithmCatalogueType", propOrder = {
    "algorithmCatalogueEntry"
})
public class AlgorithmCatalogueType {

    // Although this is marked required, the field stays null until the getter runs, and an empty
    // list writes no entries.
    @XmlElement(name = "AlgorithmCatalogueEntry", required = true)
    protected List<AlgorithmCatalogueEntryType> algorithmCatalogueEntry;

    /**
     * Gets the value of the algorithmCatalogueEntry property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the algorithmCatalogueEntry property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAlgorithmCatalogueEntry().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link AlgorithmCatalogueEntryType }
     * 
     * 
     * @return
     *     The value of the algorithmCatalogueEntry property.
     */
    public List<AlgorithmCatalogueEntryType> getAlgorithmCatalogueEntry() {
        // Lazy creation means the getter never returns null. Callers add entries to this live
        // list.
        if (algorithmCatalogueEntry == null) {
            algorithmCatalogueEntry = new ArrayList<AlgorithmCatalogueEntryType>();
        }
        return this.algorithmCatalogueEntry;
    }

}
