/**
 * Sets urn:bos:vr:profile:v1.3:osci as the default XML namespace for the types and elements this
 * package binds.
 */
@XmlSchema(namespace = "urn:bos:vr:profile:v1.3:osci")
package bos.vr.profile.v1_3.osci;

import javax.xml.bind.annotation.XmlSchema;
