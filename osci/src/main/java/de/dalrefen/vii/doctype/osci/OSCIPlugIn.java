/*
 * The plug-in registers under NAME, with OSCIDocument as its document class and OSCIParser as its
 * parser. It supplies one pre-marshaller for OSCI entries and holds the controller handed to it.
 */
package de.dalrefen.vii.doctype.osci;

import de.dalrefen.vi.xml.marshall.PreMarshaller;
import de.dalrefen.vii.ControllerAware;
import de.dalrefen.vii.doctype.AbstractVIIPlugIn;
import de.dalrefen.vii.doctype.InnerStructureController;

import java.util.ArrayList;
import java.util.List;

/**
 * Plug-in for stored OSCI 1.2 messages. The controller may also be an {@link OSCIController}.
 */
public class OSCIPlugIn extends AbstractVIIPlugIn<OSCIParser> implements
    ControllerAware<InnerStructureController, OSCIPlugIn, OSCIParser> {

  /**
   * Name under which this plug-in is registered.
   */
  public static final String NAME = "osci";

  /**
   * The controller is null until setController is called. Code that needs the OSCIController
   * questions has to check its type first.
   */
  private InnerStructureController controller;

  public OSCIPlugIn() {
    super(NAME, OSCIDocument.class, OSCIParser.class);

    // OSCIDocumentEntryPreMarshaller is the only pre-marshaller in this list.
    List<PreMarshaller<?>> preMarshallers = new ArrayList<PreMarshaller<?>>();
    preMarshallers.add(new OSCIDocumentEntryPreMarshaller());
    setPreMarshallers(preMarshallers);
  }

  @Override
  public void setController(InnerStructureController controller) {
    this.controller = controller;
  }

  @Override
  public InnerStructureController getController() {
    return controller;
  }
}
