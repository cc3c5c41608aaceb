package bos.vr.profile.v1_3.osci;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each
 * Java content interface and Java element interface
 * in the bos.vr.profile.v1_3.osci package.
 * <p>An ObjectFactory allows you to programatically
 * construct new instances of the Java representation
 * for XML content. The Java representation of XML
 * content can consist of schema derived interfaces
 * and classes representing the binding of schema
 * type definitions, element declarations and model
 * groups.  Factory methods for each of these are
 * provided in this class.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Names of the global elements in this package's namespace. The local parts drop the "Type"
     * suffix that the class names carry.
     */
    private final static QName _OSCIEncryptedDataInfo_QNAME = new QName("urn:bos:vr:profile:v1.3:osci", "OSCIEncryptedDataInfo");
    private final static QName _OSCIAttachmentInfo_QNAME = new QName("urn:bos:vr:profile:v1.3:osci", "OSCIAttachmentInfo");
    private final static QName _OSCIMessageInfo_QNAME = new QName("urn:bos:vr:profile:v1.3:osci", "OSCIMessageInfo");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: bos.vr.profile.v1_3.osci
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link OSCIMessageInfoType }
     */
    public OSCIMessageInfoType createOSCIMessageInfoType() {
        return new OSCIMessageInfoType();
    }

    /**
     * Create an instance of {@link OSCIEncryptedDataInfoType }
     */
    public OSCIEncryptedDataInfoType createOSCIEncryptedDataInfoType() {
        return new OSCIEncryptedDataInfoType();
    }

    /**
     * Create an instance of {@link OSCIAttachmentInfoType }
     */
    public OSCIAttachmentInfoType createOSCIAttachmentInfoType() {
        return new OSCIAttachmentInfoType();
    }

    /**
     * Create an instance of {@link OSCIMessageExtendedInfoType }
     */
    public OSCIMessageExtendedInfoType createOSCIMessageExtendedInfoType() {
        return new OSCIMessageExtendedInfoType();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link OSCIEncryptedDataInfoType }{@code >}}
     */
    @XmlElementDecl(namespace = "urn:bos:vr:profile:v1.3:osci", name = "OSCIEncryptedDataInfo")
    public JAXBElement<OSCIEncryptedDataInfoType> createOSCIEncryptedDataInfo(OSCIEncryptedDataInfoType value) {
        // None of these classes has XmlRootElement, so an instance must be wrapped in a
        // JAXBElement to be marshalled as a document root. The null scope marks a global
        // declaration; the value is stored as given, null included.
        return new JAXBElement<OSCIEncryptedDataInfoType>(_OSCIEncryptedDataInfo_QNAME, OSCIEncryptedDataInfoType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link OSCIAttachmentInfoType }{@code >}}
     */
    @XmlElementDecl(namespace = "urn:bos:vr:profile:v1.3:osci", name = "OSCIAttachmentInfo")
    public JAXBElement<OSCIAttachmentInfoType> createOSCIAttachmentInfo(OSCIAttachmentInfoType value) {
        return new JAXBElement<OSCIAttachmentInfoType>(_OSCIAttachmentInfo_QNAME, OSCIAttachmentInfoType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link OSCIMessageInfoType }{@code >}}
     */
    @XmlElementDecl(namespace = "urn:bos:vr:profile:v1.3:osci", name = "OSCIMessageInfo")
    public JAXBElement<OSCIMessageInfoType> createOSCIMessageInfo(OSCIMessageInfoType value) {
        // An OSCIMessageExtendedInfoType passed here still uses the OSCIMessageInfo element name;
        // the subclass appears only through xsi:type.
        return new JAXBElement<OSCIMessageInfoType>(_OSCIMessageInfo_QNAME, OSCIMessageInfoType.class, null, value);
    }

}
