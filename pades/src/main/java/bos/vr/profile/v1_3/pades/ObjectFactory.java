package bos.vr.profile.v1_3.pades;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the bos.vr.profile.v1_3.pades package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

	private final static QName _PAdESDocumentInfo_QNAME = new QName(
			"urn:bos:vr:profile:v1.3:pades", "PAdESDocumentInfo");
	private final static QName _PAdESSignatureInfo_QNAME = new QName(
			"urn:bos:vr:profile:v1.3:pades", "PAdESSignatureInfo");

	/**
	 * Create a new ObjectFactory that can be used to create new instances of
	 * schema derived classes for package: bos.vr.profile.v1_3.pades
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link PAdESSignatureInfoType }
	 * 
	 */
	public PAdESSignatureInfoType createPAdESSignatureInfoType() {
		return new PAdESSignatureInfoType();
	}

	/**
	 * Create an instance of {@link PAdESDocumentInfoType }
	 * 
	 */
	public PAdESDocumentInfoType createPAdESDocumentInfoType() {
		return new PAdESDocumentInfoType();
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link PAdESDocumentInfoType }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "urn:bos:vr:profile:v1.3:pades", name = "PAdESDocumentInfo")
	public JAXBElement<PAdESDocumentInfoType> createPAdESDocumentInfo(
			PAdESDocumentInfoType value) {
		// A null scope makes this a global element. The wrapper supplies the element name, since
		// PAdESDocumentInfoType carries no @XmlRootElement of its own.
		return new JAXBElement<>(_PAdESDocumentInfo_QNAME,
				PAdESDocumentInfoType.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link PAdESSignatureInfoType }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "urn:bos:vr:profile:v1.3:pades", name = "PAdESSignatureInfo")
	public JAXBElement<PAdESSignatureInfoType> createPAdESSignatureInfo(
			PAdESSignatureInfoType value) {
		// Same pattern as createPAdESDocumentInfo, using the signature-info element name.
		return new JAXBElement<>(_PAdESSignatureInfo_QNAME,
				PAdESSignatureInfoType.class, null, value);
	}

}
