/*
 * Lets a controller supply the content resolver used for signature verification.
 */
package de.dalrefen.vii.doctype.xades;

import de.dalrefen.xadestoolbox.xml.signature.verification.XMLSigContentResolver;

public interface XAdESContentController extends XAdESController {

    public XMLSigContentResolver getContentResolver();

}
