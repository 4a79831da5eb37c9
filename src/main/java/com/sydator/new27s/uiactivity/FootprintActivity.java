/*
 * Shows the footprint board for one forum post, found from the tagText extra, with a square image
 * banner, a title and introduction, and a paged list of user footprints. initEvent asks the
 * presenter for the post, and setForumAndCode either creates the footprint main or queries it.
 * createFootprintMainResult then queries it too, and setFootprintMain stores it, fills the banner
 * and starts the first list refresh. List pages come back through setRefreshResult and
 * setLoadMoreResult, which share currentPage and isHasNextPage with toLoadMore. The edit button
 * compares the stored location with the post's location before opening the footprint editor.
 */
package com.sydator.new27s.uiactivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sydator.new27s.R;
import com.sydator.new27s.mvp_model.bean.DataBeanOfFootForumBean;
import com.sydator.new27s.mvp_model.bean.FootprintMainBean;
import com.sydator.new27s.mvp_model.bean.ForumBaseBean;
import com.sydator.new27s.mvp_model.bean.UserAndFootprinBean;
import com.sydator.new27s.mvp_presenter.FootprintPresenter;
import com.sydator.new27s.mvp_view_interfaces.View_Footprint;
import com.sydator.new27s.util.EmojiUtil;
import com.sydator.new27s.util.GlideImageLoader;
import com.sydator.new27s.util.ImageURLConvertUtil;
import com.sydator.new27s.util.SPUtils;
import com.sydator.new27s.util.TimeUtils;
import com.sydator.new27s.util.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * back - 返回上一级
 * edit - 发布足迹
 */
public class FootprintActivity extends BaseActivity implements View_Footprint {

    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.iv_location)
    ImageView location;
    @BindView(R.id.tv_name)
    TextView name;
    @BindView(R.id.tv_text)
    TextView text;
    @BindView(R.id.tv_introduction)
    TextView introduce;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    private static final int PAGE_SIZE = 10;

    /**
     * Static reference set in onCreate so other classes can reach this activity, for example to
     * call postStart, postSuccess or postFail.
     */
    public static FootprintActivity instance;
    FootprintPresenter presenter;

    private Snackbar snackbar;
    private CommonAdapter adapter;
    private List<UserAndFootprinBean> list = new ArrayList<>();

    /**
     * Post data from setForumAndCode; its trends id and user coordinates are read later, so it
     * must be set before the edit button or createFootprintMainResult use it.
     */
    private ForumBaseBean forumBaseBean;

    private String tagText;
    /**
     * Read from the intent with default 0; 0 or 1 selects the 足迹 header, and 2 hides every
     * footprint marker in the list.
     */
    private int tagType;

    /**
     * Written only by the edit click just before it is sent as an extra: 1 within 500 metres of
     * the post, otherwise 0.
     */
    private int isFoot;
    /**
     * Null until setFootprintMain runs; the refresh listener checks it, because toRefresh and
     * toLoadMore dereference it for the footprint id.
     */
    private FootprintMainBean footprintMainBean;

    /**
     * Posts the delayed runnable that hides the location icon 1000 ms after a footprint marker is
     * tapped.
     */
    private Handler handler = new Handler();
    /**
     * Banner image paths built by setImages; the banner click passes the same list to the viewer,
     * so click positions match list indexes.
     */
    private ArrayList<String> imageList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foormark);
        context = this;
        instance = this;
        ButterKnife.bind(this);
        presenter = new FootprintPresenter(this,this);
        tagText = getIntent().getStringExtra("tagText");
        tagType = getIntent().getIntExtra("tagType",0);
        initView();
        initData();
        initEvent();
    }

    @OnClick({R.id.iv_back, R.id.iv_edit})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;

            // Does nothing until forumBaseBean and footprintMainBean are set; post coordinates and
            // a stored own location must parse as doubles, and parseDouble throws on a malformed
            // string. calculateLineDistance returns metres, so a distance of 620 gives isFoot 0 and
            // 300 gives 1.
            case R.id.iv_edit:
                if (forumBaseBean == null || footprintMainBean == null) break;
                //距离是否超过500
                String mLat = (String) SPUtils.get(context,"LATITUDE","");
                String mLon = (String) SPUtils.get(context,"LONGITUDE","");
                LatLng forumLatlng = new LatLng(Double.
                        parseDouble(forumBaseBean.getUserLatitude()),Double.
                        parseDouble(forumBaseBean.getUserLongitude()));
                // Without a stored own location the user is not counted as within 500 metres.
                LatLng mylatlng = mLat.equals("") ? null : new LatLng(Double.parseDouble(mLat),Double.parseDouble(mLon));
                if (mylatlng == null || AMapUtils.calculateLineDistance(forumLatlng, mylatlng) > 500){
                    isFoot = 0;
                } else {
                    isFoot = 1;
                }
                Intent intent = new Intent(context, PostFootprintActivity.class);
                intent.putExtra("isFoot",isFoot);
                intent.putExtra("footprintId",footprintMainBean.getFootprintId());
                startActivity(intent);
                break;

            default:
                break;
        }
    }


    @Override
    void initView() {

        // Returning false turns off the RecyclerView's own vertical scrolling.
        recyclerView.setLayoutManager(new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        if (tagType == 0 || tagType == 1){
            text.setText("足迹");
        } else {
            text.setText("印象");
        }

        adapter = new CommonAdapter<UserAndFootprinBean>(this,
                R.layout.item_footprin,list) {

            @Override
            protected void convert(ViewHolder holder, final UserAndFootprinBean baseBean, int position) {
                ImageView userImage = holder.getView(R.id.iv_user_image);
                TextView userName = holder.getView(R.id.tv_user_name);
                TextView time = holder.getView(R.id.tv_time);
                TextView text = holder.getView(R.id.tv_text);
                ImageView image = holder.getView(R.id.iv_image);
                ImageView footMarker = holder.getView(R.id.iv_isFoot);
                // Avatar is requested with a short edge limited to 100 and cropped to a circle;
                // the footprint picture below uses 300.
                Glide.with(context)
                        .load(ImageURLConvertUtil.limitShortEdge(
                                baseBean.getUser().getUserHeadImg(),100))
                        .apply(RequestOptions.bitmapTransform(new CropCircleTransformation()))
                        .into(userImage);
                userName.setText(baseBean.getUser().getUserName());
                time.setText(TimeUtils.getEasyTime(baseBean.getFootprintBean().getCreateTime()));

                if (baseBean.getFootprintBean().getFootprintText() == null
                        || baseBean.getFootprintBean().getFootprintText().equals("")){
                    text.setVisibility(View.GONE);
                } else {
                    text.setVisibility(View.VISIBLE);
                    text.setText(EmojiUtil.decode(baseBean.getFootprintBean().getFootprintText()));
                }

                if (baseBean.getFootprintBean().getPicFirstPath() == null
                        || baseBean.getFootprintBean().getPicFirstPath().equals("")){
                    image.setVisibility(View.GONE);
                } else {
                    image.setVisibility(View.VISIBLE);
                    Glide.with(context)
                            .load(ImageURLConvertUtil.limitShortEdge(
                                    baseBean.getFootprintBean().getPicFirstPath(),300))
                            .into(image);
                }
                // The marker shows only when tagType is not 2 and the footprint's isFoot is 1;
                // tapping it shows the header location icon for one second.
                if (tagType == 2 || baseBean.getFootprintBean().getIsFoot() != 1){
                    footMarker.setVisibility(View.GONE);
                } else {
                    footMarker.setVisibility(View.VISIBLE);

                    //为用户脚印添加提示
                    footMarker.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            location.setVisibility(View.VISIBLE);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    location.setVisibility(View.GONE);
                                }
                            },1000);
                        }
                    });
                }

                userImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, UserHomePageActivity.class);
                        intent.putExtra("userId",baseBean.getUser().getUserId());
                        startActivity(intent);
                    }
                });

                // Opens the viewer with a one-element list at position 0, because each row has
                // only its first picture.
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, ImageViewPagerActivity.class);
                        ArrayList<String> images = new ArrayList<>();
                        images.add(baseBean.getFootprintBean().getPicFirstPath());
                        intent.putExtra("banner",images);
                        intent.putExtra("position",0);
                        startActivity(intent);
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);

    }

    @Override
    void initData() {
        // Height is set to the screen width, so the banner is square at full width.
        banner.setLayoutParams(new LinearLayout.
                LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiUtils.getScreenWidth()));
        banner.setImageLoader(new GlideImageLoader());
        // 3000 ms between pages, though setFootprintMain turns autoplay off before starting.
        banner.setDelayTime(3000);
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        banner.setIndicatorGravity(BannerConfig.CENTER);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                Intent intent = new Intent(context, ImageViewPagerActivity.class);
                intent.putExtra("banner",imageList);
                intent.putExtra("position",position);
                startActivity(intent);
                // Zero animation ids remove the transition into the viewer.
                overridePendingTransition(0, 0);
            }
        });
    }

    @Override
    void initEvent() {
        // Starts the load chain; the list stays empty until the presenter returns the post and the
        // footprint main.
        presenter.getFirstTrendsId(tagText);

        // Load-more is turned off here, yet its listener is still registered below.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (footprintMainBean != null) {
                    toRefresh();
                }
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                toLoadMore();
            }
        });

    }

    /**
     * Always requests page 1; the true flag here and false in toLoadMore tell the two requests
     * apart, and setRefreshResult resets currentPage to 1.
     */
    public void toRefresh(){
        presenter.queryFootPrintList(1,PAGE_SIZE,footprintMainBean.getFootprintId(),true);
    }

    /**
     * Asks for currentPage + 1 but does not move currentPage; setLoadMoreResult advances it when
     * data arrives, so after a refresh the next request is page 2 and then page 3. With no next
     * page, only the load-more indicator is stopped.
     */
    public void toLoadMore(){
        if (isHasNextPage) {
            presenter.queryFootPrintList(currentPage + 1, PAGE_SIZE,
                    footprintMainBean.getFootprintId(), false);
        } else {
            mRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void toast(String text) {
        toastShort(text);
    }

    @Override
    public void setRefreshResult(List<UserAndFootprinBean> userList,boolean hasNextPage) {
        // Clears before adding, so a refresh replaces the list and never appends duplicates.
        list.clear();
        currentPage = 1;
        isHasNextPage = hasNextPage;
        list.addAll(userList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setLoadMoreResult(List<UserAndFootprinBean> userList,boolean hasNextPage) {
        isHasNextPage = hasNextPage;
        currentPage = currentPage+1;
        list.addAll(userList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setForumAndCode(DataBeanOfFootForumBean dataBeanOfFootForumBean) {
        // Code 0 means the post has no footprint main yet, so one is created; any other code
        // queries the existing one by trends id.
        forumBaseBean = dataBeanOfFootForumBean.getText();
        int code = dataBeanOfFootForumBean.getCode();
        if (code == 0){
            //动态不存在足迹
            presenter.createFootprintMain(forumBaseBean);
        } else {
            //动态存在足迹
            presenter.queryFootprintMain(forumBaseBean.getTrendsId());
        }
    }

    @Override
    public void setFootprintMain(FootprintMainBean footprintMain) {
        // Stored before toRefresh, which reads its footprint id.
        this.footprintMainBean = footprintMain;
        toRefresh();
        setImages(footprintMain);
        if (imageList.size() == 0){
            banner.setVisibility(View.GONE);
        } else {
            banner.setVisibility(View.VISIBLE);
            // Autoplay is turned off before start, so the banner changes page only when swiped.
            banner.isAutoPlay(false);
            banner.setImages(imageList);
            banner.start();
        }
        name.setText(footprintMainBean.getIssueUnifyContent());
        introduce.setText(footprintMainBean.getFootprintText());
    }

    /**
     * Adds up to six non-empty paths in order, skipping null or empty ones; if only the first and
     * third are set, imageList holds those two and banner position 1 is the third picture. It
     * appends and does not clear imageList.
     */
    public void setImages(FootprintMainBean footprintMain){
        if (footprintMain.getPicFirstPath() != null
                && !footprintMain.getPicFirstPath().equals("")){
            imageList.add(footprintMain.getPicFirstPath());
        }
        if (footprintMain.getPicSecondPath() != null
                && !footprintMain.getPicSecondPath().equals("")){
            imageList.add(footprintMain.getPicSecondPath());
        }
        if (footprintMain.getPicThirdPath() != null
                && !footprintMain.getPicThirdPath().equals("")){
            imageList.add(footprintMain.getPicThirdPath());
        }
        if (footprintMain.getPicFourthPath() != null
                && !footprintMain.getPicFourthPath().equals("")){
            imageList.add(footprintMain.getPicFourthPath());
        }
        if (footprintMain.getPicFifthPath() != null
                && !footprintMain.getPicFifthPath().equals("")){
            imageList.add(footprintMain.getPicFifthPath());
        }
        if (footprintMain.getPicSixthPath() != null
                && !footprintMain.getPicSixthPath().equals("")){
            imageList.add(footprintMain.getPicSixthPath());
        }
    }

    @Override
    public void createFootprintMainResult(boolean ifSuccess) {
        // On failure nothing further is requested, so the footprint main is never queried.
        if (ifSuccess){
            presenter.queryFootprintMain(forumBaseBean.getTrendsId());
        }
    }

    /**
     * Stops both indicators whichever one is running, so one callback serves both refresh and
     * load-more replies.
     */
    @Override
    public void finishLoading() {
        mRefreshLayout.finishLoadMore();
        mRefreshLayout.finishRefresh();
    }

    /***********************************发布动态开始************************************/

    public void postStart(){
        showSnackBar(recyclerView,"发布中...");
    }

    public void postSuccess(){
        closeSnackBar("发布成功");
        // Reloads from page 1 so the new footprint shows up in the list.
        toRefresh();
    }

    public void postFail(){
        closeSnackBar("发布失败");
    }

    /***********************************发布动态结束************************************/

}
