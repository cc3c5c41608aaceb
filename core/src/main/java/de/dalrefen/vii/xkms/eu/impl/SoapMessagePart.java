package de.dalrefen.vii.xkms.eu.impl;

import de.dalrefen.ci.StreamUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Helper class for creating SOAP messages. The template is read from a
 * resource file and its placeholders are substituted using a map.
 * This class stores the template loaded from the file and the Map of
 * placeholders that shall be replaced by string representations of values.
 */
public abstract class SoapMessagePart {

	/**
	 * The template to fill with information from the map.
	 */
	private final String template;

	private static final Log LOG = LogFactory.getLog(SoapMessagePart.class);
	
	/**
	 * A Map of placeholders; the structure is like follows:<br>
	 * <ul>
	 * <li>key: The placeholder string as it appears in the template
	 * <li>value: String representation of the replacement or SoapMessagePart instance, will be rendered to String, if not null.
	 * </ul>
	 * 
	 * Placeholders in use:
	 * <ul>
	 * <li>${opaqueClientData} : Value is the validation date as Base64 string
	 * <li>${validationTime} : Value is the validation date in XML format
	 * <li>${certificate} : Value is a base64 encoded byte array
	 * <li>${validateRequestId}, ${compoundRequestId} : Value is String
	 * <li>${serviceURI} : Value is String
	 * <li>${respondWithDetail} : Value is String
	 * <li>${validateRequests} : Value is String
	 * <li>${namespace} : SOAP namespace
	 * <li>${body} : SOAP request body, e.g. from validate request.
	 * </ul>
	 * 
	 */
	protected final Map<String, Object> context = new HashMap<String,Object>();

	/**
	 * Constructor for SOAP message part.
	 * Initializes the instance of a SOAP message part by reading the
	 * template from the given file.
	 * 
	 * @param templateFileName
	 *            The file name containing the template information.
	 */
	protected SoapMessagePart(String templateFileName) {
		String templateString = "";
		InputStream is = null;
		try {
			is = SoapMessagePart.class.getResourceAsStream(templateFileName);
			if (is == null) {
				// A missing template resource fails construction immediately.
				throw new RuntimeException("Required Resource missing: " + templateFileName);
			}
			byte[] bytes = StreamUtil.read(is);
			// Assume UTF-8 encoding of template.
			templateString = new String(bytes, "UTF-8");
		} catch (IOException ex) {
			LOG.error("Error reading template file " + templateFileName, ex);
		} finally {
			// Closes the stream on every path, including the missing-resource exception.
			StreamUtil.close(is);
		}
		template = templateString;
	}

	/**
	 * Renders the template by replacing each placeholder with the string
	 * representation of its value (empty for null values).
	 * 
	 * @return The rendered String representation of this message part.
	 */
	public String render() {
		String s = template;
		// Each placeholder is replaced at every occurrence. Placeholders that are not keys in
		// context stay in the output as written.
		for (String placeholder : context.keySet()) {
			// Values are turned into text here through toString, so a nested SoapMessagePart
			// renders at this point with its current context. A null value becomes an empty
			// string.
			String value = context.get(placeholder) != null ? context.get(placeholder).toString() : ""; 
			s = s.replace(placeholder, value);
		}
		return s;
	}


	@Override
	public String toString()
	{
		// Lets a SoapMessagePart be stored as a context value and rendered in place.
		return render(); 
	}

}
