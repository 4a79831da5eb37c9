/*
 * Stands in for the RongCloud IM SDK's conversation list (imkit 2.x, a support Fragment). Here a
 * plain list built in code of this run's private conversations, latest first: the partner's name
 * (from RongIM's user info cache or provider, else the id), the last message and the unread count.
 * A tap opens the conversation through RongIM.startConversation. It refreshes on every change of
 * messages, unread counts or user info while it is resumed.
 */
package io.rong.imkit.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

public class ConversationListFragment extends Fragment {
    private final List<Conversation> conversations = new ArrayList<>();
    private BaseAdapter adapter;
    private final Runnable refresher = new Runnable() {
        @Override public void run() {
            refresh();
        }
    };

    @Nullable @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getContext());
        ListView listView = new ListView(getContext());
        TextView empty = new TextView(getContext());
        empty.setText("暂无会话");
        empty.setTextColor(Color.GRAY);
        empty.setGravity(Gravity.CENTER);
        root.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(empty, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listView.setEmptyView(empty);
        adapter = new ConversationAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Conversation conversation = conversations.get(position);
                RongIM.getInstance().startConversation(getContext(), conversation.getConversationType(),
                        conversation.getTargetId(), nameOf(conversation.getTargetId()));
            }
        });
        return root;
    }

    @Override public void onResume() {
        super.onResume();
        RongIMClient.getInstance().addChangeListener(refresher);
        refresh();
    }

    @Override public void onPause() {
        super.onPause();
        RongIMClient.getInstance().removeChangeListener(refresher);
    }

    private void refresh() {
        if (adapter == null) {
            return;
        }
        conversations.clear();
        // Only private conversations are listed in this stub, whatever the host asks for, unlike
        // the SDK's fragment, which takes the conversation types to show from the URI passed to
        // setUri.
        conversations.addAll(RongIMClient.getInstance().getConversationList(Conversation.ConversationType.PRIVATE));
        adapter.notifyDataSetChanged();
    }

    private static String nameOf(String userId) {
        UserInfo info = RongIM.getInstance().getUserInfo(userId);
        return info != null && info.getName() != null ? info.getName() : userId;
    }

    /** The text a message shows in the list and in the chat. */
    static String textOf(MessageContent content) {
        if (content instanceof TextMessage) {
            return ((TextMessage) content).getContent();
        }
        List<String> words = content == null ? null : content.getSearchableWord();
        return words == null || words.isEmpty() ? "" : words.get(0);
    }

    static int dp(View view, int value) {
        return (int) (value * view.getResources().getDisplayMetrics().density + 0.5f);
    }

    private class ConversationAdapter extends BaseAdapter {
        @Override public int getCount() {
            return conversations.size();
        }

        @Override public Object getItem(int position) {
            return conversations.get(position);
        }

        @Override public long getItemId(int position) {
            return position;
        }

        @Override public View getView(int position, View convertView, ViewGroup parent) {
            Row row = convertView == null ? new Row(parent) : (Row) convertView.getTag();
            Conversation conversation = conversations.get(position);
            row.name.setText(nameOf(conversation.getTargetId()));
            row.last.setText(textOf(conversation.getLatestMessage()));
            int count = conversation.getUnreadMessageCount();
            row.unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            row.unread.setText(String.valueOf(count));
            return row.root;
        }
    }

    /** One row: name over last message, unread count in a red dot on the right. */
    private static class Row {
        final LinearLayout root;
        final TextView name;
        final TextView last;
        final TextView unread;

        Row(ViewGroup parent) {
            root = new LinearLayout(parent.getContext());
            root.setOrientation(LinearLayout.HORIZONTAL);
            root.setGravity(Gravity.CENTER_VERTICAL);
            int pad = dp(parent, 12);
            root.setPadding(pad, pad, pad, pad);
            LinearLayout texts = new LinearLayout(parent.getContext());
            texts.setOrientation(LinearLayout.VERTICAL);
            name = new TextView(parent.getContext());
            name.setTextSize(16);
            name.setTextColor(Color.BLACK);
            name.setTypeface(Typeface.DEFAULT_BOLD);
            name.setSingleLine(true);
            last = new TextView(parent.getContext());
            last.setTextSize(14);
            last.setTextColor(Color.GRAY);
            last.setSingleLine(true);
            texts.addView(name);
            texts.addView(last);
            root.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            unread = new TextView(parent.getContext());
            unread.setTextColor(Color.WHITE);
            unread.setTextSize(12);
            unread.setGravity(Gravity.CENTER);
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(Color.RED);
            unread.setBackground(dot);
            int size = dp(parent, 22);
            unread.setMinWidth(size);
            root.addView(unread, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, size));
            root.setTag(this);
        }
    }
}
