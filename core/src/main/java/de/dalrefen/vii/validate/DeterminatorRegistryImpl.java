/*
 * Keeps registered determinators in one list and answers lookups by taking the first whose
 * supports check accepts the entry. Registration prepends, so the most recently registered
 * matching determinator wins. Determinators that also take a configuration receive the registry's
 * current configuration when they are registered.
 */
package de.dalrefen.vii.validate;

import de.dalrefen.vii.VIIConfiguration;
import de.dalrefen.vii.VIIConfigurationAware;
import de.dalrefen.vii.doctype.VIIDocumentEntry;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Default implementation of {@link DeterminatorRegistry}.
 * 
 *
 */
public class DeterminatorRegistryImpl implements DeterminatorRegistry, VIIConfigurationAware {

	private static final Log LOG = LogFactory.getLog(DeterminatorRegistryImpl.class);

	/**
	 * Index 0 is checked first; duplicates are found with contains, so with the determinator's own
	 * equals.
	 */
	private final List<Determinator<?>> determinators = new ArrayList<>();
	private VIIConfiguration vii;
	
	public DeterminatorRegistryImpl(VIIConfiguration vii) {
		this.vii = vii;
	}
	
	@Override
	public boolean registerAll(List<Determinator<?>> newADeterminators) {
		boolean registeredAtLeastOne = false;
		for (Determinator<?> determinator : newADeterminators) {
			// Uses |= rather than ||, so every item is still registered after the first success;
			// for example a new A and an already present B yield true.
			registeredAtLeastOne |= register(determinator);
		}
		return registeredAtLeastOne;
	}

	@Override
	public boolean register(Determinator<?> determinator) {
		if (determinators.contains(determinator)) {
			LOG.warn("Registering failed. Determination strategy already registered: " + determinator);
			return false;
		}
		// For example, register a DefaultDeterminator and then a narrower one: the narrower one is
		// found first, and the default, which accepts every document entry, becomes the fallback.
		determinators.add(0, determinator); // add to front to have later registered strategies to have precedence.
		if (determinator instanceof VIIConfigurationAware) {
			VIIConfigurationAware.class.cast(determinator).setVIIConfiguration(vii);
		}
		LOG.debug("Registered determination strategy successfully: " + determinator);
		return true;
	}
	
	@Override
	public boolean existsDeterminatorFor(VIIDocumentEntry viiDocumentEntry) {
		return getStrategyOrNull(viiDocumentEntry) != null;
	}

	private <DOC extends VIIDocumentEntry> Determinator<DOC> getStrategyOrNull(DOC viiDocumentEntry) {
		for (Determinator determinator : determinators) {
			boolean supports = determinator.supports(viiDocumentEntry);
			if (supports) {
				// return first supporting strategy
				return determinator;
			}
		}
		return null;
	}

	@Override
	public <DOC extends VIIDocumentEntry> Determinator<DOC> getDeterminatorFor(DOC viiDocumentEntry) throws IllegalArgumentException {
		Determinator<DOC> determinator = getStrategyOrNull(viiDocumentEntry);
		// Null means no determinator accepted the entry, which includes an empty registry.
		if (determinator == null) {
			LOG.error("No determination strategy for type: " + viiDocumentEntry);
			throw new IllegalArgumentException("No determination strategy available for entry " + viiDocumentEntry);
		}
		return determinator;
	}

	@Override
	public void setVIIConfiguration(VIIConfiguration vii) {
		// Only later registrations get this configuration; determinators already registered keep
		// the one they were given.
		this.vii = vii;
	}

}
