/*
 * Gathers the names, JAXB context paths, shared object factories and schema resource names used
 * when marshalling. Context paths are taken from the package of each generated ObjectFactory
 * class, so they follow the package if those classes move. The schema file names are combined in
 * MARSHALLING_SCHEMA_RESOURCES, whose order is fixed for loading.
 */
package de.dalrefen.vi.xml.marshall.impl;

import bos.vr.profile.v1_3.core.ObjectFactory;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Defines constants and utility objects for marshalling.
 *
 */
public interface MarshallingConstants {

	/**
	 * Read from the package of the generated factory class rather than typed out, so it stays in
	 * step with the generated code.
	 */
	final static String CORE_CONTEXT_PATH = bos.vr.profile.v1_3.core.ObjectFactory.class.getPackage().getName();
	final static String CORE_SCHEMA_PATH = "bos-vr-profile-core-v1.3.xsd";
	/**
	 * One shared factory instance, used for example to create XKMS result and certificate types in
	 * the context and in the certificate pre-marshaller.
	 */
	final static ObjectFactory CORE_FACTORY = new ObjectFactory();

	/**
	 * Fields of an interface are implicitly public, static and final, so any class can use these
	 * names directly.
	 */
	final static String DATATYYPES_DTD_PATH = "datatypes.dtd";

	final static String ISOCOUNTRYCODE_SCHEMA_PATH = "ISOCountryCodeType-V2006.xsd";
	final static String ISOCOUNTRYCODE_CONTEXT_PATH = org.tm_xml.xmlschema.common.ObjectFactory.class.getPackage().getName();

	final static String OASIS_DSS_CORE_SCHEMA_PATH = "oasis-dss-core-schema-v1.0-os.xsd";
	final static String OASIS_DSS_CORE_CONTEXT_PATH = oasis.names.tc.dss._1_0.core.schema.ObjectFactory.class.getPackage().getName();
	final static oasis.names.tc.dss._1_0.core.schema.ObjectFactory OASIS_DSS_CORE_FACTORY = 
			new oasis.names.tc.dss._1_0.core.schema.ObjectFactory();

	final static String OASIS_DSS_SAML_ASSERTION_SCHEMA_PATH = "oasis-sstc-saml-schema-assertion-1.1.xsd";
	final static String OASIS_DSS_SAML_ASSERTION_CONTEXT_PATH = oasis.names.tc.saml._1_0.assertion.ObjectFactory.class.getPackage().getName();

	final static String TS_SCHEMA_PATH = "ts_102231v020000_xsd.xsd";
	final static String TS_CONTEXT_PATH = org.etsi.uri._02231.v2.ObjectFactory.class.getPackage().getName();

	final static String XADES_SCHEMA_PATH = "XAdES-1-3-2.xsd"; 
	final static String XADES_CONTEXT_PATH = org.etsi.uri._01903.v1_3.ObjectFactory.class.getPackage().getName();
	final static org.etsi.uri._01903.v1_3.ObjectFactory XADES_FACTORY = 
			new org.etsi.uri._01903.v1_3.ObjectFactory(); 

	final static String XENC_SCHEMA_PATH = "xenc-schema.xsd"; 
	final static String XENC_CONTEXT_PATH = org.w3._2001._04.xmlenc.ObjectFactory.class.getPackage().getName();

	final static String XKMS_CONTEXT_PATH = org.w3._2002._03.xkms.ObjectFactory.class.getPackage().getName();
	final static String XKMS_SCHEMA_PATH = "xkms20.xsd";
	final static org.w3._2002._03.xkms.ObjectFactory XKMS_FACTORY = new org.w3._2002._03.xkms.ObjectFactory();

	final static String XKMS_EU_EXT_SCHEMA_PATH = "XKMSExtensionsPEPPOL_v2.2.xsd";
	final static String XKMS_EU_EXT_CONTEXT_PATH = eu.peppol.uri.xkmsext.v2.ObjectFactory.class.getPackage().getName();

	final static String XML_SCHEMA_PATH = "xml.xsd";
	final static String XML_CONTEXT_PATH = "";

	final static String XMLDSIG_SCHEMA_PATH = "xmldsig-core-schema.xsd";
	final static String XMLDSIG_CONTEXT_PATH = org.w3._2000._09.xmldsig.ObjectFactory.class.getPackage().getName();
	final static org.w3._2000._09.xmldsig.ObjectFactory XMLDSIG_FACTORY = new org.w3._2000._09.xmldsig.ObjectFactory();

	final static String XMLSCHEMA_DTD_PATH = "XMLSchema.dtd"; 

	/**
	 * Read-only and fixed in size; a new schema has to be placed after every schema listed here
	 * that it depends on, which keeps the Core schema last.
	 */
	final static List<String> MARSHALLING_SCHEMA_RESOURCES = Collections.unmodifiableList(
		Arrays.asList(
			// Must be sorted by dependencies
			XML_SCHEMA_PATH,
			XMLDSIG_SCHEMA_PATH,
			XENC_SCHEMA_PATH,
			XKMS_SCHEMA_PATH,
			ISOCOUNTRYCODE_SCHEMA_PATH,
			XADES_SCHEMA_PATH,
			TS_SCHEMA_PATH,
			OASIS_DSS_CORE_SCHEMA_PATH,
			OASIS_DSS_SAML_ASSERTION_SCHEMA_PATH,
			XKMS_EU_EXT_SCHEMA_PATH,
			CORE_SCHEMA_PATH
		)
	);
	
}
