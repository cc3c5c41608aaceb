/*
 * Controller contract that lists candidate content files for a content reference found in an XML
 * file.
 */
package de.dalrefen.vii.doctype;

import de.dalrefen.vii.Controller;

import java.io.File;
import java.util.List;

public interface XMLContentAttachingController extends Controller {

    List<File> getContentFileCandidates(File xmlFile, String contentRef);
    
}
