/*
 * Wraps any source object: a File goes to the superclass as the document file and leaves o null,
 * while anything else is kept in o and used by toString.
 */
package de.dalrefen.vii.doctype.unparsable;

import de.dalrefen.vii.doctype.SourceDocument;

import java.io.File;

public class UnparsableDocument extends SourceDocument {

	public Object o;

	public UnparsableDocument(Object unknownObject) {
		super(unknownObject instanceof File ? (File) unknownObject : null);
		this.o = unknownObject instanceof File ? null : unknownObject;
	}

	@Override
	public String toString() {
		return (o == null ? super.toString() : o.toString());
	}

}
