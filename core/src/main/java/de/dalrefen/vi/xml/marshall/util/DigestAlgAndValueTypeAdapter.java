/*
 * Converts an ASN.1 hash algorithm and value pair into an XAdES digest element. The algorithm must
 * map to a URI through the catalogue facade, and the hash value's content octets become the digest
 * bytes. Both steps report failure through SignaturePolicyIdentifierTypeAdapterCreationException,
 * so the constructor either builds a complete element or throws.
 */
package de.dalrefen.vi.xml.marshall.util;

import de.dalrefen.ci.StreamUtil;
import de.dalrefen.ci.asn1.AlgorithmIdentifier;
import de.dalrefen.ci.asn1.OCTETSTRING;
import de.dalrefen.ci.asn1.cms.OtherHashAlgAndValue;
import de.dalrefen.vi.xml.marshall.impl.MarshallingConstants;
import de.dalrefen.vii.algo.impl.AlgorithmCatalogFacade;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.etsi.uri._01903.v1_3.DigestAlgAndValueType;
import org.w3._2000._09.xmldsig.DigestMethodType;

class DigestAlgAndValueTypeAdapter extends DigestAlgAndValueType {

    public DigestAlgAndValueTypeAdapter(OtherHashAlgAndValue algAndValue)
            throws SignaturePolicyIdentifierTypeAdapterCreationException {
        setDigestMethod(createDigestMethod(algAndValue.getHashAlgorithm()));
        setDigestValue(createDigestValue(algAndValue.getHashValue()));

    }

    /**
     * No OID fallback exists here: an algorithm without a known URI aborts construction.
     */
    private DigestMethodType createDigestMethod(
            final AlgorithmIdentifier hashAlgorithm) {
        final String algoURI = AlgorithmCatalogFacade.getAlgorithmURI(hashAlgorithm);
        if (algoURI != null) {
            final DigestMethodType digestMethod =
                    MarshallingConstants.XMLDSIG_FACTORY.createDigestMethodType();
            digestMethod.setAlgorithm(algoURI);
            return digestMethod;
        } else {
            throw new SignaturePolicyIdentifierTypeAdapterCreationException("URI not known for algorithm "
                    + hashAlgorithm);
        }
    }

    /**
     * Static and package-visible, so other code in this package can reuse it. writeContent emits
     * only the octet string's content, into an in-memory buffer.
     */
    static byte[] createDigestValue(OCTETSTRING octet) throws SignaturePolicyIdentifierTypeAdapterCreationException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            octet.writeContent(out);
        } catch (IOException e) {
            throw new SignaturePolicyIdentifierTypeAdapterCreationException("Cannot read hash value", e);
        } finally {
            // For a ByteArrayOutputStream, close has no effect, so toByteArray after the finally
            // block still returns the written bytes.
            StreamUtil.close(out);
        }
        return out.toByteArray();
    }
}
