package de.dalrefen.vii.validate;

import de.dalrefen.vii.VIIConfiguration;
import de.dalrefen.vii.VIIConfigurationAware;
import de.dalrefen.vii.doctype.VIICertEntry;
import de.dalrefen.vii.doctype.VIIDocumentEntry;
import de.dalrefen.vii.doctype.VIISignatureEntry;
import de.dalrefen.vii.doctype.VIITimestampSignatureEntry;

import java.util.Date;

/**
 * Determinator supporting all entries that are instances of supportedEntryClass.
 * 
 * @param <DOC> class supported for a given instance.
 */
public abstract class GenericDeterminator<DOC extends VIIDocumentEntry> implements Determinator<DOC>, VIIConfigurationAware {
	private VIIConfiguration vii;
	private final Class<DOC> supportedEntryClass;

	/**
	 * Generic strategy for entries that are instances of &lt;b&gt;supportedEntryClass&lt;/b&gt;.
	 * 
	 * @param supportedEntryClass
	 */
	protected GenericDeterminator(Class<DOC> supportedEntryClass) {
		this.supportedEntryClass = supportedEntryClass;
	}

	@Override
	public boolean supports(VIIDocumentEntry viiDocumentEntry) {
		// Instances of subclasses match too. A null entry never matches.
		return supportedEntryClass.isInstance(viiDocumentEntry);
	}


	@Override
	public PairsMap determineCertificates(DOC documentEntry) {
		PairsMap pairs = new PairsMap();

		// childs of all documents shall also be determined
		for (VIIDocumentEntry docEntry : documentEntry.getDocumentChilds()) {
			// vii must be set through setVIIConfiguration before this runs. Each child document is
			// dispatched to its own determinator, and the results are merged into this map.
			Determinator<VIIDocumentEntry> childDocDeterminator = vii.getDeterminatorFor(docEntry);
			pairs.addAll(childDocDeterminator.determineCertificates(docEntry));
		}

		for (VIISignatureEntry sigEntry : documentEntry.getSignatureChilds()) {
			Date validationTime = sigEntry.getSigningTime();
			if (validationTime == null) {
				// A signature without a signing time adds nothing, not even its timestamps or
				// attribute certificates.
				continue;
			}
			determineSignatureEntry(pairs, sigEntry, validationTime);
		}

		return pairs;
	}

	/**
	 * Determines and adds the certificate entries of the signature entry, its timestamps and attribute certificates.
	 * 
	 * @param pairs
	 *        PairsMap to which all certificates and their validation dates are added. See <code>CertificateDatePair</code> for reference.
	 * @param sigEntry
	 *        Entity that provides certificates and validation time points.
	 * @param validationTime
	 *        Time at which the certificates should be verified.
	 * @return the author certificate entry if it exists.
	 */
	private VIICertEntry determineSignatureEntry(PairsMap pairs, VIISignatureEntry sigEntry, Date validationTime) {
		VIICertEntry certEntry = sigEntry.getAuthor();
		if (certEntry != null) {
			CertificateDatePair cdp = new CertificateDatePair(validationTime, certEntry.getCertificate());
			// The same certificate at the same time from different signatures maps to one key. Its
			// entries collect in that key's list.
			pairs.add(cdp, certEntry);
		}

		// certificates of embedded timestamp signatures are validated at their generation time
		VIITimestampSignatureEntry signatureTimestamp = sigEntry.getSignatureTimestamp();
		if (signatureTimestamp != null) {
			// The recursion also takes in the timestamp's own timestamps, each at its own
			// generation time. A null generation time is not skipped here and yields a pair with a
			// null date.
			determineSignatureEntry(pairs, signatureTimestamp, signatureTimestamp.getGenerationTime());
		}
		VIITimestampSignatureEntry contentTimestamp = sigEntry.getContentTimestamp();
		if (contentTimestamp != null) {
			determineSignatureEntry(pairs, contentTimestamp, contentTimestamp.getGenerationTime());
		}

		for (VIICertEntry attrCertEntry : sigEntry.getAttCerts()) {
			// Attribute certificates use the signature's validation time, not a timestamp's.
			CertificateDatePair cdp = new CertificateDatePair(validationTime, attrCertEntry.getCertificate());
			pairs.add(cdp, attrCertEntry);
		}
		return certEntry;
	}

	@Override
	public void setVIIConfiguration(VIIConfiguration vii) {
		this.vii = vii;
	}

}
