/*
 * Shows one post in detail: its images or video, text, praise count, author, place and distance,
 * plus a time-limited message bar under it. onResume asks the presenter for the post by the
 * intent's "id". The presenters then call back into this activity through three view interfaces:
 * setForumDetail, setUserInfo, setNum, setMeeting and setIfYes fill the views. Most click handlers
 * and later callbacks read forumBaseBean and user, so they rely on setForumDetail and setUserInfo
 * having run first. The integer meetStatus picks which layout setMeetLayoutView draws for the
 * message bar, and taps move it between states.
 */
package com.sydator.new27s.uiactivity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sydator.new27s.R;
import com.sydator.new27s.interfaces.AlertDialogCallback;
import com.sydator.new27s.interfaces.OnItemSelectedListener;
import com.sydator.new27s.mvp_model.bean.BooleanBean;
import com.sydator.new27s.mvp_model.bean.ForumBaseBean;
import com.sydator.new27s.mvp_model.bean.InfoBeanOfUser;
import com.sydator.new27s.mvp_model.bean.MeetingBaseBean;
import com.sydator.new27s.mvp_model.bean.MeetingUserBaseBean;
import com.sydator.new27s.mvp_model.bean.Message;
import com.sydator.new27s.mvp_model.bean.NoticePushList;
import com.sydator.new27s.mvp_model.bean.NotifyBusiness;
import com.sydator.new27s.mvp_model.bean.UserInfoBaseBean;
import com.sydator.new27s.mvp_model.source_remote.NoticeTask;
import com.sydator.new27s.mvp_presenter.ForumDetailPrensenter;
import com.sydator.new27s.mvp_presenter.NoticePrensenter;
import com.sydator.new27s.mvp_presenter.UserHomePagePrensenter;
import com.sydator.new27s.mvp_view_interfaces.View_Forum_Detail;
import com.sydator.new27s.mvp_view_interfaces.View_Notice;
import com.sydator.new27s.mvp_view_interfaces.View_User_HomePage;
import com.sydator.new27s.util.BeanConvertUtil;
import com.sydator.new27s.util.DialogUtil;
import com.sydator.new27s.util.EmojiUtil;
import com.sydator.new27s.util.GlideImageLoader;
import com.sydator.new27s.util.ImageURLConvertUtil;
import com.sydator.new27s.util.SPUtils;
import com.sydator.new27s.util.UiUtils;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 27s   动态详情页面类
 */

public class ForumDetailActivity extends BaseActivity implements View_Forum_Detail, View_Notice, View_User_HomePage {
    /**
     * Image carousel for posts that are not videos; initView gives it a height of 4/3 of the
     * screen width.
     */
    @BindView(R.id.banner)
    Banner banner;
    /**
     * Row of dots, one per image, kept in step with the banner page through indicatorList.
     */
    @BindView(R.id.recyclerView_indicator)
    RecyclerView recyclerViewIndicator;
    @BindView(R.id.tv_tag)
    TextView tagTextView;
    @BindView(R.id.tv_text)
    TextView textContent;
    @BindView(R.id.iv_praise_icon)
    ImageView praiseIcon;
    @BindView(R.id.tv_praise_num)
    TextView praiseNum;
    @BindView(R.id.tv_date)
    TextView date;
    @BindView(R.id.tv_location)
    TextView location;
    @BindView(R.id.tv_distance)
    TextView distanceView;
    @BindView(R.id.tv_user_name)
    TextView userName;
    /**
     * Hidden until setUserInfo sees that the post belongs to someone else.
     */
    @BindView(R.id.iv_more_forum)
    ImageView moreForum;
    @BindView(R.id.iv_tag_icon)
    ImageView tagIconView;

    /**
     * Shown in place of the banner when the post's stockpile type is 1.
     */
    @BindView(R.id.videoPlayer)
    JZVideoPlayerStandard videoPlayer;

    /**
     * The large and small images, the text, the left image and the close button below are shared
     * by every message-bar state, so each state of setMeetLayoutView sets all of their
     * visibilities again.
     */
    @BindView(R.id.iv_meet_big)
    ImageView meetBig;
    @BindView(R.id.iv_meet_small)
    ImageView meetSmall;
    @BindView(R.id.tv_meet)
    TextView meetText;
    @BindView(R.id.rl_meet)
    RelativeLayout meetLayout;
    @BindView(R.id.iv_small)
    ImageView leftSmall;
    @BindView(R.id.iv_close)
    ImageView rightClose;
    /**
     * Only created in setIndicator, so it stays null for video posts and posts with one image.
     */
    private CommonAdapter<BooleanBean> mAdapter;
    private List<BooleanBean> indicatorList = new ArrayList<>();
    /**
     * Coordinates read as strings from preferences; an empty string means no stored location.
     */
    private String myLat;
    private String myLon;
    /**
     * Null until setForumDetail runs; click handlers, setNum and the message-bar listeners
     * dereference it.
     */
    private ForumBaseBean forumBaseBean;
    private MeetingBaseBean meetingBaseBean;
    private ForumDetailPrensenter presenter;
    private UserHomePagePrensenter userHomePagePrensenter;
    private String myUserId;
    /**
     * Set by setUserInfo; the name click, the more-posts button and the praise and YES push
     * notices read its id.
     */
    private UserInfoBaseBean user;
    /**
     * Cleared and refilled on each setForumDetail, and handed to the full-screen image viewer; it
     * stays empty for video posts.
     */
    private ArrayList<String> imageList = new ArrayList<>();
    private Handler handler = new Handler();
    /**
     * Starts from the server totals in setNum, then moves up or down by one on each local praise
     * toggle.
     */
    private int currentPraiseNum;
    /**
     * The owner sees states 0, 1 and 2 and other viewers see 3 and 4. A tap on the text moves from
     * 1 to 2 or from 3 to 4, and the left image moves back.
     */
    private int meetStatus = 0;// 0 提示设置限时留言 1 右边文字 查看 2 左图 中间文字 右图 3 右边文字 yes 4 左图 中间文字 右边YES 5 全局隐藏
    /**
     * Whether this viewer has already sent YES for the message; while it is true, the YES
     * listeners send nothing.
     */
    private boolean ifYes = false;
    /**
     * Comes from the intent's "newPraise" extra; while true, setHongDianStatus colours the praise
     * count red.
     */
    private boolean newPraiseNotice = false;

    /**
     * Reads the viewer's id and coordinates from preferences so later callbacks can compare them
     * with the post. The post itself is requested in onResume, not here, so it is fetched again
     * each time the page comes back to the front.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setShowStatusBar(false);
        setFullScreen(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_detail);
        context = this;
        ButterKnife.bind(this);
        presenter = new ForumDetailPrensenter(this, this);
        userHomePagePrensenter = new UserHomePagePrensenter(this, this);
        newPraiseNotice = getIntent().getBooleanExtra("newPraise", false);
        // The field is declared at the end of the class; it drives the red-dot icons in message
        // states 1 and 2.
        newYesNotice = getIntent().getBooleanExtra("newYes", false);
        // SPUtils.get returns an Object that is cast to String; the empty default stands for "not
        // stored".
        myLat = (String) SPUtils.get(context, "LATITUDE", "");
        myLon = (String) SPUtils.get(context, "LONGITUDE", "");
        myUserId = (String) SPUtils.get(context, "USER_ID", "");
        initView();
        initData();
        initEvent();
    }

    @OnClick({R.id.iv_back, R.id.iv_more, R.id.iv_praise_icon, R.id.tv_user_name,
            R.id.iv_more_forum, R.id.tv_praise_num, R.id.iv_close, 2131296517, 2131296518,
            2131296543, 2131297070})
    void onClick(View view) {
        // A single handler serves all bound ids, and the switch picks the action.
        switch (view.getId()) {
            // In state 0 the bar is only hidden on screen. States 1 and 2 ask for confirmation
            // before deleting the message on the server. The close button is hidden in states 3
            // and 4.
            case R.id.iv_close:
                if (meetStatus == 0) {
                    meetLayout.setVisibility(View.GONE);
                } else if (meetStatus == 1 || meetStatus == 2) {
                    showDialogAlert("确定删除这条留言？", "取消", "删除", new AlertDialogCallback() {
                        @Override
                        public void onConfirm() {
                            // On success, deleteMeetingSuccess sets state 5 and hides the bar.
                            presenter.deleteMeeting(meetingBaseBean.getId());
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_more:
                OnItemSelectedListener onItemSelectedListener = new OnItemSelectedListener() {
                    @Override
                    public void getSelectedItem(String content) {
                        // Menu choices are matched by their exact label, so these literals must
                        // equal the labels passed to showItemSelectDialog below.
                        if (content.equals("删除")) {
                            showDialogAlert("确定删除动态？", "取消", "删除", new AlertDialogCallback() {
                                @Override
                                public void onConfirm() {
                                    presenter.deleteForum(forumBaseBean.getId());
                                }

                                @Override
                                public void onCancel() {

                                }
                            });

                        } else if (content.equals("现在你可以开始设置限时留言")) {
                            // Request code 1; if that activity returns result code 24,
                            // onActivityResult queries the message again.
                            Intent intent = new Intent(context, SetRequirementActivity.class);
                            intent.putExtra("id", forumBaseBean.getTrendsId());
                            startActivityForResult(intent, 1);
                        } else if (content.equals("举报")) {
                            // Only a toast is shown; no request is made.
                            toastShort("举报成功");
                        }

                    }
                };
                // The owner gets delete and set-message options, others get report. The width is
                // 24/25 of the screen with integer division first: a 1080 px screen gives 1080 /
                // 25 = 43, times 24 = 1032.
                if (forumBaseBean.getUserId().equals(myUserId)) {

                    DialogUtil.showItemSelectDialog(context, UiUtils.getScreenWidth() / 25 * 24, onItemSelectedListener,
                            "删除", "现在你可以开始设置限时留言");
                } else {

                    DialogUtil.showItemSelectDialog(context, UiUtils.getScreenWidth() / 25 * 24, onItemSelectedListener,
                            "举报");
                }

                break;
            case R.id.iv_more_forum:
                Intent intent = new Intent(context, UserActivity.class);
                // user is only set after setUserInfo; the button is only made visible there, and
                // only for other people's posts.
                intent.putExtra("userId", user.getUserId());
                startActivity(intent);
                break;
            case R.id.iv_praise_icon:
                // The presenter call is made first, and the icon and count then flip at once
                // without waiting for its answer.
                presenter.praiseForum(forumBaseBean);
                // A selected icon means the viewer has already praised. Tapping takes the praise
                // back, so a count of 5 shows "4次点赞".
                if (praiseIcon.isSelected()) {
                    praiseIcon.setSelected(false);
                    praiseNum.setText(currentPraiseNum - 1 + "次点赞");
                    currentPraiseNum--;
                } else {
                    //设置动图Target
                    Glide.with(this).load(R.mipmap.praise).into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            if (resource instanceof GifDrawable) {
                                GifDrawable gifDrawable = (GifDrawable) resource;
                                gifDrawable.setLoopCount(1);//只播放一次
                                gifDrawable.start();
                            }
                        }
                    });
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                        }
                    }, 600);
                    // Praising your own post marks no red dot and pushes no notice to the author.
                    if (!myUserId.equals(forumBaseBean.getUserId())) {
                        presenter.updatePraiseDian(forumBaseBean.getId(), 1);
                        NoticeTask.pushSystemNotice(myUserId, user.getUserId(), "", "动态点赞", "赞了你的动态");
                    }

                    praiseIcon.setSelected(true);
                    praiseNum.setText(currentPraiseNum + 1 + "次点赞");
                    currentPraiseNum++;
                }
                break;
            case R.id.tv_user_name:
                // The answer arrives in setStatus, which decides which user page opens.
                userHomePagePrensenter.queryHiStatus(myUserId, user.getUserId());
                break;

            case R.id.tv_praise_num:

                // Only the author can open the praise list. Opening it clears the red flag here
                // and sends 0 to the server; onResume then restores the normal colour.
                if (forumBaseBean.getUserId().equals(myUserId)) {
                    newPraiseNotice = false;
                    presenter.updatePraiseDian(forumBaseBean.getId(), 0);
                    Intent praiseListIntent = new Intent(context, PraiseListActivity.class);
                    praiseListIntent.putExtra("forumId", forumBaseBean.getTrendsId());
                    startActivity(praiseListIntent);
                }
                break;

        }
    }

    @Override
    void initView() {
        // A 4:3 portrait box: a 1080 px wide screen gives a height of 1440 px for both the banner
        // and the player.
        banner.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.getScreenWidth() * 4 / 3));
        videoPlayer.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.getScreenWidth() * 4 / 3));
        //Banner
        banner.setImageLoader(new GlideImageLoader());
        // The banner shows no built-in dots, because the RecyclerView dots replace them.
        banner.setDelayTime(3000);
        banner.setBannerStyle(BannerConfig.NOT_INDICATOR);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Passes the whole image list and the tapped index; both transition animations are
                // set to 0.
                Intent intent = new Intent(context, ImageViewPagerActivity.class);
                intent.putExtra("banner", imageList);
                intent.putExtra("position", position);
                startActivity(intent);
                overridePendingTransition(0, 0);
            }
        });
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The list is empty when no dots were built, which is also when mAdapter is still
                // null. The check avoids touching the adapter in that case.
                if (indicatorList.size() > 0) {
                    for (BooleanBean bean : indicatorList) {
                        bean.setSelected(false);
                    }
                    indicatorList.get(position).setSelected(true);
                    mAdapter.notifyDataSetChanged();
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
    public void toast(String msg) {

    }

    /**
     * Called from onResume, so the colour is refreshed after returning from the praise list.
     */
    public void setHongDianStatus() {
        if (newPraiseNotice) {
            praiseNum.setTextColor(getResources().getColor(R.color.login_red));
        } else {
            praiseNum.setTextColor(getResources().getColor(R.color.text_primary));
        }
    }

    /**
     * Stores the bean before anything else, because the setMeeting callback triggered by
     * queryMeeting and later callbacks read it. Each call rebuilds the image list and the banner.
     */
    @Override
    public void setForumDetail(ForumBaseBean bean) {
        imageList.clear();
        forumBaseBean = bean;
        presenter.queryMeeting(forumBaseBean.getTrendsId());
        // The type is a boxed value, so it is checked for null before the comparison unboxes it.
        if (bean.getStockpileType() != null && bean.getStockpileType() == 1) {
            videoPlayer.setVisibility(View.VISIBLE);
            banner.setVisibility(View.GONE);
            videoPlayer.setUp(ImageURLConvertUtil.getriginalImage(forumBaseBean.getVideoPath())
                    , JZVideoPlayerStandard.SCREEN_WINDOW_NORMAL, "");
            // The cover image is requested with its short edge limited to 800.
            Glide.with(this).load(ImageURLConvertUtil.limitShortEdge(forumBaseBean.getVideoPicPath(), 800)).into(videoPlayer.thumbImageView);
        } else {
            videoPlayer.setVisibility(View.GONE);
            banner.setVisibility(View.VISIBLE);
            imageList.addAll(BeanConvertUtil.getImageListFromForumDetailBean(bean));
            // Auto-play is turned off, so pages change only when the user swipes.
            banner.isAutoPlay(false);
            banner.setImages(imageList);
            banner.start();
            // Dots are built only for two or more images; one image or a video gets none.
            if (imageList.size() > 1) {
                setIndicator(imageList.size());
            }
        }

        if (bean.getUserId().equals(myUserId)) {
            distanceView.setText("");
        }
        // For a timestamp shaped yyyy-MM-dd HH:mm, characters 5 to 10 are MM-dd followed by the
        // space, shown as MM/dd. A string shorter than 11 characters makes substring throw.
        String myDate = bean.getCreateTime().substring(5, 11);
        date.setText(myDate.replace("-", "/"));
        textContent.setText(EmojiUtil.decode(bean.getIssueContent()));
        // A value of 1 means this viewer has already praised the post.
        praiseIcon.setSelected(bean.getSupplementPraise() == 1);
        tagTextView.setText(bean.getIssueUnifyContent());
        // Issue type 2 picks one icon; every other value picks the other.
        tagIconView.setImageResource(bean.getIssueType() == 2 ? R.mipmap.ding_2 : R.mipmap.di_1);
    }


    /**
     * Builds a new adapter over the shared indicatorList and refills the list with the first dot
     * selected, to match the banner starting on page 0. For example, picNum 3 gives [true, false,
     * false].
     */
    public void setIndicator(int picNum) {

        mAdapter = new CommonAdapter<BooleanBean>(context,
                R.layout.item_indicator, indicatorList) {
            @Override
            protected void convert(ViewHolder holder, BooleanBean myBooleanBean, int position) {
                ImageView indi = holder.getView(R.id.indicator_image);
                if (myBooleanBean.isSelected()) {
                    indi.setSelected(true);
                } else {
                    indi.setSelected(false);
                }
            }
        };
        recyclerViewIndicator.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerViewIndicator.setAdapter(mAdapter);
        indicatorList.clear();
        indicatorList.add(new BooleanBean(true));
        for (int i = 0; i < picNum - 1; i++) {
            indicatorList.add(new BooleanBean(false));
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * A missing name shows a placeholder. Otherwise the trimmed name and the age are joined, so "
     * abc " with age 25 becomes "abc,25".
     */
    @Override
    public void setUserInfo(UserInfoBaseBean bean) {
        user = bean;

        userName.setText(bean.getUserName() == null ? "昵称" : bean.getUserName().trim() + "," + bean.getAge());
        // With no stored latitude the method stops here, leaving the place, the distance and the
        // more-posts button as they were.
        if (user.getLatitude() == null || user.getLatitude().equals("")) {
            return;
        }
        // The longitude is parsed on the assumption that it is present whenever the latitude is.
        LatLng point = new LatLng(Double.parseDouble(user.getLatitude()),
                Double.parseDouble(user.getLongitude()));
        // myLat and myLon default to an empty string in preferences; without a stored location
        // there is no own point and no distance is shown.
        LatLng myPoint = myLat.equals("") ? null : new LatLng(Double.parseDouble(myLat),
                Double.parseDouble(myLon));

        LatLonPoint userLatLonPoint = new LatLonPoint(Double.parseDouble(user.getLatitude()),
                Double.parseDouble(user.getLongitude()));

        // AMapUtils gives the straight-line distance in metres; it is 0 when there is no own
        // point, and the distance is then blanked below anyway.
        float distance = myPoint == null ? 0 : AMapUtils.calculateLineDistance(point, myPoint);
        GeocodeSearch geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                // A failed lookup, which delivers no result, or an empty city name falls back to a
                // fixed city label so the location text is never blank.
                if (i != AMapException.CODE_AMAP_SUCCESS || regeocodeResult.getRegeocodeAddress().getCity().equals("")) {
                    location.setText("杭州市,");
                } else {
                    location.setText(regeocodeResult.getRegeocodeAddress().getCity() + ",");
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        });
        // Reverse geocoding with a 200 m radius in the AMAP coordinate system. It runs
        // asynchronously, so the place text is set later in onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(userLatLonPoint, 200, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
        // Own posts, and any post without an own point, never show a distance. When the forum
        // detail has not arrived yet, the distance text is left unchanged.
        if (forumBaseBean != null && (forumBaseBean.getUserId().equals(myUserId) || myPoint == null)) {
            distanceView.setText("");
        } else if (forumBaseBean != null) {

            // Below 1000 m it shows whole metres: 850.4 becomes "850m". Above that it rounds to
            // whole kilometres: 1400 becomes "1km" and 2600 becomes "3km".
            if (distance < 1000) {
                distanceView.setText(Math.round(distance) + "m");
            } else {
                distanceView.setText(Math.round(distance / 1000) + "km");
            }
        }
        if (forumBaseBean != null && !forumBaseBean.getUserId().equals(myUserId)) {
            moreForum.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setForumsRefresh(List<ForumBaseBean> data, boolean hasNextPage) {

    }

    @Override
    public void setForumsLoadMore(List<ForumBaseBean> data, boolean hasNextPage) {

    }

    @Override
    public void finishLoading() {

    }

    /**
     * Status 3 opens the YES/NO user page with type 2. Any other status opens the profile for
     * request code 1, which shares onActivityResult with the set-message page.
     */
    @Override
    public void setStatus(int status) {
        if (status == 3) {
            Intent intent = new Intent(context, YesOrNoUserActivity.class);
            intent.putExtra("type", 2);
            intent.putExtra("userId", user.getUserId());
            startActivity(intent);
        } else {
            Intent intent = new Intent(context, UserActivity.class);
            intent.putExtra("userId", user.getUserId());
            startActivityForResult(intent, 1);
        }

    }

    @Override
    public void sendRelationResult(boolean success) {

    }

    @Override
    public void queryUserByHome(InfoBeanOfUser user) {

    }

    /**
     * The count shown is the server praise count plus the post's praise quantity, so 3 and 10 show
     * "13次赞". It is the base that later praise taps adjust.
     */
    @Override
    public void setNum(int praiseNumber, int commentNumber) {
        int fakeNumber = 0;
        if (forumBaseBean.getPraiseQuantity() != null) {
            fakeNumber = forumBaseBean.getPraiseQuantity().intValue();
        }
        currentPraiseNum = praiseNumber + fakeNumber;
        praiseNum.setText(currentPraiseNum + "次赞");
        // A notify record is created on each call when the viewer is not the author. Its picture
        // is the first image, or the video's cover for a video post (imageList stays empty).
        if (!myUserId.equals(forumBaseBean.getUserId())) {
            NotifyBusiness notifyBusiness = new NotifyBusiness();
            // The id is the current milliseconds followed by a random number from 100000 to
            // 999999, since (random * 9 + 1) * 100000 lies between 100000 and 1000000 before the
            // int cast.
            notifyBusiness.setNotifyId("" + System.currentTimeMillis() + (int) ((Math.random() * 9 + 1) * 100000));
            notifyBusiness.setUserId(myUserId);
            notifyBusiness.setNotifyUserId(forumBaseBean.getUserId());
            notifyBusiness.setNotifyText((String) SPUtils.get(context, "USER_NAME", ""));
            notifyBusiness.setNotifyRead(0);
            notifyBusiness.setNotifyType(2);
            // Uses the post id from the intent; when it is missing the default is 0.
            notifyBusiness.setPushComId("" + getIntent().getIntExtra("id", 0));
            notifyBusiness.setPushImg((String) SPUtils.get(context, "USER_IMAGE", ""));
            notifyBusiness.setAndroidOne(imageList.isEmpty() ? forumBaseBean.getVideoPicPath() : imageList.get(0));
            new NoticePrensenter(this, this).createByUserNotify(notifyBusiness);
        }

    }

    @Override
    public void createNotice() {

    }

    @Override
    public void queryNotifyBusinessByUserIdForType(List<NotifyBusiness> data) {

    }

    @Override
    public void deleteNotifyBusinessById() {

    }

    @Override
    public void queryUserIdByNotifyBusiness0(NoticePushList data, boolean readAll) {

    }

    /**
     * Posts an empty Message on the event bus for its subscribers, then closes the page after 1000
     * ms.
     */
    @Override
    public void deleteSuccess() {
        toastShort("已成功删除");
        EventBus.getDefault().post(new Message());
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1000);

    }

    /**
     * State 5 hides the whole message bar.
     */
    @Override
    public void deleteMeetingSuccess() {
        toastShort("已成功删除");
        meetStatus = 5;
        setMeetLayoutView();
    }

    /**
     * A null bean means the post has no message: the owner gets state 0 and everyone else state 5.
     * When a message exists, its decoded text is written back into the bean, so every state shows
     * the decoded form.
     */
    @Override
    public void setMeeting(MeetingBaseBean bean) {
        if (bean != null) {
            meetingBaseBean = bean;
            meetingBaseBean.setText(EmojiUtil.decode(meetingBaseBean.getText()));
            if (forumBaseBean != null && forumBaseBean.getUserId().equals(myUserId)) {
                meetStatus = 1;
                setMeetLayoutView();
            } else {
                // The YES answer arrives later in setIfYes, which swaps the images directly; state
                // 3 is drawn first with the current ifYes.
                presenter.queryIfYes(forumBaseBean.getTrendsId(), forumBaseBean.getUserId());
                meetStatus = 3;
                setMeetLayoutView();
            }
        } else {
            if (forumBaseBean != null && forumBaseBean.getUserId().equals(myUserId)) {
                meetStatus = 0;//显示在右边 文字 你可以开始设置限时留言
            } else {
                meetStatus = 5;//全局隐藏
            }
            setMeetLayoutView();
        }
    }

    /**
     * Updates both the small and the large image, because either one may be visible depending on
     * state 3 or 4.
     */
    @Override
    public void setIfYes(Boolean isYes) {
        ifYes = isYes;
        if (isYes) {
            meetSmall.setImageResource(R.mipmap.yes_2);
            meetBig.setImageResource(R.mipmap.yesbig2);
        } else {
            meetSmall.setImageResource(R.mipmap.yes_1);
            meetBig.setImageResource(R.mipmap.yesbig);
        }
    }

    @Override
    public void yesSuccess(String s) {
        toastShort("已向对方发出YES");
        // Sets ifYes, which stops the YES listeners in states 3 and 4 from sending again.
        setIfYes(true);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Stops any playing video when the page leaves the front.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the bar in its current state so red-dot icons cleared while away take effect.
        // The detail is then fetched again, which reruns the whole callback chain.
        if (meetStatus != 0) {
            setMeetLayoutView();
        }
        setHongDianStatus();
        presenter.queryForumDetail(getIntent().getIntExtra("id", 0));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with result code 24 means a message may have been set, so it is queried
        // again. That requery reaches setMeeting and redraws the bar.
        switch (requestCode) {
            case 1:
                switch (resultCode) {
                    case 24:
                        presenter.queryMeeting(forumBaseBean.getTrendsId());
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each state sets all four views and replaces the click listeners, because the views are
     * shared. The listeners below only change meetStatus and call this method again.
     */
    public void setMeetLayoutView() {
        switch (meetStatus) {
            case 0:
                meetLayout.setVisibility(View.VISIBLE);//显示右边文字 你可以开始设置限时留言
                meetText.setText("现在你可以开始设置限时留言");
                meetSmall.setVisibility(View.GONE);
                meetBig.setVisibility(View.GONE);
                leftSmall.setVisibility(View.GONE);
                rightClose.setVisibility(View.VISIBLE);
                meetText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, SetRequirementActivity.class);
                        intent.putExtra("id", forumBaseBean.getTrendsId());
                        startActivityForResult(intent, 1);
                    }
                });

                break;
            case 1:
                meetLayout.setVisibility(View.VISIBLE);//显示右边文字 文字 查看
                String text = meetingBaseBean.getText();
                // Text longer than 10 characters is cut to its first 9 and "..." is added, so 12
                // characters show as 9 plus "..." while exactly 10 are shown whole.
                if (text.length() > 10) {
                    text = text.substring(0, 9) + "...";
                }
                meetText.setText(text);
                meetSmall.setVisibility(View.VISIBLE);
                meetBig.setVisibility(View.GONE);
                leftSmall.setVisibility(View.GONE);
                rightClose.setVisibility(View.VISIBLE);
                meetText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        meetStatus = 2;
                        setMeetLayoutView();
                    }
                });
                // While newYesNotice is true, the red-dot version of the icon is shown.
                if (newYesNotice) {
                    meetSmall.setImageResource(R.mipmap.examine_1);
                } else {
                    meetSmall.setImageResource(R.mipmap.examine);
                }
                meetSmall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends "0" to clear the YES red dot on the server and clears it here, so
                        // the next redraw shows the plain icon.
                        presenter.updateYesDian(forumBaseBean.getId(), "0");
                        newYesNotice = false;
                        Intent meetingListIntent = new Intent(context, MeetingListActivity.class);
                        meetingListIntent.putExtra("forumId", forumBaseBean.getTrendsId());
                        startActivity(meetingListIntent);
                    }
                });
                break;
            case 2:
                meetLayout.setVisibility(View.VISIBLE);//显示右图 中间文字 左图 右图
                meetText.setText(meetingBaseBean.getText());
                meetSmall.setVisibility(View.GONE);
                meetBig.setVisibility(View.VISIBLE);
                leftSmall.setVisibility(View.VISIBLE);
                rightClose.setVisibility(View.VISIBLE);
                if (newYesNotice) {
                    meetBig.setImageResource(R.mipmap.chakan_1);
                } else {
                    meetBig.setImageResource(R.mipmap.chakan);
                }
                meetBig.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.updateYesDian(forumBaseBean.getId(), "0");
                        newYesNotice = false;
                        Intent meetingListIntent = new Intent(context, MeetingListActivity.class);
                        meetingListIntent.putExtra("forumId", forumBaseBean.getTrendsId());
                        startActivity(meetingListIntent);
                    }
                });
                leftSmall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        meetStatus = 1;
                        setMeetLayoutView();
                    }
                });

                break;
            case 3:
                meetLayout.setVisibility(View.VISIBLE);//显示右边文字 yes
                String shownText = meetingBaseBean.getText();
                if (shownText.length() > 10) {
                    shownText = shownText.substring(0, 9) + "...";
                }
                meetText.setText(shownText);
                meetSmall.setVisibility(View.VISIBLE);
                meetBig.setVisibility(View.GONE);
                leftSmall.setVisibility(View.GONE);
                rightClose.setVisibility(View.GONE);
                meetText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        meetStatus = 4;
                        setMeetLayoutView();
                    }
                });
                // The large image is set too, so it is ready when state 4 shows it.
                if (ifYes) {
                    meetSmall.setImageResource(R.mipmap.yes_2);
                    meetBig.setImageResource(R.mipmap.yesbig2);
                } else {
                    meetSmall.setImageResource(R.mipmap.yes_1);
                    meetBig.setImageResource(R.mipmap.yesbig);
                }
                meetSmall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends YES only once ifYes is still false. It builds the sender, receiver
                        // and post, marks the author's red dot with "1" and pushes a notice to the
                        // post's user.
                        if (!ifYes) {
                            MeetingUserBaseBean bean = new MeetingUserBaseBean();
                            bean.setUserId(myUserId);
                            bean.setToUserId(forumBaseBean.getUserId());
                            bean.setTrendsId(forumBaseBean.getTrendsId());
                            presenter.yesMeeting(bean);
                            presenter.updateYesDian(forumBaseBean.getId(), "1");
                            NoticeTask.pushSystemNotice(myUserId, user.getUserId(), "", "动态YES", "收到来自TA的YES");
                        }
                    }
                });

                break;
            case 4:
                meetLayout.setVisibility(View.VISIBLE);//显示左边 中间文字 右边YES
                meetText.setText(meetingBaseBean.getText());
                meetSmall.setVisibility(View.GONE);
                meetBig.setVisibility(View.VISIBLE);
                leftSmall.setVisibility(View.VISIBLE);
                rightClose.setVisibility(View.GONE);
                if (ifYes) {
                    meetSmall.setImageResource(R.mipmap.yes_2);
                    meetBig.setImageResource(R.mipmap.yesbig2);
                } else {
                    meetSmall.setImageResource(R.mipmap.yes_1);
                    meetBig.setImageResource(R.mipmap.yesbig);
                }
                // Same YES action as the small image in state 3, reached from the expanded view.
                meetBig.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!ifYes) {
                            MeetingUserBaseBean bean = new MeetingUserBaseBean();
                            bean.setUserId(myUserId);
                            bean.setToUserId(forumBaseBean.getUserId());
                            bean.setTrendsId(forumBaseBean.getTrendsId());
                            presenter.yesMeeting(bean);
                            presenter.updateYesDian(forumBaseBean.getId(), "1");
                            NoticeTask.pushSystemNotice(myUserId, user.getUserId(), "", "动态YES", "收到来自TA的YES");
                        }
                    }
                });
                leftSmall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        meetStatus = 3;
                        setMeetLayoutView();
                    }
                });
                break;
            case 5:
                // Hides the bar alone; the other bar views keep their last settings.
                meetLayout.setVisibility(View.GONE);//全局隐藏
                break;

        }
    }


    @Override
    public void finishMore() {

    }


    /**
     * Comes from the intent's "newYes" extra; it is cleared when the owner opens the message list.
     */
    private boolean newYesNotice = false;


}
