/*
 * Controller that decides the validation time for a certificate entry, given a suggested time.
 */
package de.dalrefen.vii.doctype.x509;

import de.dalrefen.vii.VIIController;
import de.dalrefen.vii.doctype.VIICertEntry;

import java.util.Date;

public interface X509Controller extends VIIController {

    Date getValidationTimeFor(VIICertEntry certEntry, Date suggestedTime);

}
