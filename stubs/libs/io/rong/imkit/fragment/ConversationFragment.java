/*
 * Stands in for the RongCloud IM SDK's chat view (imkit 2.x, a support Fragment). Here a plain
 * view built in code for the conversation named by the hosting activity's data URI
 * (rong://<package>/conversation/<type>?targetId=ID&title=TITLE): the messages, own ones on the
 * right, and a text box with a "发送" button that sends an RC:TxtMsg through RongIMClient (im/send).
 * Messages arriving while it is resumed appear at once, and showing the conversation marks it read.
 */
package io.rong.imkit.fragment;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class ConversationFragment extends Fragment {
    private Conversation.ConversationType type;
    private String targetId;
    private final List<Message> messages = new ArrayList<>();
    private BaseAdapter adapter;
    private final Runnable refresher = new Runnable() {
        @Override public void run() {
            refresh();
        }
    };

    @Nullable @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Uri uri = getActivity() == null ? null : getActivity().getIntent().getData();
        if (uri != null) {
            type = Conversation.ConversationType.fromName(uri.getLastPathSegment());
            targetId = uri.getQueryParameter("targetId");
        }

        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        ListView listView = new ListView(getContext());
        listView.setDivider(null);
        listView.setStackFromBottom(true);
        listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        adapter = new MessageAdapter();
        listView.setAdapter(adapter);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout inputBar = new LinearLayout(getContext());
        inputBar.setOrientation(LinearLayout.HORIZONTAL);
        inputBar.setGravity(Gravity.CENTER_VERTICAL);
        final EditText input = new EditText(getContext());
        Button send = new Button(getContext());
        send.setText("发送");
        inputBar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        inputBar.addView(send, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(inputBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        send.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (text.isEmpty() || type == null || targetId == null) {
                    return;
                }
                input.setText("");
                // The sent message joins the conversation through the change listener.
                RongIMClient.getInstance().sendMessage(type, targetId, TextMessage.obtain(text), new RongIMClient.ResultCallback<Message>() {
                    @Override public void onSuccess(Message message) {
                    }

                    // A failed send only shows this short toast here; the SDK's chat view instead
                    // marks the failed message so that it can be sent again.
                    @Override public void onError(RongIMClient.ErrorCode errorCode) {
                        if (getContext() != null) {
                            Toast.makeText(getContext(), "发送失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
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

    /** Reloads the messages and marks the conversation read, as it is on screen. */
    private void refresh() {
        if (adapter == null || type == null || targetId == null) {
            return;
        }
        // Each change reloads the whole conversation here, whereas the SDK's chat view loads older
        // history in pages as the user scrolls up.
        messages.clear();
        messages.addAll(RongIMClient.getInstance().getMessages(type, targetId));
        adapter.notifyDataSetChanged();
        RongIMClient.getInstance().clearMessagesUnreadStatus(type, targetId);
    }

    private class MessageAdapter extends BaseAdapter {
        @Override public int getCount() {
            return messages.size();
        }

        @Override public Object getItem(int position) {
            return messages.get(position);
        }

        @Override public long getItemId(int position) {
            return position;
        }

        /** Own messages right on green, the partner's left on grey. */
        @Override public View getView(int position, View convertView, ViewGroup parent) {
            // Rows hold only the text bubble, without the sender's portrait that the SDK's message
            // items show.
            LinearLayout row;
            TextView bubble;
            if (convertView == null) {
                row = new LinearLayout(parent.getContext());
                int pad = ConversationListFragment.dp(parent, 6);
                row.setPadding(pad * 2, pad, pad * 2, pad);
                bubble = new TextView(parent.getContext());
                bubble.setTextSize(15);
                bubble.setTextColor(Color.BLACK);
                bubble.setPadding(pad * 2, pad, pad * 2, pad);
                row.addView(bubble, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                row.setTag(bubble);
            } else {
                row = (LinearLayout) convertView;
                bubble = (TextView) row.getTag();
            }
            Message message = messages.get(position);
            boolean own = message.getSenderUserId() != null
                    && message.getSenderUserId().equals(RongIMClient.getInstance().getCurrentUserId());
            row.setGravity(own ? Gravity.END : Gravity.START);
            bubble.setBackgroundColor(own ? Color.rgb(0xA0, 0xE7, 0x5A) : Color.rgb(0xE5, 0xE5, 0xE5));
            bubble.setText(ConversationListFragment.textOf(message.getContent()));
            return row;
        }
    }
}
