package de.dalrefen.vii.doctype.xades;

import bos.vr.profile.v1_3.core.SignatureType;
import bos.vr.profile.v1_3.xades.XAdESSignatureInfoType;
import bos.vr.profile.v1_3.xmlsignature.XMLSignatureStatusMessageEnum;

import de.dalrefen.vi.xml.marshall.MarshallingContext;
import de.dalrefen.vi.xml.marshall.PreMarshallerException;
import de.dalrefen.vi.xml.marshall.impl.MarshallingConstants;
import de.dalrefen.vi.xml.marshall.impl.VIISignatureEntryPreMarshaller;
import de.dalrefen.vii.util.xmlsignature.XAdESElement2SchemaElementConverter;
import de.dalrefen.vii.util.xmlsignature.XMLSignatureConstants;
import de.dalrefen.vii.util.xmlsignature.XMLSignatureSignalReasons;

import javax.xml.bind.JAXBElement;

import org.etsi.uri._01903.v1_3.CommitmentTypeIndicationType;
import org.etsi.uri._01903.v1_3.SignaturePolicyIdentifierType;
import org.etsi.uri._01903.v1_3.SignatureProductionPlaceType;

/**
 * Stores signature policy and commitment indication.
 */
public class XAdESSignatureEntryPreMarshaller extends VIISignatureEntryPreMarshaller<XAdESSignatureEntry> {
	/**
	 * Creates a preMarshaller for {@link XAdESSignatureEntry}.
	 */
	public XAdESSignatureEntryPreMarshaller() {
		super(XAdESSignatureEntry.class);
		// The context paths let JAXB bind the XMLDSig, XAdES and both profile packages. The schema
		// sources below are registered alongside them.
		addContextPath(MarshallingConstants.XMLDSIG_CONTEXT_PATH);
		addContextPath(MarshallingConstants.XADES_CONTEXT_PATH);
		addContextPath(XMLSignatureConstants.XMLSIGNATURE_CONTEXT_PATH);
		addContextPath(XAdESConstants.XADES_CONTEXT_PATH);
		addSchemaSource("xmldsig-core-schema.xsd");
		// The XAdES schema builds on XMLDSig, which is why the XMLDSig schema is registered first.
		// The profile schemas come after the standard ones they extend.
		addSchemaSource("XAdES-1-3-2.xsd");
		addSchemaSource("bos-vr-profile-xmlsignature-v1.3.xsd");
		addSchemaSource("bos-vr-profile-xades-v1.3.xsd");

		// Maps the three internal canonicalization and transformation reasons to the profile's
		// status message values. Reasons not mapped here are left to the base class.
		putVerificationResult(XMLSignatureSignalReasons.C14N11_USED,
				XMLSignatureStatusMessageEnum.CANONICALIZATION_C14N11USED.value());
		putVerificationResult(XMLSignatureSignalReasons.DANGEROUSXPATH_USED,
				XMLSignatureStatusMessageEnum.TRANSFORMATION_DANGEROUSXPATH.value());
		putVerificationResult(XMLSignatureSignalReasons.DANGEROUSXSLT_USED,
				XMLSignatureStatusMessageEnum.TRANSFORMATION_DANGEROUSXSLT.value());
	}

	/**
	 * Converts the internal XAdESSignatureEntry into a external PreMarshalled signature.
	 *
	 * @param sig
	 *            the signature which is intended to be sent.
	 * @param context
	 *            the context in which the signature is used for marshalling, etc.
	 * @throws PreMarshallerException
	 *             is thrown when no pre marshalling has been done.
	 */
	@Override
	public void preMarshall(final XAdESSignatureEntry sig, final MarshallingContext context) throws PreMarshallerException {
		// Base pre-marshalling runs first. getSig below then reads this entry's SignatureType from
		// the context.
		super.preMarshall(sig, context);
		final XAdESSignatureInfoType infoType = preMarshallSignature(sig);
		final JAXBElement<XAdESSignatureInfoType> info = XAdESConstants.XADES_FACTORY.createXAdESSignatureInfo(infoType);
		final SignatureType signatureType = context.getSig(sig);
		// setOther replaces any earlier Other content with a new empty element. The XAdES info
		// element is then its only entry added here.
		signatureType.setOther(MarshallingConstants.OASIS_DSS_CORE_FACTORY.createAnyType());
		signatureType.getOther().getAny().add(info);
	}

	/**
	 * Marshalls the signature into JAXB xml representation.
	 *
	 * @param signature
	 *            the signature which is internally stored as XAdESSignatureEntry.
	 * @return the JAXB XAdESSignatureInfoType containing the result of the signature validation.
	 */
	private XAdESSignatureInfoType preMarshallSignature(final XAdESSignatureEntry signature) {
		final XAdESSignatureInfoType infoType = XAdESConstants.XADES_FACTORY.createXAdESSignatureInfoType();

		infoType.setIsSigningCertificateAttributeValid(signature.isCertHashValid());
		// The signature entry must have a signature format set, because its URI is read without a
		// check.
		infoType.setSignatureForm(signature.getAdESSignatureFormat().getURI());
		// The three properties are converted from the internal toolbox model into the JAXB schema
		// types used by the profile.
		infoType.setCommitmentTypeIndication(unmarshallCommitmentType(signature));
		infoType.setSignaturePolicyIdentifier(unmarshallSignaturePolicy(signature));
		infoType.setSignatureProductionPlace(unmarshallSignerLocation(signature));

		return infoType;
	}

	/**
	 * Creates a new CommitmentTypeIndicationType schema type which is used within {@link XAdESSignatureInfoType}. All
	 * tags <code>XAdES</code> or <code>XMLDSig</code>, which are used inside the internal model will be converted into
	 * strongly typed classes of the schema-model.
	 *
	 * @param signature
	 *            the signature which is internally stored as XAdESSignatureEntry.
	 * @return the JAXB xml representation of the commitment type tag.
	 */
	private CommitmentTypeIndicationType unmarshallCommitmentType(final XAdESSignatureEntry signature) {
		return XAdESElement2SchemaElementConverter.convert(signature.getCommitmentTypeIndication(),
				CommitmentTypeIndicationType.class);
	}

	/**
	 * Creates a new SignaturePolicyIdentifierType schema type which is used within {@link XAdESSignatureInfoType}. All
	 * tags <code>XAdES</code> or <code>XMLDSig</code>, which are used inside the internal model will be converted into
	 * strongly typed classes of the schema-model.
	 *
	 * @param signature
	 *            the signature which is internally stored as XAdESSignatureEntry.
	 * @return the JAXB xml representation of the SignaturePolicy tag.
	 */
	private SignaturePolicyIdentifierType unmarshallSignaturePolicy(final XAdESSignatureEntry signature) {
		return XAdESElement2SchemaElementConverter.convert(signature.getSignaturePolicyIdentifier(),
				SignaturePolicyIdentifierType.class);
	}

	/**
	 * Creates a new SignatureProductionPlaceType schema type which is used within {@link XAdESSignatureInfoType}. All
	 * tags <code>XAdES</code> or <code>XMLDSig</code>, which are used inside the internal model will be converted into
	 * strongly typed classes of the schema-model.
	 *
	 * @param signature
	 *            the signature which is internally stored as XAdESSignatureEntry.
	 * @return the JAXB xml representation of the SignerLocation tag.
	 */
	private SignatureProductionPlaceType unmarshallSignerLocation(final XAdESSignatureEntry signature) {
		return XAdESElement2SchemaElementConverter.convert(signature.getSignerLocation(),
				SignatureProductionPlaceType.class);

	}
}
