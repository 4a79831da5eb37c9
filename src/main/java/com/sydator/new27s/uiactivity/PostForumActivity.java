/*
 * Lets the user compose a post made of optional text plus either up to nine images or a single
 * video, tagged with a city, a map point or a typed tag, and hand it to PostForumPrensenter for
 * publishing. The starting tag comes from the launching Intent ("tagType", "tag") and from
 * location values saved in SPUtils; it can be changed through the place and tag pickers, whose
 * results come back in onActivityResult. Picked images are kept twice, in selectedImages for
 * upload and in objectList for the grid, where an EmptyItem "add" tile always sits last while
 * fewer than nine cells are filled. Posting fills forumBaseBean and postingItemBean in
 * setForumInfo, then the presenter reports back through postStart, postSuccess, postFail and
 * setTimes.
 */
package com.sydator.new27s.uiactivity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.sydator.new27s.R;
import com.sydator.new27s.interfaces.AlertDialogCallback;
import com.sydator.new27s.interfaces.OnItemSelectedListener;
import com.sydator.new27s.mvp_model.bean.ForumBaseBean;
import com.sydator.new27s.mvp_model.bean.Message;
import com.sydator.new27s.mvp_model.bean.PostingItemBean;
import com.sydator.new27s.mvp_presenter.PostForumPrensenter;
import com.sydator.new27s.mvp_view_interfaces.View_PostForum;
import com.sydator.new27s.util.DialogUtil;
import com.sydator.new27s.util.EmojiUtil;
import com.sydator.new27s.util.ImagePickUtil;
import com.sydator.new27s.util.SPUtils;
import com.sydator.new27s.util.UiUtils;
import com.sydator.new27s.util.VideoUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述 发布一条消息，消息内容为文字（非必填）和图片或视频（必填），以及地点或者相关标签
 */
public class PostForumActivity extends BaseActivity implements View_PostForum {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;//九宫格图片的recyclerView
    @BindView(R.id.iv_add)
    ImageView add;//添加九宫格图片的按钮
    @BindView(R.id.tv_location)
    TextView location;//发布图文时候那个蓝色按钮，显示用户选择的地址或者标签
    @BindView(R.id.iv_location_icon)
    ImageView locationIcon;//发布图文时候那个蓝色按钮的图标
    @BindView(R.id.et_text)
    EditText textView;//输入文字
    @BindView(R.id.tv_city)
    TextView tvCity;//定位的城市名字
    @BindView(R.id.tv_t_l)//地址或标签控件下面那个排列方向的标签控件（就那个向下箭头下面的标签）
            TextView tvTL;
    @BindView(R.id.tv_times)
            TextView timesView;
    @BindView(R.id.rl_video)
    RelativeLayout videoLayout;//选择视频之后显示视频的布局
    @BindView(R.id.videoPlayer)
    JZVideoPlayerStandard videoPlayer;//选择的视频
    @BindView(R.id.iv_delete)
    ImageView videoDelete;//删除选定的视频的x
    private List<LocalMedia> selectedImages = new ArrayList<>();//选定的九宫格图片
    /**
     * Grid contents: the picked LocalMedia objects in the same order as selectedImages, followed
     * by one EmptyItem add tile unless nine images fill the grid; the two delegates pick a layout
     * by checking each element's type.
     */
    private ArrayList<Object> objectList = new ArrayList<>();
    private LocalMedia choosedVideo;//选定的视频
    private PostingItemBean postingItemBean = new PostingItemBean();//一个就相当于一个正在发布的条目
    /**
     * Center-crop plus rounded corners, built once in initView and reused for every grid
     * thumbnail.
     */
    MultiTransformation multi;//Glide预处理
    private PostForumPrensenter presenter;
    String trueAddressDetail;//真正的地址
    String trueAddressPoi;//附近地址
    String trueCity;//定位的城市
    String trueLat;//定位的经纬度
    String trueLon;
    private String chosedTag;//选择标签的时候那个标签的内容
    private String chosedPoi;//选择地点的时候那个地点的内容
    private String chosedLat;//选择地点的纬度
    private String chosedLon;//选择地点的经度
    /**
     * Set from the Intent in initView and overwritten by the place picker (always 1) or the tag
     * picker (its "type" extra, 2 if absent); setForumInfo uses it to decide which coordinates and
     * address go into the upload.
     */
    private int tagType;//标签类型，对应值如下：
    /*
    *ISSUE_TYPE_CITY = 0;//系统城市标签
    *ISSUE_TYPE_POI = 1;//系统地点标签
    * ISSUE_TYPE_PITCH = 2;//人为输入
    * */
    private int remainPics = 9;//剩余的可选图片
    /**
     * Also the text sent to presenter.queryTagUsedTime whenever the tag changes, and the value
     * stored as IssueUnifyContent and on postingItemBean.
     */
    private String tagText;//UI上应该显示的地点或者标签的值，不用管是地点还是标签因为value只有一个
    private int mediaType = 0;//选择内容的主要类型，0为图片，1为视频
    private ForumBaseBean forumBaseBean = new ForumBaseBean();//用来上传的消息实体
    /**
     * Side length in pixels of each square grid cell; computed in initView, so the delegates only
     * run correctly after initView.
     */
    private int itemWidth;//照片的宽度
    private MultiItemTypeAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_forum);
        context = this;
        ButterKnife.bind(this);
        presenter = new PostForumPrensenter(this, this);

        trueAddressDetail = (String) SPUtils.get(context, "CURRENT_ADDRESS_DETAIL", "");
        trueAddressPoi = (String) SPUtils.get(context, "CURRENT_ADDRESS_POI", "");
        trueCity = (String) SPUtils.get(context, "CURRENT_CITY", "");
        // Latitude and longitude fall back to fixed coordinates when nothing is stored; the other
        // location values fall back to an empty string.
        trueLat = (String) SPUtils.get(context, "LATITUDE", "39.941711");
        trueLon = (String) SPUtils.get(context, "LONGITUDE", "116.382248");

        // initView must run before initEvent, because initEvent adds the add tile to the adapter
        // that initView creates.
        initView();
        initData();
        initEvent();
    }


    /**
     * One handler for all bound clicks; which branch runs depends on the clicked view's id.
     */
    @OnClick({R.id.iv_add, R.id.iv_delete, R.id.tv_back, R.id.tv_post, R.id.tv_location, R.id.tv_city, R.id.ll_new_tag, R.id.ll_new_location})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_add:
                checkImagePermission();
                break;
            case R.id.iv_delete:
                // Removing the video clears choosedVideo, so a later post is treated as an image
                // post and stockpile type 0 is sent.
                choosedVideo = null;
                videoLayout.setVisibility(View.GONE);
                add.setVisibility(View.VISIBLE);
                // Stops any playback started for the removed video.
                JZVideoPlayer.releaseAllVideos();
                break;
            case R.id.tv_back://点击左上角的关闭按钮，弹框提示确定退出编辑
                showDialogAlert("确认退出编辑？", "取消", "退出", new AlertDialogCallback() {
                    @Override
                    public void onConfirm() {
                        finish();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                break;
            case R.id.ll_new_location://跳转到地点选择页面
                Intent intent = new Intent(context, POIByPointActivity.class);
                startActivityForResult(intent, 666);
                break;
            case R.id.ll_new_tag://跳转到标签选择页面
                Intent tagIntent = new Intent(context, ChooseTagActivity.class);
                startActivityForResult(tagIntent, 777);
                break;
            case R.id.tv_post://检查是否选择了图片或视频，然后提交到presenter去发布
                // A post needs at least one image or a video; this check is also what keeps
                // selectedImages.get(0) in setForumInfo from running on an empty list.
                if (selectedImages.size() == 0 && choosedVideo == null) {
                    toastShort("请选择发布图片或者小视频");
                    return;
                }
                // The bean has to be filled before the presenter gets it, since postForum reads
                // forumBaseBean as it is at this moment.
                setForumInfo();
                presenter.postForum(forumBaseBean, selectedImages, choosedVideo);
                break;
            // Confirms the suggested tag: shows it in tvTL, records it on the bean and hides both
            // suggestion buttons, so the choice between tag and city can be made only once per
            // screen.
            case R.id.tv_location:
                tvTL.setVisibility(View.VISIBLE);
                tvTL.setText("" + tagText);
                locationIcon.setVisibility(View.VISIBLE);
                forumBaseBean.setIssueUnifyContent(tagText);
                tvCity.setVisibility(View.GONE);
                location.setVisibility(View.GONE);
                break;
            // Same as the tag button, but the detected city becomes the shown and recorded value.
            case R.id.tv_city:
                tvTL.setVisibility(View.VISIBLE);
                tvTL.setText("" + trueCity);
                locationIcon.setVisibility(View.VISIBLE);
                // setForumInfo posts tagText as a city tag (type 0).
                tagText = trueCity;
                tagType = 0;
                forumBaseBean.setIssueUnifyContent(trueCity);
                tvCity.setVisibility(View.GONE);
                location.setVisibility(View.GONE);
                break;
        }
    }


    @Override
    void initView() {
        // A missing "tagType" extra counts as 0, meaning the detected nearby place
        // (trueAddressPoi) is offered as the tag.
        tagType = getIntent().getIntExtra("tagType", 0);
        tvCity.setText(trueCity);
        if (tagType == 0) {//真实位置对应的城市
            tagText = trueAddressPoi;
            location.setText(tagText);
            presenter.queryTagUsedTime(tagText);
        } else {
            // For types 1 and 2 the tag text comes from the "tag" extra; type 2 is shown wrapped
            // in # signs with the tag icon, type 1 as plain text.
            tagText = getIntent().getStringExtra("tag");
            if (tagType == 1) {//地图选点
                // The near page sends a place tag without its point; the detected point stands in.
                chosedPoi = tagText;
                chosedLat = trueLat;
                chosedLon = trueLon;
                location.setText(tagText);
            }
            if (tagType == 2) {//人为输入的标签
                locationIcon.setImageResource(R.mipmap.biao);
                location.setText("#" + tagText + "#");
            }
            // Every branch asks the presenter how often the tag has been used; the answer comes
            // back through setTimes.
            presenter.queryTagUsedTime(tagText);
        }

        multi = new MultiTransformation<>(new CenterCrop(),
                new RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.ALL));
        // Three cells per row with 50 dp taken off for spacing; for example, a 1080 px wide screen
        // where 50 dp converts to 150 px gives (1080 - 150) / 3 = 310 px per cell.
        itemWidth = (UiUtils.getScreenWidth() - UiUtils.dip2px(50)) / 3;
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new MultiItemTypeAdapter<>(this, objectList);
        // The add tile and the image cells share one adapter, and each delegate claims its own
        // element type in isForViewType.
        mAdapter.addItemViewDelegate(new EmptyItemDelegate());
        mAdapter.addItemViewDelegate(new LocalImageDelegate());

        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    void initData() {

    }

    @Override
    void initEvent() {
        // Starts the grid with just the add tile; onActivityResult relies on a tile being last
        // when it removes the final element.
        objectList.add(new EmptyItem());

        mAdapter.notifyDataSetChanged();
    }

    //给实体内容赋值，之后由presenter的postForum发布
    public void setForumInfo() {

        Random random = new Random();
        // nextInt(100001) returns 0 to 100000, which is added to the current milliseconds times
        // 100000 to build the trend id; for example, 1234 ms with a random value of 56 gives
        // 123400056.
        int ranNumber = random.nextInt(100001);
        long trendId = System.currentTimeMillis() * 100000 + ranNumber;
        forumBaseBean.setTrendsId(trendId + "");
        forumBaseBean.setUserId((String) SPUtils.get(context, "USER_ID", ""));
        // The reported coordinates depend on the tag type: a map point uses the picked coordinates
        // and name, a city tag uses the detected coordinates with the tag text, and a typed tag
        // uses the detected coordinates with the detailed address.
        if (tagType == 1) {
            forumBaseBean.setUserLatitude(chosedLat);
            forumBaseBean.setUserLongitude(chosedLon);
            forumBaseBean.setUserAddress(chosedPoi);
        } else if (tagType == 0) {
            forumBaseBean.setUserLatitude(trueLat);
            forumBaseBean.setUserLongitude(trueLon);
            forumBaseBean.setUserAddress(tagText);
        } else if (tagType == 2) {
            forumBaseBean.setUserLatitude(trueLat);
            forumBaseBean.setUserLongitude(trueLon);
            forumBaseBean.setUserAddress(trueAddressDetail);
        }
        // The detected location is always sent as well, whatever tag was chosen.
        forumBaseBean.setTrueLatitude(trueLat);
        forumBaseBean.setTrueLongitude(trueLon);
        forumBaseBean.setTrueAddress(trueAddressDetail);
        // The text is run through EmojiUtil.encode before upload; an empty field still gives an
        // empty string.
        forumBaseBean.setIssueContent(EmojiUtil.encode(textView.getText().toString()));
        if (tagType == 2) forumBaseBean.setIssueLabel(tagText);
        forumBaseBean.setIssueType(tagType);//标签类型
        forumBaseBean.setIssueUnifyContent(tagText);//这里是用户选择的标签内容
        forumBaseBean.setTrendsType(0);
        // The same test, whether choosedVideo is null, decides the stockpile type (0 images, 1
        // video) and the media type of the home-screen item.
        forumBaseBean.setStockpileType(choosedVideo == null ? 0 : 1);//0：图片 1：视频
        //以下这内容都是用来更新首页用的
        postingItemBean.setMediaType(choosedVideo == null ? 0 : 1);
        postingItemBean.setTagText(tagText);
        postingItemBean.setTagType(tagType);
        // The preview image for the home screen is the first picked image, or for a video a
        // thumbnail taken from its first frame and written to a file named "firstPic".
        if (choosedVideo == null) {
            postingItemBean.setImageUrl(selectedImages.get(0).getPath());
        } else {
            postingItemBean.setImageUrl(VideoUtils.bitmap2File(VideoUtils.getVideoThumb(choosedVideo.getPath()), "firstPic"));
        }
        postingItemBean.setPosting(true);//发布处在发布中的状态
    }


    @Override
    public void toast(String text) {
        toastShort(text);
    }

    //此方法过后，关闭本页面
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void postStart() {
        if (!MainActivity.instance.isDestroyed()) {
        }

        // Closes the editor as soon as the presenter reports the upload has started.
        finish();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void postSuccess() {
        // The success message and the EventBus Message are sent only while MainActivity.instance
        // has not been destroyed; otherwise nothing happens here.
        if (!MainActivity.instance.isDestroyed()) {
            Toast.makeText(context, "发布成功", Toast.LENGTH_SHORT).show();
            EventBus.getDefault().post(new Message());
            Handler handler = new Handler();
            // Waits 1000 ms before closing, so the toast is shown while the screen is still up.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1000);
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void postFail() {
        if (!MainActivity.instance.isDestroyed()) {
            // The failure is passed to MainActivity.instance, and only while it has not been
            // destroyed.
            MainActivity.instance.postFail("发布失败");
        }
    }

    @Override
    public void setTimes(int count) {
        // A usage count above zero marks the post as not the first one with this tag; zero or a
        // negative count marks it as the first.
        if (count > 0) {
            postingItemBean.setFirst(false);
        } else {
            postingItemBean.setFirst(true);
        }
    }

    //显示图片的item
    public class LocalImageDelegate implements ItemViewDelegate<Object> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_imageview_delete;
        }

        @Override
        public boolean isForViewType(Object item, int position) {
            // Any LocalMedia element in objectList is drawn as a removable image cell.
            return item instanceof LocalMedia;
        }

        @Override
        public void convert(ViewHolder holder, final Object o, final int position) {
            // Forces the cell to the square size computed in initView.
            holder.getConvertView().setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemWidth));
            final LocalMedia localMedia = (LocalMedia) o;

            ImageView image = holder.getView(R.id.image);
            ImageView delete = holder.getView(R.id.delete_image);
            Glide.with(context).load(localMedia.getPath())
                    .apply(RequestOptions.bitmapTransform(multi))
                    .into(image);

            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removing by the same index from both lists works because images occupy the
                    // same positions in selectedImages and objectList, with the add tile only ever
                    // after them.
                    selectedImages.remove(position);
                    objectList.remove(position);
                    // Returns the slot to the picker allowance; for example, deleting one of nine
                    // images lets the next pick choose one image.
                    remainPics++;
                    //九张已满时没有添加按钮，删除后需要补回
                    if (objectList.isEmpty() || !(objectList.get(objectList.size() - 1) instanceof EmptyItem)) {
                        objectList.add(new EmptyItem());
                    }
                    mAdapter.notifyDataSetChanged();
                    // Once the last image is gone, the grid is hidden and the large add button is
                    // shown again, which opens the image-or-video choice.
                    if (selectedImages.size() == 0) {
                        add.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    //显示添加按钮和其widget
    public class EmptyItemDelegate implements ItemViewDelegate<Object> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_image_add;
        }

        @Override
        public boolean isForViewType(Object item, int position) {
            // Only the EmptyItem placeholder uses the add layout.
            return item instanceof EmptyItem;
        }

        @Override
        public void convert(ViewHolder holder, Object o, int position) {
            holder.getConvertView().setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemWidth));
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the tile opens the image picker directly, limited to the slots still
                    // free.
                    ImagePickUtil imagePickUtil = new ImagePickUtil(PostForumActivity.this);
                    imagePickUtil.pickImages(remainPics);
                }
            });
        }
    }

    /**
     * Marker type with no state, used only so the adapter can tell the add tile apart from image
     * items.
     */
    public class EmptyItem {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so the current selection and tag stay as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST://选取图片之后返回的地方  将uri暂时放到list
                    // Image results: the list holds only what was picked this time, which is added
                    // to what is already in the grid.
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList.size() != 0) {
                        add.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                    }

                    // For example, with 3 images already shown (remainPics 6) and 2 new ones,
                    // remainPics becomes 4, the trailing tile is removed (4 to 3 elements), the 2
                    // images are added (5), and since 5 < 9 the tile comes back, for 6 elements.
                    remainPics = remainPics - selectList.size();
                    objectList.remove(objectList.size() - 1);
                    objectList.addAll(selectList);
                    // With nine images the tile is not added back, so the grid holds exactly nine
                    // cells.
                    if (objectList.size() < 9) {
                        objectList.add(new EmptyItem());
                    }
                    selectedImages.addAll(selectList);
                    mAdapter.notifyDataSetChanged();
                    break;
                case 2://视频
                    List<LocalMedia> videoList = PictureSelector.obtainMultipleResult(data);
                    // Video results: the first entry of the returned list becomes the single
                    // chosen video.
                    choosedVideo = videoList.get(0);
                    // Both caches are skipped, so the thumbnail file is read again each time
                    // instead of being served from a cached earlier image.
                    RequestOptions options = new RequestOptions()
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE);
                    if (choosedVideo != null) {
                        add.setVisibility(View.GONE);
                        videoLayout.setVisibility(View.VISIBLE);
                        // Hides the add button and fills the player with the local video path and
                        // its first-frame thumbnail.
                        videoPlayer.setUp(choosedVideo.getPath(), JZVideoPlayerStandard.SCREEN_WINDOW_NORMAL, "");
                        Glide.with(context).load(VideoUtils.bitmap2File(VideoUtils.getVideoThumb(choosedVideo.getPath()), "firstPic")).apply(options).into(videoPlayer.thumbImageView);
                    }
                    break;
                case 666://地点
                    // A place pick always makes this a map-point post; its name and coordinates
                    // are kept for setForumInfo.
                    tagType = 1;
                    Glide.with(context).load(R.mipmap.din_11).into(locationIcon);
                    location.setSelected(true);
                    chosedPoi = data.getStringExtra("location");
                    chosedLat = data.getStringExtra("lat");
                    chosedLon = data.getStringExtra("lon");
                    tagText = chosedPoi;
                    tvTL.setText(tagText);
                    presenter.queryTagUsedTime(tagText);
                    break;
                case 777://标签
                    location.setSelected(true);
                    chosedTag = data.getStringExtra("tag");
                    // The tag picker says what kind of tag was chosen; a missing "type" extra
                    // counts as a typed tag (2).
                    tagType = data.getIntExtra("type", 2);
                    tagText = chosedTag;
                    // Typed tags get the tag icon and # signs around the text; other kinds show
                    // the place icon and plain text.
                    if (tagType == 2) {//人为输入的标签
                        Glide.with(context).load(R.mipmap.biao_11).into(locationIcon);
                        tvTL.setText("#" + tagText + "#");
                    } else {
                        Glide.with(context).load(R.mipmap.din_11).into(locationIcon);
                        tvTL.setText(tagText);
                    }
                    presenter.queryTagUsedTime(tagText);
                    break;
                default:
                    break;
            }
        }
    }

    private void checkImagePermission() {
        // All three permissions must already be granted to open the picker; otherwise all three
        // are requested together under code 888.
        boolean isGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
        if (!isGranted) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                    888);
        } else {
            showImagePicker();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[],
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case 888:
                // Only the first result, the read-storage permission, decides whether the picker
                // opens after the request.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showImagePicker();
                } else {
                    // 没有获取到权限，提示用户
                    Toast.makeText(this, "没有权限将可能出现异常，用户可以前往应用权限进行设置", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    private void showImagePicker() {
        // Runs the choice made in the dialog: images are limited to the free slots, and a video is
        // picked on its own.
        OnItemSelectedListener onItemSelectedListener = new OnItemSelectedListener() {
            @Override
            public void getSelectedItem(String content) {
                if (content.equals("选择图片")) {
                    ImagePickUtil imagePickUtil = new ImagePickUtil(PostForumActivity.this);
                    imagePickUtil.pickImages(remainPics);
                } else if (content.equals("选择视频")) {
                    ImagePickUtil imagePickUtil = new ImagePickUtil(PostForumActivity.this);
                    imagePickUtil.pickVideo();
                }
            }
        };
        // The dialog is 24/25 of the screen width, worked out with integer division first; for
        // example, 1080 / 25 = 43, then 43 * 24 = 1032 px.
        DialogUtil.showItemSelectDialog(context, (UiUtils.getScreenWidth() / 25) * 24, onItemSelectedListener, "选择图片", "选择视频");

    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation just like the close button, so the draft is never dropped
        // without it.
        showDialogAlert("确认退出编辑？", "取消", "退出", new AlertDialogCallback() {
            @Override
            public void onConfirm() {
                finish();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every player whenever the screen is paused, so a chosen video stops playing
        // when the user leaves.
        JZVideoPlayer.releaseAllVideos();
    }
}
