/*
 * Builds PAdESRevision objects for one source PDF from a toolbox verification result. For the
 * revision at a given index, create derives a name from the file name and copies the file's
 * leading bytes, up to that revision's length, into a temp file. Unless the revision reports
 * encryption, it also extracts the revision's signature and the embedded attachments that were not
 * in the previous revision. All files come from the shared temp file manager, whose temp directory
 * also backs PDFBox's buffer while the PDF is loaded.
 */
package de.dalrefen.vii.doctype.pades.pdftoolbox;

import de.dalrefen.ci.StreamUtil;
import de.dalrefen.pdftoolbox.schema.ecardpades.AttachmentInfo;
import de.dalrefen.pdftoolbox.schema.ecardpades.Message;
import de.dalrefen.pdftoolbox.schema.ecardpades.MessageCode;
import de.dalrefen.pdftoolbox.schema.ecardpades.Revision;
import de.dalrefen.pdftoolbox.schema.ecardpades.VerifyResult;
import de.dalrefen.pdftoolbox.utils.PDFUtils;
import de.dalrefen.pdftoolbox.verify.Attachment;
import de.dalrefen.vii.VIITempFileManager;
import de.dalrefen.vii.VIITempFileManagerHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.pdfbox.io.MemoryUsageSetting;
import org.apache.pdfbox.pdmodel.PDDocument;

/**
 * This class extracts the revision file and attachments as files
 * from a PDF document.<br/>
 * NOTE: The user must remove these files from the VIITempFileManager after usage!
 */
public class PAdESRevisionFactory {
	private final VIITempFileManager tempFileManager;
	private final File file;
	private final PAdESSignatureFactory signatureFactory;
	
	public PAdESRevisionFactory(VIITempFileManagerHolder tempFileManagerHolder, File file) {
		this.tempFileManager = tempFileManagerHolder.getTempFileManager();
		this.file = file;
		this.signatureFactory = new PAdESSignatureFactory(file);
	}
	
	/**
	 * The index is zero-based into verifyResult's revision list, the same list used later to
	 * compare attachments.
	 */
	public PAdESRevision create(VerifyResult verifyResult, int index) {
		Revision revision = verifyResult.getRevision().get(index);
		String name = createName(index);
        // The revision file is written before the encryption check, so encrypted revisions still
        // get one.
        File revisionFile = createRevisionFile(name, revision.getRevisionLength());
	    
        // encrypted documents get neither signature nor attachments
        for (Message m : revision.getResult().getMessage()) {
        	if (m.getMessageCode().equals(MessageCode.DOCUMENT_ENCRYPTED)) {
        		// For encrypted revisions, signature and attachments are null here, not empty.
        		return new PAdESRevision(revision, name, revisionFile, null, null);
        	}
        }
        
        // extract signature
        PAdESSignature signature = null;
        if (revision.getSignature() != null) {
        	signature = signatureFactory.create(revision);
        }
        // extract attachments
        List<File> attachments = createAttachments(verifyResult, index);
        
        return new PAdESRevision(revision, name, revisionFile, signature, attachments);
	}
	
	String createName(int index) {
		// matches() splits the name: group 1 is the text before the first dot and group 2 is the
		// rest including that dot. Example: "contract.signed.pdf" with index 0 gives
		// "contract_Revision1.signed.pdf"; a name without a dot just gets "_Revision1" appended.
		Pattern splitOnFirstDotPattern = Pattern.compile("([^\\.]*)((.*))");
		Matcher matcher = splitOnFirstDotPattern.matcher(file.getName());
		matcher.matches();
        StringBuffer sb = new StringBuffer();
        sb.append(matcher.group(1));
        sb.append("_Revision");
        sb.append(index + 1);
        sb.append(matcher.group(2));
        return sb.toString();
	}
	
	/**
	 * Copies the leading revisionLength bytes of the source file into a temp file named after the
	 * revision.
	 */
	File createRevisionFile(String name, long revisionLength) {
		InputStream is;
        try {
            is = new FileInputStream(file);
            
            File revisionFile;
            OutputStream os;
            try {
                revisionFile = tempFileManager.createNewTempFile(name);
                os = new FileOutputStream(revisionFile);
            } catch (IOException | RuntimeException e) {
                // The input stream is closed here before rethrowing, because the finally block
                // below is not reached when the temp file or its output stream cannot be created.
                StreamUtil.close(is);
                throw e;
            }
            try {
                long bytesLeftToRead = revisionLength;
                while (bytesLeftToRead > 0) {
                    int length = 0;
                    // Chunks are capped at Integer.MAX_VALUE because the read length is an int;
                    // for example, 3,000,000,000 bytes are copied as 2,147,483,647 and then
                    // 852,516,353.
                    if (bytesLeftToRead > Integer.MAX_VALUE) {
                        length = Integer.MAX_VALUE;
                    } else {
                        length = (int) bytesLeftToRead; // cast can be done, cause (bytesLeftToRead <= Integer.MAX_VALUE) has been tested above
                    }
                    bytesLeftToRead -= length;
                    StreamUtil.read(is, os, length);
                }
            } finally {
                StreamUtil.close(is);
                StreamUtil.close(os);
            }
            return revisionFile;
        } catch (IOException e) {
            // I/O errors and NullPointerExceptions both surface as PAdESVerifyException with the
            // same message.
            throw new PAdESVerifyException("Cannot extract revision file", e);
        } catch (NullPointerException e) {
            throw new PAdESVerifyException("Cannot extract revision file", e);
        }
	}
	
	List<File> createAttachments(VerifyResult verifyResult, int index) {
        List<File> attachments = new ArrayList<>();
        PDDocument pdf = null;
        // In mixed mode PDFBox buffers up to 512 MiB (512 * 1024 * 1024 bytes) in main memory and
        // spills the rest to files in the manager's temp directory.
        MemoryUsageSetting memoryUsageSetting = MemoryUsageSetting.setupMixed(512L * 1024L * 1024L).setTempDir(tempFileManager.getTempDirectory());
        try {
            // The PDF is loaded once and reused for every attachment of this revision; the finally
            // block closes it even when an extraction fails.
            pdf = PDDocument.load(file, memoryUsageSetting);
            
            List<AttachmentInfo> infos = getAttachmentInfosNewToCurrentRevision(verifyResult, index);
            for (AttachmentInfo info : infos) {
                // A file is added to the list only after its extraction succeeded; each gets its
                // own temp file named from the sanitized attachment name.
                File attachment = tempFileManager.createNewTempFile(toAttachmentFileName(info.getFilename()));
                Attachment.extractAttachment(pdf, info.getAttachmentID(), attachment);
                attachments.add(attachment);
            }
        } catch (IOException e) {
            throw new PAdESVerifyException("Cannot write attachment to file", e);
        } finally {
            PDFUtils.closeStream(pdf);
        }
        return attachments;
	}

	private static String toAttachmentFileName(String filename) {
		if (filename == null) {
			return null;
		}
		// Slashes and backslashes become underscores so the name holds no directory parts, and "."
		// or ".." become "_" or "__"; for example, "docs/a.txt" gives "docs_a.txt". A null name is
		// returned as null.
		String name = filename.replace('/', '_').replace('\\', '_');
		if (".".equals(name) || "..".equals(name)) {
			name = name.replace('.', '_');
		}
		return name;
	}
	
	/**
     * Filters the attachment infos of the revision at the given index to those
     * which are not contained in the previous revision.
     * 
     * @param index
     *      Zero based index of the revision, for which the new AttachmentInfos must to be
     *      determined.
     * @return
     *      List of the attachment infos new to the given revision.
     */
    List<AttachmentInfo> getAttachmentInfosNewToCurrentRevision(VerifyResult verifyResult, int index) {
        // copy the list, so the verify result is not changed
        List<AttachmentInfo> attachments = new ArrayList<>();
        attachments.addAll(verifyResult.getRevision().get(index).getAttachmentInfo());
        
        // Revision 0 keeps all its attachments. Later revisions drop only those found in the
        // directly preceding revision, so an attachment missing there counts as new again.
        if (index > 0) {
            Revision previousRevision = verifyResult.getRevision().get(index - 1);
            
            // make a copy to avoid sideeffects
            Set<AttachmentInfo> previousRevisionAttachments = new TreeSet<>(new AttachmentInfoComparator());
            previousRevisionAttachments.addAll(previousRevision.getAttachmentInfo());
            
            Iterator<AttachmentInfo> iter = attachments.iterator();
            while (iter.hasNext()) {
                AttachmentInfo a = iter.next();
                // contains uses the comparator, so an attachment counts as already present when
                // both its ID and its file name match.
                if (previousRevisionAttachments.contains(a)) {
                    iter.remove();
                }
            }
        }
        return attachments;
    }

    /**
     * Comparator for AttachmentInfo objects to provide comparison
     * base on:
     * <ol>
     *     <li>AttachmentID</li>
     *     <li>Filename</li>
     * </ol>
     */
    private static class AttachmentInfoComparator implements Comparator<AttachmentInfo> {
        @Override
        public int compare(AttachmentInfo o1, AttachmentInfo o2) {
            // Zero only when both the attachment ID and the file name compare equal; the ID
            // decides the order first.
            int comparisionResult = o1.getAttachmentID().compareTo(o2.getAttachmentID());
            if (comparisionResult == 0) {
                comparisionResult = o1.getFilename().compareTo(o2.getFilename());
            }
            return comparisionResult;
        }
        
    }
}
