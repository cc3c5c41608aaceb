/*
 * Runs the example with each --output choice on the CMS signature from SheetFixture and checks the
 * result in its own format. HTML and OASIS output are parsed as namespace-aware DOMs, and PDF
 * output is read through PDFBox text extraction. The last test calls InspectionSheet directly with
 * a document index that does not exist, and expects the failure in getCause with nothing written.
 */
package de.dalrefen.vii.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.dalrefen.vi.InspectionSheet;
import de.dalrefen.vii.VII;
import de.dalrefen.vii.common.Signal;
import de.dalrefen.vii.common.SignalReason;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;

/**
 * Jobs of the HTML, PDF and OASIS inspection sheets, on a CMS signature that verifies as indeterminate (no XKMS
 * server): the signature is intact, its certificate is not validated.
 */
class InspectionSheetTest {

	@TempDir
	File dir;

	@Test
	void htmlPageInTheChosenLocale() throws Exception {
		ExampleRun run = ExampleRun.run("--output", "HTML", "--locale", "de", SheetFixture.cms(dir).getPath());

		// The run's log is the failure message, so a null response shows why the run failed.
		assertNotNull(run.response, run.log);
		// Parsing as XML requires the HTML page to be well-formed.
		Document page = parse(run.sheet);
		assertEquals("de", page.getDocumentElement().getAttribute("lang"));
		String text = page.getDocumentElement().getTextContent();
		// the sheet's own headings in German, the entries' captions and reasons from their (English) bundles
		assertTrue(text.contains("Prüfprotokoll"));
		assertTrue(text.contains("unbestimmt"));
		assertTrue(text.contains("CMS signature: doc.txt.p7s"));
		assertTrue(text.contains("Signatur 1"));
		assertTrue(text.contains("CN=Test Signer"));
		// Every cumulated reason must appear in its German text, not only the first.
		for (SignalReason reason : run.response.getCumulatedReasons()) {
			assertTrue(text.contains(reason.getDescription(Locale.GERMAN)), reason.toString());
		}
		// the cumulated signal comes first, drawn as Signal renders it; the intact signature shows green
		assertEquals(Signal.YELLOW, run.response.getCumulated());
		// The exact markup of the yellow mark, whose title is the German word checked above.
		assertTrue(run.sheetText().contains("<span class=\"signal yellow\" title=\"unbestimmt\">!</span>"));
		// The first yellow mark comes before the first green one, so the cumulated signal is drawn
		// above the signature's.
		assertTrue(run.sheetText().indexOf("signal yellow") < run.sheetText().indexOf("signal green"));
	}

	@Test
	void pdfWithTheSameContent() throws Exception {
		ExampleRun run = ExampleRun.run("--output", "FOP", SheetFixture.cms(dir).getPath());

		assertNotNull(run.response, run.log);
		String text;
		// try-with-resources closes the PDF document after its text is taken.
		try (PDDocument pdf = PDDocument.load(run.sheet)) {
			text = new PDFTextStripper().getText(pdf);
		}
		assertTrue(text.contains("Inspection sheet"));
		assertTrue(text.contains("CMS signature: doc.txt.p7s"));
		assertTrue(text.contains("Signature 1"));
		assertTrue(text.contains("CN=Test Root CA"));
		// Without --locale the sheet is in English, so the English description is the one to look
		// for.
		assertTrue(text.contains(run.response.getFirstCumulatedReason().getDescription(Locale.ENGLISH)));
	}

	@Test
	void oasisVerifyResponseCarriesTheReport() throws Exception {
		ExampleRun run = ExampleRun.run("--output", "OASIS", SheetFixture.cms(dir).getPath());

		assertNotNull(run.response, run.log);
		run.validateSheet();
		Document response = parse(run.sheet);
		String dss = "urn:oasis:names:tc:dss:1.0:core:schema";
		assertEquals("VerifyResponse", response.getDocumentElement().getLocalName());
		// An indeterminate, yellow result is reported as InsufficientInformation, with the first
		// cumulated reason as the message.
		assertEquals("urn:oasis:names:tc:dss:1.0:resultmajor:InsufficientInformation",
				response.getElementsByTagNameNS(dss, "ResultMajor").item(0).getTextContent());
		assertEquals(run.response.getFirstCumulatedReason().getDescription(Locale.ENGLISH),
				response.getElementsByTagNameNS(dss, "ResultMessage").item(0).getTextContent());
		// Exactly one verification report is embedded in the response.
		assertEquals(1, response.getElementsByTagNameNS("urn:bos:vr:profile:v1.3:core", "VerificationReport").getLength());
		assertTrue(run.sheetText().contains("<Name>doc.txt.p7s</Name>"));
	}

	@Test
	void failingSheetsStoreTheirCause() throws Exception {
		ExampleRun run = ExampleRun.run(SheetFixture.cms(dir).getPath());
		VII vii = Example.newVII(new ExampleController(false, null, null));

		for (InspectionSheet.Output type : new InspectionSheet.Output[] { InspectionSheet.Output.HTML,
				InspectionSheet.Output.FOP, InspectionSheet.Output.OASIS }) {
			InspectionSheet sheet = vii.newInspectionSheet(type);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// a child document that is not there
			sheet.process(run.response, run.response.documentChildCount(), out);
			assertTrue(sheet.getCause() instanceof IndexOutOfBoundsException, type + ": " + sheet.getCause());
			assertEquals(0, out.size(), type.name());
		}
	}

	private static Document parse(byte[] xml) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		// Keeps the parser from loading an external DTD that a doctype might name.
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
	}
}
