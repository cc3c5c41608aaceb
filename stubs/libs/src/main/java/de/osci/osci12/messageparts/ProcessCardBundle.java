/* Stand-in for the OSCI 1.2 library (not available): the osci:ProcessCardBundle of a message. */
package de.osci.osci12.messageparts;

public class ProcessCardBundle {

	private final String messageId;
	private final String subject;
	private final Timestamp reception;
	private final Inspection[] inspections;

	public ProcessCardBundle(String messageId, String subject, Timestamp reception, Inspection[] inspections) {
		this.messageId = messageId;
		this.subject = subject;
		this.reception = reception;
		this.inspections = inspections;
	}

	/**
	 * @return the text of MessageId as written in the message, or null
	 */
	public String getMessageId() {
		return messageId;
	}

	/**
	 * @return the text of ProcessCard/Subject, or null
	 */
	public String getSubject() {
		return subject;
	}

	/**
	 * @return ProcessCard/Reception, or null if the message was not received yet
	 */
	public Timestamp getReception() {
		return reception;
	}

	/**
	 * @return the inspections of the InspectionReport; empty if there is none
	 */
	public Inspection[] getInspections() {
		return inspections.clone();
	}
}
