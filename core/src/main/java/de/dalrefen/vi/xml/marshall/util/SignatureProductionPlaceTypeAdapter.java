/*
 * Fills the XAdES production place from a signer location, taking the country, and the locality as
 * the city.
 */
package de.dalrefen.vi.xml.marshall.util;

import de.dalrefen.ci.asn1.cms.SignerLocation;

import org.etsi.uri._01903.v1_3.SignatureProductionPlaceType;

public class SignatureProductionPlaceTypeAdapter extends SignatureProductionPlaceType {

    public SignatureProductionPlaceTypeAdapter(SignerLocation location) {
        setCountryName(location.getCountryNameAsString());
        setCity(location.getLocalityNameAsString());
        // Postal code and state are always set to null.
        setPostalCode(null);
        setStateOrProvince(null);
    }
}
