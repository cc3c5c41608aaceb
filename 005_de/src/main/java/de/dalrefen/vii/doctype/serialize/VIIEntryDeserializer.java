package de.dalrefen.vii.doctype.serialize;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import de.dalrefen.vii.doctype.VIIEntry;
import de.dalrefen.vii.doctype.VIIHashableEntry;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;

public class VIIEntryDeserializer extends JsonDeserializer<VIIEntry> {

	private static HashMap<String, VIIEntry> idToEntry = new HashMap<String, VIIEntry>();

	public VIIEntryDeserializer() {
	}

	@Override
	public VIIEntry deserialize(JsonParser p, DeserializationContext ctxt)
			throws IOException, JsonProcessingException {
		JsonToken token = p.getCurrentToken();
		if (!JsonToken.START_OBJECT.equals(token))
			throw new VIIDeserializationException(JsonToken.START_OBJECT, token);
		token = p.nextToken();

		if (!JsonToken.FIELD_NAME.equals(token)
				|| !p.getCurrentName().equals("@class"))
			throw new VIIDeserializationException(
					"invalid json token: expected \"@class\" name token");
		token = p.nextToken();
		String className = p.getText();
		token = p.nextToken();
		if (!JsonToken.FIELD_NAME.equals(token)
				|| !p.getCurrentName().equals("@id"))
			throw new VIIDeserializationException(
					"invalid json token: expected \"@id\" name token");
		token = p.nextToken();
		String entryId = p.getText();

		VIIEntry entry = null;
		try {
			Class<?> entryClass = Class.forName(className, false,
					this.getClass().getClassLoader());
			if (!VIIEntry.class.isAssignableFrom(entryClass))
				throw new VIIDeserializationException(className
						+ " is not a " + VIIEntry.class.getName());
			entry = entryClass.asSubclass(VIIEntry.class).newInstance();
		} catch (InstantiationException e) {
			throw new VIIDeserializationException(className
					+ " needs to define a nullary constructor", e);
		} catch (IllegalAccessException | ClassNotFoundException e) {
			throw new VIIDeserializationException(e);
		}

		idToEntry.put(entryId, entry);

		token = p.nextToken();
		if (!JsonToken.FIELD_NAME.equals(token)
				|| !p.getCurrentName().equals("fields"))
			throw new VIIDeserializationException(
					"invalid json token: expected \"fields\" name token");
		token = p.nextToken();

		if (!JsonToken.START_OBJECT.equals(token))
			throw new VIIDeserializationException(JsonToken.START_OBJECT, token);

		HashMap<String, Object> fields = new HashMap<String, Object>();

		try {
			Field f = VIIEntry.class.getDeclaredField("fields");
			f.setAccessible(true);
			f.set(entry, fields);
		} catch (NoSuchFieldException | SecurityException
				| IllegalArgumentException | IllegalAccessException e) {
			throw new VIIDeserializationException(e);
		}

		token = p.nextToken();
		while (!JsonToken.END_OBJECT.equals(token)) {
			if (!JsonToken.FIELD_NAME.equals(token)) {
				throw new VIIDeserializationException(JsonToken.FIELD_NAME,
						token);
			}
			String key = p.getText();
			if (key.equals("parent")) {
				token = p.nextToken();
				String parentId = p.getText();
				fields.put("parent", idToEntry.get(parentId));
			} else {
				token = p.nextToken();
				if (!JsonToken.START_OBJECT.equals(token))
					throw new VIIDeserializationException(
							JsonToken.START_OBJECT, token);
				token = p.nextToken();

				String objectClassName = p.getText();
				Class<?> objectClass = null;
				
				try {
					objectClass = Class.forName(objectClassName, false,
							this.getClass().getClassLoader());
					if(VIIEntry.class.isAssignableFrom(objectClass)) {
						objectClass = VIIEntry.class;
					}
				} catch (ClassNotFoundException e) {
					throw new VIIDeserializationException(e);
				}
				token = p.nextToken();

				Object value = ((DeserializationContext) ctxt).readValue(p,
						objectClass);
				fields.put(key, value);
				token = p.nextToken();
			}
			token = p.nextToken();
		}
		token = p.nextToken();
		if (entry instanceof VIIHashableEntry) {
			if (!JsonToken.FIELD_NAME.equals(token)
					|| !p.getText().equals("purpose"))
				throw new VIIDeserializationException(
						JsonToken.FIELD_NAME, token);
			token = p.nextToken();		
			try {
				Field f = VIIHashableEntry.class.getDeclaredField("purpose");
				f.setAccessible(true);
				f.set(entry, p.getText());
			} catch (NoSuchFieldException | SecurityException
					| IllegalArgumentException | IllegalAccessException e) {
				throw new VIIDeserializationException(e);
			}
			token = p.nextToken();		
		}

		return entry;
	}

}
