package de.dalrefen.vii.doctype.cms;

import de.dalrefen.vii.doctype.ContentAttachingController;
import de.dalrefen.vii.doctype.InnerStructureController;

/**
 * classes implementing this interface are able to open CMS (Cryptographic
 * Message Syntax) documents and also able to open contents of the cms
 * documents.
 */
public interface CMSController extends ContentAttachingController,
		InnerStructureController {

}
