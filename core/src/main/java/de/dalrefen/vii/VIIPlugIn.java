package de.dalrefen.vii;

import de.dalrefen.vi.xml.marshall.PreMarshaller;
import de.dalrefen.vii.aggregate.Aggregator;
import de.dalrefen.vii.validate.Determinator;

import java.util.List;

/**
 * A VIIPlugIn represents a plug-in for certain type of content (signatures) to be parsed
 * 
 * @param <PARSER>
 *            the concrete type of the parser this plug-in encapsulates
 */
public interface VIIPlugIn<PARSER extends VIIParser> {
	/**
	 * Determines the (unique) ID under which this plug-in can be referred to (e.g. CMS)
	 */
	public String getName();

	/**
	 * Creates and returns a new parser to process the given object
	 */
	public VIIParser newParser(Object objectToOpen, VIITempFileManagerHolder tempFileManagerHolder);

	/**
	 * Returns a list of the aggregators which may be performed on the request when this plug-in is applied
	 */
	public List<Aggregator<?>> getAggregators();

	/**
	 * Sets a list of aggregators which may be performed on the request when this plug-in is applied
	 */
	public void setAggregators(List<Aggregator<?>> aggregatorList);

	/**
	 * Returns a list of the determinators which may be performed on the request when this plug-in is applied
	 */
	public List<Determinator<?>> getDeterminators();

	/**
	 * Returns a list of the pre-marshallers which may be performed on the request when this plug-in is applied
	 */
	public List<PreMarshaller<?>> getPreMarshallers();
}
