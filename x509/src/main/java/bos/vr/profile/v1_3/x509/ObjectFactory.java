/*
 * JAXB registry for the x509 profile namespace. It creates empty X509DocumentInfoType objects and
 * wraps them as the global X509DocumentInfo element, so they can be placed in untyped content.
 */
package bos.vr.profile.v1_3.x509;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    private final static QName _X509DocumentInfo_QNAME = new QName("urn:bos:vr:profile:v1.3:x509", "X509DocumentInfo");

    public ObjectFactory() {
    }

    public X509DocumentInfoType createX509DocumentInfoType() {
        return new X509DocumentInfoType();
    }

    @XmlElementDecl(namespace = "urn:bos:vr:profile:v1.3:x509", name = "X509DocumentInfo")
    public JAXBElement<X509DocumentInfoType> createX509DocumentInfo(X509DocumentInfoType value) {
        // A null scope marks a global element declaration.
        return new JAXBElement<X509DocumentInfoType>(_X509DocumentInfo_QNAME, X509DocumentInfoType.class, null, value);
    }

}
