package de.dalrefen.vii.doctype.xades;

import de.dalrefen.algorithm_identifier.DigestAlgorithm;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.vii.common.Description;
import de.dalrefen.vii.common.DescriptionLocalizableCaption;
import de.dalrefen.vii.common.SignalReason;
import de.dalrefen.vii.util.ades.AbstractAdESSignatureEntry;
import de.dalrefen.vii.util.ades.AdESCommitmentTypeIndicationDescription;
import de.dalrefen.vii.util.ades.AdESSignaturePolicyDescription;
import de.dalrefen.vii.util.ades.AdESSignerLocationDescription;
import de.dalrefen.vii.util.xmlsignature.XMLSignatureDetachedContentData;
import de.dalrefen.xadestoolbox.xml.signature.verification.DetachedContentData;
import de.dalrefen.xadestoolbox.xml.xades.properties.property.CommitmentTypeId;
import de.dalrefen.xadestoolbox.xml.xades.properties.property.CommitmentTypeIndication;
import de.dalrefen.xadestoolbox.xml.xades.properties.property.Identifier;
import de.dalrefen.xadestoolbox.xml.xades.properties.property.SignaturePolicyIdentifier;
import de.dalrefen.xadestoolbox.xml.xades.properties.property.SignatureProductionPlace;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implementation of {@link SignatureEntry} for reading and the internal model.
 */
public class XAdESSignatureEntry extends AbstractAdESSignatureEntry {
	/**
	 * constant String for the src-property c14n11UsedReason.
	 */
	private static final String C14N11_REASON = "c14n11UsedReason";

	/**
	 * constant String for the src-property xsltTransformReason.
	 */
	private static final String XSLT_TRANSFORM_REASON = "xsltTransformReason";

	/**
	 * constant String for the src-property xpathTransformReason.
	 */
	private static final String XPATH_TRANSFORM_REASON = "xpathTransformReason";

	/**
	 * constant String for the src-property SignaturePolicyIdentifier.
	 */
	private static final String SIGNATURE_POLICY_VALUE = "SignaturePolicyValue";

	/**
	 * constant String for the src-property SignerLocation.
	 */
	private static final String SIGNER_LOCATION_VALUE = "SignerLocation";

	/**
	 * constant String for the src-property CommitmentTypeIndication.
	 */
	private static final String COMMITMENT_TYPE_INDICATION_VALUE = "CommitmentTypeIndication";

	/** Digest-Algorithm of the referenced content. */
	private DigestAlgorithm digestAlgorithm;

	/**
	 * Creates a XAdESSignatureEntry for reading and the internal model.
	 *
	 * @param src
	 *            the signature which is stored as JAXB content.
	 */
	public XAdESSignatureEntry(final ANY src) {
		super(src);
	}

	/**
	 * Gets the digest-algorithm of the referenced content signed by the signature.
	 *
	 * @return the digest-algorithm of the referenced content, or if it has not been specified the digest-algorithm of
	 *         the signature.
	 */
	@Override
	public DigestAlgorithm getDigestAlgorithm() {
		// Falls back to the signature's own digest algorithm while none is set for the referenced
		// content, so passing null to the setter restores the fallback.
		return digestAlgorithm == null ? super.getDigestAlgorithm() : digestAlgorithm;
	}

	/**
	 * Sets the digest-algorithm of the referenced content which is signed by the signature.
	 *
	 * @param digestAlgo
	 *            the digest-algorithm which is used for referenced content.
	 */
	public void setDigestAlgorithm(final DigestAlgorithm digestAlgo) {
		digestAlgorithm = digestAlgo;
	}

	/**
	 * Gets the value of the canonization C14N11.v1.1 reason.
	 *
	 * @return the canonization reason of the signed content.
	 */
	public SignalReason getC14N11UsedReason() {
		// Values are kept in the inherited property map under the key constants above. Storing
		// another type under the same key makes this cast fail.
		return (SignalReason) get(C14N11_REASON);
	}

	/**
	 * Sets the value of the canonization C14N11v1.1 reason.
	 *
	 * @param reason
	 *            the canonization reason of the referenced content.
	 */
	public void setC14N11UsedReason(final SignalReason reason) {
		put(C14N11_REASON, reason);
	}

	/**
	 * Gets the value of the transformation XPATH reason.
	 *
	 * @return the transformation reason of the signed content.
	 */
	public SignalReason getXPATHTransformReason() {
		return (SignalReason) get(XPATH_TRANSFORM_REASON);
	}

	/**
	 * Sets the value of the transformation XPATH reason.
	 *
	 * @param reason
	 *            the transformation reason of the referenced content.
	 */
	public void setXPATHTransformReason(final SignalReason reason) {
		put(XPATH_TRANSFORM_REASON, reason);
	}

	/**
	 * Gets the value of the transformation XSLT reason.
	 *
	 * @return the transformation reason of the signed content.
	 */
	public SignalReason getXSLTTransformReason() {
		return (SignalReason) get(XSLT_TRANSFORM_REASON);
	}

	/**
	 * Sets the value of the transformation XSLT reason.
	 *
	 * @param reason
	 *            the transformation reason of the referenced content.
	 */
	public void setXSLTTransformReason(final SignalReason reason) {
		put(XSLT_TRANSFORM_REASON, reason);
	}

	/**
	 * Gets the value of the signature policy identifier.
	 *
	 * @return the signaturePolicyIdentifier in reference to the signature policy.<br>
	 *         <b>Note:</b> If the policy is implied the value of this parameter MAY be empty.
	 */
	public SignaturePolicyIdentifier getSignaturePolicyIdentifier() {
		return (SignaturePolicyIdentifier) get(SIGNATURE_POLICY_VALUE);
	}

	/**
	 * Sets the value of the signature policy identifier which is stored as parameter.
	 *
	 * @param signaturePolicyIdentifier
	 *            the xml representation of the signature policy.
	 */
	public void setSignaturePolicyIdentifier(final SignaturePolicyIdentifier signaturePolicyIdentifier) {
		put(SIGNATURE_POLICY_VALUE, signaturePolicyIdentifier);
	}

	/**
	 * Gets the value of the signer location which produced the signature.
	 *
	 * @return the signer location.
	 */
	public SignatureProductionPlace getSignerLocation() {
		return (SignatureProductionPlace) get(SIGNER_LOCATION_VALUE);
	}

	/**
	 * Sets the value of the signer location which produced the signature.
	 *
	 * @param signerLocation
	 *            the value of the signer location.
	 */
	public void setSignerLocation(final SignatureProductionPlace signerLocation) {
		put(SIGNER_LOCATION_VALUE, signerLocation);
	}

	/**
	 * Gets the value of the commitment type indication.
	 *
	 * @return the commitment type indication.
	 */
	public CommitmentTypeIndication getCommitmentTypeIndication() {
		return (CommitmentTypeIndication) get(COMMITMENT_TYPE_INDICATION_VALUE);
	}

	/**
	 * Sets the value of the commitment type indication.
	 *
	 * @param commitmentTypeIndication
	 *            value of the commitment type.
	 */
	public void setCommitmentTypeIndication(final CommitmentTypeIndication commitmentTypeIndication) {
		put(COMMITMENT_TYPE_INDICATION_VALUE, commitmentTypeIndication);
	}

	/**
	 * Sets the src detached-content-data.
	 *
	 * @param detachedContentData
	 *            the src detached content list.
	 */
	public void setDetachedContentDataList(final List<DetachedContentData> detachedContentData) {
		// This key literal must match the one read in getDetachedContentDataList, or the getter
		// never sees the stored list.
		put("DetachedContentDataList", detachedContentData);
	}

	/**
	 * Returns the detached-content-data.
	 *
	 * @return the detached content data list, never is <em>null</em>.
	 */
	@SuppressWarnings("unchecked")
	public List<DetachedContentData> getDetachedContentDataList() {
		List<DetachedContentData> contentDataList = (List<DetachedContentData>) get("DetachedContentDataList");
		// When nothing is stored, a new empty list is returned, so the result is never null, but
		// adding to that list does not store anything in this entry.
		return contentDataList != null ? contentDataList : new ArrayList<DetachedContentData>();
	}

	/**
	 * Gets the src signature policy identifier.
	 *
	 * @return the text copied from the signature policy identifier tag, or <em>null</em> if no policy identifier is set.
	 *         It could be empty if policy is implied.
	 */
	protected Description getSignaturePolicyDescription() {
		SignaturePolicyIdentifier signaturePolicyIdentifier = getSignaturePolicyIdentifier();
		if (signaturePolicyIdentifier == null) {
			return null;
		}

		String displayText = signaturePolicyIdentifier.getDisplayText();
		// The display text may be empty when the policy is implied.
		return new AdESSignaturePolicyDescription(displayText);
	}

	/**
	 * Gets the commitment type identifier.
	 *
	 * @return the commitment type 'identifier', or <em>null</em> if none is set. The detailed description is omitted.
	 */
	protected Description getCommitmentTypeIndicationDescription() {
		final CommitmentTypeIndication commitmentTypeIndication = getCommitmentTypeIndication();
		if (commitmentTypeIndication != null) {
			final CommitmentTypeId commitmentTypeId = commitmentTypeIndication.getCommitmentTypeId();
			if (commitmentTypeId != null) {
				final Identifier identifier = commitmentTypeId.getIdentifier();
				if (identifier != null) {
					// Only the identifier's reference is added. A null indication, type id or
					// identifier anywhere in the chain yields null.
					final AdESCommitmentTypeIndicationDescription d = new AdESCommitmentTypeIndicationDescription();
					d.addDescription(identifier.getReference());
					return d;
				}
			}
		}
		return null;
	}

	/**
	 * Gets the signer location.
	 *
	 * @return The text representation of the signer location, concatenating state, postalCode, city and country. May be
	 *         <em>null</em> if no signer location is set.
	 */
	protected Description getSignerLocationDescription() {
		final SignatureProductionPlace signerLocation = getSignerLocation();

		if (signerLocation == null) {
			return null;
		}

		StringBuilder sb = new StringBuilder();

		// Each empty part is skipped, and every part that is kept gets a trailing ", ", which is
		// trimmed below. For example, an empty state, postal code "12345", city "Town" and country
		// "DE" give "12345, Town, DE".
		if (signerLocation.getState().length() > 0) {
			sb.append(signerLocation.getState()).append(", ");
		}
		if (signerLocation.getPostalCode().length() > 0) {
			sb.append(signerLocation.getPostalCode()).append(", ");
		}
		if (signerLocation.getCity().length() > 0) {
			sb.append(signerLocation.getCity()).append(", ");
		}
		if (signerLocation.getCountry().length() > 0) {
			sb.append(signerLocation.getCountry()).append(", ");
		}

		String signerLocAsStr = sb.toString();
		// Removes the last separator. If all four parts are empty, the result is an empty string,
		// not null.
		if (signerLocAsStr.endsWith(", ")) {
			signerLocAsStr = signerLocAsStr.substring(0, signerLocAsStr.length() - 2);
		}

		return new AdESSignerLocationDescription(signerLocAsStr);
	}

	/**
	 * Gets the content references.
	 * <p>
	 * References to fragments of the same document (URIs starting with '#') are skipped.
	 *
	 * @return The text representation of the content references, empty if nothing is referenced.
	 */
	protected Description getContentReferencesDescription() {
		StringBuilder stringBuilder = new StringBuilder();

		for (DetachedContentData detachedContentData : getDetachedContentDataList()) {
			String uri = detachedContentData.getURI();
			// Same-document fragment references such as "#obj1" are skipped. A null URI is kept
			// and listed.
			if (uri == null || !uri.startsWith("#")) {
				String friendlyName;
				if (detachedContentData instanceof XMLSignatureDetachedContentData) {
					friendlyName = ((XMLSignatureDetachedContentData) detachedContentData).getFriendlyName();
				} else {
					friendlyName = uri;
				}
				// The separator goes only between listed entries, so a single entry such as
				// "a.xml" gets none.
				if (stringBuilder.length() != 0) {
					stringBuilder.append(", ");
				}
				// Fallback order is friendly name, then URI, then the literal "<NULL>". Entries
				// that are not XMLSignatureDetachedContentData use the URI as their name, so a
				// null URI prints "<NULL>".
				stringBuilder.append(friendlyName != null ? friendlyName : (uri != null ? uri : "<NULL>"));
			}
		}

		// This method always returns a description. When every reference is skipped or the list is
		// empty, the caption text is empty.
		return new DescriptionLocalizableCaption(
				"de.dalrefen.vii.doctype.xades.content_references",
				stringBuilder.toString(),
				"de.dalrefen.vii.doctype.xades.xades_messages");
	}

	/**
	 * Writes the XAdES-specific attributes to the dump.
	 *
	 * @param w
	 *            data output for writing textual representation.
	 * @throws IOException
	 *             if writing to the dump fails.
	 */
	@Override
	protected void dumpAttributes(final DumpWriter w) throws IOException {
		super.dumpAttributes(w);
		w.newLine();
		w.write("c14n11UsedReason: ");
		SignalReason reason = getC14N11UsedReason();
		// The dump always uses English text, so its output does not depend on the default locale.
		w.write(reason != null ? reason.getDescription(Locale.ENGLISH) : "not set");
		w.newLine();
		w.write("xpathTransformReason: ");
		SignalReason xpathReason = getXPATHTransformReason();
		w.write(xpathReason != null ? xpathReason.getDescription(Locale.ENGLISH) : "not set");
		w.newLine();
		w.write("xsltTransformReason: ");
		reason = getXSLTTransformReason();
		w.write(reason != null ? reason.getDescription(Locale.ENGLISH) : "not set");
		w.newLine();
		w.write("signatureForm: ");

		// The signature form written here comes from the base class.
		Description description = getAdESSignatureFormatDescr();
		w.write(description != null ? description.getDescription(Locale.ENGLISH) : "not set");
		w.newLine();
		w.write("DetachedContentDataList: ");
		Description contentReferencesDescription = getContentReferencesDescription();
		w.write(
				contentReferencesDescription != null ? contentReferencesDescription.getDescription(Locale.ENGLISH) : "not set");
	}

	/**
	 * Gets the validity of the Format-Validators.
	 * <p>
	 * The method also validates the {@link #getC14N11UsedReason()}, {@link #getXPATHTransformReason()} and
	 * {@link #getXSLTTransformReason()}.
	 *
	 * @return the value of the format validation.
	 */
	@Override
	public SignalReason getFormatValidity() {
		// The base format validity and the three transform and canonicalization reasons are
		// combined with SignalReason.max. Any of these reasons is null while it is unset.
		return SignalReason.max(new SignalReason[] {
				super.getFormatValidity(),
				getC14N11UsedReason(),
				getXPATHTransformReason(),
				getXSLTTransformReason() });
	}
}
