/*
 * Holds one CAdES signer's optional signed attributes, the signature policy, signer location and
 * commitment-type indications, in the inherited key-value store under the three string keys. It
 * turns each of them into a description for display. Each description getter returns null when its
 * attribute was never stored, so a missing attribute yields no description rather than an empty
 * one.
 */
package de.dalrefen.vii.doctype.cades;

import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.cms.CommitmentTypeIndication;
import de.dalrefen.ci.asn1.cms.CommitmentTypeQualifier;
import de.dalrefen.ci.asn1.cms.SignaturePolicyId;
import de.dalrefen.ci.asn1.cms.SignerLocation;
import de.dalrefen.vii.common.Description;
import de.dalrefen.vii.util.ades.AbstractAdESSignatureEntry;
import de.dalrefen.vii.util.ades.AdESCommitmentTypeIndicationDescription;
import de.dalrefen.vii.util.ades.AdESSignaturePolicyDescription;
import de.dalrefen.vii.util.ades.AdESSignerLocationDescription;

import java.util.List;

public class CAdESSignatureEntry extends
		AbstractAdESSignatureEntry {
	
	private static final String SIGNATURE_POLICY_VALUE = "SignaturePolicyValue";
	private static final String COMMITMENT_TYPE_INDICATION_VALUE = "CommitmentTypeIndication";
	private static final String SIGNER_LOCATION_VALUE = "SignerLocation";

	/**
	 * The given ANY is handed to the base entry; the parser passes the SignerInfo here.
	 */
	public CAdESSignatureEntry(ANY any) {
		super(any);
	}
	
	public SignaturePolicyId getSignaturePolicy() {
		return (SignaturePolicyId)get(SIGNATURE_POLICY_VALUE);
	}
	
	public void setSignaturePolicy(SignaturePolicyId signaturePolicy) {
		put(SIGNATURE_POLICY_VALUE, signaturePolicy);
	}
	
	/**
	 * The cast is unchecked; the stored list is whatever setCommitmentTypeIndications received,
	 * which the parser fills only with CommitmentTypeIndication values.
	 */
	public List<CommitmentTypeIndication> getCommitmentTypeIndications() {
		@SuppressWarnings("unchecked")
		List<CommitmentTypeIndication> commitmentTypeIndications = (List<CommitmentTypeIndication>)get(COMMITMENT_TYPE_INDICATION_VALUE);
		return commitmentTypeIndications;
	}
	
	public void setCommitmentTypeIndications(List<CommitmentTypeIndication> commitmentTypeIndications) {
		put(COMMITMENT_TYPE_INDICATION_VALUE, commitmentTypeIndications);
	}
			
	@Override
	protected Description getSignaturePolicyDescription() {
		SignaturePolicyId signaturePolicy = getSignaturePolicy();
		if (signaturePolicy == null)
			return null;
		return new AdESSignaturePolicyDescription(signaturePolicy);  
	}
	
	@Override
	protected Description getSignerLocationDescription() {
		SignerLocation signerLocation = getSignerLocation();
		if (signerLocation == null)
			return null;
		return new AdESSignerLocationDescription(signerLocation);
	}
		
	@Override
	protected Description getCommitmentTypeIndicationDescription() {
		// Null and empty differ here: a null list means there was no commitment-type attribute and
		// gives no description, while an empty list gives a description with no items.
		List<CommitmentTypeIndication> commitmentTypeIndications = getCommitmentTypeIndications();
		if (commitmentTypeIndications == null)
			return null;
		AdESCommitmentTypeIndicationDescription description = new AdESCommitmentTypeIndicationDescription();
		// Example: one indication with type OID A and two qualifiers with identifiers B and C adds
		// A, B and C, in that order.
		for (CommitmentTypeIndication commitmentTypeIndication : commitmentTypeIndications) {
			description.addDescription(commitmentTypeIndication.getCommitmentTypeId().getOID());
			for (CommitmentTypeQualifier ctq : commitmentTypeIndication.getCommitmentTypeQualifier()) {
				description.addDescription(ctq.getCommitmentTypeIdentifier().getOID());
			}
		}
		return description;
	}

	public SignerLocation getSignerLocation() {
		return (SignerLocation)get(SIGNER_LOCATION_VALUE);
	}

	public void setSignerLocation(SignerLocation signerLocation) {
		put(SIGNER_LOCATION_VALUE, signerLocation);
	}
}
