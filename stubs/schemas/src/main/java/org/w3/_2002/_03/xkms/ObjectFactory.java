// Stand-in for the JAXB binding of the W3C XKMS 2.0 schema (namespace http://www.w3.org/2002/03/xkms#), which no artifact serves.
// The report code names this package only in its JAXB context path, so the registry stays empty.
package org.w3._2002._03.xkms;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

	public ObjectFactory() {
	}

}
