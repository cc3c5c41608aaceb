/*
 * Extends certificate aggregation with a base-integrity check for attribute certificates: the
 * result is VALID only when the attribute owner and its certificate are present and the attribute
 * certificate's isBase accepts that certificate, otherwise ATTred. The check runs before the
 * inherited certificate steps.
 */
package de.dalrefen.vii.aggregate.sigg;

import de.dalrefen.ci.asn1.x509.AttributeCertificate;
import de.dalrefen.ci.asn1.x509.FlatCertificate;
import de.dalrefen.vii.common.SignalReason;
import de.dalrefen.vii.common.SignalReasons;
import de.dalrefen.vii.doctype.VIIAttributeCertEntry;

/**
 * Aggregates an attribute certificate: its base integrity (the attribute owner's certificate must be
 * the base of the attribute certificate) in addition to the usual certificate checks.
 */
public class AttributeCertificateAggregator<TYPE extends VIIAttributeCertEntry> extends CertificateAggregator<TYPE> {

	public AttributeCertificateAggregator(Class<TYPE> supportedEntryClass) {
		super(supportedEntryClass);
	}

	@Override
	public void aggregateResults(final TYPE ace) {
		
		// Sets base integrity, algorithms, revocation values and pruning first;
		// super.aggregateResults then runs the certificate steps, including identity.
		aggregateAttributeBaseIntegrity(ace);
		
		super.aggregateResults(ace);
		
	}
	
	protected void aggregateAttributeBaseIntegrity(final TYPE ace) {
		SignalReason baseIntegrity = SignalReasons.ATTred;
		AttributeCertificate attributeCertificate = ace.getCertificate();
		if (ace.getAttributeOwner() != null) {
			FlatCertificate ownerCert = ace.getAttributeOwner().getCertificate();
			if (ownerCert != null && attributeCertificate.isBase(ownerCert)) {
				baseIntegrity = SignalReasons.VALID;
			}
		}
		ace.setAttCertBaseIntegrityReason(baseIntegrity);
		if (SignalReasons.VALID.lt(baseIntegrity)) {
			ace.addCumulatedReason(baseIntegrity);
		}
		aggregateAlgorithms(ace);
		
		aggregateRevocationValues(ace, ace.getRevocationValues());

		careForSpecialSignalReasonDependencies(ace);
		
		// Folded in after pruning, so the entry's cumulated signal ends at least as bad as the
		// base-integrity reason's signal.
		cumulate(ace, baseIntegrity.getSignal());

	}

}
