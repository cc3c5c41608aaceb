package de.dalrefen.vi.xml.marshall.util;

import de.dalrefen.vii.xkms.XKMSXMLUtilities;

import java.util.Date;

import javax.xml.datatype.XMLGregorianCalendar;

public class XMLGregorianCalenderUtil {

	private XMLGregorianCalenderUtil() {
	}

	/**
	 * @return the date as calendar, or null for a null date (signing, generation and expiry times may be missing)
	 */
	public static XMLGregorianCalendar forDate(Date date) {
		return date == null ? null : XKMSXMLUtilities.newXMLGregorianCalendarFor(date);
	}
}
