package de.dalrefen.vii.xkms.impl;

import de.dalrefen.ci.QLevel;

/**
 * Converts the quality constants of a XKMS response to QLevels.
 */
public class QLevelUtil {
	
	/**
	 * Get the QLevel object to given QLevel constant of the XKMS response
	 * 
	 * @param _QCStatusXKMSFassung the XKMS QCStatus
	 * @param _accredited the XKMS accredited flag
	 * @return The QualificationsLevel object for the XKMS constant
	 */
	public static QLevel qLevelForXKMS(String _QCStatusXKMSFassung, boolean _accredited) {
		// "accredited" maps to accredited regardless of the flag. The flag matters only for
		// "qualified".
		if ("accredited".equals(_QCStatusXKMSFassung)) {
			return QLevel.QCPPLUS_DE_ACCREDITED;
		}

		if ("qualified".equals(_QCStatusXKMSFassung)) {
			return _accredited ? QLevel.QCPPLUS_DE_ACCREDITED : QLevel.QCPPLUS_DE;
		}

		if ("advanced".equals(_QCStatusXKMSFassung)) {
			return QLevel.NCP;
		}
		
		// Null or any other key maps to UNKNOWN.
		return QLevel.UNKNOWN;
	}
}
