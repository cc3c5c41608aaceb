/*
 * Collects validity results for the digest, cipher and padding algorithms of a signature algorithm
 * as three lists. Each list is written as a run of repeated elements, in that order. There are no
 * setters: callers fill the lists through their getters.
 */
package bos.vr.profile.v1_3.core;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SignatureAlgorithmValidityType", propOrder = {
    "digestAlgorithmValidity",
    "cipherAlgorithmValidity",
    "paddingAlgorithmValidity"
})
public class SignatureAlgorithmValidityType {

    // Digest and cipher entries are required in the schema, but an empty list writes no element at
    // all, so at least one entry is expected in each.
    @XmlElement(name = "DigestAlgorithmValidity", required = true)
    protected List<AlgorithmValidityType> digestAlgorithmValidity;
    @XmlElement(name = "CipherAlgorithmValidity", required = true)
    protected List<AlgorithmValidityType> cipherAlgorithmValidity;
    @XmlElement(name = "PaddingAlgorithmValidity")
    protected List<AlgorithmValidityType> paddingAlgorithmValidity;

    // The first call stores an empty list, so the result is never null and is the live list that
    // JAXB marshals.
    public List<AlgorithmValidityType> getDigestAlgorithmValidity() {
        if (digestAlgorithmValidity == null) {
            digestAlgorithmValidity = new ArrayList<AlgorithmValidityType>();
        }
        return this.digestAlgorithmValidity;
    }

    public List<AlgorithmValidityType> getCipherAlgorithmValidity() {
        if (cipherAlgorithmValidity == null) {
            cipherAlgorithmValidity = new ArrayList<AlgorithmValidityType>();
        }
        return this.cipherAlgorithmValidity;
    }

    public List<AlgorithmValidityType> getPaddingAlgorithmValidity() {
        if (paddingAlgorithmValidity == null) {
            paddingAlgorithmValidity = new ArrayList<AlgorithmValidityType>();
        }
        return this.paddingAlgorithmValidity;
    }

}
