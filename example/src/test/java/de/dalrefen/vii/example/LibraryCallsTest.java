/*
 * Verifies one time-stamped CMS signature before all tests and shares that response in a static
 * field. The tests use it to check the JSON round trip through VIISerializer, the Swing tree of
 * SimpleTreeBuilder, the DumpWriter output and the shipped version data. Comparisons across the
 * round trip go through helpers that drop identity hashes, namespace declarations and XKMS result
 * ids.
 */
package de.dalrefen.vii.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.dalrefen.ci.BSource;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.ocsp.BasicOCSPResponse;
import de.dalrefen.vi.InspectionSheet;
import de.dalrefen.vii.VII;
import de.dalrefen.vii.VIIRequest;
import de.dalrefen.vii.VIIResponse;
import de.dalrefen.vii.VIIVersion;
import de.dalrefen.vii.common.SignalReasons;
import de.dalrefen.vii.doctype.VIIEntry;
import de.dalrefen.vii.doctype.VIISignatureEntry;
import de.dalrefen.vii.doctype.cms.CMSDocumentEntry;
import de.dalrefen.vii.doctype.serialize.VIISerializer;
import de.dalrefen.vii.util.SimpleTreeBuilder;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.bouncycastle.cert.ocsp.UnknownStatus;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The library's calls beside verification and sheets, on the response to a time-stamped CMS signature.
 */
class LibraryCallsTest {

	/**
	 * Set once in verify and only read by the tests.
	 */
	private static VIIResponse response;

	@BeforeAll
	static void verify(@TempDir File dir) throws Exception {
		TestPki pki = TestPki.get();
		File signature = TimeStampedCms.write(new File(dir, "doc.txt.p7s"), "content".getBytes(StandardCharsets.UTF_8),
				pki.signerKey.getPrivate(), null, pki.signer);
		response = ExampleRun.run(signature.getPath()).response;
	}

	@Test
	void jsonSavedAndLoadedGivesTheSameTree(@TempDir File dir) throws Exception {
		// Serializes to JSON and deserializes again.
		VIIResponse loaded = load(response);

		CMSDocumentEntry document = (CMSDocumentEntry) loaded.getDocument(0);
		// The loaded document's parent link points to the loaded response.
		assertSame(loaded, document.getParent());
		VIISignatureEntry signature = document.getSignature(0);
		VIISignatureEntry original = response.getDocument(0).getSignature(0);
		assertEquals(original.getAuthor().getCertificate(), signature.getAuthor().getCertificate());
		assertNotNull(signature.getSignatureTimestamp().getMessageImprint());
		assertEquals(original.getSignatureTimestamp().getMessageImprint(),
				signature.getSignatureTimestamp().getMessageImprint());
		assertEquals(original.getSignatureAlgorithm().getDigestAlgorithm(),
				signature.getSignatureAlgorithm().getDigestAlgorithm());
		// For this response the whole dumps must be equal; the responses below are compared by
		// sorted lines instead.
		assertEquals(dump(response), dump(loaded));

		// a detached XAdES, an OSCI and an XKMS-validated response of each dialect give the same dump and XML sheet
		X509Certificate valid = XKMSFixture.issue("CN=Valid Signer,O=Example,C=DE", new Date(), false);
		File cms = XKMSFixture.cmsSignature(new File(dir, "doc.p7s"), "SHA256withRSA", valid, new byte[] { 1 });
		VII vii = Example.newVII(new ExampleController(false, null, null));
		// try-with-resources closes the XKMS responder after the four runs.
		try (XKMSFixture responder = new XKMSFixture(dir, XKMSFixture.trustFolder(new File(dir, "trust"),
				TestPki.get().stranger), XKMSFixture.keyStore(new File(dir, "responder.p12")))) {
			XAdESFixture detached = new XAdESFixture();
			detached.content = TestPki.write(new File(dir, "content.txt"), new byte[] { 1 });
			for (String[] args : new String[][] {
					{ detached.sign(new File(dir, "signed.xml")).getPath() + "=" + detached.content.getPath() },
					{ new OsciMessages().write(new File(dir, "message.osci")).getPath() },
					{ "--xkms-server", XKMSFixture.EU, "--xkms-url", responder.url, cms.getPath() },
					{ "--xkms-server", XKMSFixture.BOS, "--xkms-url", responder.url, cms.getPath() } }) {
				VIIResponse saved = ExampleRun.run(args).response;
				VIIResponse copy = load(saved);

				// Only the XKMS-validated runs carry a VALID XKMS integrity reason after loading;
				// the others carry NONE.
				assertEquals(args.length > 1 ? SignalReasons.VALID : SignalReasons.NONE, copy.getXKMSIntegrityReason());
				assertEquals(lines(dump(saved)), lines(dump(copy)), String.join(" ", args));
				assertEquals(sheet(vii, saved), sheet(vii, copy), String.join(" ", args));
			}
		}
	}

	@Test
	void treeDrawsSignalsAsColouredMarks() throws Exception {
		JTree tree = SimpleTreeBuilder.createTree(response);
		Set<String> nodes = new HashSet<String>();
		collect(tree, (DefaultMutableTreeNode) tree.getModel().getRoot(), nodes);

		assertTrue(nodes.contains("cumulated in yellow"));
		assertTrue(nodes.contains("general.signalreason.IDtrust_yellow - The trust in the certificate issuer could not be "
				+ "determined. in yellow"));
		// The first child of the certificate id node shows the signer's serial number.
		assertEquals("SerialNumber: " + TestPki.get().signer.getSerialNumber(), SimpleTreeBuilder
				.createCertIdNode(response.getDocument(0).getSignature(0).getAuthor()).getChildAt(0).toString());
		assertTrue(SimpleTreeBuilder.createScrollableTree(response).getViewport().getView() instanceof JTree);
		TestPki pki = TestPki.get();
		// An OCSP response with unknown status, signed with the root key; the status node is the
		// second child of its third child.
		byte[] unknown = TimeStampedCms.ocsp(pki.signer, pki.root, pki.rootKey.getPrivate(), new UnknownStatus());
		assertEquals("CertStatus: UNKNOWN", SimpleTreeBuilder.createNode(new BasicOCSPResponse(Run.create(
				new BSource(unknown)))).getChildAt(2).getChildAt(1).toString());
	}

	@Test
	void dumpIsReadable() throws Exception {
		String dump = dump(response);

		// The dump starts with the response and indents each nested entry two spaces deeper.
		assertTrue(dump.startsWith("VIIResponse {\n  parent: root\n"));
		assertTrue(dump.contains("\n    VIISignatureEntry {\n      parent: CMSDocumentEntry "));
		assertTrue(dump.contains("\n      signature timestamp: VIITimestampSignatureEntry {"));
		assertTrue(dump.contains("\n        message imprint: MessageImprint"));
		assertTrue(dump.contains("\n        cumulatedReason: YELLOW(360): general.signalreason.IDtrust_yellow"));
	}

	@Test
	void versionDataIsTheShippedOne() throws Exception {
		// Reads the version properties resource from the class path and compares each value with
		// what VIIVersion and VIIRequest report.
		Properties shipped = new Properties();
		try (InputStream in = VIIVersion.class.getClassLoader()
				.getResourceAsStream(VIIVersion.DEFAULT_RESOURCE_VERSION_PROPERTIES)) {
			shipped.load(in);
		}
		VIIVersion version = new VIIVersion();

		assertEquals(shipped.getProperty("component.name"), version.getArtifactName());
		assertEquals(shipped.getProperty("component.version"), version.getArtifactVersion());
		assertEquals(shipped.getProperty("component.buildTime"), version.getArtifactBuildTimeStamp());
		assertEquals(shipped.getProperty("component.name"), VIIRequest.getComponentName());
		assertEquals(shipped.getProperty("component.version"), VIIRequest.getComponentVersion());
		assertEquals(shipped.getProperty("component.revision"), VIIRequest.getRevision());
	}

	private static VIIResponse load(VIIResponse original) throws Exception {
		ByteArrayOutputStream json = new ByteArrayOutputStream();
		// Uses a separate serializer for each direction.
		new VIISerializer().serialize(original, json);
		return (VIIResponse) new VIISerializer().deserialize(new ByteArrayInputStream(json.toByteArray()));
	}

	/**
	 * The XML sheet without namespace declarations and XKMS result ids: a loaded DOM element no longer has the unused
	 * ones of its document, and the id is its identity hash.
	 */
	private static String sheet(VII vii, VIIResponse response) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		vii.newInspectionSheet(InspectionSheet.Output.XML).process(response, out);
		// Drops prefixed namespace declarations and the digits that follow "xkms_", so an id such
		// as xkms_12345 becomes xkms_.
		return out.toString("UTF-8").replaceAll(" xmlns:\\w+=\"[^\"]*\"|(?<=xkms_)\\d+", "");
	}

	/**
	 * The dump's lines sorted and without object hashes: a document entry writes its other fields in the order of its
	 * map, with their toString.
	 */
	private static List<String> lines(String dump) {
		// Removes hex hashes after "@", so "Entry@1b6d3586" becomes "Entry", then sorts the lines
		// so that map order cannot matter.
		return dump.replaceAll("@[0-9a-f]+", "").lines().sorted().collect(Collectors.toList());
	}

	private static String dump(VIIEntry entry) throws Exception {
		StringWriter text = new StringWriter();
		DumpWriter writer = new DumpWriter(text);
		entry.dump(writer);
		// Flushes before reading, so the writer's buffered text reaches the StringWriter.
		writer.flush();
		return text.toString();
	}

	/**
	 * Text of each rendered node, with the colour of the mark its icon draws.
	 */
	private static void collect(JTree tree, DefaultMutableTreeNode node, Set<String> nodes) {
		// Asks the tree's own renderer for the component a node gets, and expects it to be a
		// JLabel.
		JLabel label = (JLabel) tree.getCellRenderer().getTreeCellRendererComponent(tree, node, false, false,
				node.isLeaf(), 0, false);
		Icon icon = label.getIcon();
		// Paints the icon into an RGB image and samples its centre pixel. Only pure green, yellow
		// or red add a colour suffix, and any other colour adds nothing.
		BufferedImage image = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_RGB);
		icon.paintIcon(label, image.getGraphics(), 0, 0);
		int middle = image.getRGB(icon.getIconWidth() / 2, icon.getIconHeight() / 2);
		nodes.add(label.getText() + (middle == Color.GREEN.getRGB() ? " in green" : middle == Color.YELLOW.getRGB()
				? " in yellow" : middle == Color.RED.getRGB() ? " in red" : ""));
		// Recurses through every child, so the set holds the text of every node in the tree.
		for (int i = 0; i < node.getChildCount(); i++) {
			collect(tree, (DefaultMutableTreeNode) node.getChildAt(i), nodes);
		}
	}
}
