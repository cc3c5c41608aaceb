/*
 * Writes a certificate as a JSON object whose one field, "base64", holds its encoded bytes as
 * Base64 text, the shape CertificateDeserializer reads back.
 */
package de.dalrefen.vii.doctype.serialize;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import de.dalrefen.ci.asn1.x509.Certificate;
import de.dalrefen.commons.base64.Base64;

import java.io.IOException;

public class CertificateSerializer extends JsonSerializer<Certificate> {

	@Override
	public void serialize(Certificate value, JsonGenerator gen, SerializerProvider serializers)
			throws IOException, JsonProcessingException {
		gen.writeStartObject();
		gen.writeStringField("base64", Base64.toBase64String(value.getEncoded()));
		gen.writeEndObject();

	}

}
