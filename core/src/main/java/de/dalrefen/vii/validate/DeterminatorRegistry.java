package de.dalrefen.vii.validate;

import de.dalrefen.vii.doctype.VIIDocumentEntry;

import java.util.List;

/**
 * Registry for {@link Determinator}s, that also allows to retrieve fitting Determinators for a given VIIDocumentEntry
 */
public interface DeterminatorRegistry {

	/**
	 * Registers one Determinator.
	 * 
	 * @param determinator
	 *            Strategy used to list up the certificates of a document entry and their times of evaluation.
	 * 
	 * @return true if the Determinator was registered, false if it was already registered.
	 */
	public boolean register(Determinator<?> determinator);

	/**
	 * @param newADeterminators Determinators
	 * @return true if at least one of the registrations was successful.
	 */
	public boolean registerAll(List<Determinator<?>> newADeterminators);

	/**
	 * @param viiDocumentEntry Document Entry
	 * @return true if a Determinator exists for the provided Document Entry
	 */
	public boolean existsDeterminatorFor(VIIDocumentEntry viiDocumentEntry);

	/**
	 * Returns the registered Determinator that is capable of handling the provided Document Entry
	 * @param viiDocumentEntry Document Entry
	 * @return Determinator for the provided Document Entry
	 * @throws IllegalArgumentException if no Determinator was registered for the provided Document Entry
	 */
	public <DOC extends VIIDocumentEntry> Determinator<DOC> getDeterminatorFor(DOC viiDocumentEntry) throws IllegalArgumentException;

}
