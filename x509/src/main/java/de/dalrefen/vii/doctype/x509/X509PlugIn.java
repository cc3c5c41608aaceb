/*
 * Plug-in named x509 that ties together the x509 document class, the parser and the per-type
 * helpers. Its constructor registers exactly one aggregator, one determinator and one
 * pre-marshaller, each in its own list. The controller is only held here, through the setter and
 * getter.
 */
package de.dalrefen.vii.doctype.x509;

import de.dalrefen.vi.xml.marshall.PreMarshaller;
import de.dalrefen.vii.ControllerAware;
import de.dalrefen.vii.aggregate.Aggregator;
import de.dalrefen.vii.doctype.AbstractVIIPlugIn;
import de.dalrefen.vii.validate.Determinator;

import java.util.ArrayList;
import java.util.List;

public class X509PlugIn extends AbstractVIIPlugIn<X509Parser> implements ControllerAware<X509Controller, X509PlugIn, X509Parser> {

    public static final String NAME = "x509";

    private X509Controller controller;

    public X509PlugIn() {
        super(NAME, X509Document.class, X509Parser.class);
        // Each constructor call builds new helper objects, so plug-in instances share none of
        // them.
        @SuppressWarnings("rawtypes")
        List<Aggregator<?>> strategies = new ArrayList<Aggregator<?>>();
        strategies.add(new X509DocumentAggregator());
        setAggregators(strategies);

        @SuppressWarnings("rawtypes")
        List<Determinator<?>> determinators = new ArrayList<Determinator<?>>();
        determinators.add(new X509Determinator());
        setDeterminators(determinators);

        @SuppressWarnings("rawtypes")
        List<PreMarshaller<?>> preMarshallers = new ArrayList<PreMarshaller<?>>();
        // Registering the pre-marshaller also brings in the x509 JAXB context path and schema that
        // its constructor adds.
        preMarshallers.add(new X509DocumentEntryPreMarshaller());
        setPreMarshallers(preMarshallers);
    }

    @Override
    public void setController(X509Controller controller) {
        this.controller = controller;
    }

    @Override
    public X509Controller getController() {
        return controller;
    }
}
