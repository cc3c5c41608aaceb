/* Stand-in for the maker's ASN.1 library (not available): the signer location attribute (ETSI CAdES), decoded by BouncyCastle. */
package de.dalrefen.ci.asn1.cms;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.TLV;

import org.bouncycastle.asn1.x500.DirectoryString;

import java.util.ArrayList;
import java.util.List;

/**
 * SignerLocation ::= SEQUENCE { countryName [0] DirectoryString OPTIONAL, localityName [1]
 * DirectoryString OPTIONAL, postalAdddress [2] PostalAddress OPTIONAL }
 */
public class SignerLocation extends ANY {

	private final String countryName;
	private final String localityName;
	private final List<String> postalAddress = new ArrayList<String>();

	public SignerLocation(Run run) throws ParseException {
		this(run.next());
	}

	protected SignerLocation(TLV tlv) throws ParseException {
		super(tlv);
		org.bouncycastle.asn1.esf.SignerLocation location;
		try {
			location = org.bouncycastle.asn1.esf.SignerLocation.getInstance(tlv.toASN1());
		} catch (IllegalArgumentException e) {
			throw new ParseException("Bad SignerLocation: " + e.getMessage(), e);
		}
		this.countryName = location.getCountry() == null ? null : location.getCountry().getString();
		this.localityName = location.getLocality() == null ? null : location.getLocality().getString();
		if (location.getPostal() != null) {
			for (DirectoryString line : location.getPostal()) {
				postalAddress.add(line.getString());
			}
		}
	}

	/**
	 * The country name, or null.
	 */
	public String getCountryNameAsString() {
		return countryName;
	}

	/**
	 * The locality name, or null.
	 */
	public String getLocalityNameAsString() {
		return localityName;
	}

	/**
	 * Number of postal address lines (0 when absent).
	 */
	public int getPostalAddressCount() {
		return postalAddress.size();
	}

	public String getPostalAddressAsString(int index) {
		return postalAddress.get(index);
	}

	@Override
	public String getValueAsString() {
		return localityName + ", " + postalAddress + ", " + countryName;
	}
}
