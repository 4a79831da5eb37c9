/*
 * Stands in for the RongCloud IM SDK's message content base (imlib 2.x): here the body of a chat
 * message; its searchable words are the texts the app shows in notifications.
 */
package io.rong.imlib.model;

import java.util.List;

public abstract class MessageContent {

    public abstract List<String> getSearchableWord();
}
