package de.dalrefen.vii.util;

import de.dalrefen.algorithm_identifier.Algorithm;
import de.dalrefen.algorithm_identifier.AlgorithmService;
import de.dalrefen.algorithm_identifier.DigestAlgorithm;
import de.dalrefen.ci.BSource;
import de.dalrefen.ci.QLevel;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.INTEGER;
import de.dalrefen.ci.asn1.NULL;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.ocsp.BasicOCSPResponse;
import de.dalrefen.ci.asn1.ocsp.CertID;
import de.dalrefen.ci.asn1.ocsp.ResponseData;
import de.dalrefen.ci.asn1.ocsp.RevokedInfo;
import de.dalrefen.ci.asn1.ocsp.SingleResponse;
import de.dalrefen.ci.asn1.x509.FlatCertificate;
import de.dalrefen.commons.base64.Base64;
import de.dalrefen.vii.common.Description;
import de.dalrefen.vii.common.Signal;
import de.dalrefen.vii.common.SignalReason;
import de.dalrefen.vii.doctype.VIICertEntry;
import de.dalrefen.vii.doctype.VIIEntry;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.math.BigInteger;
import java.security.DigestOutputStream;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.MutableTreeNode;

/**
 * Simple auxiliary class for building VII Entries tree structures.
 *
 */
public final class SimpleTreeBuilder {

    /**
     * This carries the key and value to the cell renderer. It has no toString of its own.
     */
    public static class UserObject {
        protected final String key;
        protected final Object value;
        public UserObject(String key, Object value) {
            this.key = key;
            this.value = value;
        }
    }

    /**
     * Generic labels omit the class name for these types. Matching is by simple name, so a
     * subclass with a different simple name is still prefixed.
     */
    private static final List<String> KNOWN_CLASS_NAMES = Collections.unmodifiableList(Arrays.asList(String.class.getSimpleName(), Date.class.getSimpleName(), Certificate.class.getSimpleName(), SignalReason.class.getSimpleName(), Signal.class.getSimpleName(), File.class.getSimpleName(), Boolean.class.getSimpleName()));

    /**
     * This applies only to labels built in the generic fallback of createNode(String, Object).
     */
    private static final int MAX_STRING_LENGTH = 100;

    /**
     * Create a TreeNode for a CertID
     * @param certID The CertID
     * @return The TreeNode
     */
    public static MutableTreeNode createCertIdNode(CertID certID) {
        // With an empty prefix and suffix the label is just "CertId".
        return createCertIdNode("", "", certID);
    }

    /**
     * Create a TreeNode for a CertID
     * @param prefix The text prefix
     * @param suffix The text postfix
     * @param certID The CertID
     * @return The TreeNode
     */
    public static MutableTreeNode createCertIdNode(String prefix, String suffix, CertID certID) {
        DefaultMutableTreeNode certIdNode = new DefaultMutableTreeNode(prefix +"CertId" + suffix);
        certIdNode.add(new DefaultMutableTreeNode("SerialNumber: " + certID.getSerialNumber().getValue()));
        certIdNode.add(new DefaultMutableTreeNode("NameHash: " + Base64.toBase64String(certID.getIssuerNameHash().getValueAsByteArray())));
        certIdNode.add(new DefaultMutableTreeNode("KeyHash: " + Base64.toBase64String(certID.getIssuerKeyHash().getValueAsByteArray())));
        certIdNode.add(new DefaultMutableTreeNode("DigestAlgorithm: " + AlgorithmService.getDigestForOID(certID.getHashAlgorithm().getAlgorithm().getOID()).getJCAName()));
        return certIdNode;
    }

    /**
     * Create a TreeNode for a VIICertEntry
     * @param viiCertEntry The VIICertEntry
     * @return The TreeNode
     */
    public static MutableTreeNode createCertIdNode(VIICertEntry viiCertEntry) {
        try {
            // With no issuer entry, the entry's own certificate is used as the issuer for the name
            // and key hashes. The name "SHA256" is passed both to AlgorithmService and to
            // MessageDigest.getInstance, so both must accept it.
            byte[] certIDBytes = createCertIDBytes( "SHA256",
                    viiCertEntry.getIssuer() == null ? viiCertEntry.getCertificate().getEncoded() : viiCertEntry.getIssuer().getCertificate().getEncoded(),
                    viiCertEntry.getCertificate().getSerialNumber().getValue());
            // The prefix and suffix mark this CertId as computed locally rather than read from an
            // OCSP response.
            return createCertIdNode("---Generated-", "---", new CertID(Run.create(new BSource(certIDBytes))));
        } catch (Exception e) {
            // Any failure yields null. createNode(String, VIIEntry) checks for this and then
            // leaves the node out.
            return null;
        }
    }

    /**
     * Create byte array representing a CertID
     * @param digestName JCA Digest algorithm name, e.g. SHA-256
     * @param issuerCertBytes Issuer certificate (as byte array)
     * @param serialNumber Serial number (BigInt)
     * @return byte array representing the corresponding CertID
     */
    private static byte[] createCertIDBytes( String digestName, byte[] issuerCertBytes, BigInteger serialNumber) {
        try {
            DigestAlgorithm digestAlgorithm = AlgorithmService.getDigestForJCAName(digestName);
            byte[] hashAlgorithm = createAlgorithmIdentifierBytes(digestAlgorithm.getOID());

            MessageDigest messageDigest = MessageDigest.getInstance(digestName);
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            X509Certificate issuerCert = (X509Certificate)cf.generateCertificate( new ByteArrayInputStream(issuerCertBytes));

            OutputStream dgOut = new DigestOutputStream(new ByteArrayOutputStream(), messageDigest);
            dgOut.write(issuerCert.getSubjectX500Principal().getEncoded());
            dgOut.close();
            // digest() returns the hash and also resets the MessageDigest, so the same instance
            // can be reused for the key hash below.
            byte[] issuerNameHash = createOctetStringBytes(messageDigest.digest());

            dgOut = new DigestOutputStream(new ByteArrayOutputStream(), messageDigest);
            dgOut.write(issuerCert.getPublicKey().getEncoded());
            dgOut.close();
            byte[] issuerKeyHash = createOctetStringBytes(messageDigest.digest());

            byte[] serialNumberBytes = createSerialNumberBytes(serialNumber);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // 48 is 0x30, the DER tag of a SEQUENCE. The CertID SEQUENCE holds hashAlgorithm,
            // issuerNameHash, issuerKeyHash and serialNumber, in this order.
            baos.write(48);
            // One length byte is only valid DER short form below 128. For SHA256 the sum is 15
            // (AlgorithmIdentifier) + 34 + 34 (two OCTET STRINGs holding 32-byte hashes) + the
            // INTEGER, well under that limit. A longer digest or serial encoding would need
            // long-form length bytes.
            baos.write(hashAlgorithm.length + issuerNameHash.length + issuerKeyHash.length + serialNumberBytes.length); // (will always be < 128!)
            baos.write(hashAlgorithm);
            baos.write(issuerNameHash);
            baos.write(issuerKeyHash);
            baos.write(serialNumberBytes);
            return baos.toByteArray();

        } catch (Exception e) {
            // Any parse, digest or certificate error is reported only as a null result.
            return null;
        }
    }

    /**
     * Creates an byte array containing a BigInt
     * @param serialNumber BigInt
     * @return Byte array containing the BigInt as ANS.1 Integer
     * @throws ParseException
     */
    private static byte[] createSerialNumberBytes(BigInteger serialNumber) throws ParseException {
        return new INTEGER(serialNumber).getEncoded();
    }

    /**
     * Create an Algorithm Identifier Byte array
     * @param oid The OID of the Algorithm
     * @return A byte array representing the corresponding ASN.1 object
     * @throws ParseException
     * @throws IOException
     */
    private static byte[] createAlgorithmIdentifierBytes( String oid) throws ParseException, IOException {
        byte[] oidBytes = new OBJECTIDENTIFIER(oid).getEncoded();
        byte[] nullParameterBytes = new NULL().getEncoded();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // 48 is the SEQUENCE tag. The AlgorithmIdentifier holds the OID followed by a NULL
        // parameter.
        baos.write(48);
        // For SHA-256 the OID encodes to 11 bytes and the NULL to 2, so this byte is 13.
        baos.write(oidBytes.length + nullParameterBytes.length); // (will always be < 128!)
        baos.write(oidBytes);
        baos.write(nullParameterBytes);
        return baos.toByteArray();
    }

    /**
     * Create a Byte array containg a ASN.1 Octet String
     * @param octets The octets
     * @return The Octet String
     * @throws ParseException
     */
    private static byte[] createOctetStringBytes(byte[] octets) throws ParseException {
        int len = octets.length;
        byte[] fullOctetStringBytes = new byte[2+len];
        // 0x04 is the DER tag of an OCTET STRING.
        fullOctetStringBytes[0] = 0x04;
        // Precondition: octets.length is below 128, because a single short-form length byte is
        // written. The digest outputs passed here satisfy that.
        fullOctetStringBytes[1] = (byte)len; // (will always be < 128!)
        System.arraycopy(octets, 0, fullOctetStringBytes, 2, len);
        return fullOctetStringBytes;
    }

    /**
     * Create a TreeNode for a de.dalrefen.ci.asn1.ocsp.BasicOCSPResponse object
     * @param basicOSCPresponse The de.dalrefen.ci.asn1.ocsp.BasicOCSPResponse object
     * @return The TreeNode
     */
    public static MutableTreeNode createNode(BasicOCSPResponse basicOSCPresponse) {
        return createNode("", basicOSCPresponse);
    }

    /**
     * Create a TreeNode for a Certificate object
     * @param certificate The Certificate object
     * @return The TreeNode
     */
    public static MutableTreeNode createNode(Certificate certificate) {
        return createNode("", certificate);
    }

    /**
     * Create a TreeNode for a Collection
     * @param value The Collection
     * @return The TreeNode create for the Collection
     */
    public static MutableTreeNode createNode(Collection<?> value) {
        return createNode("", value);
    }

    /**
     * Create a TreeNode for a de.dalrefen.ci.asn1.x509.Certificate object
     * @param value The de.dalrefen.ci.asn1.x509.Certificate object
     * @return The TreeNode create for the de.dalrefen.ci.asn1.x509.Certificate object
     */
    public static MutableTreeNode createNode(de.dalrefen.ci.asn1.x509.Certificate value) {
        return createNode("", value);
    }

    /**
     * Create a TreeNode containing the elements of a List of objects
     * @param value The List
     * @return The TreeNode create for the List of objects
     */
    public static MutableTreeNode createNode(List<?> value) {
        return createNode("", value);
    }

    /**
     * Create a TreeNode containing the elements of a Map of objects
     * @param value The Map
     * @return The TreeNode create for the Map of objects
     */
    public static MutableTreeNode createNode(Map<?, ?> value) {
        return createNode("", value);
    }

    /**
     * Create a TreeNode for an object
     * @param value The object
     * @return The TreeNode for the object
     */
    public static MutableTreeNode createNode(Object value) {
        return createNode("", value);
    }

    /**
     * Create a TreeNode containing the elements of an array of objects
     * @param value The array of objects
     * @return The TreeNode create for the array of objects
     */
    public static MutableTreeNode createNode(Object[] value) {
        return createNode("", value);
    }

    /**
     * Create a TreeNode containing the elements of a Set of objects
     * @param value The Set
     * @return The TreeNode create for the Set of objects
     */
    public static MutableTreeNode createNode(Set<?> value) {
        return createNode("", value);
    }

    /**
     * Create a TreeNode for a Signal
     * @param value The Signal
     * @return The TreeNode
     */
    public static MutableTreeNode createNode(Signal value) {
        return createNode("", value);
    }

    /**
     * Create a TreeNode for a SignalReason
     * @param value The SignalReason
     * @return The TreeNode
     */
    public static MutableTreeNode createNode(SignalReason value) {
        return createNode("", value);
    }

    /**
     * Create a TreeNode for an Algorithm
     * @param key The field/attribute name of the Algorithm
     * @param algorithm The Algorithm
     * @return The TreeNode
     */
    public static MutableTreeNode createNode(String key, Algorithm algorithm) {
        return new DefaultMutableTreeNode(toString(key)  +"Algorithm: " + algorithm.getJCAName(), true);
    }

    /**
     * Create a TreeNode for a de.dalrefen.ci.asn1.ocsp.BasicOCSPResponse object
     * @param key The field/attribute name of the de.dalrefen.ci.asn1.ocsp.BasicOCSPResponse object
     * @param basicOSCPresponse The de.dalrefen.ci.asn1.ocsp.BasicOCSPResponse object
     * @return The TreeNode
     */
    public static MutableTreeNode createNode( String key, BasicOCSPResponse basicOSCPresponse) {
        DefaultMutableTreeNode result = new DefaultMutableTreeNode(toString(key) + "BasicOCSPResponse (CI)", true);
        ResponseData tbsResponseData = basicOSCPresponse.getTbsResponseData();
        result.add(new DefaultMutableTreeNode("Responder: " + tbsResponseData.getResponderID().getName()));
        result.add(new DefaultMutableTreeNode("ProducedAt: " + tbsResponseData.getProducedAt().getDate()));
        DefaultMutableTreeNode singleResponses = new DefaultMutableTreeNode("SingleResponses");
        List<SingleResponse> responses = tbsResponseData.getResponses();
        for (SingleResponse singleResponse : responses) {
            DefaultMutableTreeNode singleResponseNode = new DefaultMutableTreeNode("SingleResponse");
            singleResponseNode.add(createCertIdNode(singleResponse.getCertID()));
            RevokedInfo revokedInfo = singleResponse.getCertStatus().getRevokedInfo();
            if (revokedInfo == null) {
                singleResponseNode.add(new DefaultMutableTreeNode( "CertStatus: "
                        + (singleResponse.getCertStatus().isUnknown() ? "UNKNOWN" : "GOOD")));
            } else {
                singleResponseNode.add(new DefaultMutableTreeNode( "CertStatus: REVOKED"));
                singleResponseNode.add(new DefaultMutableTreeNode( "RevocationTime: " + revokedInfo.getRevocationTime()));
                singleResponseNode.add(new DefaultMutableTreeNode( "RevocationReaon: " + revokedInfo.getRevocationReason()));
            }
            singleResponseNode.add(new DefaultMutableTreeNode( "CertHashExtension: " + singleResponse.existsCertHashExtension()));
            // With more than one response they are grouped under a "SingleResponses" node. A
            // single response is attached directly to the result. With none, neither node is
            // added.
            if(responses.size() > 1)
                singleResponses.add(singleResponseNode);
            else
                result.add(singleResponseNode);
        }
        if(responses.size() > 1)
            result.add(singleResponses);
        return result;
    }

    /**
     * Create a TreeNode for a Certificate object
     * @param key The field/attribute name of the Certificate object
     * @param certificate The Certificate object
     * @return The TreeNode
     */
    public static MutableTreeNode createNode(String key, Certificate certificate) {
        DefaultMutableTreeNode result = new DefaultMutableTreeNode(toString(key) + "Certificate", true);
        // Certificates that are not X.509 give a node without children.
        if (certificate instanceof X509Certificate) {
            X509Certificate x509Certificate = (X509Certificate) certificate;
            result.add(new DefaultMutableTreeNode("SubjectDN: " + x509Certificate.getSubjectDN().getName()));
            result.add(new DefaultMutableTreeNode("IssuernDN: " + x509Certificate.getIssuerDN().getName()));
            result.add(new DefaultMutableTreeNode("SerialNumber: " + x509Certificate.getSerialNumber()));
        }
        return result;
    }

    /**
     * Create a TreeNode containing the elements of a Collection of objects
     * @param key The field/attribute name of the Collection
     * @param value The Collection
     * @return The TreeNode create for the Collection of objects
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static MutableTreeNode createNode(String key, Collection<?> value) {
        // Unlike the scalar overloads, the key is used bare as the label, without " - ". A null or
        // empty collection gives a node without children. Elements get an empty key and follow the
        // iteration order.
        DefaultMutableTreeNode result = new DefaultMutableTreeNode(key, true);
        if (value != null && !value.isEmpty()) {
            for (Object val : value) {
                result.add(createNode(val));
            }
        }
        return result;
    }

    /**
     * Create a TreeNode for a de.dalrefen.ci.asn1.x509.Certificate object
     * @param key The field/attribute name of the de.dalrefen.ci.asn1.x509.Certificate object
     * @param certificate The de.dalrefen.ci.asn1.x509.Certificate object
     * @return The TreeNode
     */
    public static MutableTreeNode createNode(String key, de.dalrefen.ci.asn1.x509.Certificate certificate) {
        DefaultMutableTreeNode result = new DefaultMutableTreeNode(toString(key) + "Certificate (CI)", true);
        result.add(new DefaultMutableTreeNode("SubjectDN: " + certificate.getSubject().getAsString()));
        result.add(new DefaultMutableTreeNode("IssuernDN: " + certificate.getIssuer().getAsString()));
        result.add(new DefaultMutableTreeNode("SerialNumber: " + certificate.getSerialNumber().getValue()));
        return result;
    }

    /**
     * Create a TreeNode for a Description
     * @param key The field/attribute name of the Description
     * @param description The Description
     * @return The TreeNode
     */
    public static MutableTreeNode createNode(String key, Description description) {
        // The default locale is read when the node is built, so the text does not follow later
        // locale changes.
        return new DefaultMutableTreeNode(toString(key) + "Description: " + description.getDescription(Locale.getDefault()), true);
    }

    /**
     * Create a TreeNode containing the elements of a List of objects
     * @param key The field/attribute name of the List
     * @param value The List
     * @return The TreeNode create for the List of objects
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static MutableTreeNode createNode(String key, List<?> value) {
        DefaultMutableTreeNode result = new DefaultMutableTreeNode(key, true);
        if (value != null && !value.isEmpty()) {
            for (Object val : value) {
                result.add(createNode(val));
            }
        }
        return result;
    }

    /**
     * Create a TreeNode containing the elements of a Map of objects
     * @param key The field/attribute name of the Map
     * @param value The Map
     * @return The TreeNode create for the Map of objects
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static MutableTreeNode createNode(String key, Map<?, ?> value) {
        DefaultMutableTreeNode result = new DefaultMutableTreeNode(key, true);
        if (value != null && !value.isEmpty()) {
            for (Map.Entry<?, ?> entry : value.entrySet()) {
                // Map keys must be Strings; any other key type throws ClassCastException here.
                result.add(createNode((String) entry.getKey(), entry.getValue()));
            }
        }
        return result;
    }

    /**
     * Create a TreeNode for a byte array
     * @param value The byte array
     * @return The TreeNode
     */
    public static MutableTreeNode createNode(byte[] value) {
        return createNode("", value);
    }

    /**
     * Create a TreeNode for a byte array
     * @param key The field/attribute name of the byte array
     * @param value The byte array
     * @return The TreeNode
     */
    public static MutableTreeNode createNode(String key, byte[] value) {
        // An empty array is shown as "-". For example, {1, 2, 3} gives "Bytes (3): AQID". Callers
        // must not pass null directly; createNode(String, Object) handles null before reaching
        // this method.
        return new DefaultMutableTreeNode(toString(key) + "Bytes (" + value.length + "): " + (value.length > 0 ? Base64.toBase64String(value) : "-"));
    }

    /**
     * Create a TreeNode for an object
     * @param key The field/attribute name of the object
     * @param value The object
     * @return The TreeNode for the object
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static MutableTreeNode createNode(String key, Object value) {
        // The order of these checks matters. VIIEntry and Map go first, and List and Set come
        // before the general Collection. The casts make the compiler pick the specific overload;
        // without them this method would call itself again.
        if (value == null)
            return new DefaultMutableTreeNode(toString(key) + "null", true);
        if (value instanceof VIIEntry)
            return createNode( key,(VIIEntry) value);
        if (value instanceof Map)
            return createNode(key, (Map)value);
        if (value instanceof List)
            return createNode(key, (List)value);
        if (value instanceof Set)
            return createNode(key, (Set)value);
        if (value instanceof Collection)
            return createNode(key, (Collection)value);
        if (value instanceof Certificate)
            return createNode(key, (Certificate)value);
        if (value instanceof de.dalrefen.ci.asn1.x509.Certificate)
            return createNode(key, (de.dalrefen.ci.asn1.x509.Certificate)value);
        if (value instanceof BasicOCSPResponse)
            return createNode(key, (BasicOCSPResponse)value);
        if (value instanceof Algorithm)
            return createNode(key, (Algorithm)value);
        if (value instanceof SignalReason)
            return createNode(key, (SignalReason)value);
        if (value instanceof Description)
            return createNode(key, (Description)value);
        if (value instanceof QLevel)
            return createNode(key, (QLevel)value);
        if (value instanceof Signal)
            return createNode(key, (Signal)value);
        // byte[] must be caught before the generic array branch, because a primitive array cannot
        // be cast to Object[].
        if(byte[].class.isInstance(value))
            return createNode(key, (byte[])value);
        if (value instanceof Object[])
            return createNode(key, (Object[])value);
        if (value.getClass().isArray())
            return createNode(key, toObjectArray(value));
        String s = "";
        if(value instanceof File) {
            s = ((File)value).getAbsolutePath();
        } else {
            s = value.toString();
        }
        // The label is the class name, then the key prefix, then the text, cut to
        // MAX_STRING_LENGTH characters. For example, key "name" with the String "abc" gives "name
        // - abc", and key "size" with Integer 5 gives "Integersize - 5".
        s = getClassname(value) + toString(key) + s;
        return new DefaultMutableTreeNode(s.substring(0, Math.min(s.length(), MAX_STRING_LENGTH)), true);
    }

    /**
     * Create a TreeNode containing the elements of an array of objects
     * @param key The field/attribute name of the array
     * @param value The array of objects
     * @return The TreeNode create for the array of objects
     */
    public static MutableTreeNode createNode(String key, Object[] value) {
        DefaultMutableTreeNode result = new DefaultMutableTreeNode(key, true);
        if (value != null && value.length > 0) {
            for (Object val : value) {
                result.add(createNode(val));
            }
        }
        return result;
    }

    /**
     * Create a TreeNode for a QLevel
     * @param key The field/attribute name of the QLevel
     * @param qlevel The QLevel
     * @return The TreeNode for the QLevel
     */
    public static MutableTreeNode createNode(String key, QLevel qlevel) {
        return new DefaultMutableTreeNode(toString(key) + qlevel.name(), true);
    }

    /**
     * Create a TreeNode containing the elements of a Set
     * @param key The field/attribute name of the Set
     * @param value The Set
     * @return The TreeNode create for the Set
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static MutableTreeNode createNode(String key, Set<?> value) {
        DefaultMutableTreeNode result = new DefaultMutableTreeNode(key, true);
        if (value != null && !value.isEmpty()) {
            for (Object val : value) {
                result.add(createNode(val));
            }
        }
        return result;
    }

    /**
     * Create a TreeNode for a Signal
     * @param key The field/attribute name of the Signal
     * @param signal The Signal
     * @return The TreeNode for the Signal
     */
    public static MutableTreeNode createNode(String key, Signal signal) {
        // The UserObject lets the renderer from createTreeCellRenderer colour the node and set its
        // text. Under the default renderer the label would be UserObject's inherited
        // Object.toString.
        return new DefaultMutableTreeNode(new UserObject(key, signal), true);
    }

    /**
     * Create a TreeNode for a SignalReason
     * @param key The field/attribute name of the SignalReason
     * @param signalReason The SignalReason
     * @return The TreeNode for the SignalReason
     */
    public static MutableTreeNode createNode(String key, SignalReason signalReason) {
        return new DefaultMutableTreeNode(new UserObject(key, signalReason), true);
    }

    /**
     * Create a TreeNode for a VIIEntry object
     * @param key The field/attribute name of the VIIEntry object
     * @param viiEntry The VIIEntry object
     * @return The TreeNode for the VIIEntry object
     */
    public static MutableTreeNode createNode( String key, VIIEntry viiEntry) {
        // A null entry gives a bare "null" label, without the key.
        if (viiEntry == null)
            return new DefaultMutableTreeNode("null", true);
        // For certificate entries the computed CertId node is added first, ahead of the sorted
        // keys.
        DefaultMutableTreeNode result = new DefaultMutableTreeNode(toString(key, viiEntry), true);
        if(viiEntry instanceof VIICertEntry) {
            VIICertEntry viiCertEntry = (VIICertEntry) viiEntry;
            MutableTreeNode createCertIdNode = createCertIdNode(viiCertEntry);
            if(createCertIdNode != null)
                result.add(createCertIdNode);
        }
        for (String subkey : sort(viiEntry.getKeySet(), viiEntry)) {
            Object value = viiEntry.get(subkey);
            // The parent entry is only named, not expanded, so the tree does not descend back up
            // into it.
            if ("parent".equals(subkey)) {
                result.add(new DefaultMutableTreeNode(toString(subkey, (VIIEntry) value)));
                continue;
            }
            result.add(createNode(subkey, value));
        }
        return result;
    }

    /**
     * Create a TreeNode for a VIIEntry object
     * @param viiEntry The VIIEntry object
     * @return The TreeNode for the VIIEntry object
     */
    public static MutableTreeNode createNode(VIIEntry viiEntry) {
        return createNode("", viiEntry);
    }

    /**
     * Create a Scrollable Tree Component for a VIIEntry object
     * @param key The attribute/field name of the VIIEntry object
     * @param viiEntry The VIIEntry object
     * @return The Scrollable Tree Component
     */
    public static JScrollPane createScrollableTree(String key, VIIEntry viiEntry) {
        return new JScrollPane(createTree(key, viiEntry));
    }

    /**
     * Create a Scrollable Tree Component for a VIIEntry object
     * @param viiEntry The VIIEntry object
     * @return The Scrollable Tree Component
     */
    public static JScrollPane createScrollableTree(VIIEntry viiEntry) {
        return createScrollableTree("", viiEntry);
    }

    /**
     * Create a Tree Component for a VIIEntry object
     * @param key The attribute/field name of the VIIEntry object
     * @param viiEntry The VIIEntry object
     * @return The Tree Component
     */
    public static JTree createTree(String key, VIIEntry viiEntry) {
        JTree result = new JTree(createNode(key, viiEntry));
        // Without this renderer, Signal and SignalReason nodes would show neither colour nor
        // readable text.
        result.setCellRenderer(createTreeCellRenderer());
        return result;
    }

    /**
     * Create a Tree CellRenderer
     * @return The Tree CellRenderer
     */
    public static DefaultTreeCellRenderer createTreeCellRenderer() {
        return new DefaultTreeCellRenderer() {
            private static final long serialVersionUID = 1L;

            // The super call must come first. It sets the default leaf or folder icon, and setIcon
            // then sizes the coloured circle from that icon.
            public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
                Component c = super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
                if (c instanceof JLabel) {
                    JLabel label = (JLabel)c;
                    if (value instanceof DefaultMutableTreeNode) {
                        DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode)value;
                        Object nodeUserValue = dmtn.getUserObject();
                        if (nodeUserValue instanceof UserObject) {
                            UserObject userObject = (UserObject)nodeUserValue;
                            if (userObject.value instanceof SignalReason) {
                                SignalReason signalReason = (SignalReason)userObject.value;
                                SimpleTreeBuilder.setIcon(label, signalReason.getSignal());
                                // The text becomes "descriptionKey - description", using the
                                // default locale at paint time.
                                label.setText(signalReason.getDescriptionKey() + " - " + signalReason.getDescription(Locale.getDefault()));
                            } else if (userObject.value instanceof Signal) {
                                Signal signal = (Signal)userObject.value;
                                SimpleTreeBuilder.setIcon(label, signal);
                                // For a Signal only the key is shown; the colour carries the
                                // value.
                                label.setText(userObject.key);
                            } else {
                                label.setText(userObject.key);
                            }
                        }
                    }
                }
                return c;
            }

        };

    }

    /**
     * Create a Tree Component for a VIIEntry object
     * @param viiEntry The VIIEntry object
     * @return The Tree Component
     */
    public static JTree createTree(VIIEntry viiEntry) {
        return createTree("", viiEntry);
    }

    private static Object[] toObjectArray(Object array) {
        Object[] result = new Object[Array.getLength(array)];
        for (int i = 0; i < result.length; i++)
            result[i] = Array.get(array, i);
        return result;
    }

    private static String getClassname(Object value) {
        Class<?> clazz = value.getClass();
        String result = clazz.getSimpleName();
        if (KNOWN_CLASS_NAMES.contains(result))
            return "";
        return result;
    }

    /**
     * Create a colored icon by adding a colored circle to a given Icon
     * @param icon The incoming Icon
     * @param backgroundColor The circle color
     * @return The colored Icon
     */
    public static Icon getColoredIcon(final Icon icon, final Color backgroundColor) {
        // A null icon gives null, and setIcon then leaves the label unchanged.
        if (icon == null)
            return null;
        return new Icon() {
            public int getIconHeight() {
                return icon.getIconHeight();
            }
            public int getIconWidth() {
                return icon.getIconWidth();
            }
            // Only the circle is drawn; the wrapped icon supplies just the width and height.
            public void paintIcon(Component c, Graphics g, int x, int y) {
                Graphics2D g2 = (Graphics2D)g;
                g2.setColor(backgroundColor);
                int w = icon.getIconWidth();
                int h = icon.getIconHeight();
                // For a 16x16 icon, the fill has diameter 13 at offset 1 and the outline has
                // diameter 14 at offset 1. Icons with a side of 3 or less draw nothing.
                int r1 = Math.min(w, h) - 3;
                int r2 = Math.min(w, h) - 2;
                if (r1 > 0 && r2 > 0) {
                    int offsetX1 = (w - r1) / 2;
                    int offsetY1 = (h - r1) / 2;
                    g2.fillOval(offsetX1, offsetY1, r1, r1);
                    g2.setColor(Color.black);
                    int offsetX2 = (w - r2) / 2;
                    int offsetY2 = (h - r2) / 2;
                    g2.drawOval(offsetX2, offsetY2, r2, r2);
                }
            }
        };
    }

    /**
     * Set an icon for a given Signal at a TreeNode Label
     * @param label The TreeNode Label
     * @param signal The Signal determining the circle color
     */
    public static void setIcon( JLabel label, Signal signal) {
        Icon icon = null;
        // Any other signal, including null, keeps the renderer's default icon.
        if (Signal.GREEN == signal) {
            icon = getColoredIcon(label.getIcon(), Color.GREEN);
        } else if (Signal.YELLOW == signal) {
            icon = getColoredIcon(label.getIcon(), Color.YELLOW);
        } else if (Signal.RED == signal) {
            icon = getColoredIcon(label.getIcon(), Color.RED);
        }
        if (icon != null) {
            label.setIcon(icon);
        }
    }

    /**
     * Show a VIIEntry tree
     * @param key The attribute/Field name of the VIIEntry object
     * @param viiEntry The VIIEntry object
     */
    public static void showTree( String key, VIIEntry viiEntry) {
        JOptionPane.showMessageDialog( null, SimpleTreeBuilder.createScrollableTree( key, viiEntry));
        // The JVM exits as soon as the dialog is closed, so this is only for standalone viewing.
        System.exit( 0);
    }

    /**
     * Show a VIIEntry tree
     * @param viiEntry The VIIEntry object
     */
    public static void showTree( VIIEntry viiEntry) {
        showTree("", viiEntry);
    }

    private static List<String> sort(Set<String> keySet, final VIIEntry viiEntry) {
        List<String> result = new ArrayList<String>(keySet);
        Collections.sort(result, new Comparator<String>() {

            public int compare( String key1, String key2) {
                return makeKey(key1).compareTo(makeKey(key2));
            }

            private boolean isComplex(Object value) {
                // null counts as not complex, so keys with null values sort into the last group.
                return (value instanceof VIIEntry || value instanceof Collection || value instanceof List || value instanceof Map || value instanceof Set || (value != null && value.getClass().isArray()));
            }

            private boolean isDescription(Object value) {
                // This is true only for a value that is both a Description and a SignalReason. A
                // plain Description falls into the last group. Because this branch is tested
                // before signalReason, such a value lands in group 3, not 4.
                return value instanceof Description && value instanceof SignalReason;
            }

            private boolean isPseudoComplex(Object value) {
                return value instanceof FlatCertificate;
            }

            private boolean isSignal(Object value) {
                return value instanceof Signal;
            }

            private boolean isSignalReason(Object value) {
                return value instanceof SignalReason;
            }

            // The prefix groups keys by value type, and the key name orders entries within a
            // group. For example, a List under "b" sorts as "aaaa1b", ahead of a String under "a"
            // as "aaaa5a". Signals and all other values share "aaaa5", so they interleave
            // alphabetically.
            private String makeKey(String key) {
                Object value = viiEntry.get(key);
                // offset the weights for the value types
                boolean complex = isComplex(value);
                boolean pseudoComplex = isPseudoComplex(value);
                boolean signal = isSignal(value);
                boolean signalReason = isSignalReason(value);
                boolean description = isDescription(value);
                String lKey = key;
                if (complex){
                    lKey = "aaaa1" + key;
                }
                else if (pseudoComplex){
                    lKey = "aaaa2" + key;
                }
                else if (description){
                    lKey = "aaaa3" + key;
                }
                else if (signalReason){
                    lKey = "aaaa4" + key;
                }
                else if (signal){
                    lKey = "aaaa5" + key;
                }
                else{
                    lKey = "aaaa5" + key;
                }
                return lKey;
            }

        });
        return result;
    }

    private static String toString(String key) {
        // A null or empty key gives no prefix. For example, "cert" gives "cert - ".
        return key != null && !key.isEmpty() ? key + " - " : "";
    }

    /**
     * Create a String representing a VIIEntry object
     * @param key The attribute/Field name of the VIIEntry object
     * @param viiEntry The VIIEntry object
     * @return The String representing a VIIEntry object
     */
    public static String toString(String key, VIIEntry viiEntry) {
        // For example, key "cert" gives "cert - VIICertEntry#" followed by the entry's id.
        return toString(key) + viiEntry.getClass().getSimpleName() + "#" + viiEntry.getId();
    }

    /**
     * All members are static, so the class is never instantiated.
     */
    private SimpleTreeBuilder() {
        // should not be called
    }

}
