package bos.vr.profile.v1_3.core;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Holds the signatures of a report in order. A TimestampType in the list is written with its own
 * xsi:type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SignatureListType", propOrder = {
	"signature"
})
public class SignatureListType {

	@XmlElement(name = "Signature", required = true)
	protected List<SignatureType> signature;

	/**
	 * Gets the value of the signature property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the signature property.
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link SignatureType }
	 * 
	 * @return
	 *     The value of the signature property.
	 */
	public List<SignatureType> getSignature() {
		if (signature == null) {
			signature = new ArrayList<SignatureType>();
		}
		return this.signature;
	}

}
