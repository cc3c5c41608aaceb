/*
 * Builds the localized descriptions shown for one XAdES document entry, all derived from its child
 * signature entries rather than from data of its own. The signature-type and content-reference
 * methods both walk getSignatureChilds, look only at children that are XAdESSignatureEntry
 * instances, and read each one's detached content data list; other child types contribute nothing.
 * The caption and cumulated-reason methods instead use the filename and the cumulated signal held
 * by the superclass.
 */
package de.dalrefen.vii.doctype.xades;

import de.dalrefen.vii.common.CumulatableDocumentEntry;
import de.dalrefen.vii.common.Describable;
import de.dalrefen.vii.common.Description;
import de.dalrefen.vii.common.DescriptionLocalizableCaption;
import de.dalrefen.vii.common.LocalizableDescription;
import de.dalrefen.vii.common.SignalReason;
import de.dalrefen.vii.common.SignalReasons;
import de.dalrefen.vii.doctype.VIIDocumentEntry;
import de.dalrefen.vii.doctype.VIISignatureEntry;
import de.dalrefen.vii.util.ades.AbstractAdESDocumentEntry;
import de.dalrefen.vii.util.xmlsignature.XMLSignatureDetachedContentData;
import de.dalrefen.xadestoolbox.xml.signature.verification.DetachedContentData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class XAdESDocumentEntry extends AbstractAdESDocumentEntry
        implements Describable, CumulatableDocumentEntry {

    /**
     * The parent document entry goes straight to the superclass; no state of this class is set
     * here.
     */
    public XAdESDocumentEntry(VIIDocumentEntry parent) {
        super(parent);
    }

    /**
     * A signature with a non-empty detached content list counts as detached, any other as
     * enveloped. If all signatures agree, that kind is used; mixed kinds, or no XAdES signature
     * children, fall back to detached.
     */
    public Description getSignatureTypeDescription() {
        // A set, so several signatures of the same kind collapse to one element and its size shows
        // whether they agree; for example two detached and one enveloped signature give size 2,
        // which takes the detached fallback below.
        Set<String> types = new HashSet<String>();
        List<VIISignatureEntry> signatureChilds = getSignatureChilds();
        if (signatureChilds != null && !signatureChilds.isEmpty()) {
            for (VIISignatureEntry signatureChild : signatureChilds) {
                if (signatureChild instanceof XAdESSignatureEntry) {
                    XAdESSignatureEntry xadesSignatureChild = (XAdESSignatureEntry) signatureChild;
                    List<DetachedContentData> detachedContentDataList = xadesSignatureChild.getDetachedContentDataList();
                    // A null list and an empty list are treated alike, so either one makes the
                    // signature count as enveloped.
                    boolean detached = detachedContentDataList != null && !detachedContentDataList.isEmpty();
                    if (detached) {
                        types.add(XAdESConstants.SIGNATURETYPE_DETACHED);
                    } else {
                        types.add(XAdESConstants.SIGNATURETYPE_ENVELOPED);
                    }
                }
            }
        }
        LocalizableDescription description = null;
        // With exactly one kind in the set, iterator().next() yields that kind's key; an empty
        // set, from no XAdES children, has size 0 and also falls to the else branch.
        if (types.size() == 1) {
            description = new LocalizableDescription(XAdESConstants.SIGNATURETYPE, types.iterator().next(),
                    XAdESConstants.RESOURCE_BUNDLE_BASENAME);
        } else {
            description = new LocalizableDescription(XAdESConstants.SIGNATURETYPE,
                    XAdESConstants.SIGNATURETYPE_DETACHED, XAdESConstants.RESOURCE_BUNDLE_BASENAME);
        }
        return description;
    }

    public Description getDocumentDescription() {
        // Pairs the document-type caption key with this entry's filename as its value, localized
        // through the XAdES resource bundle.
        return new DescriptionLocalizableCaption(XAdESConstants.DOCTYPE, getFilename(), XAdESConstants.RESOURCE_BUNDLE_BASENAME);
    }

    public SignalReason getCumulatedReason() {
        // Only maps the cumulated signal from getCumulated to a reason; the cumulation itself
        // happens outside this method.
        return SignalReasons.getSignalReasonForSignal(getCumulated());
    }

    public List<Description> getDocumentSpecificDescriptions() {
        // Callers receive null, not an empty list, so they must check for null before iterating.
        return null;
    }

    public Description getDetachedContentsDescription() {
        // A list rather than a set, so the displayed order matches the order in which contents are
        // first met across signatures.
        List<String> references = new ArrayList<String>();
        List<VIISignatureEntry> signatureChilds = getSignatureChilds();
        if (signatureChilds != null && !signatureChilds.isEmpty()) {
            for (VIISignatureEntry signatureChild : signatureChilds) {
                if (signatureChild instanceof XAdESSignatureEntry) {
                    XAdESSignatureEntry xadesSignatureChild = (XAdESSignatureEntry) signatureChild;
                    List<DetachedContentData> detachedContentDatas = xadesSignatureChild.getDetachedContentDataList();
                    if (detachedContentDatas != null && !detachedContentDatas.isEmpty()) {
                        for (DetachedContentData detachedContentData : detachedContentDatas) {
                            // A null URI does not match the "#" check and is therefore not
                            // skipped.
                            String uri = detachedContentData.getURI();
                            // Same-document references ("#id") point inside the signature file and
                            // are not listed as separate contents.
                            if (uri != null && uri.startsWith("#")) {
                                continue;
                            }
                            String friendlyName;
                            // Prefer the friendly name when available, otherwise show the raw URI.
                            if (detachedContentData instanceof XMLSignatureDetachedContentData) {
                                // Only XMLSignatureDetachedContentData supplies a friendly name;
                                // any other DetachedContentData implementation is shown by its
                                // URI.
                                friendlyName = ((XMLSignatureDetachedContentData) detachedContentData)
                                        .getFriendlyName();
                            } else {
                                friendlyName = uri;
                            }
                            // A content referenced by several signatures is listed once, in
                            // first-seen order.
                            if (!references.contains(friendlyName)) {
                                references.add(friendlyName);
                            }
                        }
                    }
                }
            }
        }
        Description result = null;
        // Returns null when no external content is referenced, so no caption is shown.
        if (!references.isEmpty()) {
            // Built only when at least one external reference remains after the "#" filter.
            StringBuilder sb = new StringBuilder();
            for (String reference : references) {
                // Separator before every item but the first; indexOf is reliable because the list
                // holds no duplicates. For example, [a.xml, b.pdf] becomes "a.xml, b.pdf".
                if (references.indexOf(reference) > 0) {
                    sb.append(", ");
                }
                sb.append(reference);
            }
            // The joined names become the value of a single content-references caption, not one
            // caption per content.
            result = new DescriptionLocalizableCaption(XAdESConstants.CONTENT_REFERENCES, sb.toString(),
                    XAdESConstants.RESOURCE_BUNDLE_BASENAME);
        }
        return result;
    }
}
