/*
 * Shows one user's personal page: a profile header, a three-column grid of that user's forum
 * posts, and a greeting ("Hi") card that is used only on someone else's page. The activity is the
 * view for UserHomePagePrensenter. Refresh and load-more gestures, and every onResume, call the
 * presenter, which answers through setUserInfo, setForumsRefresh, setForumsLoadMore, setStatus,
 * sendRelationResult and finishLoading. Comparing queryUserId with myUserId decides whether the
 * page is the viewer's own. That comparison hides the edit and settings buttons or the greeting
 * controls, and it gates the empty-list banner. Paging state (currentPage, isHasNextPage) is
 * shared between toLoadMore and the two forum callbacks.
 */
package com.sydator.new27s.uiactivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.sydator.new27s.mvp_model.source_remote.NoticeTask;
import com.sydator.new27s.mvp_presenter.UserHomePagePrensenter;
import com.sydator.new27s.mvp_view_interfaces.View_User_HomePage;
import com.sydator.new27s.util.EmojiUtil;
import com.sydator.new27s.util.GlideImageLoader;
import com.sydator.new27s.util.ImageURLConvertUtil;
import com.sydator.new27s.util.SPUtils;
import com.sydator.new27s.util.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 功能描述: 个人中心
 */
public class UserHomePageActivity extends BaseActivity implements View_User_HomePage{

    /**
     * Id of the user whose page is shown, taken from the "userId" intent extra. Callers must
     * supply it, because initEvent calls equals on it.
     */
    private String queryUserId;
    /**
     * Id of the logged-in user, read once in onCreate from preferences under "USER_ID". It is
     * compared with queryUserId to tell whether this is the viewer's own page.
     */
    private String myUserId;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;//论坛

    @BindView(R.id.iv_user_head)
    ImageView userHead;//用户头像
    @BindView(R.id.tv_user_name)
    TextView userName;//用户名称
    @BindView(R.id.tv_user_age_location)
    TextView userAgeLocation;//用户年龄、地址
    @BindView(R.id.tv_user_intro)
    TextView userIntro;//用户简介

    @BindView(R.id.banner)
    Banner banner;//广告条
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.iv_edit)
    ImageView editView; //编辑资料
    @BindView(R.id.iv_set)
    ImageView setupView;//设置按钮

    private UserHomePagePrensenter prensenter;
    private CommonAdapter forumAdapter;//论坛列表adapter
    /**
     * Backing list handed to the adapter. Refresh replaces its contents and load-more appends to
     * it, and both then call notifyDataSetChanged.
     */
    private List<ForumBaseBean> forumList = new ArrayList<>();//论坛列表

    boolean praiseForum = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_page);
        // context must be set before initView runs, because the adapter and every Intent built
        // here use it.
        context = this;
        ButterKnife.bind(this);
        // The presenter is created after binding, so its callbacks always find the views in place.
        prensenter = new UserHomePagePrensenter(this,this);

        // Both ids must be read before initView and initEvent, which compare them.
        queryUserId = getIntent().getStringExtra("userId");
        myUserId = (String) SPUtils.get(context,"USER_ID","");

        initView();
        initData();
        initEvent();
    }

    private UserInfoBaseBean userInfo;//用户信息

    @OnClick({R.id.iv_back,R.id.iv_edit, R.id.iv_hi_small_in,R.id.iv_hi_small_out, R.id.iv_set, R.id.iv_small,R.id.cardview_hi_big})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_edit:
                //跳转编辑页面
                startActivity(new Intent(context,EditUserInfoActivity.class));
                break;
            case R.id.iv_hi_small_in:
            case R.id.iv_hi_small_out:
                // hiStatus drives the greeting icons. At 0 a tap opens the card and moves to 2. At
                // 2 a tap sends the greeting and moves to 1. At 1, or any other value, taps do
                // nothing.
                switch (hiStatus){
                    case 0://展开打招呼的卡片
                        hiStatus = 2;
                        hiBig.setVisibility(View.VISIBLE);
                        break;
                    case 2://你给别人打招呼
                        hiStatus = 1;
                        // Records that a greeting was sent, using the same text setStatus uses for
                        // status 2.
                        toastText = "你已经Hi过了";
                        hiBig.setVisibility(View.GONE);
                        hiSmallIn.setSelected(false);
                        hiSmallOut.setSelected(false);
                        // The typed greeting is EmojiUtil-encoded before sending. hiStatus has
                        // already moved to 1 here, before sendRelationResult reports the outcome.
                        prensenter.sendRelation(EmojiUtil.encode(hiTextView.getText().toString()),queryUserId);
                        //你给别人打招呼了，push个通知给对方
                        NoticeTask.pushSystemNotice(myUserId,queryUserId,"","打招呼","给你打招呼了");
                        break;
                    default:

                }
                break;
            case R.id.iv_set:
                //跳转设置页面
                startActivity(new Intent(context,SetActivity.class));
                break;
            case R.id.iv_small:
                //缩小打招呼的小条
                hiStatus = 0;
                hiBig.setVisibility(View.GONE);
                break;
        }
    }

    @BindView(R.id.nestedScrollView)
    NestedScrollView scrollView;

    @BindView(R.id.iv_hi_small_in)
    ImageView hiSmallIn;//显示在背景上的打招呼
    @BindView(R.id.iv_hi_small_out)
    ImageView hiSmallOut;//显示在外部的打招呼
    @BindView(R.id.cardview_hi_big)
    CardView hiBig;//显示打招呼的卡片
    @BindView(R.id.et_text)
    EditText hiTextView;//打招呼导语
    @BindView(R.id.iv_after_hi)
    ImageView afterHi;//我给别人打招呼后显示的提示

    private String toastText;//提示语
    /**
     * Created when the activity is constructed. Used only to hide afterHi after a delay.
     */
    private Handler handler = new Handler();

    MultiTransformation multi;

    private int itemWidth;//item宽度

    private int scrollHeight;

    @Override
    void initView() {
        // Centre-crop followed by rounded corners of radius 20 with zero margin.
        multi = new MultiTransformation<>(new CenterCrop(),
                new RoundedCornersTransformation(20, 0, RoundedCornersTransformation.CornerType.ALL));

        // Each grid cell is a third of the screen width, and integer division drops the remainder.
        // For example, 1080 gives 360 and 1081 also gives 360.
        itemWidth = UiUtils.getScreenWidth()/3 ;

        scrollHeight = UiUtils.dip2px(30);

        // Editing and settings are offered only on the viewer's own page.
        if(!myUserId.equals(queryUserId)){
            setupView.setVisibility(View.GONE);
            editView.setVisibility(View.GONE);
        }

        //论坛列表的adapter
        forumAdapter = new CommonAdapter<ForumBaseBean>(context,R.layout.item_main_small_image,forumList) {
            @Override
            protected void convert(ViewHolder holder, final ForumBaseBean forumBaseBean, int position) {

                final ImageView image = holder.getView(R.id.iv_image);
                ImageView videoTag = holder.getView(R.id.iv_video);
                ImageView picsTag = holder.getView(R.id.iv_pics);

                // Forces every cell to be an itemWidth by itemWidth square, whatever size the item
                // layout declares.
                holder.getConvertView().setLayoutParams(new RelativeLayout.LayoutParams(
                        itemWidth, itemWidth));

                image.setPadding(1,2,1,0);

                // Picks one of three cell styles. Stockpile type 1 is a video, with its cover
                // image and the video tag. No second picture means a single image with no tag.
                // Otherwise the first picture is shown with the multi-picture tag. The type is
                // null-checked first because it is unboxed for the comparison. All image URLs are
                // limited to a short edge of 400.
                if(null != forumBaseBean.getStockpileType() && forumBaseBean.getStockpileType() == 1){
                    videoTag.setVisibility(View.VISIBLE);
                    picsTag.setVisibility(View.GONE);
                    Glide.with(context)
                            .load(ImageURLConvertUtil.limitShortEdge(forumBaseBean.getVideoPicPath(),400))
                            .into(image);
                }else if(null == forumBaseBean.getPicSecondPath()
                        || forumBaseBean.getPicSecondPath().equals("")){
                    videoTag.setVisibility(View.GONE);
                    picsTag.setVisibility(View.GONE);
                    String imageUrl = ImageURLConvertUtil.limitShortEdge(forumBaseBean.getPicFirstPath(),400);

                    Glide.with(context)
                            .load(imageUrl)
                            .into(image);
                }else{
                    videoTag.setVisibility(View.GONE);
                    picsTag.setVisibility(View.VISIBLE);
                    String imageUrl = ImageURLConvertUtil.limitShortEdge(forumBaseBean.getPicFirstPath(),400);

                    Glide.with(context)
                            .load(imageUrl)
                            .into(image);
                }

                // Both flags stay false on another user's page. On the viewer's own page, a
                // supplement-user value of 1 marks a new praise and an isHongdian value of "1"
                // marks the other notice.
                boolean newPraiseNotice = false;
                boolean newYesNotice = false;
                //自己查看自己的动态时，标记新通知
                if(myUserId.equals(queryUserId) && forumBaseBean.getSupplementUser()!=null && forumBaseBean.getSupplementUser() == 1){
                    newPraiseNotice = true;
                }
                if(myUserId.equals(queryUserId) && forumBaseBean.getIsHongdian()!=null && forumBaseBean.getIsHongdian().equals("1")){
                    newYesNotice = true;
                }

                // Final copies let the anonymous click listener capture the per-item flags.
                final boolean finalNewPraiseNotice = newPraiseNotice;
                final boolean finalNewYesNotice = newYesNotice;
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the post's detail page with its id and the two notice flags under
                        // "newPraise" and "newYes".
                        Intent intent = new Intent(context,ForumDetailActivity.class);
                        intent.putExtra("id",forumBaseBean.getId());
                        intent.putExtra("newPraise",finalNewPraiseNotice);
                        intent.putExtra("newYes",finalNewYesNotice);
                        startActivity(intent);
                    }
                });

            }
        };
        recyclerView.setAdapter(forumAdapter);
        // Three columns with vertical scrolling disabled, so the enclosing NestedScrollView
        // scrolls the grid together with the header.
        recyclerView.setLayoutManager(new GridLayoutManager(context,3){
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
        // Own page: the outer greeting icon is hidden. Other page: the presenter is asked for the
        // relation status, and setStatus receives the answer. Until then hiStatus stays 1 and
        // greeting taps are ignored.
        if(queryUserId.equals(myUserId)){
            //查看自己的个人页面
            hiSmallOut.setVisibility(View.GONE);
        }else{
            //查看别人的个人页面
            prensenter.queryHiStatus(myUserId,queryUserId);//请求是否Hi过了
        }

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                toRefresh();
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                toLoadMore();
            }
        });
    }

    /**
     * 设置广告条
     */
    private List<Integer> imageList = new ArrayList<>();
    /**
     * Shows three bundled images in the banner, with auto-play off. setForumsRefresh calls it only
     * when the viewer's own page has no posts.
     */
    public void setNoForumView(){
        banner.setVisibility(View.VISIBLE);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        banner.setDelayTime(3000);//轮播间隔时间
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);//设置banner样式
        banner.setIndicatorGravity(0);
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Cleared first because every empty refresh calls this again, and without it the images
        // would pile up.
        imageList.clear();
        imageList.add(R.mipmap.one);
        imageList.add(R.mipmap.two);
        imageList.add(R.mipmap.three);
        banner.isAutoPlay(false);
        banner.setImages(imageList);
        banner.start();
    }

    @Override
    public void toast(String text) {
    }

    /**
     * 下拉刷新
     */
    public void toRefresh(){
        // Reloads the profile and page 1 of the posts. The last argument separates a refresh
        // (true) from load-more calls (false).
        prensenter.queryUserInfo(queryUserId);
        prensenter.queryUserHome(queryUserId,1,PAGE_SIZE,true);
    }
    /**
     * Number of posts requested per page.
     */
    private final static int PAGE_SIZE = 10;

    /**
     * 上拉加载
     */
    public void toLoadMore(){
        // When a next page exists, it asks for currentPage + 1; for example, page 3 after page 2.
        // Otherwise no request is made and only the loading indicator is stopped.
        if(isHasNextPage){
            prensenter.queryUserHome(queryUserId,currentPage+1,PAGE_SIZE,false);
        }else{
            finishLoading();
        }
    }

    @Override
    public void setUserInfo(UserInfoBaseBean user) {
        // Kept in a field so the head-image click listener reads the latest profile. The listener
        // is replaced on every refresh.
        userInfo = user;
        Glide.with(this)
                .load(ImageURLConvertUtil.limitShortEdge(userInfo.getUserHeadImg(),300))
                .apply(RequestOptions.bitmapTransform(new CropCircleTransformation()))
                .into(userHead);
        // Falls back to a placeholder label when the name is null, and otherwise trims it.
        userName.setText(userInfo.getUserName() == null ? "昵称" : userInfo.getUserName().trim());
        //设置年龄、城市
        String userAge = userInfo.getAge() == null ? "年龄" : userInfo.getAge()+"";
        String userCity = userInfo.getCityName() == null ? "城市" : userInfo.getCityName()+"";
        // A city name with a space shows only its second part, so "A B" gives "B" and "A" stays
        // "A". The line reads "age,city", with placeholders when either value is null.
        String[] citys = userCity.split(" ");
        userAgeLocation.setText(userAge+","+ (citys.length > 1 ? citys[1] : citys[0]));
        //设置个签
        if(userInfo.getUserSign() != null && !userInfo.getUserSign().equals("")){
            userIntro.setVisibility(View.VISIBLE);
            userIntro.setText(EmojiUtil.decode(userInfo.getUserSign()));
        }else{
            userIntro.setVisibility(View.GONE);
        }

        //头像可点击
        userHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A one-element list opened at position 0, so the image viewer shows just this
                // head image. overridePendingTransition(0, 0) removes the switch animation.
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

    /**
     * 设置个人中心论坛
     * @param list
     */
    @Override
    public void setForumsRefresh(List<ForumBaseBean> list,boolean hasNextPage) {
        // A refresh resets paging to page 1 and replaces the list instead of appending.
        forumList.clear();
        currentPage = 1;
        isHasNextPage = hasNextPage;
        forumList.addAll(list);
        forumAdapter.notifyDataSetChanged();
        // The banner appears only on the viewer's own page when it has no posts. In every other
        // case it is hidden, including after posts come back.
        if(list.size() == 0 && myUserId.equals(queryUserId)){
            setNoForumView();
        }else{
            banner.setVisibility(View.GONE);
        }
    }

    @Override
    public void setForumsLoadMore(List<ForumBaseBean> list,boolean hasNextPage) {
        // currentPage advances here in the callback, not in toLoadMore, so the page number moves
        // only when results are delivered.
        isHasNextPage = hasNextPage;
        currentPage++;
        forumList.addAll(list);
        forumAdapter.notifyDataSetChanged();
    }

    @Override
    public void finishLoading() {
        // Stops both indicators, because the same callback ends both refresh and load-more.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    /**
     * Starts at 1, so greeting taps do nothing until setStatus reports that a greeting is allowed.
     */
    private int hiStatus = 1;//0可以打招呼   1不能打招呼 2正在编辑打招呼

    /**
     * 设置一条关系的状态
     * @param status
     */
    @Override
    public void setStatus(int status) {
        // Relation status 0 or 1 allows a greeting and highlights both icons. Status 2 (already
        // greeted) and 3 (already friends) block it and clear the highlight. Any other value
        // blocks it without touching the icons.
        switch (status){
            case 0:
            case 1:
                //可以打招呼
                hiStatus = 0;
                hiSmallIn.setSelected(true);
                hiSmallOut.setSelected(true);
                break;
            case 2:
            case 3:
                if(status == 2){
                    toastText = "你已经Hi过了";
                }else{
                    toastText = "你们已经是好友了";
                }
                hiStatus = 1;
                hiSmallIn.setSelected(false);
                hiSmallOut.setSelected(false);
                break;
            default:
                hiStatus = 1;
                break;
        }
    }

    @Override
    public void sendRelationResult(boolean ifSuccess) {
        // On success, the tip is shown for 2000 ms and then hidden on the main thread. On failure
        // nothing is shown.
        if(ifSuccess){
            afterHi.setVisibility(View.VISIBLE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    afterHi.setVisibility(View.GONE);
                }
            },2000);
        }
    }

    /**
     * 查看他人的个人页面
     * @param infoBeanOfUser
     */
    @Override
    public void queryUserByHome(InfoBeanOfUser infoBeanOfUser) {
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshes each time the page returns, for example after editing the profile. This is
        // also the first load, because onCreate makes no request.
        toRefresh();

        // A one-time preference flag. It is reset to false right after the dialog is shown, so the
        // dialog appears only once per setting of the flag.
        boolean isChangePortrait = (boolean) SPUtils.get(context,"给你带来了一条温馨提示",false);
        if(isChangePortrait){
            showDialogChangePortrait();
            SPUtils.put(context,"给你带来了一条温馨提示",false);
        }
    }
}
