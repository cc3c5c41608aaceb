/*
 * Marks controllers for XAdES documents and adds nothing to content attaching.
 */
package de.dalrefen.vii.doctype.xades;

import de.dalrefen.vii.doctype.XMLContentAttachingController;

public interface XAdESController extends XMLContentAttachingController {
    
}
