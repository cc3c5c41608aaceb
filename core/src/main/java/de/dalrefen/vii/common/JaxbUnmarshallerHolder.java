/*
 * Creates unmarshallers of one JAXBContext for its AbstractHolder base. create turns a
 * JAXBException into a RuntimeException, because it declares no checked exception.
 */
package de.dalrefen.vii.common;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

public class JaxbUnmarshallerHolder extends AbstractHolder<Unmarshaller> {
	private final JAXBContext context;

	public JaxbUnmarshallerHolder(final JAXBContext context) throws JAXBException {
		this.context = context;
	}

	@Override
	protected Unmarshaller create() {
		try {
			return context.createUnmarshaller();
		} catch (JAXBException e) {
			throw new RuntimeException("Cannot create Unmarshaller", e);
		}
	}
}
