/*
 * Acts as the main screen: a three-page ViewPager of forum fragments, header buttons that open
 * other screens, and new-notice indicators. On start it reads the launch intent and shows a
 * one-time guide image. It requests a single location fix, then uploads the result and asks the
 * presenter for a messaging token. Location results, notice flags and the user id are shared with
 * other screens through SPUtils preferences. onMessageReceived writes the notice flags, and
 * ifNewNotice reads them on resume and after the token arrives, together with the unread
 * private-conversation count.
 */
package com.sydator.new27s.uiactivity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.nearby.NearbySearch;
import com.amap.api.services.nearby.NearbySearchResult;
import com.amap.api.services.nearby.UploadInfo;
import com.bumptech.glide.load.MultiTransformation;
import com.sydator.new27s.R;
import com.sydator.new27s.adapter.myFragmentPagerAdapter;
import com.sydator.new27s.mvp_model.bean.ForumBaseBean;
import com.sydator.new27s.mvp_model.bean.PushNearBean;
import com.sydator.new27s.mvp_model.bean.UserBean;
import com.sydator.new27s.mvp_presenter.MainActivityPrensenter;
import com.sydator.new27s.mvp_view_interfaces.View_MainActivity;
import com.sydator.new27s.uifragment.HomeFragment;
import com.sydator.new27s.uifragment.NearFragment;
import com.sydator.new27s.uifragment.PushNearFragment;
import com.sydator.new27s.util.ImageURLConvertUtil;
import com.sydator.new27s.util.SPUtils;
import com.qihoo.appstore.common.updatesdk.lib.UpdateHelper;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//27市帖子主页
public class MainActivity extends BaseActivity implements View_MainActivity, AMapLocationListener {

    @BindView(R.id.rl_near_forum)
    RelativeLayout rlNearForum;
    @BindView(R.id.rl_message)
    RelativeLayout rlMessage;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.iv_notice)
    ImageView ivNotice;
    @BindView(R.id.top_line)
    View topLine;
    @BindView(R.id.rl_post)
    RelativeLayout rlPost;
    @BindView(R.id.rl_push_forum)
    RelativeLayout rlPushForum;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.iv_push_forum_bg)
    ImageView ivPushForumBg;
    @BindView(R.id.iv_near_forum_bg)
    ImageView ivNearForumBg;
    @BindView(R.id.iv_first)
    ImageView ivFirst;
    @BindView(R.id.iv_first_location)
    ImageView ivFirstLocation;
    @BindView(R.id.iv_first_tag)
    ImageView ivFirstTag;
    /**
     * Presenter built in onCreate with this activity as both context and view; its callbacks
     * arrive through the View_MainActivity methods below.
     */
    private MainActivityPrensenter presenter;
    MultiTransformation multi;
    /**
     * Set in onCreate to the most recently created MainActivity, so code holding no reference can
     * reach postSuccess, onMessageReceived and the other public methods.
     */
    public static MainActivity instance;
    /**
     * Time of the last back press that showed the exit hint. Starting at 0 makes the first press
     * always show the hint.
     */
    private long exitTime = 0;
    /**
     * Filled either from a successful fix or from the fallback values when permission is denied,
     * then read by upLoadLocation.
     */
    private double myLatitude;
    private double myLongitude;
    public AMapLocationClient mLocationClient = null;
    private NearbySearch mNearbySearch;
    //声明mLocationOption对象
    public AMapLocationClientOption mLocationOption = null;
    private String locationResult;
    /**
     * Created during construction on the main thread, so delayed runnables posted here run on the
     * UI thread and may touch views.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_main);
        context = this;
        ButterKnife.bind(this);
        presenter = new MainActivityPrensenter(this, this);
        // Page order matters: index 0 is PushNearFragment, 1 is HomeFragment and 2 is
        // NearFragment. The page listener and the click handler select pages by these indices.
        List<Fragment> listfragment = new ArrayList<>();
        listfragment.add(new PushNearFragment());//最新的fragment
        listfragment.add(new HomeFragment());//home找人的fragment
        listfragment.add(new NearFragment());
        FragmentManager fm = getSupportFragmentManager();
        myFragmentPagerAdapter mfpa = new myFragmentPagerAdapter(fm, listfragment);
        vp.setAdapter(mfpa);
        // Opens on the middle page, so neither background image is set from the listener until the
        // user changes page.
        vp.setCurrentItem(1);
        UpdateHelper.getInstance().init(getApplicationContext(), Color.parseColor("#606ff0"));
        UpdateHelper.getInstance().autoUpdate("com.sydator.new27s", false, 5000);
        UpdateHelper.getInstance().setDebugMode(true);

        // initEvent relies on context and the bound views, so it must run after setContentView,
        // ButterKnife.bind and the presenter are set up.
        instance = this;
        initView();
        initData();
        initEvent();
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only page 0 counts as the push tab. Pages 1 and 2 both show the near-forum
                // background, so the header has just two visual states for three pages.
                if (position == 0) {
                    ivPushForumBg.setVisibility(View.VISIBLE);
                    ivNearForumBg.setVisibility(View.GONE);
                } else {
                    ivPushForumBg.setVisibility(View.GONE);
                    ivNearForumBg.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    /**
     * Handles a "message" extra delivered to an already running instance. Launch intents are
     * handled in initData, so both entry points route non-empty messages to onMessageClicked.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String message = intent.getStringExtra("message");
        if (message != null && !message.equals("")) {
            onMessageClicked(message);
        }
    }

    @Override
    void initView() {

    }

    /**
     * Processes the launch intent's message, then the first-run guide. A null or empty extra is
     * ignored.
     */
    @Override
    void initData() {
        String message = getIntent().getStringExtra("message");
        if (message != null && !message.equals("")) {
            onMessageClicked(message);
        }
        // The preference defaults to true, so a fresh install counts as a first visit.
        boolean isFirst = (boolean) SPUtils.get(context, "IS_FIRST_MAIN", true);
        if (isFirst) {
            ivFirst.setVisibility(View.VISIBLE);
            // The flag is cleared as soon as the guide is shown, so it appears only once even if
            // the app is killed before the timer fires.
            SPUtils.put(context, "IS_FIRST_MAIN", false);
            // Hides the guide after 8000 ms unless the user tapped it first. Hiding an already
            // hidden view is harmless.
            handler.postDelayed(new Runnable() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                @Override
                public void run() {
                    // Skips the view change if the activity was destroyed during the delay.
                    if (!MainActivity.this.isDestroyed()) {
                        ivFirst.setVisibility(View.GONE);
                    }
                }
            }, 8000);
        }

    }

    @Override
    void initEvent() {
        // initLocation must run first because checkLocationPermission and
        // onRequestPermissionsResult call startLocation on mLocationClient, which is null until
        // initLocation creates it.
        initLocation();
        checkLocationPermission();//权限请求并开始定位
        // Its result comes back through setRongToken, which connects messaging and refreshes the
        // notice icons.
        presenter.getRongYunToken();

    }

    /**
     * One handler for every header control, switching on the clicked view's id.
     */
    @OnClick({R.id.rl_message, R.id.iv_left, R.id.iv_right, R.id.rl_push_forum, R.id.rl_near_forum, R.id.rl_post, R.id.iv_first})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.iv_first://关闭引导图
                ivFirst.setVisibility(View.GONE);
                break;
            case R.id.iv_left://个人与城市
                Intent intent = new Intent(context, UserAndCityActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_left_in, R.anim.activity_right_out);
                break;
            case R.id.iv_right://查看与他最近 点赞 留言
                Intent homePageIntent = new Intent(context, UserHomePageActivity.class);
                // Opens the current user's own home page, using an empty id if none is stored.
                homePageIntent.putExtra("userId", (String) SPUtils.get(context, "USER_ID", ""));
                // Clears the comment and praise flags before leaving, so ivRight is deselected on
                // the next ifNewNotice call in onResume. The "给你带来了一条温馨提示" flag is not cleared
                // here.
                SPUtils.put(context, "给你留言了", false);
                SPUtils.put(context, "赞了你的动态", false);
                startActivity(homePageIntent);
                break;
            case R.id.rl_message://打开会话列表
                // Passes only the private conversation type, so the list shows private
                // conversations.
                Map<String, Boolean> supportedConversation = new HashMap<>();
                supportedConversation.put(Conversation.ConversationType.PRIVATE.getName(), false);
                RongIM.getInstance().startConversationList(context, supportedConversation);
                overridePendingTransition(R.anim.bottom_in, R.anim.none);
                break;
            case R.id.rl_post:
                Intent postIntent = new Intent(context, PostForumActivity.class);
                startActivity(postIntent);
                break;
            case R.id.rl_push_forum://推送，最新
                vp.setCurrentItem(0);
                break;
            // Selects page 1 (HomeFragment), not page 2 (NearFragment).
            case R.id.rl_near_forum:
                vp.setCurrentItem(1);
                break;
        }
    }

    /**
     * Turns an incoming notice text into a persisted flag. The preference key is the same string
     * as the message. The write happens on the UI thread, and the icons are not refreshed here;
     * ifNewNotice shows the change on the next resume or token callback.
     */
    public void onMessageReceived(final String message) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Five texts set matching flags to true. "向您发送了一条信息", "收到来自TA的YES" and any
                        // unknown text change nothing.
                        switch (message) {
                            case "赞了你的动态":
                                SPUtils.put(context, "赞了你的动态", true);
                                break;
                            case "给你留言了":
                                SPUtils.put(context, "给你留言了", true);
                                break;
                            case "给你打招呼了":
                                SPUtils.put(context, "给你打招呼了", true);
                                break;
                            case "通过了你的好友请求":
                                SPUtils.put(context, "通过了你的好友请求", true);
                                break;
                            case "给你带来了一条温馨提示":
                                SPUtils.put(context, "给你带来了一条温馨提示", true);
                                break;
                            case "向您发送了一条信息":
                                break;
                            case "收到来自TA的YES":
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        }).start();

    }


    /**
     * Every message text, including the explicit case, opens UserHomePageActivity for the stored
     * USER_ID.
     */
    public void onMessageClicked(String message) {
        switch (message) {
            case "向您发送了一条信息":
                Intent intent = new Intent(context, UserHomePageActivity.class);
                intent.putExtra("userId", (String) SPUtils.get(context, "USER_ID", ""));
                startActivity(intent);
                break;
            default:
                Intent homePageIntent = new Intent(context, UserHomePageActivity.class);
                homePageIntent.putExtra("userId", (String) SPUtils.get(context, "USER_ID", ""));
                startActivity(homePageIntent);
                break;
        }
    }

    /**
     * Re-reads the notice flags each time the screen returns, for example after the praise and
     * comment flags were cleared in onclick.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ifNewNotice();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // A second back press within 2000 ms of the hint exits through MyApplication. For
            // example, presses at t and t+1500 exit, while t and t+2500 show the hint again.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                toast("再按一次退出");
                exitTime = System.currentTimeMillis();
            } else {
                MyApplication.getInstance().exit();
            }
            // Consumes the back event in both branches, so the default finish never runs for it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //运行时权限处理，定位权限 成功后开启定位
    public void checkLocationPermission() {
        // Only coarse location is checked. If it is granted, the single fix starts at once;
        // otherwise the answer arrives in onRequestPermissionsResult with request code 1.
        boolean permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED;
        if (permissionCheck) {
            mLocationClient.startLocation();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                // An empty grantResults array, as delivered when the request is interrupted, is
                // treated as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mLocationClient.startLocation();
                } else {
                    toastShort("没有定位权限将导致定位失败，用户可以前往应用权限进行设置");
                    // On denial, fixed fallback coordinates and address fields are written under
                    // the same keys onLocationChanged uses, so readers of these preferences always
                    // find values. Numbers are stored as strings, e.g. 30.303858 + "" gives
                    // "30.303858". No upload is done on this path.
                    myLatitude = 30.303858;
                    myLongitude = 120.369209;
                    SPUtils.put(context, "LATITUDE", myLatitude + "");
                    SPUtils.put(context, "LONGITUDE", myLongitude + "");
                    SPUtils.put(context, "CURRENT_PROVINCE", "浙江省");
                    SPUtils.put(context, "CURRENT_CITY", "杭州市");
                    SPUtils.put(context, "CURRENT_AREA", "江干区");
                    SPUtils.put(context, "CURRENT_ADDRESS_DETAIL", "示例省示例市示例区示例路1号靠近示例地点");
                    SPUtils.put(context, "CURRENT_ADDRESS_POI", "示例地点");
                }
                break;
            default:
                break;

        }
    }

    //高德地图 初始化定位
    public void initLocation() {
        //初始化client
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位监听
        mLocationClient.setLocationListener(this);
        //设置定位参数
        mLocationOption = new AMapLocationClientOption();
        // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Together with setOnceLocation this asks for one fix. The client is also stopped
        // explicitly in onLocationChanged after success.
        mLocationOption.setOnceLocationLatest(true);
        mLocationOption.setOnceLocation(true);
        // 设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
    }

    //高德定位回调
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // Error code 0 means success. Any other code is only logged, so the stored location
            // stays at its previous or fallback value.
            if (amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                // 获取位置信息
                int amapLocationType = amapLocation.getLocationType();
                myLatitude = amapLocation.getLatitude();
                SPUtils.put(context, "LATITUDE", myLatitude + "");
                myLongitude = amapLocation.getLongitude();
                SPUtils.put(context, "LONGITUDE", myLongitude + "");
                SPUtils.put(context, "CURRENT_PROVINCE", amapLocation.getProvince());
                SPUtils.put(context, "CURRENT_CITY", amapLocation.getCity());
                SPUtils.put(context, "CURRENT_AREA", amapLocation.getDistrict());
                locationResult = amapLocation.getAddress();
                SPUtils.put(context, "CURRENT_ADDRESS_DETAIL", locationResult);
                SPUtils.put(context, "CURRENT_ADDRESS_POI", amapLocation.getPoiName());
                // Uploads to the nearby service from the fields set just above, which is why they
                // are assigned first. The presenter upload follows.
                upLoadLocation();//上传地点
                presenter.uploadLocation();//上传当前地点
                // Stops the client after the first good fix, so later position changes are not
                // tracked.
                mLocationClient.stopLocation();
            } else {
                //定位失败
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }
    }

    //上报位置到高德附近服务
    private void upLoadLocation() {
        // Builds the upload with the current coordinates and the stored user id, which is empty if
        // none is saved.
        mNearbySearch = NearbySearch.getInstance(this);
        UploadInfo loadInfo = new UploadInfo();
        loadInfo.setCoordType(NearbySearch.AMAP);
        LatLonPoint latLonPoint = new LatLonPoint(myLatitude, myLongitude);//纬度，经度
        loadInfo.setPoint(latLonPoint);
        String userID = (String) SPUtils.get(this, "USER_ID", "");
        loadInfo.setUserID(userID);
        mNearbySearch.uploadNearbyInfoAsyn(loadInfo);
        // The listener is registered after the async upload call and on every call of this method.
        // Only the upload callback does anything: it logs the status code.
        mNearbySearch.addNearbyListener(new NearbySearch.NearbyListener() {
            @Override
            public void onUserInfoCleared(int i) {
            }

            @Override
            public void onNearbyInfoSearched(NearbySearchResult nearbySearchResult, int i) {
            }

            @Override
            public void onNearbyInfoUploaded(int i) {
                Log.i("TAB", "onNearbyInfoUploaded: 上报位置" + i);
            }
        });
    }

    @Override
    public void toast(String text) {
        toastShort(text);
    }

    @Override
    public void setUserList(List<UserBean> userList) {
    }

    @Override
    public void setForumsRefresh(List<ForumBaseBean> list, boolean hasNextPage) {
    }

    @Override
    public void setForumsLoadMore(List<ForumBaseBean> list, boolean hasNextPage) {
    }

    /**
     * Persists the token so other code can read it, connects through MyApplication, and caches the
     * user's name and image for the chat UI.
     */
    @Override
    public void setRongToken(String rongToken) {
        //保存token并连接融云
        SPUtils.put(context, "RONG_TOKEN", rongToken);
        MyApplication.getInstance().connect(rongToken);
        String userId = (String) SPUtils.get(context, "USER_ID", "");
        String userName = (String) SPUtils.get(context, "USER_NAME", "");
        String userImage = (String) SPUtils.get(context, "USER_IMAGE", "");
        // The image string is converted by ImageURLConvertUtil before being parsed as a Uri.
        RongIM.getInstance().refreshUserInfoCache(new UserInfo(userId, userName,
                Uri.parse(ImageURLConvertUtil.getriginalImage(userImage))));
        // Waits 200 ms after connect before reading the unread count in ifNewNotice. The delay
        // only gives the connection a head start; nothing here confirms it has finished.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ifNewNotice();
            }
        }, 200);
    }

    @Override
    public void finishLoading() {
    }


    @Override
    public void setPostedForum(List<ForumBaseBean> forumList) {

    }

    @Override
    public void showpush(PushNearBean pushNearBean) {
    }


    //用于帖子 发送成功的回传
    public void postSuccess() {
        // Called when a post succeeds, to have the presenter reload the current user's forums.
        presenter.queryAllMyForum();//刷新我的帖子
    }

    /**
     * Passes the failure reason to the snackbar helper.
     */
    public void postFail(String reason) {
        closeSnackBar(reason);
    }


    /**
     * Two indicators are driven here. ivNotice reflects chat-related state and ivRight reflects
     * forum activity. All flags default to false when never written.
     */
    public void ifNewNotice() {
        boolean praiseForum = (boolean) SPUtils.get(context, "赞了你的动态", false);
        boolean commentForum = (boolean) SPUtils.get(context, "给你留言了", false);
        boolean isNewStranger = (boolean) SPUtils.get(context, "给你打招呼了", false);
        boolean isNewFriends = (boolean) SPUtils.get(context, "通过了你的好友请求", false);
        boolean isChangePortrait = (boolean) SPUtils.get(context, "给你带来了一条温馨提示", false);
        // The unread count is fetched asynchronously, so ivNotice updates in the callback, after
        // ivRight has already been set below.
        RongIMClient.getInstance().getUnreadCount(new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                // With 0 unread and no stranger or friend flag, the icon is deselected. Any unread
                // private message or either flag selects it.
                if (integer > 0 || isNewStranger || isNewFriends) {
                    ivNotice.setSelected(true);
                } else {
                    ivNotice.setSelected(false);
                }
            }

            // On error ivNotice keeps whatever selection it had before.
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        }, Conversation.ConversationType.PRIVATE);

        // Selected if any of the praise, tip or comment flags is true. Visiting the home page
        // clears two of them.
        if (praiseForum || isChangePortrait || commentForum) {
            ivRight.setSelected(true);
        } else {
            ivRight.setSelected(false);
        }
    }

}
