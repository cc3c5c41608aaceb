package de.dalrefen.vii.util.xmlsignature;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import de.dalrefen.xadestoolbox.xml.signature.verification.DetachedContentData;

import java.io.IOException;

/**
 * Found by the JSON serializer through META-INF/services: the detached-content records, written without their class,
 * are read back as the {@link XMLSignatureDetachedContentData} that {@link XMLVerifyWorkerFacade} has them made as.
 */
public class XMLSignatureJsonModule extends SimpleModule {

	private static final long serialVersionUID = 1L;

	public XMLSignatureJsonModule() {
		addDeserializer(DetachedContentData.class, new JsonDeserializer<DetachedContentData>() {
			@Override
			public DetachedContentData deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
				return ctxt.readValue(p, XMLSignatureDetachedContentData.class);
			}
		});
	}
}
