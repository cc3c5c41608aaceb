/*
 * Rebuilds VIIEntry objects from the JSON that VIIEntrySerializer writes, with "@class", "@id",
 * "fields" and, for VIIHashableEntry, "purpose", in that order. The entry is created reflectively
 * and registered under its id. It then gets a fresh fields map, set by reflection, which is filled
 * one field at a time, with each value unwrapped from an object keyed by its class name. The id
 * map and the XKMS cache live on the instance across calls, so parents resolve only to entries
 * read earlier through the same instance.
 */
package de.dalrefen.vii.doctype.serialize;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import de.dalrefen.vii.doctype.VIIEntry;
import de.dalrefen.vii.doctype.VIIHashableEntry;
import de.dalrefen.vii.xkms.XKMSValidateResponse;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.security.cert.CRLReason;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class VIIEntryDeserializer extends JsonDeserializer<VIIEntry> {

	// the classes outside the project's packages that entries hold as values; lists are read element by element
	private static final List<Class<?>> VALUE_CLASSES = Arrays.<Class<?>>asList(String.class, Boolean.class,
			Integer.class, Date.class, File.class, byte[].class, CRLReason.class);

	/**
	 * Entries read so far by this instance, keyed by id; a repeated id replaces the earlier entry.
	 */
	private final HashMap<String, VIIEntry> idToEntry = new HashMap<String, VIIEntry>();

	// XKMS responses by their JSON: written with their class in each identity entry that holds them and without it in
	// the response's list, they are read once and shared again
	private final HashMap<JsonNode, Object> xkmsResponses = new HashMap<JsonNode, Object>();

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
			// Because initialize is false, the class's static code does not run before the
			// VIIEntry check can reject it.
			Class<?> entryClass = Class.forName(className, false,
					this.getClass().getClassLoader());
			if (!VIIEntry.class.isAssignableFrom(entryClass))
				throw new VIIDeserializationException(className
						+ " is not a " + VIIEntry.class.getName());
			// the constructor with the fewest parameters, given nulls; the fields are replaced below
			Constructor<?> constructor = entryClass.getConstructors()[0];
			for (Constructor<?> c : entryClass.getConstructors()) {
				if (c.getParameterCount() < constructor.getParameterCount())
					constructor = c;
			}
			// Every argument is null; whatever the constructor stores in fields is discarded when
			// the map is replaced below.
			entry = (VIIEntry) constructor.newInstance(new Object[constructor.getParameterCount()]);
		} catch (InstantiationException e) {
			throw new VIIDeserializationException(className
					+ " needs to define a public constructor", e);
		} catch (IllegalAccessException | ClassNotFoundException | InvocationTargetException e) {
			throw new VIIDeserializationException(e);
		}

		// The entry is registered before its fields are read, so entries later in the stream can
		// name it as parent.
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
			// A parent is stored only as an id; an id this instance has not read yet yields null.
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
					// Only classes under de.dalrefen., lists and the listed value classes pass;
					// any other name fails before its value is read.
					if (!objectClassName.startsWith("de.dalrefen.") && !List.class.isAssignableFrom(objectClass)
							&& !VALUE_CLASSES.contains(objectClass))
						throw new VIIDeserializationException(objectClassName + " is no value class of an entry");
					if(VIIEntry.class.isAssignableFrom(objectClass)) {
						objectClass = VIIEntry.class;
					}
				} catch (ClassNotFoundException e) {
					throw new VIIDeserializationException(e);
				}
				token = p.nextToken();

				Object value;
				if (List.class.isAssignableFrom(objectClass)) {
					// the element type is not written: entries are known by their "@class", others by the entry's getter
					List<Object> list = new ArrayList<Object>();
					// The key is used as written: key "Items" calls getItems(), while key "items"
					// looks for "getitems".
					JavaType elementType = getterElementType(entry.getClass(), key, ctxt);
					for (JsonNode element : (JsonNode) p.readValueAsTree()) {
						// A cached response with equal JSON wins, then an element with "@class" is
						// read as an entry, and otherwise the element is read as the getter's
						// type; list elements are never added to the cache.
						list.add(xkmsResponses.containsKey(element) ? xkmsResponses.get(element)
								: element.has("@class") ? p.getCodec().treeToValue(element, VIIEntry.class)
								: ctxt.readTreeAsValue(element, elementType));
					}
					value = list;
				} else {
					JsonNode node = p.readValueAsTree();
					value = xkmsResponses.containsKey(node) ? xkmsResponses.get(node)
							: p.getCodec().treeToValue(node, objectClass);
					if (value instanceof XKMSValidateResponse)
						xkmsResponses.put(node, value);
				}
				fields.put(key, value);
				// After the value the parser sits on the value's last token. This step reaches the
				// wrapper's closing token, and the step at the loop's end moves on to the next
				// field name or to the end of "fields".
				token = p.nextToken();
			}
			token = p.nextToken();
		}
		// Moves onto "purpose" for hashable entries, and otherwise onto the entry's closing token,
		// where parsing ends.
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
				f.set(entry, JsonToken.VALUE_NULL.equals(token) ? null : p.getText());
			} catch (NoSuchFieldException | SecurityException
					| IllegalArgumentException | IllegalAccessException e) {
				throw new VIIDeserializationException(e);
			}
			token = p.nextToken();		
		}

		return entry;
	}

	/**
	 * @return the element type of the entry's list getter named after the key, Object if it has none
	 */
	private static JavaType getterElementType(Class<?> entryClass, String key, DeserializationContext ctxt) {
		try {
			// For List<String> the content type is String; a plain class has none and falls
			// through to Object.
			JavaType type = ctxt.getTypeFactory().constructType(entryClass.getMethod("get" + key).getGenericReturnType());
			if (type.getContentType() != null)
				return type.getContentType();
		} catch (NoSuchMethodException e) {
			// no getter: untyped
		}
		return ctxt.constructType(Object.class);
	}

}
