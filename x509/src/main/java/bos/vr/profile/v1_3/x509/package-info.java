/**
 * Binds every JAXB class in this package to the x509 profile namespace.
 */
@XmlSchema(namespace = "urn:bos:vr:profile:v1.3:x509")
package bos.vr.profile.v1_3.x509;

import javax.xml.bind.annotation.XmlSchema;
