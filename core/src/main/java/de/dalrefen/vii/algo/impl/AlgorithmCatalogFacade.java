/*
 * Resolves ASN.1 algorithm identifiers to catalog algorithm objects and routes expiration-date
 * lookups to the algorithm catalog by algorithm kind. getAlgorithm tries signature, digest and
 * cipher lookups by OID in that order. getSignatureAlgorithm prefers an algorithm already attached
 * to the identifier and otherwise narrows the OID matches to a single non-alias entry.
 * extractParameters turns supported public keys into the parameter list that signature lookups
 * need.
 */
package de.dalrefen.vii.algo.impl;

import de.dalrefen.algorithm_catalog.AlgorithmCatalog;
import de.dalrefen.algorithm_catalog.AlgorithmCatalogResponse;
import de.dalrefen.algorithm_catalog.Parameter;
import de.dalrefen.algorithm_catalog.Usage;
import de.dalrefen.algorithm_catalog.impl.PublicKeySupport;
import de.dalrefen.algorithm_identifier.Algorithm;
import de.dalrefen.algorithm_identifier.AlgorithmService;
import de.dalrefen.algorithm_identifier.CipherAlgorithm;
import de.dalrefen.algorithm_identifier.DigestAlgorithm;
import de.dalrefen.algorithm_identifier.PaddingAlgorithm;
import de.dalrefen.algorithm_identifier.SignatureAlgorithm;
import de.dalrefen.algorithm_identifier.gen.SignatureAlgorithmImpl;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.AlgorithmIdentifier;

import java.security.PublicKey;
import java.security.interfaces.DSAPublicKey;
import java.security.interfaces.ECPublicKey;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.List;

public class AlgorithmCatalogFacade
{

  /**
   * @param algorithm the algorithm to look up
   * @return the catalog response for the given algorithm, null for unsupported algorithm types
   */
  public static AlgorithmCatalogResponse getExpirationDate(Algorithm algorithm,
      List<Parameter> algorithmParameters, Usage usage) {
    // Type tests run signature, then digest, then padding, so an object implementing several of
    // these interfaces takes the first matching branch. Only signature lookups use the parameters,
    // and any other kind, such as a cipher algorithm, yields null.
    if (SignatureAlgorithm.class.isInstance(algorithm)) {
      return AlgorithmCatalog.getExpirationDate(SignatureAlgorithm.class.cast(algorithm),
          algorithmParameters, usage);
    }
    if (DigestAlgorithm.class.isInstance(algorithm)) {
      return AlgorithmCatalog.getExpirationDate(DigestAlgorithm.class.cast(algorithm), usage);
    }
    if (PaddingAlgorithm.class.isInstance(algorithm)) {
      return AlgorithmCatalog.getExpirationDate(PaddingAlgorithm.class.cast(algorithm), usage);
    }
    return null;
  }

  /**
   * Returns null when the identifier resolves to no known algorithm; exceptions thrown by
   * getAlgorithm pass through.
   */
  public static String getAlgorithmURI(AlgorithmIdentifier ai)
  {
    Algorithm at = getAlgorithm(ai);
    if (at != null)
    {
      return at.getURI();
    }
    return null;
  }

  public static SignatureAlgorithm getSignatureAlgorithm(AlgorithmIdentifier signatureAlgorithmIdentifier) {
    if (signatureAlgorithmIdentifier == null) {
      return null;
    }

    // An algorithm already resolved on the identifier wins and skips the OID service lookup.
    Algorithm algorithm = signatureAlgorithmIdentifier.getAlgorithm();
    if (SignatureAlgorithm.class.isInstance(algorithm)) {
      return SignatureAlgorithm.class.cast(algorithm);
    }

    List<SignatureAlgorithm> listSignatureAlgorithms = AlgorithmService.getSignatureForOID(
        signatureAlgorithmIdentifier.getOID().getOID());


    if ( listSignatureAlgorithms == null ) return null;

    // With several matches for one OID, only SignatureAlgorithmImpl instances count, and a result
    // is returned only if exactly one survives. An empty match list also ends with null, since the
    // filtered list is then empty.
    if (listSignatureAlgorithms.size() == 1) {
      return listSignatureAlgorithms.get(0);
    } else { //filter out aliases


      List<SignatureAlgorithmImpl> listSignatureAlgorithmsNoAlias = new ArrayList<SignatureAlgorithmImpl>();
      for (SignatureAlgorithm signatureAlgorithm : listSignatureAlgorithms) {
        if (SignatureAlgorithmImpl.class.isInstance(signatureAlgorithm)) {
          listSignatureAlgorithmsNoAlias.add(SignatureAlgorithmImpl.class.cast(signatureAlgorithm));
        }
      }
      if (listSignatureAlgorithmsNoAlias.size() == 1) {
        return listSignatureAlgorithmsNoAlias.get(0);
      }
    }

    return null;
  }



  public static List<Parameter> extractParameters(PublicKey publicKey)
  {
    // A null key or any other key type fails all three isInstance tests and yields a new empty
    // list.
    if (RSAPublicKey.class.isInstance(publicKey) || ECPublicKey.class.isInstance(publicKey)
        || DSAPublicKey.class.isInstance(publicKey))
    {
      return PublicKeySupport.Factory.extractParameters(publicKey);
    }
    return new ArrayList<Parameter>();
  }




  /**
   * Returns the first hit of the signature, digest, signature-by-OID and cipher lookups in that
   * order, or null if none matches.
   */
  public static Algorithm getAlgorithm(AlgorithmIdentifier ai) {

    SignatureAlgorithm signatureAlgorithm = getSignatureAlgorithm(ai);
    if(signatureAlgorithm != null ) {
      return signatureAlgorithm;
    }

    DigestAlgorithm da = AlgorithmService.getDigestForOID(
        ai.getOID().getOID());
    if (da != null) {
      return da; 
    }

    // Reached only when getSignatureAlgorithm could not settle on one algorithm and no digest
    // shares the OID. An ambiguous list then throws IllegalArgumentException, and the message
    // tells whether the identifier carried parameters.
    List<SignatureAlgorithm> sa = AlgorithmService.getSignatureForOID(
        ai.getOID().getOID());
    if (sa != null && !sa.isEmpty()) {
      if (sa.size() == 1) {
        return sa.get(0);
      } else {
        ANY parameters = ai.getParameters();
        if (parameters == null) {
          throw new IllegalArgumentException(
              "signature algorithm not identifiable - "
                  + "parameters not identified correctly"
                      + ai.getOID().getOID());
        } else {
          throw new IllegalArgumentException(
              "signature algorithm not identified completely - "
                  + "parameters not used yet");
        }
      }
    }
    CipherAlgorithm ca = AlgorithmService.getCipherForOID(
        ai.getOID().getOID());
    if (ca != null) {
      return ca;
    }
    return null;
  }
}
