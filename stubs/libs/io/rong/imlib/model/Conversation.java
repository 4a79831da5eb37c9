/*
 * Stands in for the RongCloud IM SDK's conversation model (imlib 2.x): here one row of the
 * conversation list (the other party, the latest message, the unread count) and the conversation
 * types the app names.
 */
package io.rong.imlib.model;

import java.util.Locale;

public class Conversation {

    public enum ConversationType {
        PRIVATE(1, "private"),
        SYSTEM(6, "system");

        private int value;
        private String name;

        ConversationType(int value, String name) {
            this.value = value;
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        /**
         * Lower-case name, as used in the conversation URI path and the conversation list's map.
         */
        public String getName() {
            return name;
        }

        /**
         * The type named by a URI path segment or a backend value ("private", "PRIVATE"), or null.
         */
        public static ConversationType fromName(String name) {
            for (ConversationType type : values()) {
                if (type.name.equals(name == null ? null : name.toLowerCase(Locale.US))) {
                    return type;
                }
            }
            return null;
        }
    }

    private ConversationType conversationType;
    private String targetId;
    private Message latestMessage;
    private int unreadMessageCount;

    public Conversation(ConversationType conversationType, String targetId, Message latestMessage, int unreadMessageCount) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.latestMessage = latestMessage;
        this.unreadMessageCount = unreadMessageCount;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public MessageContent getLatestMessage() {
        return latestMessage.getContent();
    }

    public long getSentTime() {
        return latestMessage.getSentTime();
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }
}
