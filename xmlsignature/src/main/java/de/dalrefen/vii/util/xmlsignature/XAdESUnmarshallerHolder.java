/*
 * Keeps one shared JaxbUnmarshallerHolder for XML digital signature and XAdES types, created on
 * first request.
 */
package de.dalrefen.vii.util.xmlsignature;

import de.dalrefen.vii.common.JaxbUnmarshallerHolder;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

class XAdESUnmarshallerHolder extends JaxbUnmarshallerHolder {

    private static JaxbUnmarshallerHolder holder = null;

    /**
     * Gets the XAdES Unmarshaller holder, created lazily.
     *
     * @return the XAdES Unmarshaller holder
     */
    public static synchronized JaxbUnmarshallerHolder getXAdESUnmarshallerHolder() throws JAXBException {
        // The synchronized getter makes this check-and-create run at most once, even with
        // concurrent callers; the context path lists both packages separated by a colon.
        if (holder == null) {
            JAXBContext xadesCtx = JAXBContext.newInstance("org.w3._2000._09.xmldsig:org.etsi.uri._01903.v1_3");
            holder = new JaxbUnmarshallerHolder(xadesCtx);
        }
        return holder;
    }

    private XAdESUnmarshallerHolder() throws JAXBException {
        super(null);
    }
}
