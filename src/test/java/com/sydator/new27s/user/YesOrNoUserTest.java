package com.sydator.new27s.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sydator.new27s.AppHost;
import com.sydator.new27s.R;
import com.sydator.new27s.interfaces.HttpCallBack;
import com.sydator.new27s.mvp_model.biz.PublishBiz;
import com.sydator.new27s.uiactivity.MyApplication;
import com.sydator.new27s.uiactivity.YesOrNoUserActivity;

import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 22: deciding on a greeter (type 1) and managing a friend (type 2) in YesOrNoUserActivity. */
@RunWith(RobolectricTestRunner.class)
public class YesOrNoUserTest {
    private JsonObject me, other;
    private List<JsonObject> relations, notices;

    @Before
    public void setUp() throws Exception {
        relations = AppHost.backend().store.relations;
        notices = AppHost.backend.store.notices;
        me = AppHost.signIn(AppHost.user("Me", "浙江省 杭州市 西湖区"));
        other = AppHost.user("Other", "浙江省 杭州市 江干区");
        other.addProperty("latitude", "30.30"); // shown with a distance only once this device has a fix
        other.addProperty("longitude", "120.37");
    }

    private static String id(JsonObject u) {
        return u.get("userId").getAsString();
    }

    private JsonObject relation(JsonObject from, JsonObject to, int status) {
        JsonObject r = new JsonParser().parse("{userId: '" + id(from) + "', toUserId: '" + id(to) + "', status: " + status + "}").getAsJsonObject();
        relations.add(r);
        return r;
    }

    private JsonObject notice(String to, int type) {
        for (JsonObject n : notices) if (n.get("notifyUserId").getAsString().equals(to) && n.get("notifyType").getAsInt() == type) return n;
        return null;
    }

    private Activity open(int type) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), YesOrNoUserActivity.class).putExtra("type", type).putExtra("userId", id(other));
        Activity a = AppHost.launch(i);
        // no fix on this device yet: the distance stays a placeholder
        assertTrue(AppHost.idleUntil(() -> AppHost.texts(a).containsAll(java.util.Arrays.asList("Other，20", "杭州市，距离"))));
        AppHost.idle(200);
        return a;
    }

    @Test
    public void acceptingAGreeterMakesBothFriendsAndTellsThem() throws Exception {
        JsonObject greeting = relation(other, me, 0);
        // an unread "deleted you" notice (type 100) is cleared when the screen opens
        notices.add(new JsonParser().parse("{id: 900001, notifyUserId: '" + id(me) + "', notifyType: 100, notifyRead: 0}").getAsJsonObject());

        Activity a = open(1);
        assertTrue(AppHost.idleUntil(() -> notice(id(me), 100) == null));
        a.findViewById(R.id.iv_yes_or_message).performClick();
        assertTrue(AppHost.idleUntil(() -> a.isFinishing() && notice(id(other), 1) != null && !AppHost.backend.store.messages.isEmpty()));
        assertEquals("已将对方添加到好友列表", ShadowToast.getTextOfLatestToast());
        assertEquals(1, greeting.get("status").getAsInt());
        assertEquals(id(me), notice(id(other), 1).get("pushComId").getAsString()); // readers open it as the sender
        JsonObject m = AppHost.backend.store.messages.get(0);
        assertEquals(id(other), m.get("targetId").getAsString());
        assertTrue(m.get("content").getAsString().contains("通过了你的好友请求"));
    }

    @Test
    public void aFriendOpensTheChatAndDeletingEndsTheFriendshipAndTheConversation() throws Exception {
        JsonObject friends = relation(me, other, 1);
        // signed in to chat, with one message from the friend
        PublishBiz.getRongYunToken(id(me), new HttpCallBack() {
            @Override
            public void onSuccess(Object token) {
                MyApplication.getInstance().connect((String) token);
            }

            @Override
            public void onFail(String error) {
            }
        });
        AppHost.backend.store.messages.add(new JsonParser().parse("{messageId: 1, senderUserId: '" + id(other) + "', targetId: '" + id(me)
                + "', conversationType: PRIVATE, objectName: 'RC:TxtMsg', content: '{\\\"content\\\": \\\"hi\\\"}', sentTime: 1}").getAsJsonObject());
        assertTrue(AppHost.idleUntil(() -> !RongIMClient.getInstance().getConversationList(Conversation.ConversationType.PRIVATE).isEmpty()));

        synchronized (AppHost.backend.store) { // taps before the profile has arrived open nothing
            Activity early = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), YesOrNoUserActivity.class).putExtra("type", 2).putExtra("userId", id(other)));
            early.findViewById(R.id.iv_yes_or_message).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            early.findViewById(R.id.iv_header).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        Activity a = open(2);
        a.findViewById(R.id.iv_yes_or_message).performClick();
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(id(other), chat.getData().getQueryParameter("targetId"));
        AppHost.idle(200);

        a.findViewById(R.id.iv_no).performClick();
        assertTrue(AppHost.idleUntil(() -> a.isFinishing() && notice(id(other), 100) != null));
        assertEquals("已删除好友", ShadowToast.getTextOfLatestToast());
        assertFalse(relations.contains(friends));
        assertEquals(id(me), notice(id(other), 100).get("pushComId").getAsString());
        assertTrue(AppHost.idleUntil(() -> RongIMClient.getInstance().getConversationList(Conversation.ConversationType.PRIVATE).isEmpty()));
    }
}
