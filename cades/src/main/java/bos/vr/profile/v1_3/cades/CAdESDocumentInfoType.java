/*
 * Java-to-XML binding for a document info element that holds one required signature type, read and
 * written through plain field access.
 */
package bos.vr.profile.v1_3.cades;

import bos.vr.profile.v1_3.cms.SignatureTypeType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binds the field directly, so the getter and setter are not used during marshalling.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CAdESDocumentInfoType", propOrder = {
        "signatureType"
})
public class CAdESDocumentInfoType {

    // An empty namespace writes SignatureType unqualified, overriding the package's qualified
    // element default.
    @XmlElement(name = "SignatureType", namespace = "", required = true)
    protected SignatureTypeType signatureType;

    /**
     * Signature Type
     */
    public SignatureTypeType getSignatureType() {
        return signatureType;
    }

    /**
     * Signature Type
     */
    public void setSignatureType(SignatureTypeType value) {
        this.signatureType = value;
    }

}
