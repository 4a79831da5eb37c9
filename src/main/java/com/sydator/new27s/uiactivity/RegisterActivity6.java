/*
 * Final registration step where the user picks a portrait image and uploads it with their record.
 * Tapping either image view starts ImagePickUtil's portrait picker. The chosen file comes back
 * through onActivityResult, is kept in choosedPortrait, and is previewed with Glide as a rounded,
 * centre-cropped image. Finishing passes the bean received from the presenter after onResume,
 * together with that media item, to saveUserImage. The toNext callback then opens MainActivity.
 */
package com.sydator.new27s.uiactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.sydator.new27s.R;
import com.sydator.new27s.mvp_model.bean.UserInfoBaseBean;
import com.sydator.new27s.mvp_presenter.SetUserInfoPresenter;
import com.sydator.new27s.mvp_view_interfaces.View_SetUserInfo;
import com.sydator.new27s.uifragment.DialogFragment_Creating_ProgressBar;
import com.sydator.new27s.util.ImagePickUtil;
import com.sydator.new27s.util.SPUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class RegisterActivity6 extends BaseActivity implements View_SetUserInfo {
    private DialogFragment_Creating_ProgressBar progressBar;
    private SetUserInfoPresenter presenter;
    /**
     * Null until a picture comes back from the picker; the finish button refuses to save while it
     * is null.
     */
    private LocalMedia choosedPortrait;
    private UserInfoBaseBean userInfo;
    /**
     * Built in initView and used by every preview load, so it must exist before onActivityResult
     * runs.
     */
    MultiTransformation multi;

    @BindView(R.id.iv_selected_image)
    ImageView selectedImage;
    @BindView(R.id.iv_to_select)
    ImageView toSelect;

    @OnClick({R.id.iv_back, R.id.iv_finish, R.id.iv_selected_image, R.id.iv_to_select})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_finish:
                if (choosedPortrait == null) {
                    toast( "请选择一张图片");
                } else {
                    presenter.saveUserImage(userInfo, choosedPortrait);
                }
                break;
            case R.id.iv_selected_image:
            // Both views open the same picker, so after the placeholder is hidden, tapping the
            // preview itself chooses again.
            case R.id.iv_to_select:
                ImagePickUtil util = new ImagePickUtil(this);
                util.pickPortrait();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_6);

        this.context = this;
        ButterKnife.bind(this);

        presenter = new SetUserInfoPresenter(this, this);

        initView();
        initData();
        initEvent();
    }

    @Override
    void initView() {
        // Centre-crops first, then rounds all four corners with radius 5 and margin 0.
        multi = new MultiTransformation<>(new CenterCrop(),
                new RoundedCornersTransformation(5, 0, RoundedCornersTransformation.CornerType.ALL));
    }

    @Override
    void initData() {

    }

    @Override
    void initEvent() {

    }

    @Override
    public void toast(String content) {
        toastShort(content);
    }

    @Override
    public void toNext() {
        Intent intent = new Intent(context, MainActivity.class);
        startActivity(intent);
    }

    @Override
    public void setNameOk(boolean ok) {
    }

    @Override
    public void showPrograssBar() {
        // A dialog is created only while the field is null, as it is again after each dismiss.
        if (progressBar == null) {
            progressBar = showOrderingProgress("保存中...");
        }
    }

    @Override
    public void dissmissPrograssBar() {
        progressBar.dismiss();
        progressBar = null;
    }

    @Override
    public void setUserInfo(UserInfoBaseBean userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.queryUserInfo((String) SPUtils.get(context, "USER_ID", ""));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick leaves choosedPortrait and the preview unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // request code of the picture picker
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> selectList;
                    selectList = PictureSelector.obtainMultipleResult(data);
                    // Only the first entry of the returned list is used as the portrait.
                    choosedPortrait = selectList.get(0);


                    // Loads the cropped file path rather than the original, so the preview shows
                    // the crop the user made.
                    Glide.with(this).load(choosedPortrait.getCutPath()).apply(RequestOptions.bitmapTransform(multi)).into(selectedImage);


                    // Hides the pick prompt once an image is shown.
                    toSelect.setVisibility(View.GONE);
                    break;
            }
        }
    }
}
