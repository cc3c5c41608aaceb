/*
 * Builds lists of profession entries for the verification report from one of two certificate
 * sources: a profession attribute in an attribute certificate, or an admission extension. The
 * extension path walks the admission syntax down through admissions and profession infos. At each
 * level an inner admission or naming authority replaces the outer one. Each profession item or
 * profession OID is then handed to the shared private builder. Both public methods return a new
 * list, which is empty rather than null when nothing is found.
 */
package de.dalrefen.vi.xml.marshall.util;

import bos.vr.profile.v1_3.core.NamingAuthorityType;
import bos.vr.profile.v1_3.core.ProfessionInfoType;
import bos.vr.profile.v1_3.core.ProfessionType;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.CharString;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.OCTETSTRING;
import de.dalrefen.ci.asn1.x509.AdmissionAuthority;
import de.dalrefen.ci.asn1.x509.AdmissionSyntax;
import de.dalrefen.ci.asn1.x509.Admissions;
import de.dalrefen.ci.asn1.x509.Attribute;
import de.dalrefen.ci.asn1.x509.AttributeCertificateInfo;
import de.dalrefen.ci.asn1.x509.NamingAuthority;
import de.dalrefen.ci.asn1.x509.ProfessionInfo;
import de.dalrefen.ci.asn1.x509.ext.AdmissionExtension;
import de.dalrefen.vi.xml.marshall.impl.MarshallingConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

public class ProfessionInfoTypeBuilder {
	/**
	 * Create a list of ProfessionInfoTypes from the profession attribute of an AttributeCertificateInfo.
	 * 
	 * @param attrCertInfo AttributeCertificateInfo from which to take the Profession.
	 * @return a list of ProfessionInfoTypes, empty if there was no profession info.
	 */
	public static List<ProfessionInfoType> create(AttributeCertificateInfo attrCertInfo) {
		List<ProfessionInfoType> professionInfoTypes = new ArrayList<ProfessionInfoType>();
		// Get profession attribute
		Attribute professionAttr = attrCertInfo.getAttribute(OBJECTIDENTIFIER.valueOf("1.3.36.8.3.15"));
		// An entry is made only when the attribute is present and has at least one value;
		// otherwise the returned list stays empty.
		if (professionAttr != null && !professionAttr.getValues().isEmpty()) {
			ProfessionInfoType professionInfoType = MarshallingConstants.CORE_FACTORY.createProfessionInfoType();
			ProfessionType professionType = MarshallingConstants.CORE_FACTORY.createProfessionType();
			// Only the first attribute value is used, read as a string through ANY; any further
			// values are ignored.
			professionType.setValue(((ANY)professionAttr.getValues().get(0)).getValueAsString());
			professionInfoType.setProfession(professionType);
			professionInfoTypes.add(professionInfoType);
		}
		return professionInfoTypes;
	}

	/**
	 * Create a list of ProfessionInfoTypes from an AdmissionExtension.
	 * 
	 * @param extension AdmissionExtension from which to take the Profession.
	 * @return a list of ProfessionInfoTypes, empty if there was no profession info.
	 */
	public static List<ProfessionInfoType> create(AdmissionExtension extension) {
		List<ProfessionInfoType> professionInfoTypes = new ArrayList<ProfessionInfoType>();
		AdmissionSyntax  syntax = extension.getSyntax();
		// The authority given on the syntax as a whole is the default for each admission that has
		// none of its own.
		AdmissionAuthority defaultAa = syntax.getAdmissionAuthority();
		for (Admissions admission : syntax.getAdmissions()) {
			AdmissionAuthority aa = defaultAa;
			if (admission.getAdmissionAuthority() != null) {
				aa = admission.getAdmissionAuthority();
			}
			NamingAuthority admissionNa = admission.getNamingAuthority();
			for (ProfessionInfo professionInfo : admission.getProfessionInfos()) {
				// The same fallback applies one level down: a profession info's own naming
				// authority replaces the admission's, and the admission's may itself be null.
				NamingAuthority na = admissionNa;
				if (professionInfo.getNamingAuthority() != null) {
					na = professionInfo.getNamingAuthority();
				}
				OCTETSTRING additionalInfo = professionInfo.getAddProfessionInfo();
                // Additional info is passed on as raw bytes, or as null when absent.
                byte[] ai = additionalInfo == null ? null : additionalInfo.getValueAsByteArray();
				String rn = professionInfo.getRegistrationNumber();
				// Each profession item gives one entry with its text and no OID, and each
				// profession OID below gives one entry with the OID and its looked-up text. For
				// example, two items and one OID give three entries that share authority, naming
				// authority, additional info and registration number.
				for (CharString pi : professionInfo.getProfessionItems()) {
					String text = pi.getValueAsString();
					professionInfoTypes.add(createProfessionInfoType(aa, na, ai, rn, null, text));
				}
				// The bundle is fetched with a German locale inside the loop, once per profession
				// info, and is keyed by the dotted OID string.
				ResourceBundle flattable = ResourceBundle.getBundle(Flattable.class.getName(), Locale.GERMAN);
				for (OBJECTIDENTIFIER pOID : professionInfo.getProfessionOIDs()) {
					String oid = pOID.getOID();
					// An OID missing from the bundle still yields an entry, with the OID set and
					// the readable text null.
					String text = flattable.containsKey(oid) ? flattable.getString(oid) : null;
					professionInfoTypes.add(createProfessionInfoType(aa, na, ai, rn, oid, text));
				}
				
			}
		}
		return professionInfoTypes;
	}
		
	/**
	 * Builds one entry. Null authorities are left out, while the other values, including null
	 * ones, are copied onto the profession as given.
	 */
	private static ProfessionInfoType createProfessionInfoType(AdmissionAuthority aa, NamingAuthority na, byte[] ai, String rn, String oid, String readableText) {
		ProfessionInfoType professionInfoType = MarshallingConstants.CORE_FACTORY.createProfessionInfoType();
		if (aa != null) {
			professionInfoType.setAdmissionAuthority(aa.getAsString());
		}
		if (na != null) {
			NamingAuthorityType namingAuthorityType = new NamingAuthorityType();
			// The naming authority ID is set only when present, but its name and URI are set even
			// when they are null.
			if (na.getID() != null) {
				namingAuthorityType.setId(na.getID().getOID());
			}
			namingAuthorityType.setText(na.getName());
			namingAuthorityType.setUrl(na. getURI());
			professionInfoType.setNamingAuthority(namingAuthorityType);
		}
		ProfessionType professionType = MarshallingConstants.CORE_FACTORY.createProfessionType();
		professionType.setAdditionalInfo(ai);
		professionType.setRegistrationNumber(rn);
		professionType.setOid(oid);
		professionType.setValue(readableText);
		professionInfoType.setProfession(professionType);
		return professionInfoType;
	}
}
