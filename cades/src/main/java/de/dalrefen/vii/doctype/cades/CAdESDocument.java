package de.dalrefen.vii.doctype.cades;

import de.dalrefen.ci.asn1.cms.CMSSignedData;
import de.dalrefen.vii.doctype.cms.CMSDocument;

import java.io.File;

/**
 * SourceDocument of a CAdES signature: a CMS whose signers all carry the ESS signing-certificate
 * attribute (v1 or v2).
 *
 * @see CMSDocument
 */
public class CAdESDocument extends CMSDocument {

	public CAdESDocument(File _cades, File _content) {
		super(_cades, _content);
	}

	/**
	 * @throws ComplianceLevelException when a signer lacks the signing-certificate attribute, so
	 *             the CMS is no CAdES signature and is left to the CMS parser
	 */
	public CAdESDocument(CMSSignedData _cms) throws ComplianceLevelException {
		super(_cms);
		if (!new SignedDataFascade(sd).hasSignedAttributeSigningCertificate())
			throw new ComplianceLevelException("No signing-certificate attribute: not a CAdES signature");
	}

	public CAdESDocument(File _file) {
		super(_file);
	}

}
