package bos.vr.profile.v1_3.core;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Holds the documents of a report in order. The list order is the element order on output.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DocumentListType", propOrder = {
	"document"
})
public class DocumentListType {

	@XmlElement(name = "Document", required = true)
	protected List<DocumentType> document;

	/**
	 * Gets the value of the document property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the document property.
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link DocumentType }
	 * 
	 * @return
	 *     The value of the document property.
	 */
	public List<DocumentType> getDocument() {
		if (document == null) {
			document = new ArrayList<DocumentType>();
		}
		return this.document;
	}

}
