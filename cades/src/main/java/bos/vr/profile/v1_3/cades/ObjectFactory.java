package bos.vr.profile.v1_3.cades;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the bos.vr.profile.v1_3.cades package.
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML
 * content can consist of schema derived interfaces
 * and classes representing the binding of schema
 * type definitions, element declarations and model
 * groups.  Factory methods for each of these are
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * These names must match the XmlElementDecl annotations below. Otherwise marshalled elements
     * and registered declarations would disagree.
     */
    private final static QName _CAdESDocumentInfo_QNAME = new QName("urn:bos:vr:profile:v1.3:cades", "CAdESDocumentInfo");
    private final static QName _CAdESSignatureInfo_QNAME = new QName("urn:bos:vr:profile:v1.3:cades", "CAdESSignatureInfo");


    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: bos.vr.profile.v1_3.cades
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link CAdESDocumentInfoType }
     */
    public CAdESDocumentInfoType createCAdESDocumentInfoType() {
        return new CAdESDocumentInfoType();
    }

    /**
     * Create an instance of {@link CAdESSignatureInfoType }
     */
    public CAdESSignatureInfoType createCAdESSignatureInfoType() {
        return new CAdESSignatureInfoType();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link CAdESDocumentInfoType }{@code >}
     */
    @XmlElementDecl(namespace = "urn:bos:vr:profile:v1.3:cades", name = "CAdESDocumentInfo")
    public JAXBElement<CAdESDocumentInfoType> createCAdESDocumentInfo(CAdESDocumentInfoType value) {
        // The type has no XmlRootElement, so it has to be wrapped in this element before it can be
        // marshalled as a root. A null scope marks a global declaration.
        return (new JAXBElement<CAdESDocumentInfoType>(_CAdESDocumentInfo_QNAME, CAdESDocumentInfoType.class, null, value));
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link CAdESSignatureInfoType }{@code >}
     */
    @XmlElementDecl(namespace = "urn:bos:vr:profile:v1.3:cades", name = "CAdESSignatureInfo")
    public JAXBElement<CAdESSignatureInfoType> createCAdESSignatureInfo(CAdESSignatureInfoType value) {
        // Same wrapping as above, under the CAdESSignatureInfo name in the cades namespace.
        return (new JAXBElement<CAdESSignatureInfoType>(_CAdESSignatureInfo_QNAME, CAdESSignatureInfoType.class, null, value));
    }

}
