/*
 * Converts a VIIEntry to and from indented JSON through one Jackson ObjectMapper built in the
 * constructor. The constructor registers custom handlers for certificates, entries, sets, imprints
 * and DOM elements, maps two result interfaces to one implementation, adds modules found on the
 * classpath and limits mapping to fields. Both serialize and deserialize use that mapper and wrap
 * any IOException in their own exception.
 */
package de.dalrefen.vii.doctype.serialize;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.ext.DOMDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import de.dalrefen.ci.asn1.tsp.MessageImprint;
import de.dalrefen.ci.asn1.x509.Certificate;
import de.dalrefen.ci.asn1.x509.FlatCertificate;
import de.dalrefen.vii.common.CollectingSortedSet;
import de.dalrefen.vii.doctype.VIIEntry;
import de.dalrefen.vii.xkms.XKMSValidateResult;
import de.dalrefen.vii.xkms.eu.EUExtensionXKMSValidateResult;
import de.dalrefen.vii.xkms.eu.impl.EUExtensionXKMSValidateResultImpl;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.w3c.dom.Element;

public class VIISerializer {
	
	/**
	 * Set up once in the constructor; after that it is only read.
	 */
	private ObjectMapper mapper;
	
	public VIISerializer() {
		mapper = new ObjectMapper();
		SimpleModule mod = new SimpleModule();
		mod.addSerializer(Certificate.class, new CertificateSerializer());
		mod.addSerializer(VIIEntry.class, new VIIEntrySerializer());
		
		mod.addDeserializer(Certificate.class, new CertificateDeserializer());
		mod.addDeserializer(VIIEntry.class, new VIIEntryDeserializer());
		mod.addDeserializer(CollectingSortedSet.CollectingTreeSet.class, new CollectingTreeSetDeserializer());
		mod.addDeserializer(MessageImprint.class, new MessageImprintDeserializer());
		// FlatCertificate is read by the same deserializer as Certificate, but no serializer is
		// registered for it here.
		mod.addDeserializer(FlatCertificate.class, new CertificateDeserializer());
		// the DOM elements, which are written as XML text
		mod.addDeserializer(Element.class, new DOMDeserializer<Element>(Element.class) {
			@Override
			public Element _deserialize(String value, DeserializationContext ctxt) {
				// parse turns the XML text into a Document, and only its root element is returned.
				return parse(value).getDocumentElement();
			}
		});
		// an EU response's results, and the one that a suppressed revocation wraps, are written without their class
		mod.addAbstractTypeMapping(XKMSValidateResult.class, EUExtensionXKMSValidateResultImpl.class);
		mod.addAbstractTypeMapping(EUExtensionXKMSValidateResult.class, EUExtensionXKMSValidateResultImpl.class);

		
		mapper.registerModule(mod);
		// the plug-ins' modules, which read back what only they know (META-INF/services)
		mapper.findAndRegisterModules();
		mapper.configure(SerializationFeature.INDENT_OUTPUT, true);
		mapper.configure(SerializationFeature.ORDER_MAP_ENTRIES_BY_KEYS, true);

		// Extra JSON fields are skipped instead of failing the read.
		mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

		// Getters, setters and creators are switched off first; the next two lines then allow
		// fields and constructors of any visibility.
		mapper.setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE);
		mapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
		mapper.setVisibility(PropertyAccessor.CREATOR, JsonAutoDetect.Visibility.ANY);
		// Null and empty values are left out of the output, so on reading those fields keep
		// whatever construction gives them.
		mapper.setSerializationInclusion(JsonInclude.Include.NON_EMPTY);
	}
	
	public void serialize(VIIEntry e, OutputStream out) throws VIISerializationException {
		try {
			mapper.writeValue(out, e);
		} catch (IOException ex) {
			throw new VIISerializationException(ex);
		}
	}
	
	public VIIEntry deserialize(InputStream in) throws VIIDeserializationException {
		VIIEntry ret = null;
		try {
			ret = mapper.readValue(in, VIIEntry.class);
		} catch (IOException e) {
			// Malformed JSON and mapping errors are IOExceptions too, so they end up here.
			throw new VIIDeserializationException(e);
		}
		return ret;
	}
	
}
