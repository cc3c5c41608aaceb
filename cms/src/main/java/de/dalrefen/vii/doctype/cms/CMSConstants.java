/*
 * Shared keys and JAXB settings for the CMS doctype: property keys read and written by
 * CMSDocumentEntry, description keys resolved against one resource bundle, and the context path,
 * factory and schema used when marshalling.
 */
package de.dalrefen.vii.doctype.cms;

import bos.vr.profile.v1_3.cms.ObjectFactory;

public interface CMSConstants {
	
	public static final String DOCTYPE = "de.dalrefen.vii.doctype.CMSDocumentEntry";
	
	/**
	 * Prefix for the signature-type description keys, so SIGNATURETYPE_DETACHED becomes
	 * de.dalrefen.vii.doctype.cms.signaturetype.detached.
	 */
	public static final String SIGNATURETYPE = "de.dalrefen.vii.doctype.cms"
			+ ".signaturetype";
	public static final String SIGNATURETYPE_ENVELOPED = SIGNATURETYPE
			+ ".enveloped";
	public static final String SIGNATURETYPE_DETACHED = SIGNATURETYPE
			+ ".detached";

	public static final String CONTENT_FILE = "de.dalrefen.vii.doctype.cms"
			+ ".contentFile";
	public static final String CONTENT_FILENAME = "de.dalrefen.vii.doctype.cms"
			+ ".contentFilename";

	public static final String IS_DETACHED = "de.dalrefen.vii.doctype.cms"
			+ ".isDetached";
	public static final String RESOURCE_BUNDLE_BASENAME = "de.dalrefen.vii.doctype.cms.cms_messages";

	/**
	 * Taken from the generated ObjectFactory's package, giving bos.vr.profile.v1_3.cms as the JAXB
	 * context path.
	 */
	public static final String CMS_CONTEXT_PATH = ObjectFactory.class
			.getPackage().getName();

	public static final ObjectFactory CMS_FACTORY = new ObjectFactory();

	public static final String CMS_SCHEMA_PATH = "bos-vr-profile-cms-v1.3.xsd";
	
}
