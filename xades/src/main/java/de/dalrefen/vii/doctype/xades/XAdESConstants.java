/*
 * Collects the string keys and shared objects of the XAdES document type. They cover the document
 * type name, the resource bundle and description keys, and the signature type keys. They also
 * cover the JAXB context path, factory and schema file for the profile's XAdES extension.
 */
package de.dalrefen.vii.doctype.xades;

interface XAdESConstants {

    public static final String DOCTYPE = "de.dalrefen.vii.doctype.XAdESDocumentEntry";

    public static final String RESOURCE_BUNDLE_BASENAME = "de.dalrefen.vii.doctype.xades.xades_messages";

    public static final String SIGNATURE_FORM = "signatureForm";

    public static final String DESCR_SIGNATURE_FORM = "de.dalrefen.vii.doctype.xades.description.XAdESSignatureForm";
    
    /**
     * The context path for the schema bindings for XAdES.
     * Used to (un-)marshall the vr profile xades extension.
     */
    public static final String XADES_CONTEXT_PATH = bos.vr.profile.v1_3.xades.ObjectFactory.class.getPackage().getName();

    /**
     * One factory instance serves all callers, since ObjectFactory holds no instance fields.
     */
    public static final bos.vr.profile.v1_3.xades.ObjectFactory XADES_FACTORY = new bos.vr.profile.v1_3.xades.ObjectFactory();

    /**
     * XAdESDocumentEntryPreMarshaller adds this as a schema source, paired with the context path
     * derived from the ObjectFactory package name, bos.vr.profile.v1_3.xades.
     */
    public static final String XADES_SCHEMA_PATH = "bos-vr-profile-xades-v1.3.xsd";
    
    public static final String CONTENT_REFERENCES = "de.dalrefen.vii.doctype.xades.content_references";

    public static final String DETACHED_CONTENT_DATA_LIST = "DetachedContentDataList";
    
    /**
     * Used to get the description if the XAdES signature is
     * enveloped or detached.
     */
    public static final String SIGNATURETYPE = "de.dalrefen.vii.doctype.xades.signaturetype";

    /**
     * This key and the two below extend the SIGNATURETYPE key with one suffix each for enveloped,
     * enveloping and detached signatures.
     */
    public static final String SIGNATURETYPE_ENVELOPED = "de.dalrefen.vii.doctype.xades.signaturetype.enveloped";

    public static final String SIGNATURETYPE_ENVELOPING = "de.dalrefen.vii.doctype.xades.signaturetype.enveloping";

    public static final String SIGNATURETYPE_DETACHED = "de.dalrefen.vii.doctype.xades.signaturetype.detached";

}
