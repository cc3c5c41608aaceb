/*
 * Enumerates the status reason codes of the verification report as URNs, one constant per code,
 * grouped by subject: algorithm suitability, attribute certificates, overall result, certificate
 * checks, signature validity, signing time and XKMS. JAXB reads and writes the XmlEnumValue text,
 * while value() and fromValue use the string passed to the constructor, so the annotation and the
 * constructor argument of each constant must stay identical. Each constant name is the part of the
 * URN after "statusreason:", with colons turned into underscores and upper-cased; for example,
 * algo:suitability:unknown gives ALGO_SUITABILITY_UNKNOWN.
 */
package bos.vr.profile.v1_3.core;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "MessageEnum")
@XmlEnum
public enum MessageEnum {

    /**
     * Algorithm suitability has three outcomes: unsuitable when the signature was made, unsuitable
     * at verification time, or not determinable.
     */
    @XmlEnumValue("urn:bos:vr:profile:v1.3:core:statusreason:algo:suitability:unsuitableatsigningtime")
    ALGO_SUITABILITY_UNSUITABLEATSIGNINGTIME("urn:bos:vr:profile:v1.3:core:statusreason:algo:suitability:unsuitableatsigningtime"),
    @XmlEnumValue("urn:bos:vr:profile:v1.3:core:statusreason:algo:suitability:unsuitableatverifytime")
    ALGO_SUITABILITY_UNSUITABLEATVERIFYTIME("urn:bos:vr:profile:v1.3:core:statusreason:algo:suitability:unsuitableatverifytime"),
    @XmlEnumValue("urn:bos:vr:profile:v1.3:core:statusreason:algo:suitability:unknown")
    ALGO_SUITABILITY_UNKNOWN("urn:bos:vr:profile:v1.3:core:statusreason:algo:suitability:unknown"),
    /**
     * JAXB and fromValue both match "attributecertificat" letter for letter, so a URN spelled any
     * other way is rejected.
     */
    @XmlEnumValue("urn:bos:vr:profile:v1.3:core:statusreason:attributecertificat:unsuitable")
    ATTRIBUTECERTIFICAT_UNSUITABLE("urn:bos:vr:profile:v1.3:core:statusreason:attributecertificat:unsuitable"),
    /**
     * Three overall codes, one for each final state of the whole result.
     */
    @XmlEnumValue("urn:bos:vr:profile:v1.3:core:statusreason:overall:invalid")
    OVERALL_INVALID("urn:bos:vr:profile:v1.3:core:statusreason:overall:invalid"),
    @XmlEnumValue("urn:bos:vr:profile:v1.3:core:statusreason:overall:indetermined")
    OVERALL_INDETERMINED("urn:bos:vr:profile:v1.3:core:statusreason:overall:indetermined"),
    @XmlEnumValue("urn:bos:vr:profile:v1.3:core:statusreason:overall:valid")
    OVERALL_VALID("urn:bos:vr:profile:v1.3:core:statusreason:overall:valid"),
    /**
     * Certificate codes come in pairs for each aspect checked (purpose, revocation, issuer trust,
     * validity, chain integrity): one negative finding and one unknown.
     */
    @XmlEnumValue("urn:bos:vr:profile:v1.3:core:statusreason:certificate:purposestate:invalid")
    CERTIFICATE_PURPOSESTATE_INVALID("urn:bos:vr:profile:v1.3:core:statusreason:certificate:purposestate:invalid"),
    @XmlEnumValue("urn:bos:vr:profile:v1.3:core:statusreason:certificate:purposestate:unknown")
    CERTIFICATE_PURPOSESTATE_UNKNOWN("urn:bos:vr:profile:v1.3:core:statusreason:certificate:purposestate:unknown"),
    @XmlEnumValue("urn:bos:vr:profile:v1.3:core:statusreason:certificate:revocationstate:revoked")
    CERTIFICATE_REVOCATIONSTATE_REVOKED("urn:bos:vr:profile:v1.3:core:statusreason:certificate:revocationstate:revoked"),
    @XmlEnumValue("urn:bos:vr:profile:v1.3:core:statusreason:certificate:revocationstate:unknown")
    CERTIFICATE_REVOCATIONSTATE_UNKNOWN("urn:bos:vr:profile:v1.3:core:statusreason:certificate:revocationstate:unknown"),
    @XmlEnumValue("urn:bos:vr:profile:v1.3:core:statusreason:certificate:issuertrust:nottrusted")
    CERTIFICATE_ISSUERTRUST_NOTTRUSTED("urn:bos:vr:profile:v1.3:core:statusreason:certificate:issuertrust:nottrusted"),
    @XmlEnumValue("urn:bos:vr:profile:v1.3:core:statusreason:certificate:issuertrust:unknown")
    CERTIFICATE_ISSUERTRUST_UNKNOWN("urn:bos:vr:profile:v1.3:core:statusreason:certificate:issuertrust:unknown"),
    @XmlEnumValue("urn:bos:vr:profile:v1.3:core:statusreason:certificate:validity:invalid")
    CERTIFICATE_VALIDITY_INVALID("urn:bos:vr:profile:v1.3:core:statusreason:certificate:validity:invalid"),
    @XmlEnumValue("urn:bos:vr:profile:v1.3:core:statusreason:certificate:validity:unknown")
    CERTIFICATE_VALIDITY_UNKNOWN("urn:bos:vr:profile:v1.3:core:statusreason:certificate:validity:unknown"),
    @XmlEnumValue("urn:bos:vr:profile:v1.3:core:statusreason:certificate:chainintegrity:invalid")
    CERTIFICATE_CHAININTEGRITY_INVALID("urn:bos:vr:profile:v1.3:core:statusreason:certificate:chainintegrity:invalid"),
    @XmlEnumValue("urn:bos:vr:profile:v1.3:core:statusreason:certificate:chainintegrity:unknown")
    CERTIFICATE_CHAININTEGRITY_UNKNOWN("urn:bos:vr:profile:v1.3:core:statusreason:certificate:chainintegrity:unknown"),
    /**
     * The unknown cases of signature validity sit one level deeper and name why validity is
     * unknown: the signing certificate, the content or the algorithm. The invalid and
     * ambiguousreferenceids codes sit one level higher.
     */
    @XmlEnumValue("urn:bos:vr:profile:v1.3:core:statusreason:signature:validity:unknown:signingcertificateunknown")
    SIGNATURE_VALIDITY_UNKNOWN_SIGNINGCERTIFICATEUNKNOWN("urn:bos:vr:profile:v1.3:core:statusreason:signature:validity:unknown:signingcertificateunknown"),
    @XmlEnumValue("urn:bos:vr:profile:v1.3:core:statusreason:signature:validity:unknown:contentunknown")
    SIGNATURE_VALIDITY_UNKNOWN_CONTENTUNKNOWN("urn:bos:vr:profile:v1.3:core:statusreason:signature:validity:unknown:contentunknown"),
    @XmlEnumValue("urn:bos:vr:profile:v1.3:core:statusreason:signature:validity:invalid")
    SIGNATURE_VALIDITY_INVALID("urn:bos:vr:profile:v1.3:core:statusreason:signature:validity:invalid"),
    @XmlEnumValue("urn:bos:vr:profile:v1.3:core:statusreason:signature:validity:ambiguousreferenceids")
    SIGNATURE_VALIDITY_AMBIGUOUSREFERENCEIDS("urn:bos:vr:profile:v1.3:core:statusreason:signature:validity:ambiguousreferenceids"),
    @XmlEnumValue("urn:bos:vr:profile:v1.3:core:statusreason:signature:validity:unknown:algorithmunknown")
    SIGNATURE_VALIDITY_UNKNOWN_ALGORITHMUNKNOWN("urn:bos:vr:profile:v1.3:core:statusreason:signature:validity:unknown:algorithmunknown"),
    /**
     * signingtimeunknown sits directly under statusreason, so its constant name has no underscore.
     */
    @XmlEnumValue("urn:bos:vr:profile:v1.3:core:statusreason:signingtimeunknown")
    SIGNINGTIMEUNKNOWN("urn:bos:vr:profile:v1.3:core:statusreason:signingtimeunknown"),
    /**
     * XKMS codes report a connection error, a corrupted signing time, or a signature validity
     * result of invalid or unknown.
     */
    @XmlEnumValue("urn:bos:vr:profile:v1.3:core:statusreason:xkms:connectionerror")
    XKMS_CONNECTIONERROR("urn:bos:vr:profile:v1.3:core:statusreason:xkms:connectionerror"),
    @XmlEnumValue("urn:bos:vr:profile:v1.3:core:statusreason:xkms:signingtimecorrupted")
    XKMS_SIGNINGTIMECORRUPTED("urn:bos:vr:profile:v1.3:core:statusreason:xkms:signingtimecorrupted"),
    @XmlEnumValue("urn:bos:vr:profile:v1.3:core:statusreason:xkms:signature:validity:invalid")
    XKMS_SIGNATURE_VALIDITY_INVALID("urn:bos:vr:profile:v1.3:core:statusreason:xkms:signature:validity:invalid"),
    @XmlEnumValue("urn:bos:vr:profile:v1.3:core:statusreason:xkms:signature:validity:unknown")
    XKMS_SIGNATURE_VALIDITY_UNKNOWN("urn:bos:vr:profile:v1.3:core:statusreason:xkms:signature:validity:unknown");
    /**
     * The URN returned by value() and searched by fromValue, set once in the constructor.
     */
    private final String value;

    MessageEnum(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Scans values() in declaration order and returns the constant whose URN equals v exactly.
     * Because all URNs are distinct, the order affects only speed. No match, including null,
     * throws IllegalArgumentException carrying v.
     */
    public static MessageEnum fromValue(String v) {
        for (MessageEnum c : MessageEnum.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
