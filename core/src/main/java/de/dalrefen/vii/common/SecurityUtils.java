/*
 * Configures JAXP and StAX XML factories against external entity, DTD and XInclude resolution by
 * applying fixed settings, one table per factory kind. protectFactoryAgainstXXE picks the matching
 * private method by the factory's runtime type. Each of these methods walks its table, logging and
 * skipping any setting the implementation rejects, so the remaining settings still apply. A shared
 * SAX parser factory and a shared StAX input factory are configured once in the static
 * initializer. protectFileAgainstXXE opens files through that StAX factory and returns a reader
 * that also closes the file.
 */
package de.dalrefen.vii.common;

import de.dalrefen.ci.StreamUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.util.StreamReaderDelegate;
import javax.xml.transform.TransformerFactory;
import javax.xml.validation.SchemaFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

public class SecurityUtils {

	private static final Log LOG = LogFactory.getLog(SecurityUtils.class);
	/**
	 * Shared factories, configured once in the static block; the StAX one backs every reader that
	 * protectFileAgainstXXE returns.
	 */
	private static final SAXParserFactory SAX_PARSER_FACTORY = SAXParserFactory.newInstance();
	private static final XMLInputFactory XML_INPUT_FACTORY = XMLInputFactory.newInstance();
	/**
	 * Setting tables keyed by feature or property URI; HashMap gives no fixed iteration order, so
	 * the settings in each table are applied in an unspecified order.
	 */
	private static final Map<String, Boolean> DOCUMENT_BUILDER_FACTORY_FEATURES = new HashMap<>();
	private static final Map<String, String> DOCUMENT_BUILDER_FACTORY_ATTRIBUTES = new HashMap<>();
	private static final Map<String, Boolean> SAX_PARSER_FACTORY_FEATURES = new HashMap<>();
	private static final Map<String, String> TRANSFORMER_FACTORY_ATTRIBUTES = new HashMap<>();
	private static final Map<String, String> SCHEMA_FACTORY_PROPERTIES = new HashMap<>();
	private static final Map<String, Boolean> XML_INPUT_FACTORY_PROPERTIES = new HashMap<>();

	static {
		DOCUMENT_BUILDER_FACTORY_FEATURES.put("http://apache.org/xml/features/disallow-doctype-decl", false);
		DOCUMENT_BUILDER_FACTORY_FEATURES.put("http://xml.org/sax/features/external-general-entities", false);
		DOCUMENT_BUILDER_FACTORY_FEATURES.put("http://xml.org/sax/features/external-parameter-entities", false);
		DOCUMENT_BUILDER_FACTORY_FEATURES.put("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		DOCUMENT_BUILDER_FACTORY_ATTRIBUTES
				.put("http://javax.xml.XMLConstants/property/accessExternalDTD", "");
		DOCUMENT_BUILDER_FACTORY_ATTRIBUTES.put(
				"http://javax.xml.XMLConstants/property/accessExternalSchema", "");
		SAX_PARSER_FACTORY_FEATURES.put(XMLConstants.FEATURE_SECURE_PROCESSING, true);
		SAX_PARSER_FACTORY_FEATURES.put("http://apache.org/xml/features/disallow-doctype-decl",
				true);
		SAX_PARSER_FACTORY_FEATURES.put("http://xml.org/sax/features/external-general-entities",
				false);
		SAX_PARSER_FACTORY_FEATURES.put("http://xml.org/sax/features/external-parameter-entities",
				false);
		SAX_PARSER_FACTORY_FEATURES.put(
				"http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		TRANSFORMER_FACTORY_ATTRIBUTES.put("http://javax.xml.XMLConstants/property/accessExternalDTD", "");
		TRANSFORMER_FACTORY_ATTRIBUTES.put("http://javax.xml.XMLConstants/property/accessExternalSchema", "");
		SCHEMA_FACTORY_PROPERTIES.put("http://javax.xml.XMLConstants/property/accessExternalDTD", "");
		SCHEMA_FACTORY_PROPERTIES.put("http://javax.xml.XMLConstants/property/accessExternalSchema", "all");
		XML_INPUT_FACTORY_PROPERTIES.put("javax.xml.stream.supportDTD", false);
		XML_INPUT_FACTORY_PROPERTIES.put("javax.xml.stream.isSupportingExternalEntities", false);
		// These calls read the tables, so they must stay after the puts above; static fields
		// initialize in textual order, so the tables and factories already exist when this block
		// runs.
		SecurityUtils.protectFactoryAgainstXXE(SAX_PARSER_FACTORY);
		SecurityUtils.protectFactoryAgainstXXE(XML_INPUT_FACTORY);
	}

	/**
	 * An object of any other type, or null, matches no branch and is returned unchanged without a
	 * warning.
	 */
	public static void protectFactoryAgainstXXE(Object factory) {

		if (factory instanceof DocumentBuilderFactory)
			SecurityUtils.protectDocumentBuilderFactory((DocumentBuilderFactory) factory);

		else if (factory instanceof SAXParserFactory)
			SecurityUtils.protectSaxParserFactory((SAXParserFactory) factory);

		else if (factory instanceof TransformerFactory)
			SecurityUtils.protectTransformerFactory((TransformerFactory) factory);

		else if (factory instanceof SchemaFactory)
			SecurityUtils.protectSchemaFactory((SchemaFactory) factory);

		else if (factory instanceof XMLInputFactory)
			SecurityUtils.protectXmlInputFactory((XMLInputFactory) factory);

	}

	/**
	 * Returns a reader over the file from the shared StAX factory, or null after a logged warning
	 * if the file cannot be opened or the reader cannot be created. The caller owns the result and
	 * must close it; closing the reader also closes the file.
	 */
	public static XMLStreamReader protectFileAgainstXXE(File file) {
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			// The anonymous class may only capture effectively final locals, and in is reassigned,
			// so a final copy is needed.
			final FileInputStream stream = in;
			return new StreamReaderDelegate(XML_INPUT_FACTORY.createXMLStreamReader(in)) {
				@Override
				public void close() throws XMLStreamException {
					try {
						super.close();
					} finally {
						StreamUtil.close(stream);
					}
				}
			};
		} catch (FileNotFoundException | XMLStreamException e) {
			LOG.warn("Could not secure file: " + e.getMessage());
			// No reader exists to own the stream on failure, so it is closed here; in is still
			// null when the FileInputStream constructor itself failed.
			StreamUtil.close(in);
		}
		return null;
	}

	private static void protectXmlInputFactory(XMLInputFactory xmlInputFactory) {
		// Each property is set in its own try, so one rejected property, signalled by
		// IllegalArgumentException, does not stop the rest.
		for (final String property : XML_INPUT_FACTORY_PROPERTIES.keySet()) {
			try {
				xmlInputFactory.setProperty(property, XML_INPUT_FACTORY_PROPERTIES.get(property));
			} catch (final IllegalArgumentException e) {
				LOG.warn("An exception was thrown, trying to set the following property '"
						+ property + "' for " + xmlInputFactory.getClass().getName() + ": "
						+ e.getMessage());
			}
		}
	}

	private static void protectSchemaFactory(SchemaFactory schemaFactory) {
		for (final String property : SCHEMA_FACTORY_PROPERTIES.keySet()) {
			try {
				schemaFactory.setProperty(property, SCHEMA_FACTORY_PROPERTIES.get(property));
			} catch (SAXNotRecognizedException | SAXNotSupportedException e) {
				LOG.warn("An exception was thrown, trying to set the following property '"
						+ property + "' for " + schemaFactory.getClass().getName() + ": "
						+ e.getMessage());
			}
		}
	}

	private static void protectTransformerFactory(TransformerFactory transformerFactory) {
		for (final String attribute : TRANSFORMER_FACTORY_ATTRIBUTES.keySet()) {
			try {
				transformerFactory.setAttribute(attribute,
						TRANSFORMER_FACTORY_ATTRIBUTES.get(attribute));
			} catch (final IllegalArgumentException e) {
				LOG.warn("An exception was thrown, trying to set the following attribute '"
						+ attribute + "' for " + transformerFactory.getClass().getName() + ": "
						+ e.getMessage());
			}
		}
	}

	private static void protectSaxParserFactory(SAXParserFactory saxParserFactory) {
		for (final String feature : SAX_PARSER_FACTORY_FEATURES.keySet()) {
			try {
				saxParserFactory.setFeature(feature, SAX_PARSER_FACTORY_FEATURES.get(feature));
			} catch (ParserConfigurationException | SAXNotRecognizedException
					| SAXNotSupportedException e) {
				LOG.warn("An exception was thrown, trying to set the following feature '" + feature
						+ "' for " + saxParserFactory.getClass().getName() + ": " + e.getMessage());
			}
		}
		// Implementations that do not support this call throw UnsupportedOperationException, which
		// is only logged.
		try {
			saxParserFactory.setXIncludeAware(false);
		} catch (final UnsupportedOperationException e) {
			LOG.warn("An exception was thrown, trying to set the state of XInclude processing for "
					+ saxParserFactory.getClass().getName() + ": " + e.getMessage());
		}
	}

	private static void protectDocumentBuilderFactory(
			DocumentBuilderFactory documentBuilderFactory) {
		// The order is features, then attributes, then XInclude, then entity expansion; each
		// failure is logged per key and does not abort the others.
		for (final String feature : DOCUMENT_BUILDER_FACTORY_FEATURES.keySet()) {
			try {
				documentBuilderFactory.setFeature(feature,
						DOCUMENT_BUILDER_FACTORY_FEATURES.get(feature));
			} catch (final ParserConfigurationException e) {
				LOG.warn("An exception was thrown, trying to set the following feature '" + feature
						+ "' for " + documentBuilderFactory.getClass().getName() + ": "
						+ e.getMessage());
			}
		}
		for (final String attribute : DOCUMENT_BUILDER_FACTORY_ATTRIBUTES.keySet()) {
			try {
				documentBuilderFactory.setAttribute(attribute,
						DOCUMENT_BUILDER_FACTORY_ATTRIBUTES.get(attribute));
			} catch (final IllegalArgumentException e) {
				LOG.warn("An exception was thrown, trying to set the following attribute '"
						+ attribute + "' for " + documentBuilderFactory.getClass().getName() + ": "
						+ e.getMessage());
			}
		}
		try {
			documentBuilderFactory.setXIncludeAware(false);
		} catch (final UnsupportedOperationException e) {
			LOG.warn("An exception was thrown, trying to set the state of XInclude processing for "
					+ documentBuilderFactory.getClass().getName() + ": " + e.getMessage());
		}
		// Runs after all table settings and is not wrapped in a try.
		documentBuilderFactory.setExpandEntityReferences(false);
	}
}
