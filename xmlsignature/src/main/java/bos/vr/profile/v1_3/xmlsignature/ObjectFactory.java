package bos.vr.profile.v1_3.xmlsignature;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * JAXB registry for the bos.vr.profile.v1_3.xmlsignature package.
 */
@XmlRegistry
public class ObjectFactory {
}
