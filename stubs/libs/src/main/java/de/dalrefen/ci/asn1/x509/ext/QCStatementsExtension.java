/* Stand-in for the maker's ASN.1 library (not available): the qualified certificate statements extension (1.3.6.1.5.5.7.1.3). */
package de.dalrefen.ci.asn1.x509.ext;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.TLV;
import de.dalrefen.ci.asn1.x509.Extension;
import de.dalrefen.ci.asn1.x509.QCStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * QCStatements ::= SEQUENCE OF QCStatement
 */
public class QCStatementsExtension extends Extension {

	private final List<QCStatement> statements = new ArrayList<QCStatement>();

	public QCStatementsExtension(Run run) throws ParseException {
		super(run.next());
		for (TLV e : getValueTLV().getElements(TLV.SEQUENCE)) {
			statements.add(new QCStatement(e.run()));
		}
	}

	public List<QCStatement> getQCStatements() {
		return Collections.unmodifiableList(statements);
	}
}
