/*
 * Pairs a digest algorithm identifier with a digest value for JAXB field binding, using plain
 * getters and setters with no check that the two fit together.
 */
package bos.vr.profile.v1_3.core;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.HexBinaryAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MessageImprintType", propOrder = {
    "digestAlgorithmIdentifier",
    "digestValue"
})
public class MessageImprintType {

    @XmlElement(name = "DigestAlgorithmIdentifier")
    protected AlgorithmIdentifierType digestAlgorithmIdentifier;
    // The adapter writes the bytes as hexBinary text and parses such text back; for example,
    // {0x0A, 0xFF} becomes "0AFF". type String.class is the form on the XML side.
    @XmlElement(name = "DigestValue", type = String.class)
    @XmlJavaTypeAdapter(HexBinaryAdapter.class)
    @XmlSchemaType(name = "hexBinary")
    protected byte[] digestValue;

    public AlgorithmIdentifierType getDigestAlgorithmIdentifier() {
        return digestAlgorithmIdentifier;
    }

    public void setDigestAlgorithmIdentifier(AlgorithmIdentifierType value) {
        this.digestAlgorithmIdentifier = value;
    }

    // Returns the stored array itself, so changes to it alter this object.
    public byte[] getDigestValue() {
        return digestValue;
    }

    public void setDigestValue(byte[] value) {
        this.digestValue = value;
    }

}
