/*
 * Shows a preview of up to three friends and up to three strangers in two three-column grids, with
 * taps that open the full lists or a screen for one user. onCreateView binds the views, builds
 * both adapters over the fragment's own lists, and creates the presenter. onResume then asks the
 * presenter for page 1, size 3, of each list. The presenter answers through setRefreshResult and
 * setStrangerRefresh, which refill the shared lists and notify the adapters, so the adapters must
 * exist before any result arrives. The remaining callbacks of the view interface do nothing here.
 */
package com.sydator.new27s.uifragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sydator.new27s.R;
import com.sydator.new27s.mvp_model.bean.UserAndRelationPostBean;
import com.sydator.new27s.mvp_model.bean.UserInfoBaseBean;
import com.sydator.new27s.mvp_presenter.FriendsAndStrangersPresenter;
import com.sydator.new27s.mvp_view_interfaces.View_FriendsAndStrangers;
import com.sydator.new27s.uiactivity.FriendsActivity;
import com.sydator.new27s.uiactivity.StrangersActivity;
import com.sydator.new27s.uiactivity.YesOrNoUserActivity;
import com.sydator.new27s.util.EmojiUtil;
import com.sydator.new27s.util.ImageURLConvertUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class NoticeFragment extends Fragment implements View_FriendsAndStrangers {

    private Context context;
    private static final int PAGE_SIZE = 10;  //分页加载数量

    @BindView(R.id.rv_friends)
    RecyclerView recyclerViewFriends;
    @BindView(R.id.rv_strangers)
    RecyclerView recyclerViewStrangers;

    /**
     * These lists are handed to the adapters by reference and are cleared and refilled in place
     * rather than replaced, so the adapters keep reading the same objects.
     */
    private List<UserInfoBaseBean> friendsList = new ArrayList<>();
    private List<UserAndRelationPostBean> strangersList = new ArrayList<>();

    private CommonAdapter friendsAdapter;
    private CommonAdapter strangersAdapter;

    private String forumId;   //发帖id

    //无数据展示
    @BindView(R.id.iv_no_strangers)
    ImageView noStrangers;
    @BindView(R.id.iv_no_friends)
    ImageView nofriends;

    //P层
    FriendsAndStrangersPresenter presenter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notice, container, false);
        ButterKnife.bind(this, view);

        // The adapters' image loads and intents use this value, so it must be set before initView
        // and before any row is bound.
        context = getActivity();

        initView();

        // The presenter is created after initView. Because onResume runs after onCreateView in the
        // fragment lifecycle, the presenter exists before the first queries are sent.
        presenter = new FriendsAndStrangersPresenter(getActivity(), this);

        return view;
    }

    @OnClick({R.id.rl_friends, R.id.rl_strangers})
    public void onClick(View view) {
        // Each header row opens its full list screen; any other id matches no case and does
        // nothing.
        switch (view.getId()) {
            case R.id.rl_friends:
                startActivity(new Intent(context,FriendsActivity.class));
                break;
            case R.id.rl_strangers:
                startActivity(new Intent(context,StrangersActivity.class));
                break;
        }
    }

    void initView() {
        //关联好友
        recyclerViewFriends.setLayoutManager(new GridLayoutManager(context, 3));
        friendsAdapter = new CommonAdapter<UserInfoBaseBean>(getActivity(), R.layout.item_relation_user, friendsList) {
            @Override
            protected void convert(ViewHolder holder, final UserInfoBaseBean baseBean, int position) {
                ImageView userImage = holder.getView(R.id.iv_user_image);
                TextView userName = holder.getView(R.id.tv_user_name);
                // Requests the avatar with its short edge limited to 100 and crops it to a circle
                // before it reaches the ImageView.
                Glide.with(context).load(ImageURLConvertUtil.limitShortEdge(baseBean.getUserHeadImg(), 100)).
                        apply(RequestOptions.bitmapTransform(new CropCircleTransformation())).
                        into(userImage);
                userName.setText(baseBean.getUserName());
                // Tapping the avatar opens YesOrNoUserActivity with type 2, an empty text and the
                // tapped friend's user id.
                userImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, YesOrNoUserActivity.class);
                        intent.putExtra("type", 2);
                        intent.putExtra("text", "");
                        intent.putExtra("userId",baseBean.getUserId());
                        startActivity(intent);
                    }
                });
            }
        };

        recyclerViewFriends.setAdapter(friendsAdapter);

        //关联陌生人
        recyclerViewStrangers.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // Stranger cells read the name and avatar from the nested user bean instead of from the
        // list entry itself.
        strangersAdapter = new CommonAdapter<UserAndRelationPostBean>(getActivity(), R.layout.item_relation_user, strangersList) {
            @Override
            protected void convert(ViewHolder holder, final UserAndRelationPostBean baseBean, int position) {
                ImageView userImage = holder.getView(R.id.iv_user_image);
                TextView userName = holder.getView(R.id.tv_user_name);
                Glide.with(context).load(ImageURLConvertUtil.limitShortEdge(baseBean.getUserInfoBaseBean().getUserHeadImg(), 100)).
                        apply(RequestOptions.bitmapTransform(new CropCircleTransformation())).
                        into(userImage);
                userName.setText(baseBean.getUserInfoBaseBean().getUserName());
                // Tapping passes type 1, the relation post text after EmojiUtil.decode, and the
                // nested user's id.
                userImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, YesOrNoUserActivity.class);
                        intent.putExtra("type",1);
                        intent.putExtra("text", EmojiUtil.decode(baseBean.getRelationSendBean().getText()));
                        intent.putExtra("userId",baseBean.getUserInfoBaseBean().getUserId());
                        startActivity(intent);
                    }
                });
            }
        };

        recyclerViewStrangers.setAdapter(strangersAdapter);
    }

    @Override
    public void toast(String text) {

    }

    @Override
    public void setRefreshResult(List<UserInfoBaseBean> userList, boolean hasNextPage) {
        // The list is cleared first so that each result replaces the preview instead of adding to
        // it.
        friendsList.clear();
        // An empty result shows the placeholder and leaves the grid empty. Otherwise only the
        // first three entries are copied: five users give entries 0, 1 and 2, and two users give
        // entries 0 and 1.
        if (userList.size() == 0) {
            nofriends.setVisibility(View.VISIBLE);
        } else {
            nofriends.setVisibility(View.GONE);
            if (userList.size() > 0){
                friendsList.add(userList.get(0));
            }
            if (userList.size() > 1){
                friendsList.add(userList.get(1));
            }
            if (userList.size() > 2){
                friendsList.add(userList.get(2));
            }
        }

        friendsAdapter.notifyDataSetChanged();
    }

    @Override
    public void setLoadMoreResult(List<UserInfoBaseBean> userList, boolean hasNextPage) {
    }

    @Override
    public void setStrangerRefresh(List<UserAndRelationPostBean> userList, boolean hasNextPage) {
        // Follows the same replace-and-cap-at-three rule as the friends grid, using the
        // noStrangers placeholder.
        strangersList.clear();
        if (userList.size() == 0) {
            noStrangers.setVisibility(View.VISIBLE);
        } else {
            noStrangers.setVisibility(View.GONE);
            if (userList.size() > 0){
                strangersList.add(userList.get(0));
            }
            if (userList.size() > 1){
                strangersList.add(userList.get(1));
            }
            if (userList.size() > 2){
                strangersList.add(userList.get(2));
            }
        }

        strangersAdapter.notifyDataSetChanged();
    }

    @Override
    public void setStrangerLoadmore(List<UserAndRelationPostBean> userList, boolean hasNextPage) {

    }

    @Override
    public void finishLoading() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Both previews are fetched again on every resume with page 1 and size 3, matching the
        // three-cell grids, so returning from another screen refreshes them.
        presenter.queryFriendsList(1, 3, true);
        presenter.queryStrangersList(1, 3, true);
    }
}
