/*
 * Source document for a CMS signature that holds either the parsed CMSSignedData together with its
 * SignedData, or only a SignedData. The file-based constructors leave both fields null.
 */
package de.dalrefen.vii.doctype.cms;

import de.dalrefen.ci.asn1.cms.CMSSignedData;
import de.dalrefen.ci.asn1.cms.SignedData;
import de.dalrefen.vii.doctype.SourceDocument;

import java.io.File;

/**
 * SourceDocument to represent a Cryptographic Message Syntax (CMS) 
 * document.
 * 
 * @see SourceDocument
 *
 */
public class CMSDocument extends SourceDocument {

	public CMSSignedData cms;
	public SignedData sd;
	
	public CMSDocument(File _cms, File _content) {
		super(_cms, _content);
	}
	
	public CMSDocument(CMSSignedData _cms) {
		super((File) null);
		cms = _cms;
		sd = cms.getSignedData();
	}
	
	public CMSDocument(SignedData _sd) {
		super((File) null);
		sd = _sd;
	}
	
	public CMSDocument(File _file) {
		super(_file);
	}
	
	protected CMSDocument() {
		super((File) null);
	}
	
	/**
	 * _cms must not be null, because its SignedData is read at once to keep sd in step with it.
	 */
	public void setCMS(CMSSignedData _cms) {
		cms = _cms;
		sd = cms.getSignedData();
	}
	
	/**
	 * Clears cms so that it cannot refer to a structure other than sd.
	 */
	public void setSD(SignedData _sd) {
		cms = null;
		sd = _sd;
	}
	
}
