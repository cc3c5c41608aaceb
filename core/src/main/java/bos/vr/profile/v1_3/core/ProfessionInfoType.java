/*
 * Groups an optional admission authority and naming authority with a required profession for JAXB
 * field binding; the accessors only store and return values.
 */
package bos.vr.profile.v1_3.core;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProfessionInfoType", propOrder = {
    "admissionAuthority",
    "namingAuthority",
    "profession"
})
public class ProfessionInfoType {

    // Fields without @XmlElement take their field name as the element name. These are therefore
    // written as admissionAuthority and namingAuthority, lower-case unlike the capitalised names
    // in the other types here.
    protected String admissionAuthority;
    protected NamingAuthorityType namingAuthority;
    // Required in the schema, though the setter still accepts null.
    @XmlElement(required = true)
    protected ProfessionType profession;

    public String getAdmissionAuthority() {
        return admissionAuthority;
    }

    public void setAdmissionAuthority(String value) {
        this.admissionAuthority = value;
    }

    public NamingAuthorityType getNamingAuthority() {
        return namingAuthority;
    }

    public void setNamingAuthority(NamingAuthorityType value) {
        this.namingAuthority = value;
    }

    public ProfessionType getProfession() {
        return profession;
    }

    public void setProfession(ProfessionType value) {
        this.profession = value;
    }

}
