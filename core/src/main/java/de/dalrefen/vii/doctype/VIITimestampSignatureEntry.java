/*
 * Specialises the signature entry for timestamp tokens, adding a message imprint, a generation
 * time and a matching reason, each stored under its own map key and appended to the parent dump.
 * VIISignatureEntry.isLTVRequired reads the generation time of its signature timestamp.
 */
package de.dalrefen.vii.doctype;

import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.tsp.MessageImprint;
import de.dalrefen.ci.asn1.tsp.SignatureTimeStampToken;
import de.dalrefen.vii.common.Describable;
import de.dalrefen.vii.common.Description;
import de.dalrefen.vii.common.SignalReason;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VIITimestampSignatureEntry extends VIISignatureEntry implements Describable {

	private static final String MESSAGE_IMPRINT = "MessageImprint";
	private static final String GEN_TIME = "GenerationTime";
	private static final String MATCHING_SIGNALREASON = "MatchingSignalReason";

	/**
	 * Implicitly calls the parent no-argument constructor, which gives purpose ContentSignature
	 * rather than Timestamp.
	 */
	public VIITimestampSignatureEntry() {
		
	}

	public VIITimestampSignatureEntry(SignatureTimeStampToken timeStampToken) {
    	super("Timestamp", timeStampToken);
	}
	
	/**
	 * Returns a fresh empty list on each call, so timestamps contribute no descriptions.
	 */
	@Override
	public List<Description> getDescriptions() {
		return new ArrayList<Description>();
	}
	
	public MessageImprint getMessageImprint() {
		return (MessageImprint) get(MESSAGE_IMPRINT);
	}
	
	public void setMessageImprint(MessageImprint messageImprint) {
		put(MESSAGE_IMPRINT, messageImprint);
	}
	
	public Date getGenerationTime() {
		return (Date) get(GEN_TIME);
	}
	
	public void setGenerationTime(Date date) {
		put(GEN_TIME, date);
	}
	
	public SignalReason getMatchingReason() {
		return (SignalReason) get(MATCHING_SIGNALREASON);
	}
	
	public void setMatchingSignalReason(SignalReason matchingSignalReason) {
		put(MATCHING_SIGNALREASON, matchingSignalReason);
	}
	
	/**
	 * Writes the matching reason only when set, the generation time in the same format as the
	 * signing time, and the message imprint or null, ending with a line break.
	 */
	@Override
	protected void dumpAttributes(DumpWriter w) throws IOException {
		super.dumpAttributes(w);
		if (getMatchingReason() != null) {
			w.newLine();
			w.write("matching reason: ");
			w.write(getMatchingReason().toString());
		}
		w.newLine();
		if (getGenerationTime() != null) {
			w.newLine();
			w.write("generation time: ");
			w.write(new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(getGenerationTime()));
		}
		w.newLine();
		w.write("message imprint: ");
		MessageImprint messageImprint = getMessageImprint();
		if (messageImprint != null) {
			messageImprint.dump(w);
		} else {
			w.write("null");
		}
		w.newLine();
	}

}
