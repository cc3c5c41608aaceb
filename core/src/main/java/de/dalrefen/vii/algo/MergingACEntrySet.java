/*
 * Collects the algorithm report rows for a document tree and keeps them sorted. The public builder
 * walks a document recursively and turns certificates and signatures into rows. It uses fresh
 * catalog lookups when a signature algorithm and the signer's or issuer's public key are
 * available, and otherwise the validity values already stored on the entry. Every row, whether
 * added singly or through addAll, passes through the merging add, which widens an existing row's
 * purpose and timeInstant strings instead of adding a second row.
 */
package de.dalrefen.vii.algo;

import de.dalrefen.algorithm_catalog.AlgorithmCatalog;
import de.dalrefen.algorithm_catalog.AlgorithmCatalogResponse;
import de.dalrefen.algorithm_catalog.Usage;
import de.dalrefen.algorithm_identifier.DigestAlgorithm;
import de.dalrefen.algorithm_identifier.PaddingAlgorithm;
import de.dalrefen.algorithm_identifier.SignatureAlgorithm;
import de.dalrefen.algorithm_identifier.gen.SignatureAlgorithmBase;
import de.dalrefen.ci.asn1.x509.Certificate;
import de.dalrefen.ci.asn1.x509.FlatCertificate;
import de.dalrefen.ci.asn1.x509.SubjectPublicKeyInfo;
import de.dalrefen.vii.algo.impl.AlgorithmCatalogFacade;
import de.dalrefen.vii.common.SignalReason;
import de.dalrefen.vii.common.SignalReasons;
import de.dalrefen.vii.doctype.VIICertEntry;
import de.dalrefen.vii.doctype.VIIDocumentEntry;
import de.dalrefen.vii.doctype.VIIHashableEntry;
import de.dalrefen.vii.doctype.VIISignatureEntry;
import de.dalrefen.vii.doctype.VIITimestampSignatureEntry;

import java.security.PublicKey;
import java.util.Collection;
import java.util.Set;
import java.util.TreeSet;

// Entries with the same algorithm name and validity date are merged into one entry.
public class MergingACEntrySet extends TreeSet<ACEntry> {

    /**
     * Fallback builder that uses only the names and validTo values stored on the entry, emitting
     * up to six rows: hash, base signature and padding algorithm, each at signing time and at
     * verify time. A row is skipped when its validity reason is NONE, and both padding rows are
     * skipped when the entry names no padding algorithm. Unlike the catalog builder, it never
     * produces ciphAlg rows.
     */
    private static Set<ACEntry> createAlgorithmCollection(VIIHashableEntry viiEntry) {
        String purpose = viiEntry.getPurpose();
        String hashAlg = viiEntry.getHashAlgName();
        String sigBaseAlg = viiEntry.getSigBaseAlgName();
        String padAlg = viiEntry.getPaddingAlgName();
        MergingACEntrySet algorithms = new MergingACEntrySet();
        if (isDetermined(viiEntry.getValidityForHashAlgAtSigningTimeReason())) {
            AlgorithmCatalogResponse expirationDate = viiEntry.getValidToForHashAlgAtSigningTime();
            // Example: if the hash algorithm gets the same answer at signing and at verify time,
            // the second add merges into the first, leaving one hashAlg row whose timeInstant is
            // AtSigningTimeAtVerifyTime.
            algorithms.add(hashAlg, "hashAlg", purpose, "AtSigningTime", expirationDate);
        }
        if (isDetermined(viiEntry.getValidityForHashAlgAtVerifyTimeReason())) {
            AlgorithmCatalogResponse expirationDate = viiEntry.getValidToForHashAlgAtVerifyTime();
            algorithms.add(hashAlg, "hashAlg", purpose, "AtVerifyTime", expirationDate);
        }
        if (isDetermined(viiEntry.getValidityForSignatureAlgAtSigningTimeReason())) {
            AlgorithmCatalogResponse expirationDate = viiEntry.getValidToForSignatureAlgAtSigningTime();
            algorithms.add(sigBaseAlg, "baseAlg", purpose, "AtSigningTime", expirationDate);
        }
        if (isDetermined(viiEntry.getValidityForSignatureAlgAtVerifyTimeReason())) {
            AlgorithmCatalogResponse expirationDate = viiEntry.getValidToForSignatureAlgAtVerifyTime();
            algorithms.add(sigBaseAlg, "baseAlg", purpose, "AtVerifyTime", expirationDate);
        }
        if (padAlg != null) {
            if (isDetermined(viiEntry.getValidityForPaddingAlgAtSigningTimeReason())) {
                AlgorithmCatalogResponse expirationDate = viiEntry.getValidToForPaddingAlgAtSigningTime();
                algorithms.add(padAlg, "padAlg", purpose, "AtSigningTime", expirationDate);
            }
            if (isDetermined(viiEntry.getValidityForPaddingAlgAtVerifyTimeReason())) {
                AlgorithmCatalogResponse expirationDate = viiEntry.getValidToForPaddingAlgAtVerifyTime();
                algorithms.add(padAlg, "padAlg", purpose, "AtVerifyTime", expirationDate);
            }
        }
        return algorithms;
    }

    /**
     * Child documents resolve to this same overload, so nested documents are walked recursively;
     * other certificates and signature children go to their type-specific builders. Everything
     * lands in one merging set, so an algorithm used by several entries with the same answer
     * appears once, with combined purposes and time instants.
     */
    public static Collection<ACEntry> createAlgorithmCollection(VIIDocumentEntry doc) {
        Set<ACEntry> algorithms = new MergingACEntrySet();
        for (VIIDocumentEntry entry : doc.getDocumentChilds())
            algorithms.addAll(createAlgorithmCollection(entry));
        for (VIICertEntry entry : doc.getOtherCertificates())
            algorithms.addAll(createAlgorithmCollection(entry));
        for (VIISignatureEntry entry : doc.getSignatureChilds()) {
            // Timestamp signatures are routed by cast to their own builder, which uses timestamp
            // usages; an ordinary signature is examined only when it names a signature algorithm.
            if (entry instanceof VIITimestampSignatureEntry)
                algorithms.addAll(createAlgorithmCollection((VIITimestampSignatureEntry) entry));
            else if (entry.getSignatureAlgorithm() != null)
                algorithms.addAll(createAlgorithmCollection(entry));

            // The signer's entry is added whether or not the signature itself produced rows.
            if (entry.getAuthor() != null)
                algorithms.addAll(createAlgorithmCollection(entry.getAuthor()));
        }
        return algorithms;
    }

    /**
     * One shared empty result, returned whenever an entry yields nothing; within this class it is
     * only ever read, by addAll.
     */
    private static final MergingACEntrySet EMPTY_ALGORITHM_COLLECTION = new MergingACEntrySet();

    /**
     * Rows for a certificate's own signature. Without an issuer it falls back to stored values;
     * otherwise the certificate and the issuer certificate must both be Certificate instances, or
     * nothing is reported. The algorithm comes from the certificate and the key from the issuer,
     * because the issuer's key is what verifies the certificate's signature.
     */
    private static Set<ACEntry> createAlgorithmCollection(VIICertEntry viiCertEntry) {
        if (viiCertEntry == null)
            return EMPTY_ALGORITHM_COLLECTION;
        if (viiCertEntry.getIssuer() == null)
            return createAlgorithmCollection((VIIHashableEntry) viiCertEntry);
        FlatCertificate certificate = viiCertEntry.getCertificate();
        // A FlatCertificate that is not a Certificate yields no rows at all, not the stored-value
        // fallback.
        if (certificate == null || !Certificate.class.isInstance(certificate))
            return EMPTY_ALGORITHM_COLLECTION;
        FlatCertificate issuerCertificate = null;
        if (viiCertEntry.getIssuer() == null) // is self signed ?
            issuerCertificate = certificate;
        else {
            issuerCertificate = viiCertEntry.getIssuer().getCertificate();
            if (issuerCertificate == null || !Certificate.class.isInstance(issuerCertificate))
                return EMPTY_ALGORITHM_COLLECTION;
        }

        // If the facade yields no SignatureAlgorithm for the certificate's algorithm field, the
        // builder below falls back to stored values.
        SignatureAlgorithm signatureAlgorithm = AlgorithmCatalogFacade
                .getSignatureAlgorithm(((Certificate) certificate).getSignatureAlgorithm());
        return createAlgorithmCollection(viiCertEntry,
            signatureAlgorithm,
            getPublicKey(((Certificate) issuerCertificate).getTBSCertificate().getSubjectPublicKeyInfo()),
            Usage.SIGN_CERTIFICATE, Usage.VERIFY_CERTIFICATE_SIGNATURE);
    }

    /**
     * Any failure while extracting the key, including errors, returns null, which makes the
     * catalog builder fall back to the entry's stored values instead of aborting the report.
     */
    private static PublicKey getPublicKey(SubjectPublicKeyInfo subjectPublicKeyInfo) {
        try {
            return subjectPublicKeyInfo.getPublicKey();
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Rows for a data signature, checked with the author's public key under the data signing and
     * verifying usages. A missing author, or an author certificate that is not a Certificate,
     * gives no rows.
     */
    private static Set<ACEntry> createAlgorithmCollection(VIISignatureEntry viiSignatureEntry) {
        if (viiSignatureEntry == null)
            return EMPTY_ALGORITHM_COLLECTION;
        if (viiSignatureEntry.getAuthor() == null)
            return EMPTY_ALGORITHM_COLLECTION;
        FlatCertificate certificate = viiSignatureEntry.getAuthor().getCertificate();
        if (certificate == null || !Certificate.class.isInstance(certificate))
            return EMPTY_ALGORITHM_COLLECTION;
        return createAlgorithmCollection(viiSignatureEntry,
            viiSignatureEntry.getSignatureAlgorithm(),
            getPublicKey(((Certificate) certificate).getTBSCertificate().getSubjectPublicKeyInfo()),
            Usage.SIGN_DATA, Usage.VERIFY_DATA_SIGNATURE);
    }

    /**
     * Same steps as the data signature builder, but the catalog is asked about timestamp signing
     * and verifying instead of data signing.
     */
    private static Set<ACEntry> createAlgorithmCollection(VIITimestampSignatureEntry viiSignatureEntry) {
        if (viiSignatureEntry == null)
            return EMPTY_ALGORITHM_COLLECTION;
        if (viiSignatureEntry.getAuthor() == null)
            return EMPTY_ALGORITHM_COLLECTION;
        FlatCertificate certificate = viiSignatureEntry.getAuthor().getCertificate();
        if (certificate == null || !Certificate.class.isInstance(certificate))
            return EMPTY_ALGORITHM_COLLECTION;
        return createAlgorithmCollection(viiSignatureEntry,
            viiSignatureEntry.getSignatureAlgorithm(),
            getPublicKey(((Certificate) certificate).getTBSCertificate().getSubjectPublicKeyInfo()),
            Usage.SIGN_TIMESTAMP, Usage.VERIFY_TIMESTAMP_SIGNATURE);
    }

    /**
     * Asks the catalog for fresh dates, using the key with the given usages. A null key or algorithm
     * falls back to the stored values. Each row is still gated by the entry's own validity reason. For
     * example, if the signature reason at verify time is NONE, no baseAlg or ciphAlg AtVerifyTime
     * rows appear.
     */
    private static Set<ACEntry> createAlgorithmCollection(VIIHashableEntry viiEntry,
        SignatureAlgorithm signatureAlgorithm, PublicKey publicKey, Usage usageSign, Usage usageVerify) {
        if (publicKey == null || signatureAlgorithm == null)
            return createAlgorithmCollection(viiEntry);

        String purpose = viiEntry.getPurpose();

        // The digest and padding names come from the SignatureAlgorithm, but the base signature
        // name still comes from the entry, while its date is looked up for signatureAlgorithmBase.
        DigestAlgorithm digestAlgorithm = signatureAlgorithm.getDigestAlgorithm();
        PaddingAlgorithm paddingAlgorithm = signatureAlgorithm.getPaddingAlgorithm();
        SignatureAlgorithmBase signatureAlgorithmBase = signatureAlgorithm.getBaseAlgorithm();

        String sigAlg = signatureAlgorithm.getName();
        String hashAlg = digestAlgorithm.getName();
        String sigBaseAlg = viiEntry.getSigBaseAlgName();
        String padAlg = paddingAlgorithm != null ? paddingAlgorithm.getName() : null;

        MergingACEntrySet algorithms = new MergingACEntrySet();
        // Signing-time rows query with usageSign and verify-time rows with usageVerify; hash and
        // padding lookups take no key, while base and full signature lookups also pass the public
        // key.
        if (isDetermined(viiEntry.getValidityForHashAlgAtSigningTimeReason())) {
            AlgorithmCatalogResponse expirationDate = AlgorithmCatalog.getExpirationDate(digestAlgorithm, usageSign);
            algorithms.add(digestAlgorithm.getName(), "hashAlg", purpose, "AtSigningTime", expirationDate);
        }
        if (isDetermined(viiEntry.getValidityForHashAlgAtVerifyTimeReason())) {
            AlgorithmCatalogResponse expirationDate = AlgorithmCatalog.getExpirationDate(digestAlgorithm, usageVerify);
            algorithms.add(hashAlg, "hashAlg", purpose, "AtVerifyTime", expirationDate);
        }
        if (isDetermined(viiEntry.getValidityForSignatureAlgAtSigningTimeReason())) {
            AlgorithmCatalogResponse expirationDate = AlgorithmCatalog.getExpirationDate(signatureAlgorithmBase,
                publicKey, usageSign);
            algorithms.add(sigBaseAlg, "baseAlg", purpose, "AtSigningTime", expirationDate);
        }
        if (isDetermined(viiEntry.getValidityForSignatureAlgAtVerifyTimeReason())) {
            AlgorithmCatalogResponse expirationDate = AlgorithmCatalog.getExpirationDate(signatureAlgorithmBase,
                publicKey, usageVerify);
            algorithms.add(sigBaseAlg, "baseAlg", purpose, "AtVerifyTime", expirationDate);
        }
        // ciphAlg rows name the full signature algorithm and reuse the signature reasons; if such
        // a row's name and date match an existing row of another type, add throws
        // IllegalArgumentException.
        if (isDetermined(viiEntry.getValidityForSignatureAlgAtSigningTimeReason())) {
            AlgorithmCatalogResponse expirationDate = AlgorithmCatalog.getExpirationDate(signatureAlgorithm, publicKey,
                usageSign);
            algorithms.add(sigAlg, "ciphAlg", purpose, "AtSigningTime", expirationDate);
        }
        if (isDetermined(viiEntry.getValidityForSignatureAlgAtVerifyTimeReason())) {
            AlgorithmCatalogResponse expirationDate = AlgorithmCatalog.getExpirationDate(signatureAlgorithm, publicKey,
                usageVerify);
            algorithms.add(sigAlg, "ciphAlg", purpose, "AtVerifyTime", expirationDate);
        }
        // Padding rows depend on the algorithm carrying a padding, not on the padding name stored
        // on the entry.
        if (paddingAlgorithm != null) {
            if (isDetermined(viiEntry.getValidityForPaddingAlgAtSigningTimeReason())) {
                AlgorithmCatalogResponse expirationDate = AlgorithmCatalog.getExpirationDate(paddingAlgorithm,
                    usageSign);
                algorithms.add(padAlg, "padAlg", purpose, "AtSigningTime", expirationDate);
            }
            if (isDetermined(viiEntry.getValidityForPaddingAlgAtVerifyTimeReason())) {
                AlgorithmCatalogResponse expirationDate = AlgorithmCatalog.getExpirationDate(paddingAlgorithm,
                    usageVerify);
                algorithms.add(padAlg, "padAlg", purpose, "AtVerifyTime", expirationDate);
            }
        }
        return algorithms;
    }

    /**
     * Any reason other than NONE counts as determined, including null, because equals on a
     * non-null object returns false for null.
     */
    public static boolean isDetermined(SignalReason validity) {
        return !SignalReasons.NONE.equals(validity);
    }

    @Override
    public boolean addAll(Collection<? extends ACEntry> entries) {
        boolean setChanged = false;
        for (ACEntry entry : entries)
            setChanged = add(entry) || setChanged;
        return setChanged;
    }

    @Override
    public boolean add(ACEntry entry) {
        return add(entry.name, entry.type, entry.purpose, entry.timeInstant, entry.validTo);
    }

    /**
     * Synchronized, so the search for a matching row and the merge or insert that follows are not
     * interleaved with another call to this method.
     */
    public synchronized boolean add(String name, String type, String purpose, String timeInstant,
        AlgorithmCatalogResponse validTo) {
        // A row matches on name and validTo alone; the type, purpose and time instant are then
        // merged into it.
        if (containsSameNameDateEntry(name, validTo)) {
            return addSameNameDateEntry(name, type, purpose, timeInstant, validTo);
        }
        ACEntry newEntry = new ACEntry(name, type, purpose, timeInstant, validTo);
        return super.add(newEntry);
    }

    private boolean containsSameNameDateEntry(String name, AlgorithmCatalogResponse validTo) {
        return (getSameNameDateEntry(name, validTo) != null);
    }

    /**
     * Linear scan that returns the first row with the same name whose validTo is the same
     * reference (which covers both being null) or is equal.
     */
    private ACEntry getSameNameDateEntry(String name, AlgorithmCatalogResponse validTo) {
        for (ACEntry entry : this) {
            if (entry.name.equals(name) && (entry.validTo == validTo || entry.validTo != null
                && entry.validTo.equals(validTo))) {
                return entry;
            }
        }
        return null;
    }

    private boolean addSameNameDateEntry(String name, String type, String purp, String timeInst,
        AlgorithmCatalogResponse date) {
        ACEntry entry = getSameNameDateEntry(name, date);
        // One name with one date cannot have two roles; for example, a baseAlg row and a ciphAlg
        // row with the same name and date end here with an exception.
        if (!entry.type.equals(type)) {
            throw new IllegalArgumentException("Algorithm " + name + " cannot be both " + "hashAlg" + " and "
                + "ciphAlg");
        }
        // The entry must leave the tree before its purpose or timeInstant changes, because both
        // take part in compareTo; changing it in place would leave it at a wrong position, where
        // remove and contains could no longer find it.
        remove(entry);

        // Purposes are kept in a fixed order, CertificateSignature before ContentSignature.
        // Example: an existing ContentSignature plus a new CertificateSignature gives
        // CertificateSignatureContentSignature. A purpose that is already contained, such as
        // ContentSignature within the combined value, changes nothing and is never checked against
        // the known values.
        if (!entry.purpose.contains(purp)) {
            if (purp.equals("CertificateSignature")) {
                entry.purpose = "CertificateSignature" + entry.purpose;
            } else if (purp.equals("ContentSignature")) {
                entry.purpose = entry.purpose + "ContentSignature";
            } else if (purp.equals("CertificateSignatureContentSignature")) {
                entry.purpose = purp;
            } else {
                throw new IllegalArgumentException("Unknown purpose detected " + purp);
            }
        }
        // Time instants follow the same scheme: AtSigningTime is prepended and AtVerifyTime
        // appended, so an existing AtVerifyTime plus a new AtSigningTime gives
        // AtSigningTimeAtVerifyTime.
        if (!entry.timeInstant.contains(timeInst)) {
            if (timeInst.equals("AtSigningTime")) {
                entry.timeInstant = "AtSigningTime" + entry.timeInstant;
            } else if (timeInst.equals("AtVerifyTime")) {
                entry.timeInstant = entry.timeInstant + "AtVerifyTime";
            } else if (timeInst.equals("AtSigningTimeAtVerifyTime")) {
                entry.timeInstant = timeInst;
            } else {
                throw new IllegalArgumentException("Unknown timeInstant detected " + timeInst);
            }
        }
        // Reinserts the updated entry at the position given by its new strings; its name and
        // validTo are unchanged, so later adds still find it.
        return super.add(entry);
    }

}
