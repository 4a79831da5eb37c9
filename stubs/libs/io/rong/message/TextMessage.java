/*
 * Stands in for the RongCloud IM SDK's text message (RC:TxtMsg, imlib 2.x): here the text (and
 * optional extra) of a chat message or of a SYSTEM notice sent by publish/pushMessageByUser.
 */
package io.rong.message;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.model.MessageContent;

public class TextMessage extends MessageContent {
    private String content;
    private String extra;

    public static TextMessage obtain(String text) {
        TextMessage message = new TextMessage();
        message.content = text;
        return message;
    }

    public String getContent() {
        return content;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * The text itself, so a notice such as "赞了你的动态" comes back as the first word.
     */
    @Override public List<String> getSearchableWord() {
        List<String> words = new ArrayList<>();
        if (content != null) {
            words.add(content);
        }
        return words;
    }
}
