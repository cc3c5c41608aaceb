/**
 * Binds this package's JAXB classes to the CMS profile namespace urn:bos:vr:profile:v1.3:cms.
 */
@XmlSchema(namespace = "urn:bos:vr:profile:v1.3:cms")
package bos.vr.profile.v1_3.cms;

import javax.xml.bind.annotation.XmlSchema;
