/*
 * Describes a date by formatting it for the requested locale with a format from
 * FlattableUtil.newDateFormat.
 */
package de.dalrefen.vii.common;

import de.dalrefen.ci.FlattableUtil;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

public class DateDescription extends AbstractTypeDescription<Date> implements Description {
	public DateDescription(final String captionKey, final Date date, final String baseName) {
		// Copies the Date, so later changes to the caller's instance do not alter this
		// description; null stays null.
		super(captionKey, date == null ? null : new Date(date.getTime()), baseName);
	}

	@Override
	public String getDescription(final Date date, final Locale locale) {
		final DateFormat df;
		df = FlattableUtil.newDateFormat(locale, false);
		// Formats the stored value rather than the parameter.
		return df.format(value);
	}
}
