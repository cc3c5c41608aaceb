/*
 * Reads a certificate from the one-field JSON object that CertificateSerializer writes, decodes
 * the Base64 text and parses the bytes as a certificate. Parse failures are rethrown as
 * VIIDeserializationException.
 */
package de.dalrefen.vii.doctype.serialize;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.Certificate;
import de.dalrefen.commons.base64.Base64;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class CertificateDeserializer extends
		JsonDeserializer<Certificate> {

	@Override
	public Certificate deserialize(JsonParser p, DeserializationContext ctxt)
			throws IOException, JsonProcessingException {
		JsonToken token = p.getCurrentToken();
		if (!JsonToken.START_OBJECT.equals(token))
			throw new VIIDeserializationException(JsonToken.START_OBJECT, token);
		token = p.nextToken();

		// Only the token type is checked, not the field name, so any single key is accepted.
		if (!JsonToken.FIELD_NAME.equals(token))
			throw new VIIDeserializationException(JsonToken.FIELD_NAME, token);
		token = p.nextToken();

		byte[] bytes = Base64.toBinary(p.getText());

		// Steps past the value, onto the object's closing token for serializer output.
		token = p.nextToken();

		try {
			return new Certificate(new ByteArrayInputStream(bytes));
		} catch (ParseException e) {
			throw new VIIDeserializationException(e);
		}

	}

}
