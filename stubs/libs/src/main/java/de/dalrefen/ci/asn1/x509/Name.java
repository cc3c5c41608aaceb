/* Stand-in for the maker's ASN.1 library (not available): a distinguished name, handed to BouncyCastle's X500Name and the JDK's X500Principal. */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.TLV;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x500.style.IETFUtils;

import javax.security.auth.x500.X500Principal;

/**
 * Name ::= SEQUENCE OF RelativeDistinguishedName. Names are equal when X500Name says so (case
 * and white space of the values do not count).
 */
public class Name extends ANY {

	private transient X500Name x500Name;

	public Name(Run run) throws ParseException {
		this(run.next());
	}

	protected Name(TLV tlv) throws ParseException {
		super(tlv);
		if (!tlv.isUniversal(TLV.SEQUENCE)) {
			throw new ParseException("Name must be a SEQUENCE");
		}
		try {
			this.x500Name = X500Name.getInstance(tlv.toASN1());
		} catch (IllegalArgumentException e) {
			throw new ParseException("Bad Name: " + e.getMessage(), e);
		}
	}

	static Name of(X500Name name) throws ParseException {
		try {
			return new Name(TLV.parse(name.getEncoded("DER")));
		} catch (java.io.IOException e) {
			throw new ParseException(e.getMessage(), e);
		}
	}

	X500Name toX500Name() {
		if (x500Name == null) {
			x500Name = X500Name.getInstance(getEncoded());
		}
		return x500Name;
	}

	/**
	 * RFC 2253, most specific part first, e.g. "CN=Alice,O=Example,C=DE".
	 */
	public String getAsDirectoryString() {
		try {
			return new X500Principal(getEncoded()).getName(X500Principal.RFC2253);
		} catch (IllegalArgumentException e) {
			return reversed();
		}
	}

	/**
	 * RFC 1779, most specific part first, e.g. "CN=Alice, O=Example, C=DE".
	 */
	public String getAsString() {
		try {
			return new X500Principal(getEncoded()).getName(X500Principal.RFC1779);
		} catch (IllegalArgumentException e) {
			return reversed();
		}
	}

	/**
	 * BouncyCastle's form, most specific part first (when the JDK cannot read the name).
	 */
	private String reversed() {
		RDN[] rdns = toX500Name().getRDNs();
		RDN[] reversed = new RDN[rdns.length];
		for (int i = 0; i < rdns.length; i++) {
			reversed[i] = rdns[rdns.length - 1 - i];
		}
		return new X500Name(reversed).toString();
	}

	/**
	 * Same as {@link #getAsString()}.
	 */
	public String getName() {
		return getAsString();
	}

	/**
	 * The value of the first countryName (C), or null.
	 */
	public String getCountry() {
		return getFirst(BCStyle.C);
	}

	/**
	 * The value of the first commonName (CN), or null.
	 */
	public String getCommonName() {
		return getFirst(BCStyle.CN);
	}

	private String getFirst(ASN1ObjectIdentifier type) {
		RDN[] rdns = toX500Name().getRDNs(type);
		if (rdns.length == 0) {
			return null;
		}
		return IETFUtils.valueToString(rdns[0].getFirst().getValue());
	}

	@Override
	public String getValueAsString() {
		return getAsString();
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof Name && toX500Name().equals(((Name) obj).toX500Name());
	}

	@Override
	public int hashCode() {
		return toX500Name().hashCode();
	}
}
