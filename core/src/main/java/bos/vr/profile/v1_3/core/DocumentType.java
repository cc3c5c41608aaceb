/*
 * Holds one document entry of a verification report for JAXB field binding. Scalar fields have
 * plain getter and setter pairs, while the signature and child-document lists are created lazily
 * and edited in place. Those two lists are written as references, not as nested copies: the XML
 * ids of the listed objects are emitted as a whitespace-separated list. On reading, each id is
 * resolved against the element that declares it, so every referenced object must also appear in
 * the same XML with its id set.
 */
package bos.vr.profile.v1_3.core;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlList;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import oasis.names.tc.dss._1_0.core.schema.AnyType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DocumentType", propOrder = {
    "type",
    "name",
    "cumulated",
    "documentContent",
    "signatures",
    "documentChildren",
    "other"
})
public class DocumentType {

    @XmlElement(name = "Type", required = true)
    protected String type;
    @XmlElement(name = "Name")
    protected String name;
    @XmlElement(name = "Cumulated")
    protected VerificationResult cumulated;
    // With no adapter, JAXB writes this array as base64Binary text.
    @XmlElement(name = "DocumentContent")
    protected byte[] documentContent;
    // Marshalled as one Signatures element whose text lists the ids of the referenced signatures,
    // for example "sig1 sig2".
    @XmlList
    @XmlElement(name = "Signatures", type = Object.class)
    @XmlIDREF
    protected List<SignatureType> signatures;
    @XmlList
    @XmlElement(name = "DocumentChildren", type = Object.class)
    @XmlIDREF
    protected List<DocumentType> documentChildren;
    @XmlElement(name = "Other")
    protected AnyType other;
    // The XML id of this document, which is the value other documents list in DocumentChildren;
    // the adapter trims and collapses whitespace on reading.
    @XmlAttribute(name = "id", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    protected String id;

    public String getType() {
        return type;
    }

    public void setType(String value) {
        this.type = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public VerificationResult getCumulated() {
        return cumulated;
    }

    public void setCumulated(VerificationResult value) {
        this.cumulated = value;
    }

    public byte[] getDocumentContent() {
        return documentContent;
    }

    public void setDocumentContent(byte[] value) {
        this.documentContent = value;
    }

    // There is no setter: the first call stores an empty list, so the result is never null and
    // additions go straight into this object.
    public List<SignatureType> getSignatures() {
        if (signatures == null) {
            signatures = new ArrayList<SignatureType>();
        }
        return this.signatures;
    }

    // Same lazy creation as getSignatures; entries are written by id, not nested.
    public List<DocumentType> getDocumentChildren() {
        if (documentChildren == null) {
            documentChildren = new ArrayList<DocumentType>();
        }
        return this.documentChildren;
    }

    public AnyType getOther() {
        return other;
    }

    public void setOther(AnyType value) {
        this.other = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

}
