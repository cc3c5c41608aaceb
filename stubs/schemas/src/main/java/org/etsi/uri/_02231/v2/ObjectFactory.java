// Stand-in for the JAXB binding of the ETSI TS 102 231 v2 trust-service status list schema (namespace http://uri.etsi.org/02231/v2#), which no artifact serves.
// The report code names this package only in its JAXB context path, so the registry stays empty.
package org.etsi.uri._02231.v2;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

	public ObjectFactory() {
	}

}
