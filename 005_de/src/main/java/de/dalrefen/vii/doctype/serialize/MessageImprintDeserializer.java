package de.dalrefen.vii.doctype.serialize;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import de.dalrefen.ci.asn1.tsp.MessageImprint;

import java.io.IOException;

public class MessageImprintDeserializer extends JsonDeserializer<MessageImprint> {

	@Override
	public MessageImprint deserialize(JsonParser p, DeserializationContext ctxt)
			throws IOException, JsonProcessingException {
		// skips the whole object and yields no value
		int i = 1;
		while (i > 0) {
			final JsonToken token = p.nextToken();
			if (JsonToken.START_OBJECT.equals(token)) {
				i++;
			} else if (JsonToken.END_OBJECT.equals(token)) {
				i--;
			}
		}
		return null;
	}

}
