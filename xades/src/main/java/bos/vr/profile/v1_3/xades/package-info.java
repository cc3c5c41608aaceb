/**
 * Puts every element of this package in the XAdES profile namespace, with element names qualified.
 */
@XmlSchema(namespace = "urn:bos:vr:profile:v1.3:xades", elementFormDefault = XmlNsForm.QUALIFIED)
package bos.vr.profile.v1_3.xades;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
