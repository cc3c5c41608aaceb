/* Stand-in for the maker's OASIS inspection sheet (not available): the response as an OASIS DSS 1.0 VerifyResponse whose optional outputs carry the BOS verification report of the XML sheet. */
package de.governikus.vi.oasis;

import bos.vr.profile.v1_3.core.VerificationReportType;

import de.dalrefen.vi.InspectionSheet;
import de.dalrefen.vi.xml.XMLInspectionSheet;
import de.dalrefen.vi.xml.marshall.MarshallingOptions;
import de.dalrefen.vii.VIIConfiguration;
import de.dalrefen.vii.VIIConfigurationAware;
import de.dalrefen.vii.VIIResponse;
import de.dalrefen.vii.common.JAXBMarshallerHolder;
import de.dalrefen.vii.common.Signal;
import de.dalrefen.vii.doctype.VIIEntry;

import java.io.IOException;
import java.io.OutputStream;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import oasis.names.tc.dss._1_0.core.schema.AnyType;
import oasis.names.tc.dss._1_0.core.schema.InternationalStringType;
import oasis.names.tc.dss._1_0.core.schema.ObjectFactory;
import oasis.names.tc.dss._1_0.core.schema.ResponseBaseType;
import oasis.names.tc.dss._1_0.core.schema.Result;

/**
 * Writes the response as a dss:VerifyResponse: the result follows the cumulated signal (green: valid on all
 * documents, red: incorrect signature, yellow: insufficient information, none: requester error), its message is the
 * first cumulated reason in the sheet's locale, and the optional outputs hold the verification report that the XML
 * sheet builds. The profile is the report's namespace.
 */
public class OASISInspectionSheet extends InspectionSheet implements VIIConfigurationAware {

	static final String SUCCESS = "urn:oasis:names:tc:dss:1.0:resultmajor:Success";
	static final String REQUESTER_ERROR = "urn:oasis:names:tc:dss:1.0:resultmajor:RequesterError";
	static final String INSUFFICIENT_INFORMATION = "urn:oasis:names:tc:dss:1.0:resultmajor:InsufficientInformation";
	static final String VALID_ON_ALL_DOCUMENTS = "urn:oasis:names:tc:dss:1.0:resultminor:valid:signature:OnAllDocuments";
	static final String INCORRECT_SIGNATURE = "urn:oasis:names:tc:dss:1.0:resultminor:invalid:IncorrectSignature";

	private final XMLInspectionSheet reportSheet = new XMLInspectionSheet();
	private VIIConfiguration configuration;

	public OASISInspectionSheet() {
		super(OASISInspectionSheet.class);
	}

	@Override
	public void setVIIConfiguration(VIIConfiguration configuration) {
		this.configuration = configuration;
		reportSheet.setVIIConfiguration(configuration);
	}

	@Override
	protected void processInternal(VIIResponse response, int childDocumentIndex, OutputStream outputStream) throws IOException {
		MarshallingOptions options = new MarshallingOptions();
		JAXBElement<VerificationReportType> report = reportSheet.createVerificationReport(response, childDocumentIndex, options);
		VIIEntry entry = childDocumentIndex < 0 ? response : response.getDocument(childDocumentIndex);

		Result result = new Result();
		Signal signal = entry.getCumulated();
		if (signal == Signal.GREEN) {
			result.setResultMajor(SUCCESS);
			result.setResultMinor(VALID_ON_ALL_DOCUMENTS);
		} else if (signal == Signal.RED) {
			result.setResultMajor(SUCCESS);
			result.setResultMinor(INCORRECT_SIGNATURE);
		} else if (signal == Signal.YELLOW) {
			result.setResultMajor(INSUFFICIENT_INFORMATION);
		} else {
			result.setResultMajor(REQUESTER_ERROR);
		}
		InternationalStringType message = new InternationalStringType();
		message.setValue(entry.getFirstCumulatedReason().getDescription(getLocale()));
		message.setLang(getLocale().toLanguageTag());
		result.setResultMessage(message);

		ResponseBaseType verifyResponse = new ResponseBaseType();
		verifyResponse.setProfile(report.getName().getNamespaceURI());
		verifyResponse.setResult(result);
		AnyType optionalOutputs = new AnyType();
		optionalOutputs.getAny().add(report);
		verifyResponse.setOptionalOutputs(optionalOutputs);

		try {
			JAXBMarshallerHolder holder = XMLInspectionSheet.getMarshallerHolder(configuration.getMarshallingContextPath());
			Marshaller marshaller = holder.get();
			try {
				marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.valueOf(options.formatOutputXML));
				marshaller.marshal(new ObjectFactory().createVerifyResponse(verifyResponse), outputStream);
			} finally {
				holder.recycle(marshaller);
			}
		} catch (JAXBException e) {
			throw new IOException("Cannot marshal the verify response", e);
		}
	}
}
