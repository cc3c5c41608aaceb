package de.dalrefen.vii.util.xmlsignature;

import bos.vr.profile.v1_3.xmlsignature.ObjectFactory;

/**
 * Constants for XMLSignatures.
 * 
 */
public interface XMLSignatureConstants {

    /** the name of the context path */
    static final String XMLSIGNATURE_CONTEXT_PATH = ObjectFactory.class.getPackage().getName();
    
    /** Object factory for the XMLSignature profile */
    static final ObjectFactory XMLSIGNATURE_FACTORY = new ObjectFactory();

    /** the name of the XMLSignature profile schema file */
    static final String XMLSIGNATURE_SCHEMA_PATH = "bos-vr-profile-xmlsignature-v1.3.xsd";
    
}
