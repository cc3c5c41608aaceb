package de.dalrefen.vii.example;

import de.dalrefen.vii.VIIConfiguration;
import de.dalrefen.vii.VIIResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import javax.xml.XMLConstants;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;

/**
 * One run of the example as a test drives it: the arguments as on the command line, the sheet and the log kept.
 */
public final class ExampleRun {

	public final VIIResponse response;
	public final byte[] sheet;
	public final String log;

	private ExampleRun(VIIResponse response, byte[] sheet, String log) {
		this.response = response;
		this.sheet = sheet;
		this.log = log;
	}

	public static ExampleRun run(String... args) throws Exception {
		ByteArrayOutputStream sheet = new ByteArrayOutputStream();
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		VIIResponse response = Example.run(args, sheet, new PrintStream(log, true, "UTF-8"));
		return new ExampleRun(response, sheet.toByteArray(), log.toString("UTF-8"));
	}

	public String sheetText() {
		return new String(sheet, StandardCharsets.UTF_8);
	}

	/**
	 * Validates the XML sheet against the schema that the library's pre-marshallers name.
	 */
	public void validateSheet() throws Exception {
		SchemaFactory factory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
		factory.newSchema(((VIIConfiguration) Example.newVII(new ExampleController(false, null, null))).getSchemaSources()).newValidator()
				.validate(new StreamSource(new ByteArrayInputStream(sheet)));
	}
}
