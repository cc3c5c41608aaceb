/* Stand-in for the maker's ASN.1 library (not available): objects that write a text dump. */
package de.dalrefen.ci.asn1;

import java.io.IOException;

public interface Dumpable {

	void dump(DumpWriter w) throws IOException;
}
