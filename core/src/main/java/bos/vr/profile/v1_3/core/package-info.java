/**
 * Places this package's JAXB-mapped XML types in the namespace urn:bos:vr:profile:v1.3:core.
 */
@XmlSchema(namespace = "urn:bos:vr:profile:v1.3:core")
package bos.vr.profile.v1_3.core;

import javax.xml.bind.annotation.XmlSchema;
