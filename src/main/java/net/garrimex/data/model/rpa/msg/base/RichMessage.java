package net.garrimex.data.model.rpa.msg.base;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.garrimex.a.c;
import net.garrimex.core.net.json.JsonHelper;
import net.garrimex.data.logic.cs.rpa.factory.MessageFactory;
import net.garrimex.data.model.rpa.msg.bot.FormUrl;
import net.garrimex.utils.FileUtil;
import net.garrimex.utils.ListUtil;
import net.garrimex.utils.ResResolver;
import net.garrimex.utils.URLUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Splits a message into typed slices. Slice start and end are offsets into the rebuilt display
 * text kept in content, not into the raw data, because form URLs are shown as their titles.
 */
public class RichMessage extends Message {

    private final StringBuilder newContentBuilder = new StringBuilder();
    private final List<Slice> messageSlices = new ArrayList<>();
    /**
     * Keys must equal the exact URL string built in getFullMessageContent, since updateSliceIndex
     * looks entries up by the matched text.
     */
    private final Map<String/*url*/, String[]/*name,size*/> attachmentInfo = new HashMap<>();

    private String getFullMessageContent(String data) {
        StringBuilder urlBuilder = new StringBuilder();
        JSONArray attachments = JsonHelper.getJsonArray(MessageFactory.getContentObject(JsonHelper.getJsonObject(data)), "attachments");
        for (int i = 0; i < attachments.length(); i++) {
            JSONObject item = JsonHelper.getJsonObject(attachments, i);
            String url = JsonHelper.optString(item, "url");
            // Encoded so the name holds no whitespace; the URL regexes stop at whitespace, so a
            // raw space would split the attachment URL. Slice.getFileName decodes it again.
            String fileName = URLUtils.encode(JsonHelper.optString(item, "filename"));
            String fileType = JsonHelper.optString(item, "type");
            int fileSize = item.optInt("size", 0);

            // Attachments of the listed types keep their plain URL and get no name or size entry.
            if (!String.format("%s,%s", c.e.d, c.e.e).contains(fileType)) {
                url = String.format("%s?filename=%s&fileSize=%s", url, fileName, fileSize);
                setAttachmentInfo(url, fileName, fileSize);
            }

            // One URL per line, so whitespace always separates it from the next during matching.
            urlBuilder.append(url).append("\n");
        }

        // trim drops the trailing newline and, when the peeled text is empty, the leading one.
        return String.format("%s\n%s", MessageFactory.getPeeledContent(data), urlBuilder).trim();
    }

    /**
     * Walks the matches in order, turning each gap into a text slice. index is the running offset
     * in the display text. Appends to the shared builder, so callers must clear it first.
     */
    private String getRefreshedContent(String originMessage) {

        String target = getFullMessageContent(originMessage);

        // The first alternative ends a match lazily after the first media extension and any query,
        // or just before whitespace and another http URL, so two URLs on one line become two slices.
        Pattern pattern = Pattern.compile("(?i)(https?://\\S*?((?=\\s+http)|\\.(png|jpg|jpeg|gif|mp4|3gp|mkv|webm)(?:\\?[^\\s\"']*)?)|https?://((?![\\s\"]).)*|\\bhttps?|[\\w+]+://\\S+)");

        Matcher matcher = pattern.matcher(target);

        int len = 0;
        int index = 0;
        while (matcher.find()) {
            if (len < matcher.start()) {
                String textNode = target.substring(len, matcher.start());
                index = updateSliceIndex(textNode, newContentBuilder, index);
            }

            String matched = matcher.group();
            index = updateSliceIndex(matched, newContentBuilder, index);
            len = matcher.end();
        }

        if (len < target.length()) {
            String other = target.substring(len);
            // Last slice, so the returned offset is not needed.
            updateSliceIndex(other, newContentBuilder, index);
        }

        return newContentBuilder.toString();
    }

    /**
     * Checks run in this order and the first full match wins, so a URL fitting the image or video
     * pattern is never taken as a form or attachment.
     */
    private int getSliceType(String str) {

        if (Pattern.compile("(?i)(http:|https:)(//)((?!\").)*?\\.(png|jpg|jpeg|gif)(?:\\?[^\\s\"']*)?").matcher(str).matches()) {
            return Slice.IMAGE;
        }

        if (Pattern.compile("(?i)(http:|https:)(//)((?!\").)*?\\.(mp4|3gp|mkv|webm)(?:\\?[^\\s\"']*)?").matcher(str).matches()) {
            return Slice.VIDEO;
        }

        //Return in the following format： http://xxxx/xxxx&formUrlTitle=xxxx
        if (Pattern.compile("(http|https):\\/\\/[^\\s\"']*(?:\\?[^\\s\"']*)?&formUrlTitle=(.+)").matcher(str).matches()) {
            return Slice.FORM;
        }

        // Matches the filename and fileSize query appended in getFullMessageContent.
        if (Pattern.compile("(http|https):\\/\\/[^\\s\"']*(?:\\?[^\\s\"']*)?filename=(.+)&fileSize=(.+)").matcher(str).matches()) {
            return Slice.ATTACHMENT;
        }

        if (Pattern.compile("(?i)(https?://\\S*?((?=\\s+http)|\\.(png|jpg|jpeg|gif|mp4|3gp|mkv|webm))|https?://((?![\\s\"]).)*|\\bhttps?|[\\w+]+://\\S+)").matcher(str).matches()) {
            return Slice.LINK;
        }

        return Slice.TEXT;
    }

    /**
     * Appends the displayed form of oldStr, records its slice at start and returns the offset
     * after it. Example: start 3 and a form URL titled "Survey" give a slice 3..9 and return 9.
     */
    private int updateSliceIndex(String oldStr, StringBuilder newContentBuilder, int start) {

        int type = getSliceType(oldStr);
        int step = 0;
        switch (type) {

            case Slice.IMAGE:
            case Slice.VIDEO:
            case Slice.LINK:
            case Slice.TEXT:

                newContentBuilder.append(oldStr);

                messageSlices.add(Slice.get(start, start + oldStr.length(), oldStr, type));
                step = oldStr.length();
                break;

            case Slice.FORM:
                String formTitle = URLUtils.getQueryParam(oldStr, "formUrlTitle");

                // Only the title is shown, so the slice spans the title length while its content
                // keeps the form URL.
                newContentBuilder.append(formTitle);

                Slice formSlice = Slice.getFormSlice(start, start + formTitle.length(), oldStr);
                formSlice.setFormTitle(formTitle);

                messageSlices.add(formSlice);
                step = formTitle.length();
                break;

            case Slice.ATTACHMENT:
                newContentBuilder.append(oldStr);

                Slice slice = Slice.getAttachmentSlice(start, start + oldStr.length(), oldStr);
                // Null for a matching URL that did not come from the attachments list; the slice
                // then has no name or size.
                slice.setAttachmentInfo(attachmentInfo.get(oldStr));
                messageSlices.add(slice);
                step = oldStr.length();
                break;
        }

        return start + step;
    }

    @Override
    public String getLinkContent() {
        // Link content exists only when the whole message is exactly one link or form slice.
        if (messageSlices != null && messageSlices.size() == 1) {
            Slice slice = messageSlices.get(0);
            if (slice.getType() == Slice.FORM || slice.getType() == Slice.LINK) {
                return slice.getContent();
            }
        }
        return "";
    }

    public List<Slice> getMessageSlices() {
        return messageSlices;
    }

    @Override
    public String getQuotedContent() {
        // Descriptions are trimmed and joined without separators, and attachments add nothing.
        // With no slices this falls back to the base quoted content.
        if (!ListUtil.isListEmpty(messageSlices)) {
            StringBuilder quotedContent = new StringBuilder();
            for (int i = 0; i < messageSlices.size(); i++) {
                quotedContent.append(messageSlices.get(i).getDescription().trim());
            }

            return quotedContent.toString().trim();
        }
        return super.getQuotedContent();
    }

    /**
     * A repeated URL overwrites the earlier entry. The size is formatted once, here.
     */
    public void setAttachmentInfo(String url, String fileName, long fileSize) {
        attachmentInfo.put(url, new String[]{fileName, FileUtil.getFormattedSize(fileSize)});
    }

    /**
     * getRefreshedContent appends to both, so without clearing, a second call would duplicate
     * slices and shift offsets. attachmentInfo is not cleared.
     */
    public void setMessageList(String data) {
        messageSlices.clear();
        newContentBuilder.setLength(0);
        content = getRefreshedContent(data);
    }

    /**
     * start is inclusive and end exclusive, both offsets into the display text.
     */
    public static class Slice {
        public static final int TEXT = 1;
        public static final int IMAGE = 2;
        public static final int VIDEO = 3;
        public static final int FORM = 4;
        public static final int ATTACHMENT = 5;
        public static final int LINK = 6;
        private final String content;
        private final int start, end;
        private int type;
        private String fileName, fileSize, formTitle;

        private Slice(int start, int end, String content, int type) {
            this.start = start;
            this.end = end;
            this.content = content;
            this.type = type;
        }

        public static Slice get(int start, int end, String content, int type) {
            return new Slice(start, end, content, type);
        }

        public static Slice getAttachmentSlice(int start, int end, String content) {
            return get(start, end, content, ATTACHMENT);
        }

        public static Slice getFormSlice(int start, int end, String content) {
            // Content holds the formatted form URL, while start and end cover only the title.
            content = FormUrl.getFormattedFormUrl(content);
            return get(start, end, content, FORM);
        }

        public String getContent() {
            return content;
        }

        public String getDescription() {
            switch (type) {

                case TEXT:
                case LINK:
                    return content;

                case IMAGE:
                    return String.format("[%s]", ResResolver.getString("image"));

                case VIDEO:
                    return String.format("[%s]", ResResolver.getString("video"));

                case FORM:
                    return formTitle;

                default:
                    return "";
            }
        }

        public int getEnd() {
            return end;
        }

        public String getFileName() {
            return URLUtils.decode(fileName);
        }

        public String getFileSize() {
            return fileSize;
        }

        public int getStart() {
            return start;
        }

        public int getType() {
            return type;
        }

        /**
         * Null leaves name and size unset.
         */
        public void setAttachmentInfo(String[] attachmentInfo) {
            if (attachmentInfo != null) {
                fileName = attachmentInfo[0];
                fileSize = attachmentInfo[1];
            }
        }

        public void setFormTitle(String formTitle) {
            this.formTitle = formTitle;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
