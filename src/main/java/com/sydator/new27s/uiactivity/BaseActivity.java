/*
 * Serves as the common base for the app's screens. During onCreate it applies window flags,
 * orientation and status bar styling from three public booleans, registers with MyApplication's
 * activity list and creates a CompositeSubscription that onStop empties. Subclasses call initView,
 * initData and initEvent themselves after setting their content view; this class never calls them.
 * It also provides shared helpers: one static Toast and Snackbar, dialog fragments shown through
 * the support fragment manager, slide transitions on startActivity and finish, and analytics calls
 * on resume and pause.
 */
package com.sydator.new27s.uiactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.sydator.new27s.R;
import com.sydator.new27s.interfaces.AlertDialogCallback;
import com.sydator.new27s.interfaces.BoyOrGirlCallBack;
import com.sydator.new27s.interfaces.ChooseCallback;
import com.sydator.new27s.interfaces.InputCallBack;
import com.sydator.new27s.uifragment.DialogFragment_Alert;
import com.sydator.new27s.uifragment.DialogFragment_Boy_Girl;
import com.sydator.new27s.uifragment.DialogFragment_Change_Portrait;
import com.sydator.new27s.uifragment.DialogFragment_Creating_ProgressBar;
import com.sydator.new27s.uifragment.DialogFragment_Input;
import com.sydator.new27s.uifragment.DialogFragment_Input_Num;
import com.sydator.new27s.uifragment.DialogFragment_ProjectDetail;
import com.sydator.new27s.uifragment.DialogFragment_Text_Choose;
import com.sydator.new27s.uifragment.DialogFragment_login;
import com.sydator.new27s.uifragment.DialogFragment_progressBar;
import com.sydator.new27s.util.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;

import rx.subscriptions.CompositeSubscription;

abstract public class BaseActivity extends AppCompatActivity {

    //是否显示状态栏的标志
    public boolean isShowStatusBar = true;
    //是否全面屏的标志
    public boolean isFullScreen = true;
    //是否允许旋转
    public boolean isScreenRotate = false;
    public boolean isRefresh = true;
    /**
     * Paging state that subclasses share: currentPage is the last page loaded, starting at 1, and
     * isHasNextPage says whether another page may be requested.
     */
    public boolean isHasNextPage = false;
    public int currentPage = 1;
    /**
     * This class never assigns it. CityForumListActivity sets it to itself in onCreate before
     * building adapters that use it, and it is null until then.
     */
    public Context context;
    public CompositeSubscription mCompositeSubscription;
    /**
     * These are static, so one Snackbar and one Toast are shared by every activity of this type.
     * Each showSnackBar call replaces the Snackbar that closeSnackBar later acts on.
     */
    public static Snackbar snackbar;
    public static Toast toast;


    abstract void initView();

    abstract void initData();

    abstract void initEvent();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The three flags are read only here, during onCreate. A subclass must set them before
        // calling super.onCreate; calling the setters afterwards changes nothing for this window.
        if (!isShowStatusBar) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (!isScreenRotate) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (isFullScreen) {
            fullScreen(this);
        }
        // Pairs with removeActivity in onDestroy, so each screen stays in the application's list
        // from creation until it is destroyed.
        MyApplication.getInstance().addActivity(this);
        // Created anew on each onCreate. Subscriptions added to it are cancelled when onStop runs.
        mCompositeSubscription = new CompositeSubscription();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing is skipped when nothing was ever added; the composite takes new subscriptions after.
        if (mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.clear();   //取消注册
        }
    }

    public void setShowStatusBar(boolean showStatusBar) {
        isShowStatusBar = showStatusBar;
    }

    public void setFullScreen(boolean fullScreen) {
        isFullScreen = fullScreen;
    }

    public void setSceenRotate(boolean screenRotate) {
        isScreenRotate = screenRotate;
    }

    public void fullScreen(Activity activity) {
        StatusBarUtil.transparencyBar(activity);
        StatusBarUtil.StatusBarLightMode(activity);
    }

    public void toastShort(String msg) {
        // The Toast is built only once, with the first calling activity as its context. Later
        // calls just replace its text, so rapid messages overwrite each other instead of queueing.
        if (toast == null) {
            toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.setText(msg);
        toast.show();
    }

    public void showSnackBar(View view, String msg) {
        // The Snackbar comes from getLongTimeInstance, so it stays on screen until its action is
        // tapped or closeSnackBar dismisses it.
        snackbar = getLongTimeInstance(view, msg);
        snackbar.show();
    }

    public void closeSnackBar(String s) {
        if (snackbar != null) {
            snackbar.setText(s);
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one, normally the main thread. The new text stays visible for 1000 ms. The
            // runnable reads the static field when it fires, so it dismisses whichever Snackbar is
            // stored at that moment.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    snackbar.dismiss();
                }
            }, 1000);
        }
    }

    /**
     * Builds an indefinite Snackbar on the given view. It has a single action that dismisses it,
     * and its own background and text colours.
     */
    public static Snackbar getLongTimeInstance(final View view, final String message) {
        final Snackbar instance = Snackbar.make(view, message, Snackbar.LENGTH_INDEFINITE);
        instance.setActionTextColor(Color.parseColor("#ffffff"));
        instance.setAction("知道了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                instance.dismiss();
            }

        });
        View snackbarView = instance.getView();
        if (snackbarView != null) {
            snackbarView.setBackgroundColor(Color.parseColor("#606ff0"));
            // Finds the message TextView inside the Snackbar's view so that its text colour can be
            // set.
            TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.parseColor("#ffffff"));
        }
        return instance;
    }

    public void showDialogInput(String text, String hint, final InputCallBack callback) {
        DialogFragment_Input dialogFragment = DialogFragment_Input.newInstance(text, hint, callback);
        // Several helpers share the tags "dialogInput" and "dialogProgress", so looking up a
        // fragment by tag cannot tell these dialogs apart.
        dialogFragment.show(getSupportFragmentManager(), "dialogInput");
    }

    public void showDialogChangePortrait() {
        DialogFragment_Change_Portrait dialogFragment =    DialogFragment_Change_Portrait.newInstance();
        dialogFragment.show(getSupportFragmentManager(), "dialogInput");
    }

    public void showDialogInputNum(String text, String hint, final InputCallBack callback) {
        DialogFragment_Input_Num dialogFragment = DialogFragment_Input_Num.newInstance(text, hint, callback);
        dialogFragment.show(getSupportFragmentManager(), "dialogInput");
    }

    public void showProjectDetailInput(final InputCallBack callback) {
        DialogFragment_ProjectDetail dialogFragment = DialogFragment_ProjectDetail.newInstance( callback);
        dialogFragment.show(getSupportFragmentManager(), "dialogProjectInput");
    }

    /**
     * The fragment is returned so the caller can dismiss it when the work finishes.
     */
    public DialogFragment_progressBar showDialogProgress() {
        DialogFragment_progressBar dialogFragment = DialogFragment_progressBar.newInstance();
        dialogFragment.show(getSupportFragmentManager(), "dialogProgress");
        return dialogFragment;
    }

    public DialogFragment_Creating_ProgressBar showOrderingProgress(String text) {
        DialogFragment_Creating_ProgressBar dialogFragment_creating_progressBar = DialogFragment_Creating_ProgressBar.newInstance(text);
        dialogFragment_creating_progressBar.show(getSupportFragmentManager(), "dialogProgress");
        return dialogFragment_creating_progressBar;
    }

    public DialogFragment_login showLoginProgress() {
        DialogFragment_login dialogFragment = DialogFragment_login.newInstance();
        dialogFragment.show(getSupportFragmentManager(), "dialogProgress");
        return dialogFragment;
    }

    public DialogFragment_Boy_Girl showDialogSex(BoyOrGirlCallBack callback) {
        DialogFragment_Boy_Girl dialogFragment = DialogFragment_Boy_Girl.newInstance(callback);
        dialogFragment.show(getSupportFragmentManager(), "dialogProgress");
        return dialogFragment;
    }

    public DialogFragment_Text_Choose showDialogChoose(ChooseCallback callback) {
        DialogFragment_Text_Choose dialogFragment = DialogFragment_Text_Choose.newInstance(callback);
        dialogFragment.show(getSupportFragmentManager(), "dialogProgress");
        return dialogFragment;
    }

    public void showDialogAlert(String content, String cancelStr, String confirmStr, AlertDialogCallback callback) {
        DialogFragment_Alert dialogFragment_alert = DialogFragment_Alert.newInstance(content, cancelStr, confirmStr, callback);
        dialogFragment_alert.show(getSupportFragmentManager(), "dialogAlert");
    }

    /**
     * Each forward navigation through startActivity(Intent) plays the right-in/left-out pair, and
     * finish plays the opposite pair.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_left_in, R.anim.activity_right_out);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MobclickAgent calls in onResume and onPause must stay paired so the analytics
        // library sees each visible period of this activity.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
