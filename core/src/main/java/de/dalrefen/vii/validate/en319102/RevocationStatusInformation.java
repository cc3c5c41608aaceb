/*
 * Reads the status of one certificate from a revocation value entry: a revocation time means
 * revoked, the signing time is the issue date, and the entry's parent is the certificate it
 * covers. CertificateMetaData creates one per revocation value.
 */
package de.dalrefen.vii.validate.en319102;

import de.dalrefen.vii.doctype.VIICertEntry;
import de.dalrefen.vii.doctype.VIIEntry;
import de.dalrefen.vii.doctype.VIIRevocationValueEntry;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class RevocationStatusInformation {

	private final VIIRevocationValueEntry viiRevocationValueEntry;

	public RevocationStatusInformation(
			VIIRevocationValueEntry viiRevocationValueEntry) {

		this.viiRevocationValueEntry = viiRevocationValueEntry;
	}

	public Date revokedAt() {

		return viiRevocationValueEntry.getRevocationTime();
	}

	public Date getIssueDate() {
		return viiRevocationValueEntry.getSigningTime();
	}

	public boolean isRevoked() {
		return viiRevocationValueEntry.getRevocationTime() != null;
	}
	
	public VIIEntry getEntry() {
	   return viiRevocationValueEntry; 
	}
	
	/**
	 * Throws an unchecked exception when the parent is not a certificate entry.
	 */
	public VIICertEntry getCertEntry() {

		VIIEntry parent = viiRevocationValueEntry.getParent();
		
		if (parent instanceof VIICertEntry) {
			return (VIICertEntry) parent;
		} else {
			throw new RuntimeException("partent of viiRevocationValueEntry is not a Certificate");
		}
	}
	
	/**
	 * Fresh means issued strictly after the validation time minus one day. Validating at noon on
	 * the tenth, a value issued at 13:00 on the ninth is fresh; one issued exactly at noon on the
	 * ninth is not.
	 */
	public boolean isFresh(Date validationTime) {
	
		// one day fuzzyness
		
		final Calendar cal = GregorianCalendar.getInstance();
		cal.setTime(validationTime);
		cal.add(Calendar.DAY_OF_YEAR, -1);
		
		return cal.getTime().before(getIssueDate());
	}
	
	@Override
	public String toString() {
		
		StringBuilder stringBuilder = new StringBuilder();
		
		if (isRevoked()) {
		   stringBuilder.append(" revoked at " + revokedAt());
		} else {
			stringBuilder.append(" not revoked");
		}
		
		return stringBuilder.toString();
	}
}
