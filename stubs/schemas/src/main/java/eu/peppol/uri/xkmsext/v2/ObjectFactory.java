// Stand-in for the JAXB binding of the PEPPOL XKMS extensions schema v2.2 (namespace http://uri.peppol.eu/xkmsExt/v2#), which no artifact serves.
// The report code names this package only in its JAXB context path, so the registry stays empty.
package eu.peppol.uri.xkmsext.v2;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

	public ObjectFactory() {
	}

}
