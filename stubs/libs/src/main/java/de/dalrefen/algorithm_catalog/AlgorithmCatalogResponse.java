/* Stand-in for the maker's algorithm catalogue (not available): the answer of the catalogue, the date until which an algorithm is suitable. */
package de.dalrefen.algorithm_catalog;

import java.util.Date;

/**
 * The end of an algorithm's suitability. An algorithm without expiration date has a null date and orders after
 * every dated answer; "no data" is the date 1970-01-01T00:00:00Z (new Date(0)), which orders before every other.
 */
public class AlgorithmCatalogResponse implements Comparable<AlgorithmCatalogResponse> {

	private final Date expirationDate;

	AlgorithmCatalogResponse(Date expirationDate) {
		this.expirationDate = expirationDate;
	}

	/**
	 * For readers that set the field afterwards (the JSON of the entries).
	 */
	private AlgorithmCatalogResponse() {
		this(null);
	}

	/**
	 * @return the last instant of suitability, null without expiration date
	 */
	public Date getExpirationDate() {
		return expirationDate;
	}

	public boolean isWithoutExpirationDate() {
		return expirationDate == null;
	}

	/**
	 * @return true if the algorithm expired before the given date (never without expiration date)
	 */
	public boolean before(Date date) {
		return expirationDate != null && expirationDate.before(date);
	}

	/**
	 * @return true if the algorithm is still suitable after the given date (always without expiration date)
	 */
	public boolean after(Date date) {
		return expirationDate == null || expirationDate.after(date);
	}

	/**
	 * Earlier expiration first, without expiration date last; a null answer counts as before every answer.
	 */
	@Override
	public int compareTo(AlgorithmCatalogResponse other) {
		if (other == null) {
			return 1;
		}
		if (expirationDate == null) {
			return other.expirationDate == null ? 0 : 1;
		}
		if (other.expirationDate == null) {
			return -1;
		}
		return expirationDate.compareTo(other.expirationDate);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof AlgorithmCatalogResponse)) {
			return false;
		}
		AlgorithmCatalogResponse other = (AlgorithmCatalogResponse) o;
		return expirationDate == null ? other.expirationDate == null : expirationDate.equals(other.expirationDate);
	}

	@Override
	public int hashCode() {
		return expirationDate == null ? 0 : expirationDate.hashCode();
	}

	@Override
	public AlgorithmCatalogResponse clone() {
		return new AlgorithmCatalogResponse(expirationDate == null ? null : new Date(expirationDate.getTime()));
	}

	/**
	 * @return the expiration date as ISO-8601 instant, or "without expiration date"
	 */
	@Override
	public String toString() {
		return expirationDate == null ? "without expiration date" : expirationDate.toInstant().toString();
	}
}
