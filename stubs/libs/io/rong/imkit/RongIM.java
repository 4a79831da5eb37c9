/*
 * Stands in for the RongCloud IM SDK's kit entry point (imkit 2.x). Here it sets up the client
 * (RongIMClient, which talks to the backend stand-in), keeps the user info cache and provider the
 * conversation list shows names from, and opens the chat screens by implicit intent:
 *   rong://<package>/conversation/<type>?targetId=ID&title=TITLE   (startConversation)
 *   rong://<package>/conversationlist                               (startConversationList)
 * The app's manifest routes these to its own activities.
 */
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

public class RongIM {
    private static final RongIM INSTANCE = new RongIM();
    private static UserInfoProvider userInfoProvider;
    private static boolean cacheUserInfo;

    private final Map<String, UserInfo> userInfoCache = new ConcurrentHashMap<>();
    /** Ids the provider has been asked for, so it is asked once until an answer is cached. */
    private final Set<String> askedUserIds = Collections.synchronizedSet(new HashSet<String>());

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {
        RongIMClient.init(context);
        INSTANCE.userInfoCache.clear();
        INSTANCE.askedUserIds.clear();
        userInfoProvider = null;
        if (RongExtensionManager.getInstance().getExtensionModules().isEmpty()) {
            RongExtensionManager.getInstance().registerExtensionModule(new DefaultExtensionModule());
        }
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        RongIMClient.setOnReceiveMessageListener(listener);
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.getInstance().connect(token, callback);
    }

    public void disconnect() {
        RongIMClient.getInstance().disconnect();
    }

    /**
     * Kept for the app's call; the stand-in's chat view always scrolls to the newest message, so
     * it has no "new message" marker to show.
     */
    public void enableNewComingMessageIcon(boolean enable) {
    }

    /**
     * Kept for the app's call; the stand-in's chat view marks everything read as soon as it is
     * shown, so it has no "unread messages above" marker to show.
     */
    public void enableUnreadMessageIcon(boolean enable) {
    }

    /**
     * @param isCacheUserInfo whether what the provider returns is kept
     */
    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
        cacheUserInfo = isCacheUserInfo;
        INSTANCE.askedUserIds.clear();
    }

    /** Stores the user's name and portrait; screens showing the user are refreshed. */
    public void refreshUserInfoCache(UserInfo userInfo) {
        if (userInfo == null || userInfo.getUserId() == null) {
            return;
        }
        userInfoCache.put(userInfo.getUserId(), userInfo);
        RongIMClient.getInstance().notifyChanged();
    }

    /**
     * The cached user info, else what the provider returns (it may answer later through
     * refreshUserInfoCache), else null.
     */
    public UserInfo getUserInfo(String userId) {
        if (userId == null) {
            return null;
        }
        UserInfo info = userInfoCache.get(userId);
        if (info == null && userInfoProvider != null && askedUserIds.add(userId)) {
            info = userInfoProvider.getUserInfo(userId);
            if (info != null) {
                if (cacheUserInfo) {
                    userInfoCache.put(userId, info);
                } else {
                    askedUserIds.remove(userId);
                }
            }
        }
        return info;
    }

    /** Opens rong://<package>/conversation/<type>?targetId=..&title=.. */
    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        Uri uri = new Uri.Builder().scheme("rong").authority(context.getPackageName())
                .appendPath("conversation").appendPath(type.getName())
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title == null ? "" : title)
                .build();
        start(context, uri);
    }

    /**
     * Opens rong://<package>/conversationlist. The app asks for private conversations only, which
     * is what the stand-in's conversation list shows.
     */
    public void startConversationList(Context context, Map<String, Boolean> supportedConversation) {
        Uri uri = new Uri.Builder().scheme("rong").authority(context.getPackageName())
                .appendPath("conversationlist")
                .build();
        start(context, uri);
    }

    private static void start(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void removeConversation(Conversation.ConversationType type, String targetId,
                                   RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().removeConversation(type, targetId, callback);
    }

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }
}
