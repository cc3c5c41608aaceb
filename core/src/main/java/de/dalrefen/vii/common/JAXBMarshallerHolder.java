/*
 * Pools JAXB Marshallers: AbstractHolder.get reuses recycled instances and calls create only when
 * none is left.
 */
package de.dalrefen.vii.common;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

public class JAXBMarshallerHolder extends AbstractHolder<Marshaller> {
	private final JAXBContext context;

	public JAXBMarshallerHolder(final JAXBContext context) throws JAXBException {
		this.context = context;
	}

	@Override
	protected Marshaller create() {
		try {
			return context.createMarshaller();
		} catch (JAXBException e) {
			// Wraps the checked JAXBException in an unchecked one, because create declares no
			// checked exception.
			throw new RuntimeException("Cannot create Marshaller", e);
		}
	}
}
