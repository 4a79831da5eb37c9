/*
 * Shows a user's profile page: a header with avatar, name and signature above a three-column grid
 * of that user's posts, with data loaded through UserHomePagePrensenter, which answers through the
 * View_User_HomePage callbacks here. Every onResume calls toRefresh, which asks for the profile
 * and the first page of posts. The results arrive in setUserInfo and setForumsRefresh, while
 * toLoadMore asks for the page after currentPage and setForumsLoadMore appends it. forumList is
 * shared by these callbacks and the grid adapter, so each change to it is followed by
 * notifyDataSetChanged. Grid cells show a badge for new activity only when the viewer's own id
 * equals the queried id.
 */
package com.sydator.new27s.uiactivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.sydator.new27s.R;
import com.sydator.new27s.mvp_model.bean.ForumBaseBean;
import com.sydator.new27s.mvp_model.bean.InfoBeanOfUser;
import com.sydator.new27s.mvp_model.bean.UserInfoBaseBean;
import com.sydator.new27s.mvp_presenter.UserHomePagePrensenter;
import com.sydator.new27s.mvp_view_interfaces.View_User_HomePage;
import com.sydator.new27s.util.EmojiUtil;
import com.sydator.new27s.util.ImageURLConvertUtil;
import com.sydator.new27s.util.SPUtils;
import com.sydator.new27s.util.UiUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class UserHomePageBeforeActivity extends BaseActivity implements View_User_HomePage {


    /**
     * Number of posts requested per page, used both for the first page and for every load-more
     * request.
     */
    private static final int PAGE_SIZE = 10;
    private UserHomePagePrensenter prensenter;
    /**
     * Backing list handed to forumAdapter by reference; setForumsRefresh replaces its contents and
     * setForumsLoadMore appends to it, so the adapter always draws this list.
     */
    private List<ForumBaseBean> forumList = new ArrayList<>();
    private List<Integer> imageList = new ArrayList<>();
    private CommonAdapter forumAdapter;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    MultiTransformation multi;
    @BindView(R.id.iv_user_head)
    ImageView userHead;
    @BindView(R.id.tv_user_name)
    TextView userName;
    @BindView(R.id.tv_user_intro)
    TextView userIntro;
    @BindView(R.id.ll_add_friend)
    LinearLayout addFriendLayout;
    @BindView(R.id.ll_yes_or_message)
    LinearLayout yesOrMessageLayout;
    @BindView(R.id.iv_no)
    ImageView no;
    @BindView(R.id.iv_yes_or_message)
    ImageView yesOrMessage;
    /**
     * Side length in pixels of each square grid cell, set in initView before the adapter binds any
     * cell.
     */
    private int itemWidth;
    private int scrollHeight;
    boolean praiseForum = false;
    private int hiStatus = 1;
    /**
     * Id of the profile being shown, read from the "userId" extra; convert compares it with
     * myUserId to decide whether badges appear.
     */
    private String queryUserId;
    /**
     * Signed-in user's id read from preferences under USER_ID, with an empty string passed as the
     * default.
     */
    private String myUserId;
    /**
     * Last profile delivered by setUserInfo; setNoForumView and the avatar click listener both
     * read from it.
     */
    private UserInfoBaseBean userInfo;
    private String toastText;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_page);
        context = this;
        ButterKnife.bind(this);
        prensenter = new UserHomePagePrensenter(this, this);
        queryUserId = getIntent().getStringExtra("userId");
        myUserId = (String) SPUtils.get(context, "USER_ID", "");
        initView();
        initData();
        initEvent();
    }

    @OnClick({R.id.iv_back, R.id.iv_user_head, R.id.ll_add_friend, R.id.ll_yes_or_message, R.id.iv_no, R.id.iv_yes_or_message})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }


    @Override
    void initView() {
        // Center-crop followed by rounded corners of radius 20 on all four corners.
        multi = new MultiTransformation<>(
                new CenterCrop(),
                new RoundedCornersTransformation(20, 0, RoundedCornersTransformation.CornerType.ALL)
        );
        // Integer division into three columns, e.g. a 1080-pixel-wide screen gives 360 by 360
        // cells, so three fill a row exactly.
        itemWidth = UiUtils.getScreenWidth() / 3;
        scrollHeight = UiUtils.dip2px(30);
        forumAdapter = new CommonAdapter<ForumBaseBean>(context, R.layout.item_main_small_image, forumList) {
            @Override
            protected void convert(ViewHolder holder, ForumBaseBean forumBaseBean, int position) {
                final ImageView image = holder.getView(R.id.iv_image);
                ImageView videoTag = holder.getView(R.id.iv_video);
                ImageView picsTag = holder.getView(R.id.iv_pics);
                ImageView newPraise = holder.getView(R.id.iv_new_praise);

                // Square LayoutParams on the recycled root make every cell itemWidth by itemWidth
                // whatever the item layout declares.
                holder.getConvertView().setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, itemWidth));
                image.setPadding(5, 5, 5, 5);
                // Three cases pick the thumbnail and tag: stockpile type 1 shows the video cover
                // with the video tag; a non-empty second picture path shows the first picture with
                // the multi-picture tag; otherwise the first picture is shown with no tag. Every
                // URL first goes through limitShortEdge with 400.
                if (forumBaseBean.getStockpileType() != null && forumBaseBean.getStockpileType() == 1) {
                    videoTag.setVisibility(View.VISIBLE);
                    picsTag.setVisibility(View.GONE);
                    Glide.with(context).load(ImageURLConvertUtil.limitShortEdge(forumBaseBean.getVideoPicPath(), 400)).into(image);
                } else if (forumBaseBean.getPicSecondPath() != null && !forumBaseBean.getPicSecondPath().equals("")) {
                    videoTag.setVisibility(View.GONE);
                    picsTag.setVisibility(View.VISIBLE);
                    String imageUrl = ImageURLConvertUtil.limitShortEdge(forumBaseBean.getPicFirstPath(), 400);
                    Glide.with(context).load(imageUrl).into(image);
                } else {
                    videoTag.setVisibility(View.GONE);
                    picsTag.setVisibility(View.GONE);
                    String imageUrl = ImageURLConvertUtil.limitShortEdge(forumBaseBean.getPicFirstPath(), 400);
                    Glide.with(context).load(imageUrl).into(image);
                }
                boolean newPraiseNotice = false;
                boolean newYesNotice = false;
                // Reset to GONE first because cells are recycled, so a badge left from an earlier
                // item cannot show on this one.
                newPraise.setVisibility(View.GONE);
                // Either supplementUser equal to 1 or isHongdian equal to "1" turns on the same
                // badge, but only on one's own page; each condition is recorded separately.
                if (myUserId.equals(queryUserId) && forumBaseBean.getSupplementUser() != null && forumBaseBean.getSupplementUser() == 1) {
                    newPraiseNotice = true;
                    newPraise.setVisibility(View.VISIBLE);
                }
                if (myUserId.equals(queryUserId) && forumBaseBean.getIsHongdian() != null && forumBaseBean.getIsHongdian().equals("1")) {
                    newYesNotice = true;
                    newPraise.setVisibility(View.VISIBLE);
                }
                // Copied to final locals so the click listener can capture them; they reach
                // ForumDetailActivity as the newPraise and newYes extras.
                final boolean finalNewPraiseNotice = newPraiseNotice;
                final boolean finalNewYesNotice = newYesNotice;
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ForumDetailActivity.class);
                        intent.putExtra("id", forumBaseBean.getId());
                        intent.putExtra("newPraise", finalNewPraiseNotice);
                        intent.putExtra("newYes", finalNewYesNotice);
                        startActivity(intent);
                    }
                });
            }
        };
        recyclerView.setAdapter(forumAdapter);
        // Three columns, and canScrollVertically returning false means the RecyclerView itself
        // never scrolls vertically.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
    }

    @Override
    void initData() {
    }

    @Override
    void initEvent() {

    }

    /**
     * Called when the first page comes back empty: hides the grid and shows the signature instead.
     * It reads userInfo, so it relies on setUserInfo having run first.
     */
    public void setNoForumView() {
        recyclerView.setVisibility(View.GONE);
        userIntro.setVisibility(View.VISIBLE);
        userIntro.setText(EmojiUtil.decode(userInfo.getUserSign()));
    }

    @Override
    public void toast(String text) {
    }


    /**
     * Requests the profile and the first page of posts, PAGE_SIZE at a time.
     */
    public void toRefresh() {
        prensenter.queryUserInfo(queryUserId);
        prensenter.queryUserHome(queryUserId, 1, PAGE_SIZE, true);
    }

    /**
     * Asks for the page after currentPage only while the last response reported a next page;
     * otherwise it only ends the loading state.
     */
    public void toLoadMore() {
        if (isHasNextPage) {
            prensenter.queryUserHome(queryUserId, currentPage + 1, PAGE_SIZE, false);
        } else {
            finishLoading();
        }
    }

    @Override
    public void finishLoading() {
    }

    @Override
    public void setUserInfo(final UserInfoBaseBean user) {
        // Stored first because the avatar click listener and setNoForumView read this field later.
        this.userInfo = user;
        // The avatar URL is limited with 300 and the image cropped to a circle.
        Glide.with(this).load(ImageURLConvertUtil.limitShortEdge(userInfo.getUserHeadImg(), 300)).apply(RequestOptions.bitmapTransform(new CropCircleTransformation())).into(userHead);
        // A null name falls back to a fixed label; otherwise surrounding whitespace is trimmed.
        userName.setText(userInfo.getUserName() == null ? "昵称" : userInfo.getUserName().trim());
        // A null or empty signature hides the intro line; otherwise it is shown after
        // EmojiUtil.decode.
        if (userInfo.getUserSign() != null && !userInfo.getUserSign().equals("")) {
            userIntro.setVisibility(View.VISIBLE);
            userIntro.setText(EmojiUtil.decode(userInfo.getUserSign()));
        } else {
            userIntro.setVisibility(View.GONE);
        }
        userHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the avatar in ImageViewPagerActivity as a one-item list at position 0,
                // with the transition animation turned off.
                ArrayList<String> imageList = new ArrayList<>();
                imageList.add(userInfo.getUserHeadImg());
                Intent intent = new Intent(context, ImageViewPagerActivity.class);
                intent.putExtra("banner", imageList);
                intent.putExtra("position", 0);
                startActivity(intent);
                overridePendingTransition(0, 0);
            }
        });
    }

    @Override
    public void setForumsRefresh(List<ForumBaseBean> list, boolean hasNextPage) {
        // A refresh resets currentPage to 1 and replaces the whole list, and an empty result
        // switches to the no-posts view. Example: 10 posts with hasNextPage true lets the next
        // toLoadMore request page 2. Posts show the grid again after the no-posts view.
        forumList.clear();
        currentPage = 1;
        isHasNextPage = hasNextPage;
        forumList.addAll(list);
        forumAdapter.notifyDataSetChanged();
        if (list.size() == 0) {
            setNoForumView();
        } else {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setForumsLoadMore(List<ForumBaseBean> list, boolean hasNextPage) {
        // Example: with currentPage at 2, toLoadMore asked for page 3; this raises currentPage to
        // 3 so the next request is for page 4.
        isHasNextPage = hasNextPage;
        currentPage++;
        forumList.addAll(list);
        forumAdapter.notifyDataSetChanged();
    }

    @Override
    public void setStatus(int status) {
    }

    @Override
    public void sendRelationResult(boolean ifSuccess) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from another screen reloads the profile and the
        // first page.
        toRefresh();
        // One-shot flag: when it is set, the portrait dialog is shown and the flag is written back
        // as false so the dialog does not repeat.
        boolean isChangePortrait = (boolean) SPUtils.get(context, "给你带来了一条温馨提示", false);
        if (isChangePortrait) {
            showDialogChangePortrait();
            SPUtils.put(context, "给你带来了一条温馨提示", false);
        }
    }

    @Override
    public void queryUserByHome(InfoBeanOfUser infoBeanOfUser) {
    }
}
