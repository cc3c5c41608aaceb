package de.dalrefen.vii.doctype.cades;

import de.dalrefen.vii.doctype.cms.CMSController;

/**
 * Adds nothing to its parent; it types the controller shared by the CAdES parser and plug-in.
 */
public interface CAdESController extends CMSController {

}
