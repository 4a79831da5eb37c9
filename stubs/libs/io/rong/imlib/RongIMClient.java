/*
 * Stands in for the RongCloud IM SDK's client (imlib 2.x). Here it talks to the backend stand-in
 * named by the JVM setting new27s.baseUrl (POST im/connect, im/send, im/poll, form-encoded, reply
 * {result, msg, data}), polls for new messages every second once connected, keeps this run's
 * conversations and unread counts in memory, and hands each incoming message to the
 * OnReceiveMessageListener on the main thread. Network calls run one at a time on a background
 * thread; the message store is only touched on the main thread.
 */
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

public class RongIMClient {
    private static final String TAG = "RongIMClient";
    private static final int RESULT_OK = 10000;
    private static final int RESULT_BAD_TOKEN = 500;
    private static final long POLL_INTERVAL_MS = 1000;
    private static final Gson GSON = new Gson();

    private static final RongIMClient INSTANCE = new RongIMClient();
    private static OnReceiveMessageListener receiveMessageListener;

    /** Background thread for the backend calls; replaced by init and disconnect. */
    private ScheduledExecutorService worker;
    private ScheduledFuture<?> polling;
    /** Bumped by init and disconnect, so replies of an older session are dropped. */
    private volatile int generation;
    private volatile String token;
    private volatile String currentUserId;
    /** Highest messageId seen, sent as `after` by the next poll. */
    private volatile long lastMessageId;

    // Main thread only.
    private final Map<String, List<Message>> store = new LinkedHashMap<>();
    private final Map<String, Integer> unread = new HashMap<>();
    private final Set<Integer> knownIds = new HashSet<>();
    private final List<Runnable> changeListeners = new ArrayList<>();

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /**
     * Starts a fresh client: any earlier session is stopped and its messages are forgotten.
     */
    public static void init(Context context) {
        INSTANCE.stop();
        INSTANCE.store.clear();
        INSTANCE.unread.clear();
        INSTANCE.knownIds.clear();
        INSTANCE.changeListeners.clear();
        INSTANCE.currentUserId = null;
        INSTANCE.lastMessageId = 0;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveMessageListener = listener;
    }

    /**
     * POSTs im/connect with the token. 10000 reports the user id and starts polling; 500 is a
     * bad token; anything else, no reply or no backend setting is an error.
     */
    public void connect(final String token, final ConnectCallback callback) {
        final String baseUrl = baseUrl();
        if (baseUrl == null) {
            runOnMain(() -> callback.onError(ErrorCode.NOT_CONFIGURED));
            return;
        }
        final int gen = generation;
        worker().execute(() -> {
            try {
                JsonObject reply = post(baseUrl, "im/connect", "token", token);
                int result = reply.get("result").getAsInt();
                if (result == RESULT_OK) {
                    final String userId = reply.getAsJsonObject("data").get("userId").getAsString();
                    runOnMain(() -> {
                        if (gen != generation) {
                            return;
                        }
                        onConnected(token, userId);
                        callback.onSuccess(userId);
                    });
                } else if (result == RESULT_BAD_TOKEN) {
                    runOnMain(callback::onTokenIncorrect);
                } else {
                    Log.e(TAG, "im/connect: " + reply);
                    runOnMain(() -> callback.onError(ErrorCode.SERVER_ERROR));
                }
            } catch (Exception e) {
                Log.e(TAG, "im/connect failed", e);
                runOnMain(() -> callback.onError(ErrorCode.NETWORK_ERROR));
            }
        });
    }

    private void onConnected(String token, String userId) {
        if (!userId.equals(currentUserId)) {
            // Another user: the store of the previous one is not theirs.
            store.clear();
            unread.clear();
            knownIds.clear();
            lastMessageId = 0;
        }
        currentUserId = userId;
        this.token = token;
        if (polling != null) {
            polling.cancel(false);
        }
        final String baseUrl = baseUrl();
        final int gen = generation;
        polling = worker().scheduleWithFixedDelay(() -> poll(baseUrl, token, gen), 0, POLL_INTERVAL_MS, TimeUnit.MILLISECONDS);
    }

    /** Stops polling; the messages of this run stay listed. */
    public void disconnect() {
        stop();
    }

    private synchronized void stop() {
        generation++;
        token = null;
        polling = null;
        if (worker != null) {
            worker.shutdownNow();
            worker = null;
        }
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    /** Runs on the worker: fetches messages after lastMessageId and stores them on the main thread. */
    private void poll(String baseUrl, String token, final int gen) {
        try {
            JsonObject reply = post(baseUrl, "im/poll", "token", token, "after", String.valueOf(lastMessageId));
            if (reply.get("result").getAsInt() != RESULT_OK || !reply.has("data") || !reply.get("data").isJsonArray()) {
                return;
            }
            final List<Message> batch = new ArrayList<>();
            JsonArray data = reply.getAsJsonArray("data");
            for (JsonElement element : data) {
                JsonObject item = element.getAsJsonObject();
                long id = item.get("messageId").getAsLong();
                lastMessageId = Math.max(lastMessageId, id);
                Message message = fromJson(item);
                if (message != null) {
                    batch.add(message);
                }
            }
            if (!batch.isEmpty()) {
                runOnMain(() -> {
                    if (gen == generation) {
                        deliver(batch);
                    }
                });
            }
        } catch (Exception e) {
            // The backend may be gone for a moment; the next poll tries again.
            Log.w(TAG, "im/poll failed: " + e);
        }
    }

    /**
     * Builds a message from a poll item. Its targetId becomes the other party: the sender when the
     * message came to this user, the receiver when this user sent it.
     */
    private Message fromJson(JsonObject item) {
        Conversation.ConversationType type = Conversation.ConversationType.fromName(string(item, "conversationType"));
        if (type == null) {
            return null;
        }
        String sender = string(item, "senderUserId");
        String target = string(item, "targetId");
        String partner = sender != null && sender.equals(currentUserId) ? target : sender;
        Message message = Message.obtain(partner, type, decodeContent(item.get("content")));
        message.setSenderUserId(sender);
        message.setMessageId((int) item.get("messageId").getAsLong());
        message.setObjectName(string(item, "objectName"));
        message.setSentTime(item.has("sentTime") ? item.get("sentTime").getAsLong() : 0);
        return message;
    }

    /** Main thread: stores new messages, counts the incoming ones as unread and reports them. */
    private void deliver(List<Message> batch) {
        List<Message> incoming = new ArrayList<>();
        for (Message message : batch) {
            if (!knownIds.add(message.getMessageId())) {
                continue;
            }
            String key = key(message.getConversationType(), message.getTargetId());
            add(key, message);
            if (currentUserId == null || !currentUserId.equals(message.getSenderUserId())) {
                Integer count = unread.get(key);
                unread.put(key, count == null ? 1 : count + 1);
                incoming.add(message);
            }
        }
        for (int i = 0; i < incoming.size(); i++) {
            if (receiveMessageListener != null) {
                receiveMessageListener.onReceived(incoming.get(i), incoming.size() - 1 - i);
            }
        }
        notifyChanged();
    }

    private void add(String key, Message message) {
        List<Message> messages = store.get(key);
        if (messages == null) {
            messages = new ArrayList<>();
            store.put(key, messages);
        }
        messages.add(message);
    }

    /**
     * POSTs im/send; on success the message joins its conversation and is passed to the callback
     * on the main thread.
     */
    public void sendMessage(final Conversation.ConversationType type, final String targetId, final MessageContent content,
                            final ResultCallback<Message> callback) {
        final String baseUrl = baseUrl();
        final String token = this.token;
        if (baseUrl == null || token == null) {
            runOnMain(() -> callback.onError(ErrorCode.NOT_CONNECTED));
            return;
        }
        final String objectName = "RC:TxtMsg";
        final String json = encodeContent(content);
        final int gen = generation;
        worker().execute(() -> {
            try {
                JsonObject reply = post(baseUrl, "im/send", "token", token, "targetId", targetId,
                        "conversationType", type.name(), "objectName", objectName, "content", json);
                if (reply.get("result").getAsInt() != RESULT_OK) {
                    Log.e(TAG, "im/send: " + reply);
                    runOnMain(() -> callback.onError(ErrorCode.SERVER_ERROR));
                    return;
                }
                JsonObject data = reply.getAsJsonObject("data");
                final Message message = Message.obtain(targetId, type, content);
                message.setMessageId((int) data.get("messageId").getAsLong());
                message.setSentTime(data.get("sentTime").getAsLong());
                message.setObjectName(objectName);
                runOnMain(() -> {
                    if (gen != generation) {
                        return;
                    }
                    message.setSenderUserId(currentUserId);
                    if (knownIds.add(message.getMessageId())) {
                        add(key(type, targetId), message);
                        notifyChanged();
                    }
                    callback.onSuccess(message);
                });
            } catch (Exception e) {
                Log.e(TAG, "im/send failed", e);
                runOnMain(() -> callback.onError(ErrorCode.NETWORK_ERROR));
            }
        });
    }

    /** Sum of the unread counts of the conversations of the given types. */
    public void getUnreadCount(final ResultCallback<Integer> callback, final Conversation.ConversationType... types) {
        runOnMain(() -> {
            int total = 0;
            for (Conversation.ConversationType type : types) {
                for (Map.Entry<String, Integer> entry : unread.entrySet()) {
                    if (entry.getKey().startsWith(type.name() + ":")) {
                        total += entry.getValue();
                    }
                }
            }
            callback.onSuccess(total);
        });
    }

    /** Forgets the conversation's messages here; reports whether there was one. */
    public void removeConversation(final Conversation.ConversationType type, final String targetId,
                                   final ResultCallback<Boolean> callback) {
        runOnMain(() -> {
            String key = key(type, targetId);
            boolean removed = store.remove(key) != null;
            unread.remove(key);
            notifyChanged();
            if (callback != null) {
                callback.onSuccess(removed);
            }
        });
    }

    /** Main thread: the conversations of the given types, latest first. */
    public List<Conversation> getConversationList(Conversation.ConversationType... types) {
        List<Conversation> list = new ArrayList<>();
        for (Map.Entry<String, List<Message>> entry : store.entrySet()) {
            List<Message> messages = entry.getValue();
            Message latest = messages.get(messages.size() - 1);
            for (Conversation.ConversationType type : types) {
                if (latest.getConversationType() == type) {
                    Integer count = unread.get(entry.getKey());
                    list.add(new Conversation(type, latest.getTargetId(), latest, count == null ? 0 : count));
                }
            }
        }
        Collections.sort(list, (a, b) -> Long.compare(b.getSentTime(), a.getSentTime()));
        return list;
    }

    /** Main thread: the conversation's messages, oldest first. */
    public List<Message> getMessages(Conversation.ConversationType type, String targetId) {
        List<Message> messages = store.get(key(type, targetId));
        return messages == null ? new ArrayList<Message>() : new ArrayList<>(messages);
    }

    /** Main thread: marks the conversation read. */
    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        Integer count = unread.remove(key(type, targetId));
        if (count != null && count > 0) {
            notifyChanged();
        }
    }

    /** Main thread: the listener runs on the main thread after each change of messages, unread counts or user info. */
    public void addChangeListener(Runnable listener) {
        changeListeners.add(listener);
    }

    public void removeChangeListener(Runnable listener) {
        changeListeners.remove(listener);
    }

    public void notifyChanged() {
        runOnMain(() -> {
            for (Runnable listener : new ArrayList<>(changeListeners)) {
                listener.run();
            }
        });
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type.name() + ":" + targetId;
    }

    private static String string(JsonObject item, String name) {
        JsonElement element = item.get(name);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private static String encodeContent(MessageContent content) {
        JsonObject json = new JsonObject();
        if (content instanceof TextMessage) {
            json.addProperty("content", ((TextMessage) content).getContent());
            if (((TextMessage) content).getExtra() != null) {
                json.addProperty("extra", ((TextMessage) content).getExtra());
            }
        }
        return json.toString();
    }

    /** The content field holds the JSON text {"content":..., "extra":...}; plain text is taken as is. */
    private static TextMessage decodeContent(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return TextMessage.obtain("");
        }
        JsonObject json = null;
        if (element.isJsonObject()) {
            json = element.getAsJsonObject();
        } else {
            try {
                json = GSON.fromJson(element.getAsString(), JsonObject.class);
            } catch (Exception e) {
                return TextMessage.obtain(element.getAsString());
            }
        }
        if (json == null) {
            return TextMessage.obtain(element.getAsString());
        }
        TextMessage message = TextMessage.obtain(string(json, "content"));
        message.setExtra(string(json, "extra"));
        return message;
    }

    private synchronized ScheduledExecutorService worker() {
        if (worker == null) {
            worker = Executors.newSingleThreadScheduledExecutor(runnable -> {
                Thread thread = new Thread(runnable, "rong-im");
                thread.setDaemon(true);
                return thread;
            });
        }
        return worker;
    }

    private static void runOnMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** The new27s.baseUrl setting with a trailing slash, or null when it is not set. */
    private static String baseUrl() {
        String url = System.getProperty("new27s.baseUrl");
        if (url == null || url.isEmpty()) {
            return null;
        }
        return url.endsWith("/") ? url : url + "/";
    }

    /** POSTs the name/value pairs form-encoded and returns the parsed envelope. */
    private static JsonObject post(String baseUrl, String path, String... pairs) throws IOException {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(pairs[i], "UTF-8")).append('=')
                    .append(URLEncoder.encode(pairs[i + 1] == null ? "" : pairs[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException(path + ": HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return GSON.fromJson(bytes.toString("UTF-8"), JsonObject.class);
        } finally {
            connection.disconnect();
        }
    }

    public interface OnReceiveMessageListener {
        /**
         * @param left how many more messages of the same poll follow this one
         */
        boolean onReceived(Message message, int left);
    }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public enum ErrorCode {
        NOT_CONFIGURED(-1, "new27s.baseUrl is not set"),
        NETWORK_ERROR(-2, "the IM server did not answer"),
        SERVER_ERROR(-3, "the IM server refused the request"),
        NOT_CONNECTED(-4, "not connected");

        private int code;
        private String message;

        ErrorCode(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getValue() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }
}
