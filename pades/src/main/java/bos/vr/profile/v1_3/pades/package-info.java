/**
 * Binds this package's JAXB types to namespace urn:bos:vr:profile:v1.3:pades.
 */
@XmlSchema(namespace = "urn:bos:vr:profile:v1.3:pades")
package bos.vr.profile.v1_3.pades;

import javax.xml.bind.annotation.XmlSchema;
