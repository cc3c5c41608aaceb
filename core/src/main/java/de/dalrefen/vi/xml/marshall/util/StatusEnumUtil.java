/*
 * Maps a traffic-light signal onto the report status: green to valid, yellow to indetermined, red
 * to invalid.
 */
package de.dalrefen.vi.xml.marshall.util;

import bos.vr.profile.v1_3.core.StatusEnum;

import de.dalrefen.vii.common.Signal;

public class StatusEnumUtil {
	public static StatusEnum forSignal(Signal signal) {
		if (signal == null) {
			return null;
		}
		switch (signal) {
		case GREEN:
			return StatusEnum.VALID;
		case YELLOW:
			return StatusEnum.INDETERMINED;
		case RED:
			return StatusEnum.INVALID;
		// Any other signal value gives null, the same as a null signal.
		default:
			return null;
		}
		
	}
}
