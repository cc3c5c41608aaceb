/*
 * Gives the time an entry is validated at; signature entries return their signing time.
 */
package de.dalrefen.vii.doctype;

import java.util.Date;

public interface VIIValidationTimeProvider {

    Date getValidationTime();

}
