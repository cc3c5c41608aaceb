package de.dalrefen.vii;

import de.dalrefen.vi.xml.marshall.PreMarshaller;
import de.dalrefen.vii.aggregate.Aggregator;
import de.dalrefen.vii.validate.Determinator;

import java.util.List;

/**
 * This class is used to represent the general VIIPlugIn which can handle any document/source object, i.e. any
 * object which can be parsed by at least one plugged-in VIIPlugIn.
 * 
 * NOTE: Therefore, almost all methods of this class cannot be implemented and instead throw an
 * UnsupportedOperationException
 */
class VIIPlugInAdapter implements VIIPlugIn<VIIParser> {
	/**
	 * Kept only so newParser can hand parser selection to the configuration.
	 */
	private final VIIConfiguration viiConfiguration;

	public VIIPlugInAdapter(VIIConfiguration viiConfiguration) {
		this.viiConfiguration = viiConfiguration;

	}

	@Override
	public String getName() {
		// Must match the "general" name that the registry and VIIRequest look up.
		return "general";
	}

	@Override
	public VIIParser newParser(Object sourceObject, VIITempFileManagerHolder tempFileManagerHolder) {
		// Picks among the registered plug-ins through the configuration, not through a parser of
		// its own.
		return viiConfiguration.newParser(sourceObject, tempFileManagerHolder);
	}

	@Override
	public List<Aggregator<?>> getAggregators() {
		// Callers that walk plug-in lists must not ask the general adapter for these.
		throw new UnsupportedOperationException("Only concrete plug-ins have aggregators");
	}

	@Override
	public void setAggregators(List<Aggregator<?>> aggregatorList) {
		throw new UnsupportedOperationException("Only concrete plug-ins have aggregators");
	}

	@Override
	public List<Determinator<?>> getDeterminators() {
		throw new UnsupportedOperationException("Only concrete plug-ins have determinators");
	}

	@Override
	public List<PreMarshaller<?>> getPreMarshallers() {
		throw new UnsupportedOperationException("Only concrete plug-ins have pre-marshallers");
	}

}
