// Stand-in for the JAXB binding of the tm-xml ISO country code schema (ISOCountryCodeType-V2006.xsd) (namespace http://www.tm-xml.org/XMLSchema/common), which no artifact serves.
// The report code names this package only in its JAXB context path, so the registry stays empty.
package org.tm_xml.xmlschema.common;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

	public ObjectFactory() {
	}

}
