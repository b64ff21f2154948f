// Stand-in for the native MailCore2 library (com.libmailcore), which is not served: only the
// members this app calls, written from its callers, handing on to Jakarta Mail (Angus).
package com.libmailcore;

import java.util.Map;

/**
 * Shapes the HTML that {@link MessageParser#htmlRendering} makes: templates hold {{NAME}}
 * placeholders ({{BODY}}, {{HEADER}} and the keys of the value maps).
 */
public interface HTMLRendererTemplateCallback {
    boolean canPreviewPart(AbstractPart part);

    boolean shouldShowPart(AbstractPart part);

    Map<String, Object> templateValuesForHeader(MessageHeader header);

    Map<String, Object> templateValuesForPart(AbstractPart part);

    String templateForMainHeader(MessageHeader header);

    String templateForImage(AbstractPart part);

    String templateForAttachment(AbstractPart part);

    String templateForMessage(AbstractMessage message);

    String templateForEmbeddedMessage(AbstractMessagePart part);

    String templateForEmbeddedMessageHeader(MessageHeader header);

    String templateForAttachmentSeparator();

    String cleanHTMLForPart(String html);

    String filterHTMLForPart(String html);

    String filterHTMLForMessage(String html);
}
