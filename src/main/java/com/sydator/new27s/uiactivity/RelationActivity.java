/*
 * Hosts three pages in a ViewPager: the chat conversation list, a notice page and a notification
 * page, each with a tab label above it. Tab clicks and page swipes both update the labels'
 * selected state, so the highlight follows the visible page. The red-dot indicators come from two
 * sources: a private-chat unread count fetched from RongIMClient, and two boolean flags stored
 * through SPUtils that are cleared when the notice page is viewed. Screens opened from here, and
 * this screen itself when closing, use bottom slide animations.
 */
package com.sydator.new27s.uiactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sydator.new27s.R;
import com.sydator.new27s.uifragment.NoticeFragment;
import com.sydator.new27s.uifragment.NotificationPushFragment;
import com.sydator.new27s.util.SPUtils;

import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class RelationActivity extends BaseActivity {

    FragmentPagerAdapter adapter;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.tv_conversation)
    TextView conversation;
    @BindView(R.id.tv_notice)
    TextView notice;
    @BindView(R.id.tv_tzhi)
    TextView tvTzhi;
    @BindView(R.id.iv_new_notice)
    ImageView newNotice;
    @BindView(R.id.iv_new_message)
    ImageView newMessage;
    @BindView(R.id.iv_new_tzhi)
    ImageView ivNewTzhi;
    /**
     * Page order defines the indexes used by the tab clicks and by onPageSelected: 0
     * conversations, 1 notices, 2 notifications.
     */
    private List<Fragment> fragmentList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relation);
        ButterKnife.bind(this);
        this.context = this;

        initView();
        initData();
        initEvent();
    }

    @OnClick({R.id.iv_back, R.id.tv_conversation, R.id.tv_notice, R.id.tv_tzhi})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_conversation:
                conversation.setSelected(true);
                notice.setSelected(false);
                tvTzhi.setSelected(false);
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_notice:
                conversation.setSelected(false);
                notice.setSelected(true);
                tvTzhi.setSelected(false);
                viewPager.setCurrentItem(1);
                break;
            case R.id.tv_tzhi:
                conversation.setSelected(false);
                notice.setSelected(false);
                tvTzhi.setSelected(true);
                viewPager.setCurrentItem(2);
                break;

        }
    }

    @Override
    void initView() {
        fragmentList = new ArrayList<>();
        fragmentList.add(new ConversationListFragment());
        fragmentList.add(new NoticeFragment());
        fragmentList.add(new NotificationPushFragment());

        // Serves the pages from the prebuilt list, so each position always returns the same
        // fragment instance; getCount is 3.
        adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }
        };

        viewPager.setAdapter(adapter);
        // The pager starts on page 0, so only the conversation tab is marked selected.
        conversation.setSelected(true);
        notice.setSelected(false);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    conversation.setSelected(true);
                    notice.setSelected(false);
                    tvTzhi.setSelected(false);
                } else if (position == 1) {
                    conversation.setSelected(false);
                    notice.setSelected(true);
                    tvTzhi.setSelected(false);
                    // Viewing the notice page counts as reading it: the dot is hidden and both
                    // flags are written false. As a result, onResume will not show the dot again
                    // until something stores true in one of them.
                    newNotice.setVisibility(View.GONE);

                    SPUtils.put(context, "给你打招呼了", false);
                    SPUtils.put(context, "通过了你的好友请求", false);

                } else {
                    // Hides the notification dot once the third page is shown.
                    ivNewTzhi.setVisibility(View.GONE);
                    conversation.setSelected(false);
                    notice.setSelected(false);
                    tvTzhi.setSelected(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    void initData() {
    }

    @Override
    void initEvent() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both flags default to false when never stored; if either one is true, the notice dot is
        // shown below.
        boolean newStranger = (boolean) SPUtils.get(context, "给你打招呼了", false);
        boolean newFriendRequest = (boolean) SPUtils.get(context, "通过了你的好友请求", false);

        // The count arrives asynchronously and covers private conversations only. Any positive
        // total shows the message dot; for example, 3 unread shows it and 0 hides it. An error
        // leaves the dot as it was.
        RongIMClient.getInstance().getUnreadCount(new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                if (integer > 0) {
                    newMessage.setVisibility(View.VISIBLE);
                } else {
                    newMessage.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        }, Conversation.ConversationType.PRIVATE);

        if (newStranger || newFriendRequest) {
            newNotice.setVisibility(View.VISIBLE);
        } else {
            newNotice.setVisibility(View.GONE);
        }
    }


    /**
     * Every activity started from this screen slides in from the bottom while this one stays in
     * place.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.bottom_in, R.anim.none);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.none, R.anim.bottom_out);
    }
}
