package de.dalrefen.vii.util.xmlsignature;

import de.dalrefen.vi.xml.marshall.PreMarshallerException;
import de.dalrefen.vii.common.JaxbUnmarshallerHolder;
import de.dalrefen.xadestoolbox.xml.xades.XAdESElement;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

/**
 * Turns toolbox XAdES elements into JAXB-bound schema objects, borrowing an unmarshaller from the
 * shared holder.
 */
public class XAdESElement2SchemaElementConverter {

    /**
     * Converts a {@link XAdESElement} to a schema element, e.g. a
     * {@link Signature}.
     *
     * @param element to convert to schema element
     * @param expectedClass the class of the expected object
     * @return the schema object of the given class, or null if the result is of another class
     */
    public static <T> T convert(XAdESElement element, Class<T> expectedClass) {
        // A null element yields null, which fails the isInstance check below, so convert returns
        // null.
        Object object = unmarshall(element);
        // Elements bound without a root-element class come back wrapped in JAXBElement. Unwrapping
        // lets the class check see the bound value itself.
        if(object instanceof JAXBElement) {
            JAXBElement jaxbElement = JAXBElement.class.cast(object);
            object = jaxbElement.getValue();
        }
        if (expectedClass.isInstance(object)) {
            return expectedClass.cast(object);
        } else {
            return null;
        }
    }

    private static Object unmarshall(XAdESElement element) {
        if (element == null) {
            return null;
        } else {
            JaxbUnmarshallerHolder holder = null;
            Unmarshaller unmarshaller = null;
            try {
                holder = XAdESUnmarshallerHolder.getXAdESUnmarshallerHolder();
                unmarshaller = holder.get();
                return unmarshaller.unmarshal(element.getElement());
            } catch (JAXBException ex) {
                throw new PreMarshallerException("Cannot unmarshall XAdESElement " + element, ex);
            } finally {
                // The unmarshaller goes back to the holder even when unmarshalling fails. If
                // borrowing itself failed, there is nothing to return.
                if (holder != null && unmarshaller != null) {
                    holder.recycle(unmarshaller);
                }
            }
        }
    }
}
