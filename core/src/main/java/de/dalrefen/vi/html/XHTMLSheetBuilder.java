/*
 * Turns a verification response into a DOM Document in the XHTML namespace for one locale, which
 * the HTML sheet serializes and the FO sheet transforms. build creates a fresh Document in the
 * document field and fills it top-down: a head with title and style, a summary table with the
 * root's cumulated signal and reasons, one div per document, and finally the algorithm table.
 * Every helper appends through that field, so the helpers work only inside build. Documents,
 * signatures and certificates recurse: a signature renders its time-stamps as nested signatures
 * and then its author certificate, which walks up its issuer chain. Headings come from this
 * builder's bundle, while entry texts come from each entry's own Description or SignalReason.
 */
package de.dalrefen.vi.html;

import de.dalrefen.ci.asn1.x509.FlatCertificate;
import de.dalrefen.vii.VIIResponse;
import de.dalrefen.vii.algo.ACEntry;
import de.dalrefen.vii.algo.MergingACEntrySet;
import de.dalrefen.vii.common.Describable;
import de.dalrefen.vii.common.Description;
import de.dalrefen.vii.common.Signal;
import de.dalrefen.vii.common.SignalReason;
import de.dalrefen.vii.doctype.VIICertEntry;
import de.dalrefen.vii.doctype.VIIDocumentEntry;
import de.dalrefen.vii.doctype.VIIEntry;
import de.dalrefen.vii.doctype.VIISignatureEntry;
import de.dalrefen.vii.doctype.VIITimestampSignatureEntry;

import java.io.IOException;
import java.io.StringReader;
import java.text.DateFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Walks a response and builds the XHTML page of the inspection sheet in one locale: the cumulated result with its
 * reasons, then per document its descriptions, signatures, time-stamps and certificates (each with its signal and
 * reasons), then the algorithm table.
 * The HTML sheet writes the page as it is; the FO sheet turns the same page into XSL-FO.
 */
public class XHTMLSheetBuilder {

	/**
	 * Every element gets this namespace in element(), so the page is namespace-aware XHTML
	 * throughout.
	 */
	public static final String XHTML_NS = "http://www.w3.org/1999/xhtml";

	/**
	 * The sheets' own headings; the entries' captions and descriptions come from the bundles they name.
	 */
	static final String BUNDLE = "de.dalrefen.vi.html.inspectionsheet";

	/**
	 * The colour classes green, yellow, red and none must match the light value that signal() puts
	 * into each span's class.
	 */
	private static final String STYLE = "body{font-family:sans-serif;font-size:small}"
			+ "th{text-align:left;vertical-align:top;padding-right:1em}td{vertical-align:top}"
			+ "table.algorithms th,table.algorithms td{border-bottom:1px solid #ccc}"
			+ "div.document{margin-left:1em}ul{list-style:none;padding-left:1em}"
			+ ".signal{display:inline-block;width:1.4em;text-align:center;color:#fff;font-weight:bold;margin-right:.4em}"
			+ ".green{background:#2e7d32}.yellow{background:#f9a825}.red{background:#c62828}.none{background:#9e9e9e}";

	/**
	 * Parts of the purpose and time names that {@link MergingACEntrySet} joins when it merges rows.
	 */
	private static final String[] PURPOSES = { "CertificateSignature", "ContentSignature", "Timestamp" };
	/**
	 * parts() looks for these substrings in ACEntry.timeInstant, and each one needs a bundle key
	 * "algorithm.time." plus the part.
	 */
	private static final String[] TIME_INSTANTS = { "AtSigningTime", "AtVerifyTime" };

	private final Locale locale;
	private final ResourceBundle texts;
	private final DateFormat dateFormat;
	/**
	 * Caches the parsed glyph text per signal, filled lazily by glyph() and kept across builds.
	 */
	private final Map<Signal, String> glyphs = new EnumMap<Signal, String>(Signal.class);
	/**
	 * Replaced by each build call, so one builder must not run two builds at the same time.
	 */
	private Document document;

	public XHTMLSheetBuilder(Locale locale) {
		this.locale = locale;
		// Without the fallback to the JVM's locale, English headings stay English on a German machine.
		this.texts = ResourceBundle.getBundle(BUNDLE, locale,
				ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_PROPERTIES));
		// Used by format() for every date on the page; a DateFormat instance is not safe for
		// concurrent use.
		this.dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.LONG, locale);
	}

	/**
	 * Builds the page of the response (childDocumentIndex -1) or of the child document with that index.
	 */
	public Document build(VIIResponse response, int childDocumentIndex) throws IOException {
		try {
			// A new Document on every call, so a page returned earlier is not changed by a later
			// build.
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		} catch (ParserConfigurationException e) {
			throw new IOException(e);
		}
		// Any negative index shows the whole response: root is the response and documents are its
		// direct children. Otherwise the chosen child is both root and the only document, e.g.
		// index 0 gives a page whose summary and single section both come from the first child.
		VIIDocumentEntry root = childDocumentIndex < 0 ? response : response.getDocument(childDocumentIndex);
		List<VIIDocumentEntry> documents = childDocumentIndex < 0 ? response.getDocumentChilds()
				: Collections.singletonList(root);

		Element html = element(document, "html");
		html.setAttribute("lang", locale.toLanguageTag());
		Element head = element(html, "head");
		element(head, "meta").setAttribute("charset", "UTF-8");
		// With the no-fallback bundle, a key missing from the locale's file and the base file
		// throws MissingResourceException.
		text(element(head, "title"), texts.getString("title"));
		text(element(head, "style"), STYLE);
		Element body = element(html, "body");
		text(element(body, "h1"), texts.getString("title"));

		Element summary = element(body, "table");
		// row() drops the line when format() returns null for a missing creation time.
		row(summary, texts.getString("verificationTime"), format(response.getCreationTime()));
		// cell() is needed instead of row() because the cell holds a signal span followed by its
		// text.
		Element result = cell(summary, texts.getString("result"));
		signal(result, root.getCumulated());
		text(result, texts.getString("signal." + root.getCumulated().name()));
		reasons(body, root);

		for (VIIDocumentEntry doc : documents) {
			document(body, doc);
		}
		// The table is collected from root, so a child's page shows the collection for that child
		// only.
		algorithms(body, MergingACEntrySet.createAlgorithmCollection(root));
		return document;
	}

	private void document(Element parent, VIIDocumentEntry doc) throws IOException {
		Element div = element(parent, "div");
		div.setAttribute("class", "document");
		Element heading = element(div, "h2");
		signal(heading, doc.getCumulated());
		Description description = doc.getDocumentDescription();
		text(heading, description == null ? texts.getString("document") : caption(description));
		// The check avoids writing an empty table for a describable document without descriptions.
		if (doc instanceof Describable && !((Describable) doc).getDescriptions().isEmpty()) {
			descriptions(element(div, "table"), doc);
		}
		// One counter numbers signatures and time-stamps together: a signature followed by a
		// time-stamp are titled with number 1 and number 2, and the pre-increment makes the first
		// number 1.
		int number = 0;
		for (VIISignatureEntry signature : doc.getSignatureChilds()) {
			signature(div, signature, texts.getString(
					signature instanceof VIITimestampSignatureEntry ? "timestamp" : "signature") + " " + ++number);
		}
		for (VIICertEntry certificate : doc.getOtherCertificates()) {
			certificate(div, certificate);
		}
		for (VIIDocumentEntry child : doc.getDocumentChilds()) {
			document(div, child);
		}
	}

	private void signature(Element parent, VIISignatureEntry signature, String title) throws IOException {
		Element heading = element(parent, "h3");
		signal(heading, signature.getCumulated());
		text(heading, title);
		Element properties = element(parent, "table");
		VIICertEntry author = signature.getAuthor();
		if (author != null && author.getCertificate() != null) {
			row(properties, texts.getString(signature instanceof VIITimestampSignatureEntry ? "tsa" : "signer"),
					name(author.getCertificate()));
		}
		row(properties, texts.getString("signingTime"), format(signature.getSigningTime()));
		if (signature instanceof VIITimestampSignatureEntry) {
			row(properties, texts.getString("generationTime"),
					format(((VIITimestampSignatureEntry) signature).getGenerationTime()));
		}
		Element integrity = cell(properties, texts.getString("integrity"));
		signal(integrity, signature.getIntegrity());
		SignalReason integrityReason = signature.getIntegrityReason();
		// A specific integrity reason replaces the generic localized name of the integrity signal.
		text(integrity, integrityReason == null ? texts.getString("signal." + signature.getIntegrity().name())
				: integrityReason.getDescription(locale));
		if (signature.getSignatureAlgorithm() != null) {
			row(properties, texts.getString("signatureAlgorithm"), signature.getSignatureAlgorithm().getName());
		}
		descriptions(properties, signature);
		reasons(parent, signature);
		// Time-stamps are drawn with this same method as further h3 sections, after the parent
		// signature's reasons.
		if (signature.getContentTimestamp() != null) {
			signature(parent, signature.getContentTimestamp(), texts.getString("contentTimestamp"));
		}
		if (signature.getSignatureTimestamp() != null) {
			signature(parent, signature.getSignatureTimestamp(), texts.getString("signatureTimestamp"));
		}
		// The author is shown even without a parsed certificate; certificate() then writes only
		// its heading and reasons.
		if (author != null) {
			certificate(parent, author);
		}
		if (signature.getAttCerts() != null) {
			for (VIICertEntry attributeCertificate : signature.getAttCerts()) {
				certificate(parent, attributeCertificate);
			}
		}
	}

	/**
	 * The certificate, then its issuers up the chain.
	 */
	private void certificate(Element parent, VIICertEntry certificate) throws IOException {
		Element heading = element(parent, "h3");
		signal(heading, certificate.getCumulated());
		Description ownerType = certificate.getCertificateOwnerType();
		// The owner type's description, not its caption, titles the section; "certificate" is the
		// fallback.
		text(heading, ownerType == null ? texts.getString("certificate") : ownerType.getDescription(locale));
		FlatCertificate flat = certificate.getCertificate();
		if (flat != null) {
			Element properties = element(parent, "table");
			row(properties, texts.getString("subject"), name(flat));
			// A null issuer or serial number gives a null value, so row() leaves that line out.
			row(properties, texts.getString("issuer"), flat.getIssuer() == null ? null : flat.getIssuer().getAsString());
			row(properties, texts.getString("serialNumber"),
					flat.getSerialNumber() == null ? null : flat.getSerialNumber().getValue().toString());
			row(properties, texts.getString("validFrom"), format(flat.getNotBefore()));
			row(properties, texts.getString("validTo"), format(flat.getNotAfter()));
		}
		reasons(parent, certificate);
		if (certificate.getIssuer() != null) {
			certificate(parent, certificate.getIssuer());
		}
	}

	private void algorithms(Element parent, Collection<ACEntry> algorithms) {
		// No heading is written for an empty collection.
		if (algorithms.isEmpty()) {
			return;
		}
		text(element(parent, "h2"), texts.getString("algorithms"));
		Element table = element(parent, "table");
		table.setAttribute("class", "algorithms");
		Element header = element(table, "tr");
		for (String key : new String[] { "algorithm.name", "algorithm.type", "algorithm.purpose", "algorithm.time",
				"algorithm.validTo" }) {
			text(element(header, "th"), texts.getString(key));
		}
		for (ACEntry algorithm : algorithms) {
			Element row = element(table, "tr");
			text(element(row, "td"), algorithm.name);
			text(element(row, "td"), texts.getString("algorithm.type." + algorithm.type));
			text(element(row, "td"), parts(algorithm.purpose, PURPOSES, "algorithm.purpose."));
			text(element(row, "td"), parts(algorithm.timeInstant, TIME_INSTANTS, "algorithm.time."));
			// Three cases: no validTo shows "na", an entry without expiration shows the no-expiry
			// text, otherwise the formatted expiration date.
			text(element(row, "td"), algorithm.validTo == null ? texts.getString("na")
					: algorithm.validTo.isWithoutExpirationDate() ? texts.getString("algorithm.validTo.none")
							: format(algorithm.validTo.getExpirationDate()));
		}
	}

	/**
	 * The localized names of the known parts that a merged name holds, e.g. "AtSigningTimeAtVerifyTime".
	 */
	private String parts(String merged, String[] known, String keyPrefix) {
		// For example, "AtSigningTimeAtVerifyTime" contains both known parts and gives their two
		// localized names joined by a comma. The order follows the known array, not the merged
		// string.
		StringBuilder result = new StringBuilder();
		for (String part : known) {
			if (merged.contains(part)) {
				result.append(result.length() == 0 ? "" : ", ").append(texts.getString(keyPrefix + part));
			}
		}
		// A name containing none of the known parts is shown as it stands.
		return result.length() == 0 ? merged : result.toString();
	}

	/**
	 * One row per description of a describable entry: its caption and its text.
	 */
	private void descriptions(Element table, VIIEntry entry) {
		if (!(entry instanceof Describable)) {
			return;
		}
		for (Description description : ((Describable) entry).getDescriptions()) {
			// An entry without a caption gets an empty header cell; one without a description gets
			// no row, because row() skips null values.
			row(table, description.hasCaption() ? description.getCaption(locale) : "",
					description.hasDescription() ? description.getDescription(locale) : null);
		}
	}

	private void reasons(Element parent, VIIEntry entry) throws IOException {
		if (entry.getCumulatedReasons().isEmpty()) {
			return;
		}
		text(element(parent, "h4"), texts.getString("reasons"));
		Element list = element(parent, "ul");
		for (SignalReason reason : entry.getCumulatedReasons()) {
			Element item = element(list, "li");
			signal(item, reason.getSignal());
			text(item, reason.getDescription(locale));
		}
	}

	private String caption(Description description) {
		// Caption and text are joined as "caption: text" when both exist; otherwise whichever one
		// exists is used, and the generic "document" text when neither does.
		String caption = description.hasCaption() ? description.getCaption(locale) : null;
		String text = description.hasDescription() ? description.getDescription(locale) : null;
		if (caption == null || text == null) {
			return caption != null ? caption : text != null ? text : texts.getString("document");
		}
		return caption + ": " + text;
	}

	private static String name(FlatCertificate certificate) {
		return certificate.getSubject() == null ? null : certificate.getSubject().getAsString();
	}

	private String format(Date date) {
		return date == null ? null : dateFormat.format(date);
	}

	/**
	 * A traffic light: the class names its colour ({@link Signal#light}), the content is {@link Signal#html}.
	 */
	private void signal(Element parent, Signal signal) throws IOException {
		// A missing signal is drawn as NONE, so every heading gets a light and a tooltip.
		Signal shown = signal == null ? Signal.NONE : signal;
		Element span = element(parent, "span");
		span.setAttribute("class", "signal " + shown.light);
		span.setAttribute("title", texts.getString("signal." + shown.name()));
		text(span, glyph(shown));
	}

	/**
	 * The characters that the HTML of a signal stands for; its named reference "&amp;nbsp;" is declared for the
	 * parser.
	 */
	private String glyph(Signal signal) throws IOException {
		// Each signal's markup is parsed only once, then taken from the cache.
		String glyph = glyphs.get(signal);
		if (glyph == null) {
			try {
				// The markup is parsed inside a wrapper element, and only its text content is
				// kept. That text is added as a text node, so the serializers escape it instead of
				// emitting raw markup. The DOCTYPE is needed because a plain XML parser knows only
				// the predefined entities.
				glyph = DocumentBuilderFactory.newInstance().newDocumentBuilder()
						.parse(new InputSource(new StringReader(
								"<!DOCTYPE s [<!ENTITY nbsp \"&#160;\">]><s>" + signal.html + "</s>")))
						.getDocumentElement().getTextContent();
			} catch (ParserConfigurationException | SAXException e) {
				throw new IOException(e);
			}
			glyphs.put(signal, glyph);
		}
		return glyph;
	}

	/**
	 * A table row of a caption and a value; none when the value is null.
	 */
	private void row(Element table, String caption, String value) {
		// Leaving out rows for null values keeps absent properties off the page instead of showing
		// empty cells.
		if (value != null) {
			text(cell(table, caption), value);
		}
	}

	/**
	 * A table row of a caption and an empty cell, which it returns.
	 */
	private Element cell(Element table, String caption) {
		Element row = element(table, "tr");
		text(element(row, "th"), caption);
		return element(row, "td");
	}

	/**
	 * The parameter is a Node, so the html element can be appended straight to the Document as its
	 * root.
	 */
	private Element element(org.w3c.dom.Node parent, String name) {
		Element element = document.createElementNS(XHTML_NS, name);
		parent.appendChild(element);
		return element;
	}

	private void text(Element parent, String text) {
		parent.appendChild(document.createTextNode(text));
	}
}
