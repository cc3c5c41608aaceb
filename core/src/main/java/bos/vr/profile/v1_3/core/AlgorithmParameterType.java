package bos.vr.profile.v1_3.core;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * One named parameter of a catalogued algorithm, for example a key length. The type carries only
 * attributes, so it needs no propOrder.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AlgorithmParameterType")
public class AlgorithmParameterType {

	@XmlAttribute(name = "name", required = true)
	protected String name;
	// The value as text; null leaves the attribute out.
	@XmlAttribute(name = "value")
	protected String value;

	/**
	 * Returns the value of the name property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the value of the name property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setName(String value) {
		this.name = value;
	}

	/**
	 * Returns the value of the value property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getValue() {
		return value;
	}

	/**
	 * Sets the value of the value property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setValue(String value) {
		this.value = value;
	}

}
