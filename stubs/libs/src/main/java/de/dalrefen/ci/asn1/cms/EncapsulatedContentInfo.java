/* Stand-in for the maker's ASN.1 library (not available): the encapsulated content of CMS SignedData, or content linked from a file. */
package de.dalrefen.ci.asn1.cms;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.OCTETSTRING;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.TLV;
import de.dalrefen.ci.asn1.tsp.TSTInfo;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.List;

/**
 * EncapsulatedContentInfo ::= SEQUENCE { eContentType ContentType, eContent [0] EXPLICIT OCTET
 * STRING OPTIONAL }. A detached signature's content can be linked from a file.
 */
public class EncapsulatedContentInfo extends ANY {

	private final OBJECTIDENTIFIER contentType;
	private final OCTETSTRING eContent;
	private final ANY content;
	private File linkedContent;

	public EncapsulatedContentInfo(Run run) throws ParseException {
		this(run.next());
	}

	protected EncapsulatedContentInfo(TLV tlv) throws ParseException {
		super(tlv);
		List<TLV> e = tlv.getElements(TLV.SEQUENCE);
		if (e.isEmpty() || e.size() > 2) {
			throw new ParseException("Bad EncapsulatedContentInfo");
		}
		this.contentType = e.get(0).toANY(OBJECTIDENTIFIER.class);
		if (e.size() == 2 && e.get(1).isContext(0)) {
			this.eContent = e.get(1).getExplicit().toANY(OCTETSTRING.class);
			if (ContentType.id_ct_TSTInfo.equals(contentType)) {
				this.content = new TSTInfo(TLV.parse(eContent.getOctets()).run());
			} else {
				this.content = eContent;
			}
		} else {
			this.eContent = null;
			this.content = null;
		}
	}

	/**
	 * The encapsulated content: a TSTInfo for id-ct-TSTInfo, else the OCTETSTRING eContent;
	 * null for a detached signature (also when content is linked).
	 */
	@SuppressWarnings("unchecked")
	public <T extends ANY> T getContent() {
		return (T) content;
	}

	public OBJECTIDENTIFIER getContentType() {
		return contentType;
	}

	/**
	 * The file linked as detached content, or null.
	 */
	public File getLinkedContent() {
		return linkedContent;
	}

	void setLinkedContent(File file) {
		this.linkedContent = file;
	}

	/**
	 * True when there is encapsulated or linked content.
	 */
	boolean hasContent() {
		return eContent != null || linkedContent != null;
	}

	/**
	 * Writes the signed content: the octets of eContent, else the linked file. Without either
	 * an IOException.
	 */
	public void writeContentOctets(OutputStream out) throws IOException {
		if (eContent != null) {
			eContent.writeContent(out);
		} else if (linkedContent != null) {
			Files.copy(linkedContent.toPath(), out);
		} else {
			throw new IOException("No encapsulated or linked content");
		}
	}
}
