// Stand-in for the native MailCore2 library (com.libmailcore), which is not served: only the
// members this app calls, written from its callers, handing on to Jakarta Mail (Angus).
package com.libmailcore;

import jakarta.mail.Multipart;
import jakarta.mail.Part;
import jakarta.mail.Session;
import jakarta.mail.internet.ContentType;
import jakarta.mail.internet.MimeMessage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A MIME message parsed from its bytes: header, main part, attachments and an HTML rendering. */
public class MessageParser extends AbstractMessage {
    /** A multipart: the parts inside it, in order. */
    static class MultipartPart extends AbstractPart {
        final List<AbstractPart> parts = new ArrayList<>();
    }

    private final MessageHeader header;
    private final AbstractPart mainPart;

    private MessageParser(byte[] data) throws Exception {
        MimeMessage message = new MimeMessage(Session.getInstance(new java.util.Properties()), new ByteArrayInputStream(data));
        header = MessageHeader.of(message, null);
        mainPart = part(message);
    }

    public static MessageParser messageParserWithData(byte[] data) {
        try {
            return new MessageParser(data);
        } catch (Exception e) {
            throw new IllegalArgumentException("Not a MIME message: " + e.getMessage(), e);
        }
    }

    private static AbstractPart part(Part part) throws Exception {
        ContentType type = new ContentType(part.getContentType() == null ? "text/plain" : part.getContentType());
        if (part.isMimeType("multipart/*")) {
            MultipartPart multipart = new MultipartPart();
            multipart.mimeType = type.getBaseType().toLowerCase();
            Multipart content = (Multipart) part.getContent();
            for (int i = 0; i < content.getCount(); i++) multipart.parts.add(part(content.getBodyPart(i)));
            return multipart;
        }
        Attachment attachment = new Attachment();
        attachment.mimeType = type.getBaseType().toLowerCase();
        attachment.charset = type.getParameter("charset");
        attachment.filename = part.getFileName();
        attachment.inline = !Part.ATTACHMENT.equalsIgnoreCase(part.getDisposition());
        try (InputStream in = part.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            attachment.data = out.toByteArray();
        }
        return attachment;
    }

    /** A text part with no file name that is not sent as an attachment: the message's text. */
    private static boolean isText(Attachment part) {
        return part.filename == null && part.inline
            && (part.mimeType.equals("text/plain") || part.mimeType.equals("text/html"));
    }

    private static String text(Attachment part) {
        Charset charset;
        try {
            charset = part.charset == null ? Charset.forName("UTF-8") : Charset.forName(part.charset);
        } catch (Exception e) {
            charset = Charset.forName("UTF-8");
        }
        return new String(part.data, charset);
    }

    @Override
    public MessageHeader header() {
        return header;
    }

    public AbstractPart mainPart() {
        return mainPart;
    }

    /** Every leaf part that is not the message's text, in order. */
    public List<AbstractPart> attachments() {
        List<AbstractPart> result = new ArrayList<>();
        collect(mainPart, result);
        return result;
    }

    private static void collect(AbstractPart part, List<AbstractPart> result) {
        if (part instanceof MultipartPart) {
            for (AbstractPart inner : ((MultipartPart) part).parts) collect(inner, result);
        } else if (!isText((Attachment) part)) {
            result.add(part);
        }
    }

    /** The message as HTML, through the callback's templates and filters. */
    public String htmlRendering(HTMLRendererTemplateCallback callback) {
        StringBuilder body = new StringBuilder();
        render(mainPart, callback, body);
        String html = fill(callback.templateForMessage(this), callback.templateValuesForHeader(header))
            .replace("{{HEADER}}", fill(callback.templateForMainHeader(header), callback.templateValuesForHeader(header)))
            .replace("{{BODY}}", body.toString());
        return callback.filterHTMLForMessage(html);
    }

    private static void render(AbstractPart part, HTMLRendererTemplateCallback callback, StringBuilder out) {
        if (part instanceof MultipartPart) {
            List<AbstractPart> parts = ((MultipartPart) part).parts;
            if (part.mimeType.equals("multipart/alternative") && !parts.isEmpty()) {
                AbstractPart chosen = parts.get(parts.size() - 1);
                for (AbstractPart inner : parts) if (inner.mimeType.equals("text/html")) chosen = inner;
                render(chosen, callback, out);
            } else {
                for (AbstractPart inner : parts) render(inner, callback, out);
            }
            return;
        }
        Attachment leaf = (Attachment) part;
        if (isText(leaf)) {
            String text = text(leaf);
            String html = leaf.mimeType.equals("text/html") ? callback.cleanHTMLForPart(text) : escape(text);
            out.append(callback.filterHTMLForPart(html));
        } else if (callback.shouldShowPart(leaf)) {
            String template = leaf.mimeType.startsWith("image/") && callback.canPreviewPart(leaf)
                ? callback.templateForImage(leaf) : callback.templateForAttachment(leaf);
            if (out.length() > 0) out.append(callback.templateForAttachmentSeparator());
            out.append(fill(template, callback.templateValuesForPart(leaf)));
        }
    }

    private static String fill(String template, Map<String, Object> values) {
        if (template == null) return "";
        String result = template;
        if (values != null) {
            for (Map.Entry<String, Object> value : values.entrySet()) {
                // Only plain {{KEY}} markers are replaced here; MailCore2 renders these templates
                // with a template engine, whereas this stub leaves section markers and any other
                // template syntax in the output as they stand.
                result = result.replace("{{" + value.getKey() + "}}", String.valueOf(value.getValue()));
            }
        }
        return result;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
