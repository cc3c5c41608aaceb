/*
 * Writes an ASN.1 object identifier as a XAdES identifier qualified as OID_AS_URN.
 */
package de.dalrefen.vi.xml.marshall.util;

import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.vi.xml.marshall.impl.MarshallingConstants;

import org.etsi.uri._01903.v1_3.IdentifierType;
import org.etsi.uri._01903.v1_3.ObjectIdentifierType;
import org.etsi.uri._01903.v1_3.QualifierType;

class ObjectIdentifierTypeAdapter extends ObjectIdentifierType {

    public ObjectIdentifierTypeAdapter(final OBJECTIDENTIFIER oid) {
        final IdentifierType identifierType = MarshallingConstants.XADES_FACTORY.createIdentifierType();
        identifierType.setQualifier(QualifierType.OID_AS_URN);
        // The dotted OID gets the urn:oid: prefix, so for example 1.2.3 becomes urn:oid:1.2.3.
        identifierType.setValue("urn:oid:" + oid.getOID());
        setIdentifier(identifierType);
    }

}
