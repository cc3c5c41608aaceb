/*
 * Writes a VIIEntry as JSON that VIIEntryDeserializer reads back: "@class" and "@id", then the
 * entry's private fields map read by reflection, then "purpose" for VIIHashableEntry. Each value
 * except "parent" is wrapped in an object keyed by its runtime class name, and "parent" is written
 * only as the parent's id.
 */
package de.dalrefen.vii.doctype.serialize;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import de.dalrefen.vii.doctype.VIIEntry;
import de.dalrefen.vii.doctype.VIIHashableEntry;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class VIIEntrySerializer extends JsonSerializer<VIIEntry> {

	public VIIEntrySerializer() {
	}

	@Override
	public void serialize(VIIEntry value, JsonGenerator gen,
			SerializerProvider serializers) throws IOException,
			JsonProcessingException {
		gen.writeStartObject();
		gen.writeStringField("@class", value.getClass().getName());
		gen.writeStringField("@id", value.getId());

		Map<String, Object> fields = null;
		try {
			Field f = VIIEntry.class.getDeclaredField("fields");
			f.setAccessible(true);
			@SuppressWarnings("unchecked")
			Map<String, Object> tmpfields = (Map<String, Object>) f
					.get(value);
			fields = tmpfields;
		} catch (NoSuchFieldException | SecurityException
				| IllegalArgumentException | IllegalAccessException e) {
			throw new IOException(e);
		}

		gen.writeObjectFieldStart("fields");
		// For example, fields {b: 5, a: "x"} are written as "a":{"java.lang.String":"x"} before
		// "b":{"java.lang.Integer":5}.
		ArrayList<String> keySet = new ArrayList<String>(fields.keySet());
		Collections.sort(keySet); //to keep the JSON deterministic
		for (String key : keySet) {
			Object val = fields.get(key);
			// Null values are left out, so the key is absent from the map when it is read back.
			if (val == null) {
				continue;
			}
			if (key.equals("parent")) {
				gen.writeStringField(key, ((VIIEntry) val).getId());
				continue;
			} else {
				gen.writeFieldName(key);
				gen.writeStartObject();
				// the value's class name is written as field name so it can be restored
				gen.writeObjectField(val.getClass().getName(), val);
				gen.writeEndObject();
			}
		}
		gen.writeEndObject();
		if (value instanceof VIIHashableEntry) {
			String purpose = null;
			try {
				Field f = VIIHashableEntry.class.getDeclaredField("purpose");
				f.setAccessible(true);
				purpose = (String) f.get(value);
			} catch (NoSuchFieldException | SecurityException
					| IllegalArgumentException | IllegalAccessException e) {
				throw new IOException(e);
			}
			// A null purpose is written as JSON null, which the deserializer turns back into null.
			gen.writeStringField("purpose", purpose);
		}
		gen.writeEndObject();
	}

}
