package de.dalrefen.vii.example;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;

/**
 * Input of the sheet tests: an enveloping CMS signature of the test signer over a short text, with the signer and
 * root certificates.
 */
final class SheetFixture {

	private SheetFixture() {
	}

	static File cms(File dir) throws Exception {
		TestPki pki = TestPki.get();
		CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
		generator.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build())
				.build(TestPki.signer(pki.signerKey.getPrivate()), pki.signer));
		generator.addCertificates(new JcaCertStore(Arrays.asList(pki.signer, pki.root)));
		byte[] signed = generator.generate(new CMSProcessableByteArray("Hello sheet".getBytes(StandardCharsets.UTF_8)), true)
				.getEncoded();
		return TestPki.write(new File(dir, "doc.txt.p7s"), signed);
	}
}
