/* Stand-in for the OSCI 1.2 library (not available): one osci:Inspection of the inspection report of a process card bundle. */
package de.osci.osci12.messageparts;

/**
 * The results are the texts of the elements as written in the message (e.g. "ok"), null where an element is
 * missing.
 */
public class Inspection {

	private final Timestamp timestamp;
	private final String x509SubjectName;
	private final String certType;
	private final String mathResult;
	private final String offlineResult;
	private final String onlineResult;
	private final String onlineCheckName;

	public Inspection(Timestamp timestamp, String x509SubjectName, String certType, String mathResult, String offlineResult,
			String onlineResult, String onlineCheckName) {
		this.timestamp = timestamp;
		this.x509SubjectName = x509SubjectName;
		this.certType = certType;
		this.mathResult = mathResult;
		this.offlineResult = offlineResult;
		this.onlineResult = onlineResult;
		this.onlineCheckName = onlineCheckName;
	}

	private Inspection() {
		this(null, null, null, null, null, null, null);
	}

	public Timestamp getTimestamp() {
		return timestamp;
	}

	/**
	 * @return the subject of the inspected certificate as written in the message
	 */
	public String getX509SubjectName() {
		return x509SubjectName;
	}

	public String getCertType() {
		return certType;
	}

	public String getMathResult() {
		return mathResult;
	}

	public String getOfflineResult() {
		return offlineResult;
	}

	public String getOnlineResult() {
		return onlineResult;
	}

	/**
	 * @return the Check attribute of OnlineResult (e.g. "OCSP"), or null
	 */
	public String getOnlineCheckName() {
		return onlineCheckName;
	}
}
