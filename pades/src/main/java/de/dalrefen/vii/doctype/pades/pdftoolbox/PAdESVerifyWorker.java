package de.dalrefen.vii.doctype.pades.pdftoolbox;

import de.dalrefen.ci.StreamUtil;
import de.dalrefen.pdftoolbox.schema.ecardpades.VerifyResult;
import de.dalrefen.pdftoolbox.verify.VerifyUnit;
import de.dalrefen.vii.VIIConfiguration;
import de.dalrefen.vii.VIITempFileManagerHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Wraps one VerifyUnit. Each verify call replaces the result that getResult returns.
 */
public class PAdESVerifyWorker {
	private final VerifyUnit verifyUnit;
	private PAdESVerifyResult padesVerifyResult;
	private final PAdESVerifyResultFactory factory;

	public PAdESVerifyWorker(final VIIConfiguration vii, final VIITempFileManagerHolder viiTempFileManagerHolder) {
		verifyUnit = new VerifyUnit(vii.getSecurityProviderName());
		// The verify unit writes its temporary files into the temp directory of the VII temp file
		// manager.
		verifyUnit.setTempFolder(viiTempFileManagerHolder.getTempFileManager().getTempDirectory());
		factory = new PAdESVerifyResultFactory(viiTempFileManagerHolder);
	}

	/**
	 * Verifies the source document file and creates a result for it.
	 * 
	 * @param file
	 *            The source document file.
	 * @return The verification result.
	 * @throws PAdESVerifyException
	 *             The file is no PDF, could not be read or is unparsable.
	 */
	public PAdESVerifyResult verify(final File file) throws PAdESVerifyException {
		// Runs before verifyUnit is called, so input without a PDF header is rejected without
		// parsing.
		if (!hasPDFHeader(file)) {
			throw new PAdESVerifyException("Cannot create PAdES parser for source document " + file + ". No PDF.");
		}

		
		try {
			VerifyResult verifyResult = verifyUnit.verify(file);
			// Stored before the unparsable check, so getResult still returns this result after
			// that exception is thrown.
			padesVerifyResult = factory.create(verifyResult, file);
		} catch (IOException e) {
			throw new PAdESVerifyException(e);
		}
		
		if (padesVerifyResult.isUnparsable()) {
			throw new PAdESVerifyException("Cannot create PAdES parser for source document " + file + ". Unparsable.");
		}

		return padesVerifyResult;
	}

	/**
	 * Returns {@code true} if the file starts with the PDF header "%PDF".
	 * 
	 * @throws PAdESVerifyException
	 *             The file could not be read.
	 */
	public static boolean hasPDFHeader(final File file) throws PAdESVerifyException {
		// The stream is closed in finally, so it is released on both a normal return and an
		// exception.
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			byte[] buf = StreamUtil.read(in, 4);
			// The header bytes are ASCII, so decoding them as UTF-8 gives an exact, case-sensitive
			// match.
			return "%PDF".equals(new String(buf, "UTF-8"));
		} 
		catch ( IOException e) { throw new PAdESVerifyException(e); } 
		finally { StreamUtil.close(in); }
	}
	
	public boolean extractAttachment(final File cachedFile, final String attachmentID, final File attachmentFile) throws IOException{
		return verifyUnit.extractAttachment(cachedFile, attachmentID, attachmentFile);
	}

	public PAdESVerifyResult getResult() {
		return padesVerifyResult;
	}

}
