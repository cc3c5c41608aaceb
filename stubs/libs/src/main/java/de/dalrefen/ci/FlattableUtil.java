/* Stand-in for the maker's ASN.1 library (not available): date formats for readable texts. */
package de.dalrefen.ci;

import java.text.DateFormat;
import java.util.Locale;
import java.util.TimeZone;

public final class FlattableUtil {

	private FlattableUtil() {
	}

	/**
	 * A medium date-and-time format of the locale (the default locale for null). With utc the
	 * format writes UTC and says so, otherwise the default time zone.
	 */
	public static DateFormat newDateFormat(Locale locale, boolean utc) {
		Locale l = locale == null ? Locale.getDefault() : locale;
		DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, utc ? DateFormat.LONG : DateFormat.MEDIUM, l);
		if (utc) {
			df.setTimeZone(TimeZone.getTimeZone("UTC"));
		}
		return df;
	}
}
