package de.dalrefen.vii.doctype.cades;

import bos.vr.profile.v1_3.cades.ObjectFactory;

/**
 * Constants shared by the CAdES pre-marshallers.
 */
interface CAdESConstants {

	/**
	 * Taken from the generated package, so the JAXB context path follows ObjectFactory if that package moves.
	 */
	String CADES_CONTEXT_PATH = ObjectFactory.class.getPackage().getName();

	ObjectFactory CADES_FACTORY = new ObjectFactory();
}
