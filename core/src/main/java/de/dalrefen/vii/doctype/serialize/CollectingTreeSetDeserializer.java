/*
 * Reads a JSON array into a new CollectingTreeSet. Every element is decoded as a SignalReason
 * through the deserialization context, whatever element type the target declares.
 */
package de.dalrefen.vii.doctype.serialize;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import de.dalrefen.vii.common.CollectingSortedSet;
import de.dalrefen.vii.common.SignalReason;

import java.io.IOException;

public class CollectingTreeSetDeserializer extends
		JsonDeserializer<CollectingSortedSet.CollectingTreeSet<?>> {

	@Override
	public CollectingSortedSet.CollectingTreeSet<?> deserialize(JsonParser p,
			DeserializationContext ctxt) throws IOException,
			JsonProcessingException {

		JsonToken token = p.getCurrentToken();
		if (!JsonToken.START_ARRAY.equals(token)) {
			throw new VIIDeserializationException(JsonToken.START_ARRAY, token);
		}
		CollectingSortedSet.CollectingTreeSet<SignalReason> set = new CollectingSortedSet.CollectingTreeSet<SignalReason>();
		token = p.nextToken();
		// readValue consumes each element fully, so nextToken lands on the next element or on
		// END_ARRAY. The parser stops on the closing token, and an empty array gives an empty set.
		while (!(JsonToken.END_ARRAY.equals(token))) {
			SignalReason entry = ctxt.readValue(p, SignalReason.class);
			set.add(entry);
			token = p.nextToken();
		}

		return set;
	}
}
