package bos.vr.profile.v1_3.osci;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java-Klasse für OSCIMessageExtendedInfoType complex type.
 * <p/>
 * <p>Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * <p/>
 * <pre>
 * &lt;complexType name="OSCIMessageExtendedInfoType">
 *   &lt;complexContent>
 *     &lt;extension base="{urn:bos:vr:profile:v1.3:osci}OSCIMessageInfoType">
 *       &lt;sequence>
 *         &lt;element ref="{urn:bos:vr:profile:v1.3:osci}ProofOfOrigin" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OSCIMessageExtendedInfoType", propOrder = {
        "proofOfOrigin"
})
public class OSCIMessageExtendedInfoType
        extends OSCIMessageInfoType {

    // Follows all inherited elements in document order, since the base type's sequence is written
    // first. Optional; null omits it.
    @XmlElement(name = "ProofOfOrigin")
    protected ProofOfOriginCodeList proofOfOrigin;

    /**
     * Ruft den Wert der proofOfOrigin-Eigenschaft ab.
     *
     * @return possible object is
     * {@link ProofOfOriginCodeList }
     */
    public ProofOfOriginCodeList getProofOfOrigin() {
        return proofOfOrigin;
    }

    /**
     * Legt den Wert der proofOfOrigin-Eigenschaft fest.
     *
     * @param value allowed object is
     *              {@link ProofOfOriginCodeList }
     */
    public void setProofOfOrigin(ProofOfOriginCodeList value) {
        // No check; null removes the element on the next marshal.
        this.proofOfOrigin = value;
    }

}
