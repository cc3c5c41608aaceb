/* Stand-in for the maker's algorithm catalogue (not available): the table of suitability dates, read from the resource suitability.txt beside this class. */
package de.dalrefen.algorithm_catalog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Rows of kind, name, usages, minimum key parameters and last day of suitability (the file explains the format).
 */
final class SuitabilityTable {

	static final String DIGEST = "digest";
	static final String PADDING = "padding";
	static final String BASE = "base";

	private static final String RESOURCE = "suitability.txt";

	private static final List<Row> ROWS = load();

	private SuitabilityTable() {
	}

	/**
	 * @return the answer of the row that fits kind, name, usage and parameters and is suitable the longest; "no data"
	 *         (new Date(0)) if no row fits
	 */
	static AlgorithmCatalogResponse lookup(String kind, String name, Usage usage, List<Parameter> parameters) {
		Row best = null;
		for (Row row : ROWS) {
			if (row.kind.equals(kind) && row.name.equals(name) && row.usages.contains(usage) && row.isMetBy(parameters)
					&& (best == null || row.response.compareTo(best.response) > 0)) {
				best = row;
			}
		}
		return best == null ? new AlgorithmCatalogResponse(new Date(0)) : best.response.clone();
	}

	private static List<Row> load() {
		InputStream in = SuitabilityTable.class.getResourceAsStream(RESOURCE);
		if (in == null) {
			throw new IllegalStateException("Resource " + RESOURCE + " of the algorithm catalogue not found");
		}
		List<Row> rows = new ArrayList<Row>();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (!line.isEmpty() && !line.startsWith("#")) {
					rows.add(parse(line));
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return rows;
	}

	private static Row parse(String line) {
		String[] columns = line.split("\\s+");
		if (columns.length != 5) {
			throw new IllegalStateException("Row of the algorithm catalogue needs 5 columns: " + line);
		}
		Set<Usage> usages = EnumSet.noneOf(Usage.class);
		for (String usage : columns[2].split(",")) {
			if (usage.equals("all")) {
				usages.addAll(EnumSet.allOf(Usage.class));
			} else if (usage.equals("sign")) {
				usages.addAll(EnumSet.of(Usage.SIGN_DATA, Usage.SIGN_CERTIFICATE, Usage.SIGN_TIMESTAMP));
			} else if (usage.equals("verify")) {
				usages.addAll(EnumSet.of(Usage.VERIFY_DATA_SIGNATURE, Usage.VERIFY_CERTIFICATE_SIGNATURE,
						Usage.VERIFY_TIMESTAMP_SIGNATURE));
			} else {
				usages.add(Usage.valueOf(usage));
			}
		}
		Map<String, Integer> minimums = new LinkedHashMap<String, Integer>();
		if (!columns[3].equals("-")) {
			for (String requirement : columns[3].split(",")) {
				String[] parts = requirement.split(">=");
				minimums.put(parts[0], Integer.valueOf(parts[1]));
			}
		}
		Date validTo = columns[4].equals("open") ? null
				: Date.from(LocalDate.parse(columns[4]).atTime(LocalTime.of(23, 59, 59)).toInstant(ZoneOffset.UTC));
		return new Row(columns[0], columns[1], usages, minimums, new AlgorithmCatalogResponse(validTo));
	}

	private static final class Row {

		final String kind;
		final String name;
		final Set<Usage> usages;
		final Map<String, Integer> minimums;
		final AlgorithmCatalogResponse response;

		Row(String kind, String name, Set<Usage> usages, Map<String, Integer> minimums,
				AlgorithmCatalogResponse response) {
			this.kind = kind;
			this.name = name;
			this.usages = usages;
			this.minimums = minimums;
			this.response = response;
		}

		/**
		 * Every minimum needs a parameter of its name at least as long; other parameters do not count.
		 */
		boolean isMetBy(List<Parameter> parameters) {
			for (Map.Entry<String, Integer> minimum : minimums.entrySet()) {
				boolean met = false;
				for (Parameter parameter : parameters) {
					if (parameter.getName().equals(minimum.getKey()) && parameter.getValue() >= minimum.getValue()) {
						met = true;
					}
				}
				if (!met) {
					return false;
				}
			}
			return true;
		}
	}
}
