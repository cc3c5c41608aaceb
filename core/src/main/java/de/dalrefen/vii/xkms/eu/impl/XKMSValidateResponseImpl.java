package de.dalrefen.vii.xkms.eu.impl;

import de.dalrefen.vii.xkms.AbstractXKMSValidateResponse;
import de.dalrefen.vii.xkms.XKMSValidateResponse;
import de.dalrefen.vii.xkms.XKMSValidateResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * An instance of this class encapsulates an XKMS ValidateResponse and
 * gives access to the ValidateResult objects contained in the ValidateResponse.
 */
public class XKMSValidateResponseImpl extends AbstractXKMSValidateResponse implements XKMSValidateResponse {
	/**
	 * Global logger instance for this class
	 */
	private static final Log LOG =  LogFactory.getLog(XKMSValidateResponseImpl.class);

	/**
	 * Filled lazily on first access. It stays null if no response document exists.
	 */
	private List<XKMSValidateResult> xkmsValidateResults;

	public XKMSValidateResponseImpl(final Document request, final Document response) {
		super(request, response);
	}

	private XKMSValidateResponseImpl() {
		this(null, null);
	}

	/**
	 * Returns a list of contained XKMSValidateResult objects
	 * @return list of XKMSValidateResult objects
	 */
	@Override
	public Collection<XKMSValidateResult> getValidateResults() {
		// When both documents are null, the list is never created. This method then returns null,
		// and every call retries the initialization.
		if (xkmsValidateResults == null) {
			initializeValidateResults();
		}
		return xkmsValidateResults;
	}

	private void initializeValidateResults() {
		LOG.trace("Start initializing ValidationResults");
		// The validated response is preferred; the raw response is only the fallback when
		// validation produced none.
		Document response = getValidatedResponseXML();

		if (response == null) {
			response = getResponseXML();
		}

		if (response != null) {
			xkmsValidateResults = new ArrayList<XKMSValidateResult>();
			// For the moment we only support Classes implementing the
			// list interface.
			@SuppressWarnings("unchecked")
			List<Node> nodes = getValidateResultNodes(response);
			for (int i = 0; i < nodes.size(); i++) {
				Node tmp = nodes.get(i);
				// Only element nodes become results. Text, comment or other nodes in the list are
				// skipped.
				if (Element.class.isInstance(tmp)) {
					final Element validateResultElement = Element.class.cast(tmp);
					final XKMSValidateResult xkmsValidateResult = new EUExtensionXKMSValidateResultImpl(validateResultElement);
					xkmsValidateResults.add(xkmsValidateResult);
				}
			}
			LOG.debug("Initialized " + xkmsValidateResults.size() + " ValidationResults");
		} else {
			LOG.warn("No response document found");
		}
	}

}
