/* Stand-in for the maker's ASN.1 library (not available): ISO 8601 date parsing, handed to java.time. */
package de.dalrefen.ci;

import java.text.ParseException;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.util.Date;

/**
 * Parses ISO 8601 date-times such as "2024-05-06T07:08:09.123+02:00" or "...Z". A value without
 * offset is taken in the default time zone.
 */
public class ISO8601Format {

	public Date parse(String text) throws ParseException {
		if (text == null) {
			throw new ParseException("null", 0);
		}
		String s = text.trim();
		try {
			return Date.from(OffsetDateTime.parse(s).toInstant());
		} catch (DateTimeParseException e) {
			try {
				return Date.from(LocalDateTime.parse(s).atZone(ZoneId.systemDefault()).toInstant());
			} catch (DateTimeParseException e2) {
				throw new ParseException("Not an ISO 8601 date-time: " + s, e2.getErrorIndex());
			}
		}
	}
}
