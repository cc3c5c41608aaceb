/* Stand-in for the maker's ASN.1 library (not available): the extensions of a certificate or OCSP response. */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.TLV;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Extensions ::= SEQUENCE OF Extension; each one typed by its OID (see {@link Extension}).
 */
public class Extensions extends ANY {

	private final List<Extension> extensions = new ArrayList<Extension>();

	public Extensions(Run run) throws ParseException {
		this(run.next());
	}

	protected Extensions(TLV tlv) throws ParseException {
		super(tlv);
		for (TLV e : tlv.getElements(TLV.SEQUENCE)) {
			extensions.add(Extension.decode(e));
		}
	}

	/**
	 * The extension with this dotted OID, or null.
	 */
	public Extension get(String oid) {
		for (Extension e : extensions) {
			if (e.getOID().equals(oid)) {
				return e;
			}
		}
		return null;
	}

	/**
	 * The extension with this OID if it was decoded as the given class, else null.
	 */
	public <T extends Extension> T get(Class<T> type, String oid) {
		Extension e = get(oid);
		return type.isInstance(e) ? type.cast(e) : null;
	}

	public List<Extension> getExtensions() {
		return Collections.unmodifiableList(extensions);
	}

	@Override
	protected void dumpContent(DumpWriter w) throws IOException {
		dumpExtensions(w);
	}

	void dumpExtensions(DumpWriter w) throws IOException {
		for (Extension e : extensions) {
			w.newLine();
			w.write(e.getClass().getSimpleName() + " " + e.getValueAsString());
		}
	}
}
