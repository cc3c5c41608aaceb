package bos.vr.profile.v1_3.cms;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the bos.vr.profile.v1_3.cms package. 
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
     * This namespace must equal the one in package-info and in the XmlElementDecl below, or the
     * elements will not match the schema.
     */
    private final static QName _CMSDocumentInfo_QNAME = new QName("urn:bos:vr:profile:v1.3:cms", "CMSDocumentInfo");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: bos.vr.profile.v1_3.cms
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link CMSDocumentInfoType }
     * 
     */
    public CMSDocumentInfoType createCMSDocumentInfoType() {
        return new CMSDocumentInfoType();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link CMSDocumentInfoType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:bos:vr:profile:v1.3:cms", name = "CMSDocumentInfo")
    public JAXBElement<CMSDocumentInfoType> createCMSDocumentInfo(CMSDocumentInfoType value) {
        // The value is wrapped with its element name so it can sit in an any-content list. A null
        // scope means the element is declared globally.
        return new JAXBElement<CMSDocumentInfoType>(_CMSDocumentInfo_QNAME, CMSDocumentInfoType.class, null, value);
    }

}
