/**
 * Places this package's types in the CAdES URN namespace, with elements qualified by default.
 */
@XmlSchema(namespace = "urn:bos:vr:profile:v1.3:cades", elementFormDefault = XmlNsForm.QUALIFIED)
package bos.vr.profile.v1_3.cades;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
