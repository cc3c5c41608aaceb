/*
 * Package-private constants shared by the x509 classes: the description key and message bundle,
 * plus the JAXB factory, context path and schema resource.
 */
package de.dalrefen.vii.doctype.x509;

import bos.vr.profile.v1_3.x509.ObjectFactory;

interface X509Constants {

    String DOCTYPE = "de.dalrefen.vii.doctype.X509DocumentEntry";
    String RESOURCE_BUNDLE_BASENAME = "de.dalrefen.vii.doctype.x509.x509_messages";

    ObjectFactory X509_FACTORY = new ObjectFactory();
    String X509_CONTEXT_PATH = ObjectFactory.class.getPackage().getName();
    String X509_SCHEMA_PATH = "bos-vr-profile-x509-v1.3.xsd";
}
