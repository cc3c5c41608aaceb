package bos.vr.profile.v1_3.xades;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the bos.vr.profile.v1_3.xades package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Must stay equal to the namespace and name in the XmlElementDecl on createXAdESSignatureInfo,
     * or the factory builds elements that JAXB does not map back to this declaration.
     */
    private final static QName _XAdESSignatureInfo_QNAME = new QName("urn:bos:vr:profile:v1.3:xades", "XAdESSignatureInfo");

    /**
     * Create a new ObjectFactory that can be used to create new instances of
     * schema derived classes for package: bos.vr.profile.v1_3.xades
     *
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link XAdESSignatureInfoType }
     *
     */
    public XAdESSignatureInfoType createXAdESSignatureInfoType() {
        return new XAdESSignatureInfoType();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}
     * {@link XAdESSignatureInfoType }{@code >}
     *
     */
    @XmlElementDecl(namespace = "urn:bos:vr:profile:v1.3:xades", name = "XAdESSignatureInfo")
    public JAXBElement<XAdESSignatureInfoType> createXAdESSignatureInfo(XAdESSignatureInfoType value) {
        // A null scope makes this a global element declaration rather than one local to an
        // enclosing type.
        return new JAXBElement<XAdESSignatureInfoType>(_XAdESSignatureInfo_QNAME, XAdESSignatureInfoType.class, null, value);
    }

}
