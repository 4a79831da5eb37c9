/*
 * Shows another user's profile card with two action buttons, in one of two modes chosen by the
 * intent's "type" extra: 1 is a friend request to accept or reject, and any other value is an
 * existing friend to delete or message. onCreate reads the extras, starts a one-shot location fix
 * and fires presenter queries. The answers come back through the view callbacks setUserInfo,
 * queryUserByHome and queryNotifyBusinessByUserIdForType. A button press sets toastText, then
 * sends the relation update, and setUpdateResult shows that text on success. The device position
 * in myLat/myLon feeds the distance label only if the fix arrives before setUserInfo runs.
 */
package com.sydator.new27s.uiactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.sydator.new27s.R;
import com.sydator.new27s.mvp_model.bean.ForumBaseBean;
import com.sydator.new27s.mvp_model.bean.InfoBeanOfUser;
import com.sydator.new27s.mvp_model.bean.NoticePushList;
import com.sydator.new27s.mvp_model.bean.NotifyBusiness;
import com.sydator.new27s.mvp_model.bean.UserInfoBaseBean;
import com.sydator.new27s.mvp_model.source_remote.NoticeTask;
import com.sydator.new27s.mvp_presenter.NoticePrensenter;
import com.sydator.new27s.mvp_presenter.UserHomePagePrensenter;
import com.sydator.new27s.mvp_presenter.YesOrNoPresenter;
import com.sydator.new27s.mvp_view_interfaces.View_Notice;
import com.sydator.new27s.mvp_view_interfaces.View_User_HomePage;
import com.sydator.new27s.mvp_view_interfaces.View_Yes_Or_No_User;
import com.sydator.new27s.util.ImageURLConvertUtil;
import com.sydator.new27s.util.SPUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class YesOrNoUserActivity extends BaseActivity implements View_User_HomePage, View_Yes_Or_No_User, AMapLocationListener, View_Notice {
    @BindView(R.id.iv_header)
    ImageView ivHeader;
    @BindView(R.id.tv_name_age)
    TextView tvNameAge;
    @BindView(R.id.tv_city_distance)
    TextView tvCityDistance;
    @BindView(R.id.iv_1)
    ImageView iv1;
    @BindView(R.id.iv_2)
    ImageView iv2;
    @BindView(R.id.iv_3)
    ImageView iv3;
    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.iv_no)
    ImageView ivNo;
    @BindView(R.id.iv_yes_or_message)
    ImageView ivYesOrMessage;
    @BindView(R.id.ll_iv)
    LinearLayout llIv;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    private String text;
    /**
     * Mode flag: 1 selects request mode (reject/accept icons and codes 2/1); every other value
     * selects friend mode (delete/message, code 3).
     */
    private int type;
    private String myUserId;
    private String queryUserId;
    private YesOrNoPresenter prensenter;
    /**
     * Chosen in onClick before the relation request is sent, and shown by setUpdateResult only
     * when that request succeeds.
     */
    private String toastText;
    /**
     * Stays null until setUserInfo runs, so the message and header clicks do nothing before the
     * profile has loaded.
     */
    private UserInfoBaseBean userInfo;
    /**
     * Page size for the forum query, although queryUserByHome shows at most the first three
     * entries.
     */
    private static final int PAGE_SIZE = 10;
    MultiTransformation multi;
    //成员变量，自己的经纬度
    String myLat, myLon;
    /**
     * Creates the friend notifications, and clears the notifications that initData finds.
     */
    private NoticePrensenter noticePrensenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setFullScreen(true);
        setShowStatusBar(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yes_no_user);
        context = this;
        // Binding must come before setHW, which sets layout params on iv1 to iv3; those fields are
        // null until ButterKnife fills them.
        ButterKnife.bind(this);
        setHW();
        prensenter = new YesOrNoPresenter(this, this);
        noticePrensenter = new NoticePrensenter(this, this);
        text = getIntent().getStringExtra("text");
        // A missing extra falls back to 1, so the screen opens in request mode.
        type = getIntent().getIntExtra("type", 1);
        queryUserId = getIntent().getStringExtra("userId");
        // The signed-in user's id from shared preferences, or "" if none is stored.
        myUserId = (String) SPUtils.get(context, "USER_ID", "");
        // Location is requested before the profile query so the fix has a chance to arrive first,
        // but both are asynchronous and the order of their answers is not guaranteed.
        initLocation();
        initView();
        initData();
        initEvent();
        // The icons must match the mode, because onClick branches on the same type value.
        if (type==1) {
            ivNo.setImageResource(R.mipmap.nonono);
            ivYesOrMessage.setImageResource(R.mipmap.yesyesyes);
        }else {
            ivNo.setImageResource(R.mipmap.x);
            ivYesOrMessage.setImageResource(R.mipmap.messagee);
        }
    }
    @OnClick({ R.id.iv_back,R.id.iv_no, R.id.iv_yes_or_message,R.id.iv_header,R.id.iv_1,
            R.id.iv_2, R.id.iv_3})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_no:
                // Request mode sends code 2 (reject); friend mode sends code 3 (delete) and also
                // creates a type-100 notification for the other user.
                if(type==1){
                    toastText = "已拒绝对方";
                    prensenter.sendYesOrNo(myUserId, queryUserId, 2);
                }else {
                    toastText = "已删除好友";
                    prensenter.sendYesOrNo(myUserId, queryUserId, 3);
                    NotifyBusiness notifyBusiness = new NotifyBusiness();
                    // The id is the current millisecond time followed by six random digits:
                    // Math.random()*9+1 lies in [1,10), so times 100000 and cast to int it gives
                    // 100000 to 999999, e.g. millis followed by 523481.
                    notifyBusiness.setNotifyId("" + System.currentTimeMillis() + (int) ((Math.random() * 9 + 1) * 100000));
                    notifyBusiness.setUserId(myUserId);
                    notifyBusiness.setNotifyUserId(queryUserId);
                    notifyBusiness.setNotifyText((String) SPUtils.get(context, "USER_NAME", ""));
                    notifyBusiness.setNotifyRead(0);
                    notifyBusiness.setNotifyType(100);
                    notifyBusiness.setPushComId(myUserId);
                    notifyBusiness.setPushImg((String) SPUtils.get(context, "USER_IMAGE", ""));
                    notifyBusiness.setAndroidOne((String) SPUtils.get(context, "USER_IMAGE", ""));
                    noticePrensenter.createByUserNotify(notifyBusiness);
                }

                break;
            case R.id.iv_yes_or_message:
                if(type==1){
                    toastText = "已将对方添加到好友列表";
                    // Accepting sends code 1, pushes a system notice to the other user, and stores
                    // a type-1 notification that carries this user's name and avatar.
                    prensenter.sendYesOrNo(myUserId, queryUserId, 1);
                    //发送系统通知
                    NoticeTask.pushSystemNotice(myUserId,queryUserId,"","好友请求成功","通过了你的好友请求");
                    NotifyBusiness notifyBusiness = new NotifyBusiness();
                    notifyBusiness.setNotifyId("" + System.currentTimeMillis() + (int) ((Math.random() * 9 + 1) * 100000));
                    notifyBusiness.setUserId(myUserId);
                    notifyBusiness.setNotifyUserId(queryUserId);
                    notifyBusiness.setNotifyText((String) SPUtils.get(context, "USER_NAME", ""));
                    notifyBusiness.setNotifyRead(0);
                    notifyBusiness.setNotifyType(1);
                    notifyBusiness.setPushComId(myUserId);
                    notifyBusiness.setPushImg((String) SPUtils.get(context, "USER_IMAGE", ""));
                    notifyBusiness.setAndroidOne((String) SPUtils.get(context, "USER_IMAGE", ""));
                    noticePrensenter.createByUserNotify(notifyBusiness);
                }else if (userInfo != null) {
                    // Waits until setUserInfo has filled userInfo; the conversation title is the
                    // other user's name.
                    RongIM.getInstance().startConversation(this, Conversation.ConversationType.PRIVATE, queryUserId, userInfo.getUserName());

                }


                break;
            case R.id.iv_header:
                // Opens the full-screen pager with a one-item list holding the avatar URL,
                // starting at position 0 with no transition animation.
                if (userInfo == null) break;
                ArrayList<String> imageList = new ArrayList<>();
                imageList.add(userInfo.getUserHeadImg());
                Intent intent = new Intent(context, ImageViewPagerActivity.class);
                intent.putExtra("banner", imageList);
                intent.putExtra("position", 0);
                startActivity(intent);
                overridePendingTransition(0, 0);
                break;
            // Any of the three thumbnails opens the other user's home page.
            case R.id.iv_1:
            case R.id.iv_2:
            case R.id.iv_3:
                Intent userHomeIntent = new Intent(context, UserHomePageActivity.class);
                userHomeIntent.putExtra("userId", queryUserId);
                startActivity(userHomeIntent);
                break;
            default:
                break;
        }
    }

    @Override
    void initView() {

    }

    @Override
    void initData() {
        // Each record returned here is deleted in the queryNotifyBusinessByUserIdForType callback.
        noticePrensenter.queryNotifyBusinessByUserIdForType(myUserId, 0, 100);

    }

    @Override
    void initEvent() {
        // Two independent requests: the profile comes back to setUserInfo, and the first page of
        // the user's posts comes back to queryUserByHome.
        prensenter.queryUserInfo(queryUserId);

        new UserHomePagePrensenter(this, this).queryUserByHome(1, PAGE_SIZE, queryUserId);

    }

    @Override
    public void toast(String text) {

    }

    @Override
    public void setUserInfo(UserInfoBaseBean user) {
        userInfo = user;
        // The avatar is loaded with its short edge limited to 300 and cropped to a circle.
        Glide.with(this).load(ImageURLConvertUtil.limitShortEdge(userInfo.getUserHeadImg(), 300))
                .apply(RequestOptions.bitmapTransform(new CropCircleTransformation()))
                .into(ivHeader);
        String userAge;
        // A null age shows the placeholder "年龄" after the name.
        if (userInfo.getAge() == null) {
            userAge = "年龄";
        } else {
            userAge = userInfo.getAge() + "";
        }
        tvNameAge.setText(user.getUserName() + "，" + userAge);
        String distance = "距离";
        // Distance is shown only when the user has a non-empty latitude and this device's fix has
        // arrived; otherwise the placeholder "距离" stays.
        if (user.getLatitude() != null && !user.getLatitude().equals("") && myLat != null) {
            //位置定位计算：比较距离
            LatLng userPoint = new LatLng(Double.parseDouble(user.getLatitude()), Double.parseDouble(user.getLongitude()));
            LatLng myPoint = new LatLng(Double.parseDouble(myLat), Double.parseDouble(myLon));
            // Distances under 1000 m are rounded to whole metres (640.4 gives "640m"); longer ones
            // are divided by 1000 and rounded, so 1499 m gives 1.499 and then "1km".
            if (AMapUtils.calculateLineDistance(userPoint, myPoint) < 1000) {
                distance = Math.round(AMapUtils.calculateLineDistance(userPoint, myPoint)) + "m";
            } else {
                distance = Math.round(AMapUtils.calculateLineDistance(userPoint, myPoint) / 1000) + "km";
            }
        }

        // The city string is split on spaces and the second token is shown if there is one
        // ("Guangdong Shenzhen" gives "Shenzhen"); a null city shows "城市".
        String city = userInfo.getCityName() == null ? "城市" : userInfo.getCityName() + "";
        String[] citys = city.split(" ");
        tvCityDistance.setText((citys.length > 1 ? citys[1] : citys[0]) + "，" + distance);
    }

    @Override
    public void setForumsRefresh(List<ForumBaseBean> forumList, boolean hasNextPage) {

    }

    @Override
    public void setForumsLoadMore(List<ForumBaseBean> forumList, boolean hasNextPage) {

    }

    @Override
    public void finishLoading() {

    }

    @Override
    public void setStatus(int status) {

    }

    @Override
    public void sendRelationResult(boolean ifSuccess) {

    }

    @Override
    public void queryUserByHome(InfoBeanOfUser infoBeanOfUser) {
        // An empty list hides the whole thumbnail row. Otherwise one view is shown per post, up to
        // three, and each shows that post's first picture.
        if (infoBeanOfUser.getList().size() <= 0) {
            llIv.setVisibility(View.GONE);
        } else {
            llIv.setVisibility(View.VISIBLE);
            if(infoBeanOfUser.getList().size() == 1){
                iv1.setVisibility(View.VISIBLE);
                iv2.setVisibility(View.GONE);
                iv3.setVisibility(View.GONE);
                // Each thumbnail is loaded with its short edge limited to 400, center-cropped, and
                // given 10-pixel rounded corners.
                Glide.with(context)
                        .load(ImageURLConvertUtil.limitShortEdge(infoBeanOfUser.getList().get(0).getPicFirstPath(), 400))
                        .apply(RequestOptions.bitmapTransform(new MultiTransformation(new CenterCrop(), new RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.ALL))))
                        .into(iv1);
            }else if(infoBeanOfUser.getList().size() == 2){
                iv1.setVisibility(View.VISIBLE);
                iv2.setVisibility(View.VISIBLE);
                iv3.setVisibility(View.GONE);
                Glide.with(context)
                        .load(ImageURLConvertUtil.limitShortEdge(infoBeanOfUser.getList().get(0).getPicFirstPath(), 400))
                        .apply(RequestOptions.bitmapTransform(new MultiTransformation(new CenterCrop(), new RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.ALL))))
                        .into(iv1);
                Glide.with(context)
                        .load(ImageURLConvertUtil.limitShortEdge(infoBeanOfUser.getList().get(1).getPicFirstPath(), 400))
                        .apply(RequestOptions.bitmapTransform(new MultiTransformation(new CenterCrop(), new RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.ALL))))
                        .into(iv2);
            }if(infoBeanOfUser.getList().size() >= 3){
                iv1.setVisibility(View.VISIBLE);
                iv2.setVisibility(View.VISIBLE);
                iv3.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .load(ImageURLConvertUtil.limitShortEdge(infoBeanOfUser.getList().get(0).getPicFirstPath(), 400))
                        .apply(RequestOptions.bitmapTransform(new MultiTransformation(new CenterCrop(), new RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.ALL))))
                        .into(iv1);
                Glide.with(context)
                        .load(ImageURLConvertUtil.limitShortEdge(infoBeanOfUser.getList().get(1).getPicFirstPath(), 400))
                        .apply(RequestOptions.bitmapTransform(new MultiTransformation(new CenterCrop(), new RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.ALL))))
                        .into(iv2);
                Glide.with(context)
                        .load(ImageURLConvertUtil.limitShortEdge(infoBeanOfUser.getList().get(2).getPicFirstPath(), 400))
                        .apply(RequestOptions.bitmapTransform(new MultiTransformation(new CenterCrop(), new RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.ALL))))
                        .into(iv3);
            }
        }
    }

    @Override
    public void setUpdateResult(boolean ifSuccess) {
        // On success the text chosen at click time is shown, the private conversation with this
        // user is removed, and the screen closes; on failure it stays open so the user can retry.
        if (ifSuccess) {
            toastShort(toastText);
            removeMessage();
            finish();
        } else {
            toastShort("发生错误");
        }
    }

    private void removeMessage() {
        // The removal runs asynchronously and both its outcome callbacks are empty, so finish()
        // does not wait for it.
        RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, queryUserId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                if (aBoolean){

                }else {

                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    @Override
    public void setDeleteResult(boolean ifSuccess) {

    }

    public void initLocation(){
        AMapLocationClient locationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        locationClient.setLocationListener(this);
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        // The fix uses high-accuracy mode and is taken once; setOnceLocationLatest asks for the
        // most recent fix instead of the first one.
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //单次定位
        locationOption.setOnceLocation(true);
        locationOption.setOnceLocationLatest(true);
        locationClient.setLocationOption(locationOption);
        //启动定位
        locationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A null location, or a failed one, leaves myLat null, so setUserInfo keeps the "距离"
        // placeholder.
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                // The coordinates are stored as strings and parsed back to double in setUserInfo.
                myLat = aMapLocation.getLatitude() + "";
                myLon = aMapLocation.getLongitude() + "";
            } else {
                //定位失败:
                Log.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
        }
    }
    private void setHW() {
        // Each thumbnail is a square of (width - 360) / 3 pixels; e.g. a 1080-pixel screen gives
        // 240-pixel squares, and with the two 60-pixel gaps the row is 840 pixels wide.
        int width = this.getWindowManager().getDefaultDisplay().getWidth();
        LinearLayout.LayoutParams marginParams = new LinearLayout.LayoutParams((width - 120 * 3) / 3, (width - 120 * 3) / 3);
        LinearLayout.LayoutParams firstParams = new LinearLayout.LayoutParams((width - 120 * 3) / 3, (width - 120 * 3) / 3);
        // Only iv2 and iv3 get the 60-pixel left margin, so iv1 sits flush at the row's start.
        marginParams.setMargins(60, 0, 0, 0);
        iv1.setLayoutParams(firstParams);
        iv2.setLayoutParams(marginParams);
        iv3.setLayoutParams(marginParams);
    }

    @Override
    public void createNotice() {

    }

    @Override
    public void queryNotifyBusinessByUserIdForType(List<NotifyBusiness> notifyBusinesses) {
        //删除此类
        if (notifyBusinesses != null && notifyBusinesses.size() > 0) {
            // Each returned record is deleted one call at a time by its id; a null or empty list
            // does nothing.
            for (NotifyBusiness notifyBusiness : notifyBusinesses) {
                noticePrensenter.deleteNotifyBusinessById(notifyBusiness.getId());
            }
        }
    }

    @Override
    public void deleteNotifyBusinessById() {

    }

    @Override
    public void queryUserIdByNotifyBusiness0(NoticePushList noticePushList, boolean hasNextPage) {

    }

    @Override
    public void finishMore() {

    }
}
