package de.dalrefen.vii.doctype.osci;

import bos.vr.profile.v1_3.osci.ObjectFactory;

/**
 * Package-private constants shared by the OSCI plug-in classes.
 */
interface OSCIConstants {

  String DOCTYPE_MESSAGE = "de.dalrefen.vii.doctype.OSCIMessageEntry";
  String DOCTYPE_CONTENT_CONTAINER = "de.dalrefen.vii.doctype.OSCIContentContainerEntry";
  String DOCTYPE_DATA = "de.dalrefen.vii.doctype.OSCIDataEntry";
  String DOCTYPE_ENCRYPTED_DATA = "de.dalrefen.vii.doctype.OSCIEncryptedDataEntry";
  String DOCTYPE_ATTACHMENT = "de.dalrefen.vii.doctype.OSCIAttachmentEntry";

  /**
   * Caption of the reception time on the OSCI manager.
   */
  String RECEPTION = "de.dalrefen.vii.doctype.osci.reception";

  String RESOURCE_BUNDLE_BASENAME = "de.dalrefen.vii.doctype.osci.osci_messages";

  ObjectFactory OSCI_FACTORY = new ObjectFactory();
  /**
   * Resolves to "bos.vr.profile.v1_3.osci".
   */
  String OSCI_CONTEXT_PATH = ObjectFactory.class.getPackage().getName();
  String OSCI_SCHEMA_PATH = "bos-vr-profile-osci-v1.3.xsd";
}
