/*
 * Lets the user compose a footprint post with optional text and at most one image, then hands it
 * to the presenter. Tapping add checks the storage and camera permissions, opens a single-image
 * picker, and onActivityResult keeps the chosen item and shows it as a rounded thumbnail; delete
 * clears it again. Posting first tells the static FootprintActivity instance that a post has
 * started and closes this screen, then calls the presenter, whose success or failure callbacks are
 * forwarded to that same instance. Both the on-screen back icon and the system back key ask for
 * confirmation before closing.
 */
package com.sydator.new27s.uiactivity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.sydator.new27s.R;
import com.sydator.new27s.interfaces.AlertDialogCallback;
import com.sydator.new27s.mvp_presenter.PostFootprintPresenter;
import com.sydator.new27s.mvp_view_interfaces.View_PostFootprint;
import com.sydator.new27s.util.EmojiUtil;
import com.sydator.new27s.util.ImagePickUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class PostFootprintActivity extends BaseActivity implements View_PostFootprint{
    @BindView(R.id.iv_add)
    ImageView addView;
    @BindView(R.id.iv_delete)
    ImageView delete;
    @BindView(R.id.et_text)
    EditText text;
    /**
     * Built in initView (center crop, then all corners rounded by 10 with margin 0), which
     * onCreate runs, so it is ready before any picker result is loaded.
     */
    MultiTransformation multi;
    private PostFootprintPresenter presenter;
    private int itemWidth;
    /**
     * A null value means no image is attached; it is set only from a picker result and cleared by
     * the delete icon.
     */
    private LocalMedia selectedImage;
    private String footprintId;
    /**
     * Defaults to 0 when the intent carries no "isFoot" extra, and is passed to the presenter
     * unchanged.
     */
    private int isFoot;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_footprint);
        this.context = this;
        ButterKnife.bind(this);
        presenter = new PostFootprintPresenter(this,this);
        isFoot = getIntent().getIntExtra("isFoot",0);
        // Null if the starting intent has no "footprintId" extra; it is forwarded as is.
        footprintId = getIntent().getStringExtra("footprintId");
        initView();
        initData();
        initEvent();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @OnClick({R.id.iv_back,R.id.iv_add,R.id.iv_delete,R.id.tv_post})
    void onClick(View v){
        switch (v.getId()){
            case R.id.iv_back:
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
            case R.id.iv_add:
                checkImagePermission();
                break;
            case R.id.iv_delete:
                selectedImage = null;
                addView.setImageResource(R.mipmap.adddd);
                delete.setVisibility(View.GONE);
                break;
            case R.id.tv_post:
                // A post is rejected only when there is no image and the text is exactly empty, so
                // whitespace-only text with no image still goes through.
                if(selectedImage ==null&&text.getText().toString().equals("")){
                    toastShort("发布内容不能为空");
                }else {
                    // postStart calls finish(), which does not stop this method, so
                    // createFootprint still runs after the screen starts closing.
                    postStart();
                    // The text is passed through EmojiUtil.encode before it reaches the presenter.
                    presenter.createFootprint(footprintId,EmojiUtil.encode(text.getText().toString()), selectedImage,isFoot);
                }
                break;
        }
    }

    @Override
    void initView() {
        multi = new MultiTransformation<>(new CenterCrop(), new RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.ALL));

    }

    @Override
    void initData() {

    }

    @Override
    void initEvent() {

    }

    @Override
    public void toast(String text) {
        toastShort(text);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void postStart() {
        // isDestroyed needs API 17, hence the RequiresApi annotations on these forwarding methods.
        if(!FootprintActivity.instance.isDestroyed()){
            FootprintActivity.instance.postStart();
        }
        finish();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void postSuccess() {
        if(!FootprintActivity.instance.isDestroyed()){
            FootprintActivity.instance.postSuccess();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void postFail() {
        if(!FootprintActivity.instance.isDestroyed()){
            FootprintActivity.instance.postFail();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, so any image chosen earlier stays attached.
        if (resultCode==RESULT_OK)
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Only the first item is kept, and an empty list leaves the current selection
                    // unchanged.
                    if(selectList.size()>0){
                        selectedImage = selectList.get(0);
                        // The image is drawn into the add button itself, replacing the placeholder
                        // that the delete case restores.
                        Glide.with(context).load(selectedImage.getPath()).apply(RequestOptions.bitmapTransform(multi)).into(addView);
                        delete.setVisibility(View.VISIBLE);
                    }
                    break;
            }
    }
    private void checkImagePermission() {
        boolean hasReadPermission = (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        boolean hasWritePermission = (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        boolean hasCameraPermission = (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
        // If any one of the three permissions is missing, all three are requested again under code
        // 888.
        if (hasReadPermission && hasWritePermission && hasCameraPermission) {
            showImagePicker();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
            }, 888);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 888:
                // Only the first entry, READ_EXTERNAL_STORAGE, is checked, so the picker opens
                // even when write or camera access was denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showImagePicker();
                } else {
                    Toast.makeText(this,"没有权限将可能出现异常，用户可以前往应用权限进行设置",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void showImagePicker() {
        // Limits the picker to one image; results are read in onActivityResult only under
        // PictureConfig.CHOOSE_REQUEST.
        new ImagePickUtil(this).pickImages(1);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the screen closes only when the user confirms in
        // the dialog.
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

    }
}
