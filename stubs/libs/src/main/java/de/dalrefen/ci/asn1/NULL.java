/* Stand-in for the maker's ASN.1 library (not available): NULL. */
package de.dalrefen.ci.asn1;

public class NULL extends ANY {

	public NULL() {
		super(new byte[] { 0x05, 0x00 });
	}

	protected NULL(TLV tlv) {
		super(tlv);
	}

	@Override
	public String getValueAsString() {
		return "NULL";
	}
}
