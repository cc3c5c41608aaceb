/*
 * Base for AdES plugins that pass name, source and parser types to the generic plugin and install
 * the aggregators given by the caller.
 */
package de.dalrefen.vii.util.ades;

import de.dalrefen.vii.VIIParser;
import de.dalrefen.vii.aggregate.Aggregator;
import de.dalrefen.vii.doctype.AbstractVIIPlugIn;
import de.dalrefen.vii.doctype.SourceDocument;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class AbstractAdESPlugin<PARSER extends VIIParser> extends
		AbstractVIIPlugIn<PARSER> {

	protected <S extends SourceDocument> AbstractAdESPlugin(String name,
			Class<S> source, Class<PARSER> parser,
			Aggregator<?>...aggregators) {
		super(name, source, parser);

		List<Aggregator<?>> aggregatorList = new ArrayList<Aggregator<?>>();

		// With a null or empty varargs array, the single shared AdESSignatureAggregator.DEFAULT is
		// used, so an AdES plugin never ends up with no aggregator.
		if ((aggregators != null) && (aggregators.length > 0)){
			aggregatorList.addAll(Arrays.asList(aggregators));
		} else {
			aggregatorList.add(AdESSignatureAggregator.DEFAULT);
		}

		super.setAggregators(aggregatorList);
	}

}
