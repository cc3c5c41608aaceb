/*
 * Rebuilds a MessageImprint from the binary value of the "encoded" field of a JSON object, and
 * wraps parse failures in VIIDeserializationException.
 */
package de.dalrefen.vii.doctype.serialize;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import de.dalrefen.ci.BSource;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.tsp.MessageImprint;

import java.io.IOException;

public class MessageImprintDeserializer extends JsonDeserializer<MessageImprint> {

	@Override
	public MessageImprint deserialize(JsonParser p, DeserializationContext ctxt)
			throws IOException, JsonProcessingException {
		// the imprint is read back from its encoding
		JsonNode node = p.readValueAsTree();
		// readValueAsTree has consumed the whole object, leaving the parser on its closing token;
		// any other fields are ignored.
		try {
			return new MessageImprint(Run.create(new BSource(node.get("encoded").binaryValue())));
		} catch (ParseException e) {
			throw new VIIDeserializationException(e);
		}
	}

}
