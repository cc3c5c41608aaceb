/*
 * Models an element whose text is the profession and whose attributes carry an OID, a registration
 * number and additional binary info, bound by field.
 */
package bos.vr.profile.v1_3.core;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProfessionType", propOrder = {
    "value"
})
public class ProfessionType {

    // Becomes the element's text content rather than a child element.
    @XmlValue
    protected String value;
    @XmlAttribute(name = "oid")
    protected String oid;
    @XmlAttribute(name = "registrationNumber")
    protected String registrationNumber;
    // Written into the attribute as base64Binary text; the getter returns the stored array itself,
    // not a copy.
    @XmlAttribute(name = "additionalInfo")
    protected byte[] additionalInfo;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String value) {
        this.oid = value;
    }

    public String getRegistrationNumber() {
        return registrationNumber;
    }

    public void setRegistrationNumber(String value) {
        this.registrationNumber = value;
    }

    public byte[] getAdditionalInfo() {
        return additionalInfo;
    }

    public void setAdditionalInfo(byte[] value) {
        this.additionalInfo = value;
    }

}
