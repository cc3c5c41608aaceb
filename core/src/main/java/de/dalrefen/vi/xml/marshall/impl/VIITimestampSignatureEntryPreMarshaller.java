/*
 * Specializes the signature pre-marshaller for timestamp signatures. The same shared build runs,
 * but the element is a TimestampType. It then gets the generation time, the matching reason and an
 * optional message imprint, and is stored with putTsp rather than putSig.
 */
package de.dalrefen.vi.xml.marshall.impl;

import bos.vr.profile.v1_3.core.MessageImprintType;
import bos.vr.profile.v1_3.core.SignatureType;
import bos.vr.profile.v1_3.core.TimestampType;

import de.dalrefen.ci.asn1.tsp.MessageImprint;
import de.dalrefen.vi.xml.marshall.MarshallingContext;
import de.dalrefen.vi.xml.marshall.PreMarshallerException;
import de.dalrefen.vi.xml.marshall.util.AlgorithmIdentifierTypeUtil;
import de.dalrefen.vi.xml.marshall.util.IdGenerator;
import de.dalrefen.vi.xml.marshall.util.XMLGregorianCalenderUtil;
import de.dalrefen.vii.doctype.VIITimestampSignatureEntry;

public class VIITimestampSignatureEntryPreMarshaller<SIG extends VIITimestampSignatureEntry>
		extends VIISignatureEntryPreMarshaller<SIG> {

	public VIITimestampSignatureEntryPreMarshaller() {
		super((Class<SIG>) VIITimestampSignatureEntry.class);
	}

	@Override
	protected SignatureType newSignatureType() {
		return new TimestampType();
	}

	@Override
	protected String newId(SIG sig) {
		return IdGenerator.generate(sig);
	}

	@Override
	public void preMarshall(SIG sig, MarshallingContext context)
			throws PreMarshallerException {
		// Calls preMarshallType directly instead of the inherited preMarshall, so the element is
		// not also registered with putSig.
		TimestampType timestampType = super.preMarshallType(sig, context,
				TimestampType.class);

		timestampType.setGenerationTime(
				XMLGregorianCalenderUtil.forDate(sig.getGenerationTime()));

		timestampType.setMatchingReason(
				getVerificationResult(sig.getMatchingReason()));

		addMessageImprint(timestampType, sig.getMessageImprint(), context);

		context.putTsp(sig, timestampType);
	}

	private void addMessageImprint(TimestampType timestampType,
			MessageImprint messageImprint, MarshallingContext context) {

		// Without a message imprint, the element is stored with no imprint set.
		if (messageImprint == null) {
			return;
		}

		MessageImprintType messageImprintType = new MessageImprintType();
		messageImprintType.setDigestAlgorithmIdentifier(
				AlgorithmIdentifierTypeUtil.create(messageImprint.getHashAlgorithm()));
		// The digest value is taken as raw bytes from the hashed message of the imprint.
		messageImprintType
				.setDigestValue(messageImprint.getHashedMessage().getValueAsByteArray());

		timestampType.setMessageImprint(messageImprintType);
	}

}
