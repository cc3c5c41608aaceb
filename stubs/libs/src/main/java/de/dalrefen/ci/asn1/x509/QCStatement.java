/* Stand-in for the maker's ASN.1 library (not available): a qualified-certificate statement (RFC 3739, ETSI EN 319 412-5). */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.TLV;

import java.util.List;
import java.util.Map;

/**
 * QCStatement ::= SEQUENCE { statementId OBJECT IDENTIFIER, statementInfo ANY OPTIONAL }
 */
public class QCStatement extends ANY {

	private static final String QC_TYPE = "0.4.0.1862.1.6";

	private static final Map<String, String> NAMES = Map.of(
			"0.4.0.1862.1.1", "QcCompliance",
			"0.4.0.1862.1.2", "QcLimitValue",
			"0.4.0.1862.1.3", "QcRetentionPeriod",
			"0.4.0.1862.1.4", "QcSSCD",
			"0.4.0.1862.1.5", "QcPDS",
			QC_TYPE, "QcType",
			"0.4.0.1862.1.7", "QcCClegislation",
			"1.3.6.1.5.5.7.11.1", "QcSyntaxV1",
			"1.3.6.1.5.5.7.11.2", "QcSyntaxV2");

	private final OBJECTIDENTIFIER oid;
	private final ANY value;

	public QCStatement(Run run) throws ParseException {
		this(run.next());
	}

	protected QCStatement(TLV tlv) throws ParseException {
		super(tlv);
		List<TLV> elements = tlv.getElements(TLV.SEQUENCE);
		if (elements.isEmpty() || elements.size() > 2) {
			throw new ParseException("Bad QCStatement");
		}
		this.oid = elements.get(0).toANY(OBJECTIDENTIFIER.class);
		this.value = elements.size() == 2 ? decodeValue(elements.get(1)) : null;
	}

	/**
	 * The value of a QcType statement (SEQUENCE OF OBJECT IDENTIFIER) is its first type as
	 * ETSIQCObjectIdentifier; other values are decoded by their universal tag.
	 */
	private ANY decodeValue(TLV info) throws ParseException {
		if (QC_TYPE.equals(oid.getOID())) {
			try {
				List<TLV> types = info.getElements(TLV.SEQUENCE);
				if (!types.isEmpty()) {
					return new ETSIQCObjectIdentifier(types.get(0).run());
				}
			} catch (ParseException e) {
				// keep the plain value
			}
		}
		return info.toANY();
	}

	public OBJECTIDENTIFIER getOID() {
		return oid;
	}

	/**
	 * The ETSI/RFC 3739 name, e.g. "QcCompliance" or "QcType"; the dotted OID for others.
	 */
	public String getName() {
		return NAMES.getOrDefault(oid.getOID(), oid.getOID());
	}

	/**
	 * The statement info, or null when absent.
	 */
	public ANY getValue() {
		return value;
	}

	@Override
	public String getValueAsString() {
		return getName() + (value == null ? "" : " " + value.getValueAsString());
	}
}
