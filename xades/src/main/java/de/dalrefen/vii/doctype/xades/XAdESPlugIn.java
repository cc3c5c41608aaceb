/*
 * Registers the XAdES document type with the name xades, XAdESDocument as source class and
 * XAdESParser as parser. XAdESSignatureAggregator combines signature results, and pre-marshallers
 * handle the document entry and its signature entries. It also holds the controller handed in
 * through ControllerAware.
 */
package de.dalrefen.vii.doctype.xades;

import de.dalrefen.vi.xml.marshall.PreMarshaller;
import de.dalrefen.vii.ControllerAware;
import de.dalrefen.vii.aggregate.Aggregator;
import de.dalrefen.vii.util.ades.AbstractAdESPlugin;

import java.util.ArrayList;
import java.util.List;

public class XAdESPlugIn extends AbstractAdESPlugin<XAdESParser>
        implements ControllerAware<XAdESController, XAdESPlugIn, XAdESParser> {

    public static final String NAME = "xades";

    private XAdESController controller;

    public XAdESPlugIn() {
        super(NAME, XAdESDocument.class, XAdESParser.class, new Aggregator[]{
                   new XAdESSignatureAggregator()
               });

        // Both pre-marshallers go in one list, the document entry first and then the signature
        // entry.
        List<PreMarshaller<?>> preMarshallers = new ArrayList<PreMarshaller<?>>();
        preMarshallers.add(new XAdESDocumentEntryPreMarshaller());
        preMarshallers.add(new XAdESSignatureEntryPreMarshaller());
        setPreMarshallers(preMarshallers);
    }

    @Override
    public void setController(XAdESController controller) {
        this.controller = controller;
    }

    @Override
    public XAdESController getController() {
        return this.controller;
    }

}
