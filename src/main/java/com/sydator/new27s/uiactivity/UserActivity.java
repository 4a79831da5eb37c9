/*
 * Shows another user's profile: a round header image, name and age, city and distance from the
 * viewer, up to three thumbnails of that user's posts, and a greeting button. onCreate sizes the
 * thumbnails, reads the extras and the stored own user id, and starts a single location fix.
 * initEvent then sends the presenter queries, whose results come back through setUserInfo,
 * setStatus, queryUserByHome and sendRelationResult. The field type gates greeting taps, and
 * isUpdate decides whether leaving returns result code 1 with the caller's list position posi.
 * myLat and myLon come from the location callback and feed the distance only if they are set
 * before setUserInfo runs.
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
import com.sydator.new27s.mvp_view_interfaces.View_Notice;
import com.sydator.new27s.mvp_view_interfaces.View_User_HomePage;
import com.sydator.new27s.util.ImageURLConvertUtil;
import com.sydator.new27s.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class UserActivity extends BaseActivity implements View_User_HomePage, AMapLocationListener, View_Notice {

    @BindView(R.id.iv_header)
    ImageView ivHeader;
    @BindView(R.id.tv_name_age)
    TextView tvNameAge;
    @BindView(R.id.tv_city_distance)
    TextView tvCityDistance;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_add_friend)
    ImageView ivAddFriend;
    @BindView(R.id.tv_text)
    TextView tvText;
    @BindView(R.id.ll_iv)
    LinearLayout llIv;
    @BindView(R.id.iv_1)
    ImageView iv1;
    @BindView(R.id.iv_2)
    ImageView iv2;
    @BindView(R.id.iv_3)
    ImageView iv3;

    //打招呼状态，仅为2时可以打招呼
    int type = 2;

    private UserHomePagePrensenter prensenter;
    private String queryUserId;
    private String myUserId;
    private UserInfoBaseBean userInfo;

    MultiTransformation multi;

    /**
     * Decimal strings set by onLocationChanged after a successful fix; they stay null until then,
     * and setUserInfo then leaves the distance as its placeholder.
     */
    String myLat;
    String myLon;

    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;

    /**
     * Position handed in by the caller through the "posi" extra, with 0 when absent. It is
     * returned unchanged in the result intent so the caller can tell which entry changed.
     */
    int posi = 0;
    /**
     * When true, both the back key and the iv_back button set result code 1 before finishing;
     * otherwise no result is set.
     */
    boolean isUpdate = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setFullScreen(true);
        setShowStatusBar(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        // context must be set here, before SPUtils reads preferences with it below.
        context = this;
        ButterKnife.bind(this);

        // Runs after ButterKnife.bind because it sets layout params on the bound thumbnail views.
        setHW();

        prensenter = new UserHomePagePrensenter(this, this);
        posi = getIntent().getIntExtra("posi",0);
        queryUserId = getIntent().getStringExtra("userId");
        // Falls back to an empty string when no id is stored, so the comparison in initEvent
        // treats the viewer as a different user.
        myUserId = (String) SPUtils.get(context, "USER_ID", "");

        // The fix is asynchronous and is started before the profile query. Whether it lands before
        // setUserInfo depends on timing.
        initLocation();

        initView();
        initData();
        initEvent();
    }

    @Override
    void initView() {

    }

    @Override
    void initData() {

    }

    @Override
    void initEvent() {

        prensenter.queryUserInfo(queryUserId);

        // On one's own profile the greeting button is hidden and no status is queried, so type
        // keeps its initial 2 but cannot be tapped.
        if (queryUserId.equals(myUserId)){
            ivAddFriend.setVisibility(View.GONE);
        }else {
            ivAddFriend.setVisibility(View.VISIBLE);
            prensenter.queryHiStatus(myUserId, queryUserId);
        }

        // Requests page 1 with 10 items. queryUserByHome shows at most the first three.
        prensenter.queryUserByHome(1, 10,queryUserId);
    }

    @OnClick({R.id.iv_header, R.id.iv_back, R.id.iv_add_friend, R.id.iv_1, R.id.iv_2, R.id.iv_3})
    void onClick(View view){
        switch (view.getId()){
            case R.id.iv_header:
                // userInfo is set only by setUserInfo; a tap on the header before that response
                // arrives does nothing.
                if (userInfo == null) break;
                ArrayList<String> imageList = new ArrayList<>();
                imageList.add(userInfo.getUserHeadImg());
                Intent headIntent = new Intent(context, ImageViewPagerActivity.class);
                headIntent.putExtra("banner",imageList);
                headIntent.putExtra("position", 0);
                startActivity(headIntent);
                overridePendingTransition(0, 0);
                break;
            case R.id.iv_back:
                // Same result handling as onBackPressed, so both ways out report a change to the
                // caller.
                if (isUpdate){
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("posi", posi);
                    setResult(1, resultIntent);
                }
                finish();
                break;
            //打招呼
            case R.id.iv_add_friend:

                // Only status type 2 allows sending a greeting. In the other states the tap does
                // nothing, even when the button is still visible. The tap moves it to pending
                // (type 1) at once, so a second tap before the result sends nothing more.
                if (type == 2){
                    type = 1;
                    //发送申请打招呼
                    prensenter.sendRelation("", queryUserId);

                    //推送打招呼系统消息
                    NoticeTask.pushSystemNotice(myUserId,queryUserId,"","打招呼","给你打招呼了");

                    //推送打招呼业务消息
                    NotifyBusiness notifyBusiness = new NotifyBusiness();
                    // The id is the current time in milliseconds followed by a six-digit random
                    // number. (Math.random()*9+1) lies in [1,10), and multiplying by 100000 and
                    // truncating gives 100000 to 999999. For example, 0.5 gives 5.5*100000 =
                    // 550000.
                    notifyBusiness.setNotifyId(System.currentTimeMillis()+""+(int)((Math.random()*9+1)*100000));
                    notifyBusiness.setUserId(myUserId);
                    notifyBusiness.setNotifyUserId(queryUserId);
                    notifyBusiness.setNotifyText((String) SPUtils.get(context,"USER_NAME",""));
                    notifyBusiness.setNotifyRead(0);
                    notifyBusiness.setNotifyType(5);
                    notifyBusiness.setPushComId(myUserId);
                    notifyBusiness.setPushImg((String) SPUtils.get(context,"USER_IMAGE",""));
                    notifyBusiness.setAndroidOne((String) SPUtils.get(context,"USER_IMAGE",""));

                    // A new presenter is made for each greeting, with this activity as its
                    // View_Notice. The View_Notice callbacks here are empty, so its outcome
                    // changes nothing on screen.
                    new NoticePrensenter(UserActivity.this, UserActivity.this).createByUserNotify(notifyBusiness);
                }


                break;
            case R.id.iv_1:
            case R.id.iv_2:
            case R.id.iv_3:
                Intent userHomeIntent = new Intent(context, UserHomePageActivity.class);
                userHomeIntent.putExtra("userId",queryUserId);
                startActivity(userHomeIntent);
                break;
        }
    }

    @Override
    public void toast(String msg) {

    }

    @Override
    public void setUserInfo(UserInfoBaseBean user) {
        // Stored so the header tap can open the full image later.
        userInfo = user;
        //加载头像
        Glide.with(this)
                .load(ImageURLConvertUtil.limitShortEdge(userInfo.getUserHeadImg(),300))
                .apply(RequestOptions.bitmapTransform(new CropCircleTransformation()))
                .into(ivHeader);
        //加载姓名和年龄
        String age;
        // A missing age shows the literal placeholder instead of "null".
        if (userInfo.getAge() == null){
            age = "年龄";
        }else {
            age = userInfo.getAge()+"";
        }
        tvNameAge.setText(user.getUserName()+"，"+ age);
        //加载常住地和距离
        String distance = "距离";
        // Distance is worked out only when the profile latitude is non-empty and this device's fix
        // has arrived; otherwise the placeholder stays.
        if (user.getLatitude() !=null && !user.getLatitude().equals("") && myLat != null && myLon != null){
            LatLng userPoint = new LatLng(Double.parseDouble(user.getLatitude()),Double.parseDouble(user.getLongitude()));
            LatLng myPoint = new LatLng(Double.parseDouble(myLat),Double.parseDouble(myLon));
            // calculateLineDistance gives metres. Under 1000 it is rounded to whole metres, for
            // example 850.4 gives "850m". From 1000 up it is divided by 1000 and rounded, so 2300
            // gives "2km" and 2600 gives "3km".
            if (AMapUtils.calculateLineDistance(userPoint,myPoint) < 1000){
                distance = Math.round(AMapUtils.calculateLineDistance(userPoint,myPoint)) + "m";
            }else {
                distance = Math.round(AMapUtils.calculateLineDistance(userPoint,myPoint)/1000) + "km";
            }
        }
        String city;
        if (userInfo.getCityName() == null){
            city = "城市";
        }else {
            city = userInfo.getCityName()+"";
        }
        // The city string may hold space-separated parts, and the second part is shown. "A B"
        // shows "B", while a single word shows as it is.
        String[] cityParts = city.split(" ");
        tvCityDistance.setText((cityParts.length > 1 ? cityParts[1] : cityParts[0]) + "，" + distance);



    }

    @Override
    public void setForumsRefresh(List<ForumBaseBean> list, boolean hasNextPage) {

    }

    @Override
    public void setForumsLoadMore(List<ForumBaseBean> forums, boolean hasNextPage) {

    }

    @Override
    public void finishLoading() {

    }

    @Override
    public void setStatus(int status) {

        // Statuses 0 and 1 enable greeting with the normal icon. Status 2 marks pending with the
        // clicked icon and reports a change on exit. Status 3 hides the button without reporting a
        // change. Any other status hides the button, blocks taps and reports a change.
        if (status == 0||status == 1){
            type = 2;
            isUpdate = false;
            ivAddFriend.setImageResource(R.mipmap.addfriend_new);
        }else if(status == 2||status == 3){
            if (status == 2){
                type =1;
                isUpdate = true;
                ivAddFriend.setImageResource(R.mipmap.addfriend_new_click);
            }else {
                type = 3;
                isUpdate = false;
                ivAddFriend.setVisibility(View.GONE);
            }

        }else {
            isUpdate = true;
            type = 1;
            ivAddFriend.setVisibility(View.GONE);
            ivAddFriend.setImageResource(R.mipmap.addfriend_new);
        }
    }

    @Override
    public void sendRelationResult(boolean ifSuccess) {
        // A successful send shows the pending state; type moved to 1 already at the tap.
        if (ifSuccess){
            // Also sets the flag that makes leaving the screen return result code 1.
            isUpdate = true;
            type = 1;
            ivAddFriend.setImageResource(R.mipmap.addfriend_new_click);
            tvText.setText("等待对方回复");
        }
    }

    @Override
    public void queryUserByHome(InfoBeanOfUser infoBeanOfUser) {
        // An empty list hides the whole thumbnail row. Sizes 1 and 2 show that many images and
        // hide the rest, and 3 or more show the first three.
        if (infoBeanOfUser.getList().size()<=0){
            llIv.setVisibility(View.GONE);
        }else {
            llIv.setVisibility(View.VISIBLE);

            if (infoBeanOfUser.getList().size() == 1){
                iv1.setVisibility(View.VISIBLE);
                iv2.setVisibility(View.GONE);
                iv3.setVisibility(View.GONE);

                // Each thumbnail asks for an image whose short edge is limited to 400, then
                // center-crops it and rounds all corners with radius 10. The same chain is
                // repeated for each slot below.
                Glide.with(context)
                        .load(ImageURLConvertUtil.limitShortEdge(infoBeanOfUser.getList().get(0).getPicFirstPath(),400))
                        .apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(),
                                new RoundedCornersTransformation(10,0,RoundedCornersTransformation.CornerType.ALL))))
                        .into(iv1);
            }else if (infoBeanOfUser.getList().size() == 2){
                iv1.setVisibility(View.VISIBLE);
                iv2.setVisibility(View.VISIBLE);
                iv3.setVisibility(View.GONE);

                Glide.with(context)
                        .load(ImageURLConvertUtil.limitShortEdge(infoBeanOfUser.getList().get(0).getPicFirstPath(),400))
                        .apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(),
                                new RoundedCornersTransformation(10,0,RoundedCornersTransformation.CornerType.ALL))))
                        .into(iv1);

                Glide.with(context)
                        .load(ImageURLConvertUtil.limitShortEdge(infoBeanOfUser.getList().get(1).getPicFirstPath(),400))
                        .apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(),
                                new RoundedCornersTransformation(10,0,RoundedCornersTransformation.CornerType.ALL))))
                        .into(iv2);
            }else if (infoBeanOfUser.getList().size() >= 3){
                iv1.setVisibility(View.VISIBLE);
                iv2.setVisibility(View.VISIBLE);
                iv3.setVisibility(View.VISIBLE);

                Glide.with(context)
                        .load(ImageURLConvertUtil.limitShortEdge(infoBeanOfUser.getList().get(0).getPicFirstPath(),400))
                        .apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(),
                                new RoundedCornersTransformation(10,0,RoundedCornersTransformation.CornerType.ALL))))
                        .into(iv1);
                Glide.with(context)
                        .load(ImageURLConvertUtil.limitShortEdge(infoBeanOfUser.getList().get(1).getPicFirstPath(),400))
                        .apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(),
                                new RoundedCornersTransformation(10,0,RoundedCornersTransformation.CornerType.ALL))))
                        .into(iv2);
                Glide.with(context)
                        .load(ImageURLConvertUtil.limitShortEdge(infoBeanOfUser.getList().get(2).getPicFirstPath(),400))
                        .apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(),
                                new RoundedCornersTransformation(10,0,RoundedCornersTransformation.CornerType.ALL))))
                        .into(iv3);
            }
        }
    }


    /**
     * Configures a single, high-accuracy fix that uses the latest position. Results arrive in
     * onLocationChanged, since this activity is the listener.
     */
    public void initLocation(){
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(this);
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //单次定位
        mLocationOption.setOnceLocation(true);
        //单次定位最新的位置（定位一次）
        mLocationOption.setOnceLocationLatest(true);
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // On an error code the previous coordinates are kept, which are null before any
            // success, and only a log line is written.
            if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                myLat = aMapLocation.getLatitude()+"";
                myLon = aMapLocation.getLongitude()+"";
            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息
                Log.e("AmapError","location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The result carries back the same posi that came in, with code 1, only when a greeting
        // state change was seen.
        if (isUpdate){
            Intent intent = new Intent();
            intent.putExtra("posi", posi);
            setResult(1, intent);
        }
        finish();
    }

    @Override
    public void createNotice() {

    }

    @Override
    public void queryNotifyBusinessByUserIdForType(List<NotifyBusiness> notifyBusinessList) {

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

    /**
     * Sizes the three thumbnails to fit the screen width in pixels. Each side is (width-360)/3,
     * and iv2 and iv3 get a 60-pixel left margin. With width 1080 each is 240, and 3*240 plus 120
     * of margins uses 840, leaving 240 pixels.
     */
    private void setHW(){

        //根据屏幕宽度设置图片宽高
        int width = this.getWindowManager().getDefaultDisplay().getWidth();

        LinearLayout.LayoutParams marginParams = new LinearLayout.LayoutParams((width-360)/3, (width-360)/3);
        // iv1 gets its own params with no margin, so only the gaps between images take the
        // 60-pixel offset.
        LinearLayout.LayoutParams firstParams = new LinearLayout.LayoutParams((width-360)/3, (width-360)/3);
        marginParams.setMargins(60, 0, 0, 0);
        iv1.setLayoutParams(firstParams);
        iv2.setLayoutParams(marginParams);
        iv3.setLayoutParams(marginParams);
    }
}
