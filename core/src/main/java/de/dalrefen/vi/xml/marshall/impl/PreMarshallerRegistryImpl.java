/*
 * Keeps registered pre-marshallers in one list, newest first, and picks the first one whose
 * supports method accepts an entry. Registration rejects a marshaller already in the list and
 * passes the current configuration to marshallers that accept one. The context path, the
 * SignalReason mapping and the schema sources are combined from all marshallers by walking the
 * list in order.
 */
package de.dalrefen.vi.xml.marshall.impl;

import bos.vr.profile.v1_3.core.VerificationResult;

import de.dalrefen.vi.xml.marshall.PreMarshaller;
import de.dalrefen.vi.xml.marshall.PreMarshallerRegistry;
import de.dalrefen.vii.VIIConfiguration;
import de.dalrefen.vii.VIIConfigurationAware;
import de.dalrefen.vii.common.SignalReason;
import de.dalrefen.vii.doctype.VIIEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.transform.Source;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Registry for {@link PreMarshaller}s.
 */
public class PreMarshallerRegistryImpl implements PreMarshallerRegistry, VIIConfigurationAware {

    private static final Log LOG = LogFactory.getLog(PreMarshallerRegistryImpl.class);

    /**
     * Newest registration at index 0; every lookup and combining method walks this order.
     */
    private final List<PreMarshaller<?>> preMarshallers = new ArrayList<PreMarshaller<?>>();
    private VIIConfiguration vii;

    public PreMarshallerRegistryImpl(VIIConfiguration vii) {
        this.vii = vii;
    }
    
    @Override
    public boolean registerAll(List<PreMarshaller<?>> newPreMarshaller) {
    	boolean registeredAtLeastOne = false;
    	for (PreMarshaller<?> preMarshaller : newPreMarshaller) {
    		// Uses the non-short-circuit or, so every marshaller is registered even after one has
    		// returned true.
    		registeredAtLeastOne |= register(preMarshaller);
    	}
    	return registeredAtLeastOne;
    }

    @Override
    public boolean register(PreMarshaller<?> preMarshaller) {
        // The duplicate check goes through equals, so an equal but distinct instance is rejected
        // too.
        if (preMarshallers.contains(preMarshaller)) {
            LOG.warn("Registering failed. Pre-marshalling strategy already registered: " + preMarshaller);
            return false;
        }
        // This makes sure that the last/custom PreMarshaller is considered first
        preMarshallers.add(0, preMarshaller);
        if (preMarshaller instanceof VIIConfigurationAware) {
            // Only marshallers registered after a later setVIIConfiguration receive the new
            // configuration; earlier ones keep the one given here.
            VIIConfigurationAware.class.cast(preMarshaller).setVIIConfiguration(vii);
        }
        LOG.debug("Registered pre-marshalling strategy successfully: " + preMarshaller);
        return true;
    }

    @Override
    public boolean existsPreMarshallerFor(VIIEntry viiEntry) {
    	return getPreMarshallerFor(viiEntry) != null;
    }
    
	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public <TYPE extends VIIEntry> PreMarshaller<TYPE> getPreMarshallerFor(TYPE viiEntry) throws IllegalArgumentException {
        // The first match wins, so a later-registered marshaller overrides earlier ones for
        // entries both support; without a match the result is null.
        for (PreMarshaller preMarshaller : preMarshallers) {
            if (preMarshaller.supports(viiEntry)) {
                return preMarshaller;
            }
        }
        LOG.debug("No pre-marshalling strategy for type: " + viiEntry);
		return null;
	}

	@Override
	public void setVIIConfiguration(VIIConfiguration vii) {
		// Does not update marshallers that are already registered.
		this.vii = vii;
	}

	@Override
	public String getContextPath() {
		StringBuffer contextPath = new StringBuffer();
		for (PreMarshaller<?> preMarshaller : preMarshallers) {
			// A segment is skipped if it already occurs as a whole segment in the path.
			for (String newPath : preMarshaller.getContextPath().split(":")) {
				// Wrapping both sides in colons matches only whole segments; example: paths "a:b"
				// then "b:c" give "a", then "a:b", then skip "b" and give "a:b:c".
				if ((":" + contextPath + ":").indexOf(":" + newPath + ":") == -1) {
					if (contextPath.length() > 0) {
						contextPath.append(':');
					}
					contextPath.append(newPath);
				}
			}
		}
		return contextPath.toString();
	}

	@Override
	public Map<SignalReason, VerificationResult> getVerificationResultMap() {
		Map<SignalReason, VerificationResult> map = new HashMap<SignalReason, VerificationResult>();
		for (PreMarshaller<?> preMarshaller : preMarshallers) {
			// Later putAll calls overwrite earlier keys, and the list runs newest first, so for a
			// shared reason the earliest registered marshaller's mapping wins.
			map.putAll(preMarshaller.getVerificationResultMap());
		}
		return map;
	}

	@Override
	public List<Source> getSchemaSources() {
		List<Source> schemaSources = new ArrayList<Source>();
		for (PreMarshaller<?> preMarshaller : preMarshallers) {
			// Sources are concatenated newest first with no duplicate removal.
			schemaSources.addAll(preMarshaller.getSchemaSources());
		}
		return schemaSources;
	}
}
