/*
 * Builds a tree of document entries on top of the key/value store of VIIEntry. Each document keeps
 * lists of child documents, signature entries and other certificate entries under fixed keys, and
 * creates each list on first access. Adding a child sets its parent link, and the constructor
 * registers a new entry with the parent it is given, so parent links and child lists stay in step.
 * Root and creation time are found by walking up the parent links, while signature and attribute
 * certificate totals recurse down through the child documents. Dumping writes this entry's
 * attributes, then each signature, then each child document.
 */
package de.dalrefen.vii.doctype;

import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.cms.IssuerAndSerialNumber;
import de.dalrefen.ci.asn1.x509.FlatCertificate;
import de.dalrefen.vii.VIIResponse;
import de.dalrefen.vii.common.Description;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class VIIDocumentEntry extends VIIEntry {


    /**
     * Keys into the shared field map of VIIEntry. dumpPrivateAttributes writes the filename label
     * as a literal string, so renaming this key means changing that label too.
     */
    private static final String FILENAME = "de.dalrefen.vii.doctype.filename";
    private static final String CHILD_DOCS = "childDocs";
    private static final String SIGNATURES = "signatures";
    private static final String OTHERCERTIFICATES = "otherCertificates";
    private static final String CACHED_FILE = "cachedFile";

    /**
     * The implicit super() gives the entry a random "RND#" id. Registration runs before any
     * subclass constructor body, so addDocumentEntry sees an entry whose subclass fields are not
     * yet set.
     */
    public VIIDocumentEntry( VIIDocumentEntry parent ) {
        if ( parent != null ) {
            parent.addDocumentEntry( this );
        }
    }


    /**
     * Returns this entry when it is a VIIResponse and otherwise recurses into the parent. The walk
     * ends with null at an entry with no parent or with a parent that is not a document entry.
     */
    public VIIResponse getRoot() {
        if ( this instanceof VIIResponse ) {
            return (VIIResponse) this;
        }

        final VIIEntry parent = getParent();
        if ( parent instanceof VIIDocumentEntry ) {
            return ( (VIIDocumentEntry) parent ).getRoot();
        }
        return null;
    }

    public abstract Description getDocumentDescription();

    public String getFilename() {
        return (String) get( FILENAME );
    }

    public void setFilename( String fileName ) {
        put( FILENAME, fileName );
    }

    /**
     * Returns the cache file
     *
     * @return the cache file or null
     */
    public File getCachedFile() {
        return (File) get( CACHED_FILE );
    }

    public void setCachedFile( File cachedFile ) {
        put( CACHED_FILE, cachedFile );
    }

    /**
     * This base version never yields a time itself: it either delegates to the parent or returns
     * null at the top. A non-null time can only come from an override further up the chain.
     */
    public Date getCreationTime() {
        final VIIDocumentEntry parent = (VIIDocumentEntry) getParent();
        if ( parent == null ) {
            return null;
        }
        return parent.getCreationTime();
    }

    public boolean hasDocumentChilds() {
        return documentChildCount() != 0;
    }

    public int documentChildCount() {
            return getDocumentChilds().size();
    }

    public VIIDocumentEntry getDocument( int index ) {
        return getDocumentChilds().get( index );
    }

    /**
     * The parent is set before the entry is appended. Adding the same entry twice lists it twice,
     * because the backing ArrayList keeps duplicates.
     */
    public void addDocumentEntry( final VIIDocumentEntry entry ) {
        entry.setParent( this );
        getDocumentChilds().add( entry );
    }

    /**
     * Creates and stores the list on first use, so callers always get a non-null live list, and
     * changes made to it change this entry directly.
     */
    public List<VIIDocumentEntry> getDocumentChilds() {
        List<VIIDocumentEntry> childDocs = (List<VIIDocumentEntry>) get( CHILD_DOCS );
        if ( childDocs == null ) {
            childDocs = new ArrayList<VIIDocumentEntry>();
            put( CHILD_DOCS, childDocs );
        }
        return childDocs;
    }

    public boolean hasSignatureChilds() {
        return signatureChildCount() != 0;
    }

    public int signatureChildCount() {
        return getSignatureChilds().size();
    }

    public void addSignatureEntry( final VIISignatureEntry entry ) {
        entry.setParent( this );
        getSignatureChilds().add( entry );
    }

    public VIISignatureEntry getSignature( int index ) {
        return getSignatureChilds().get( index );
    }

    public List<VIISignatureEntry> getSignatureChilds() {
        List<VIISignatureEntry> signatures = (List<VIISignatureEntry>) get( SIGNATURES );
        if ( signatures == null ) {
            signatures = new ArrayList<VIISignatureEntry>();
            put( SIGNATURES, signatures );
        }
        return signatures;
    }

    /**
     * Counts the signatures of the whole subtree. For example, one own signature plus children
     * holding 2 and 0 gives 2 + 0 + 1 = 3.
     */
    public int totalSignatureCount() {
        int result = 0;
        final List<VIIDocumentEntry> documentChilds = getDocumentChilds();
        if ( documentChilds != null ) {
            for ( VIIDocumentEntry docEntry : documentChilds ) {
                result += docEntry.totalSignatureCount();
            }
        }
        result += signatureChildCount();
        return result;
    }

    public boolean hasOtherCertificates() {
        return !getOtherCertificates().isEmpty();
    }

    public List<VIICertEntry> getOtherCertificates() {
        List<VIICertEntry> otherCerts = (List<VIICertEntry>) get( OTHERCERTIFICATES );
        if ( otherCerts == null ) {
            otherCerts = new ArrayList<VIICertEntry>();
            put( OTHERCERTIFICATES, otherCerts );
        }
        return otherCerts;
    }

    /**
     * Returns the other certificate with the same IssuerAndSerialNumber
     *
     * @param cert the certificate to look up
     *
     * @return the matching entry or null
     */
        public VIICertEntry getOtherCertificate(FlatCertificate cert) {
            // Builds the issuer and serial number of the given certificate once, then returns the
            // first stored entry whose certificate matches it, or null when none does.
            IssuerAndSerialNumber issuerSerial = IssuerAndSerialNumber.newInstance(cert);
            for (VIICertEntry entry : getOtherCertificates()) {
                if (issuerSerial.matches(entry.getCertificate())) {
                    return entry;
                }
            }
            return null;
        }

    public void addOtherCertificateEntry( final VIICertEntry entry ) {
        entry.setParent( this );
        getOtherCertificates().add( entry );
    }


    public boolean hasAttributeCertificate() {
                return totalAttributeCertificateCount()>0;
        }

        /**
         * Uses the same downward recursion as totalSignatureCount, but counts the attribute
         * certificates attached to each document's own signatures.
         */
        public int totalAttributeCertificateCount() {
            int result = 0;
            final List<VIIDocumentEntry> documentChilds = getDocumentChilds();
            for ( VIIDocumentEntry docEntry : documentChilds ) {
                result += docEntry.totalAttributeCertificateCount();
            }
            result += attributeCertificateCount();
            return result;
        }

        /**
         * A signature whose attribute certificate list is null adds zero.
         */
        private int attributeCertificateCount() {
            int result = 0;
            final List<VIISignatureEntry> signatureChilds = getSignatureChilds();
            for ( VIISignatureEntry se : signatureChilds ) {
                final List<VIIAttributeCertEntry> attCerts = se.getAttCerts();
                if ( attCerts != null ) {
                    result += attCerts.size();
                }
            }
            return result;
        }


    /**
     * Being final, this keeps the order fixed: subclasses change only the middle part, through
     * dumpPrivateAttributes. Signatures are written before child documents, and each one starts on
     * a new line through its own dump.
     */
    @Override
    public final void dumpAttributes( DumpWriter w ) throws IOException {
        super.dumpAttributes( w );
        dumpPrivateAttributes( w );
        final List<VIISignatureEntry> signatures = getSignatureChilds();
        if ( signatures != null ) {
            if ( ! signatures.isEmpty() ) {
                for ( VIISignatureEntry child : signatures ) {
                    w.newLine();
                    child.dump( w );
                }
            }
        }
        final List<VIIDocumentEntry> childDocs = getDocumentChilds();
        if ( childDocs != null ) {
            if ( ! childDocs.isEmpty() ) {
                for ( VIIDocumentEntry childDoc : childDocs ) {
                    w.newLine();
                    childDoc.dump( w );
                }
            }
        }

    }


    /**
     * Works on a copy of the key set, so keys can be removed without touching the map. Filename,
     * signatures and childDocs are written first and in that order, with the two lists shown only
     * as sizes. Removing each one from the copy stops the loop below from writing it again.
     */
    protected void dumpPrivateAttributes( DumpWriter w ) throws IOException {
        final List<String> attributeKeys = new ArrayList<String>( getKeySet() );
        int i;
        if ( ( i = attributeKeys.indexOf( FILENAME ) ) != -1 ) {
            w.newLine();
            w.write( "de.dalrefen.vii.doctype.filename: " );
            w.write( get( attributeKeys.remove( i ) ).toString() );
        }
        if ( ( i = attributeKeys.indexOf( SIGNATURES ) ) != -1 ) {
            w.newLine();
            w.write( "signatures: " );
            w.write( Integer.toString( ((List<VIISignatureEntry>) get( attributeKeys.remove( i ) )).size() ) );
        }
        if ( ( i = attributeKeys.indexOf( CHILD_DOCS ) ) != -1 ) {
            w.newLine();
            w.write( "childDocs: " );
            w.write( Integer.toString( ((List<VIIDocumentEntry>) get( attributeKeys.remove( i ) )).size() ) );
        }
        for (String s : attributeKeys) {
            final Object object = get(s);
            // The parent and the cumulated signal are skipped because dump and
            // VIIEntry.dumpAttributes already print them. The test is by identity.
            if ( object == getParent() ) continue;
            if ( object == getCumulated() ) continue;

            w.newLine();
            w.write( s +": " );
            w.write( object.toString() );
        }
    }


    /**
     * Counts the whole subtree, so one signature here plus one in a child document already counts
     * as multiple.
     */
    public boolean hasMultipleSignatures() {
        return totalSignatureCount() > 1;
    }

}
