/*
 * "关于我们" page opened from SetActivity: shows the application's label and its version name, both
 * read from the PackageManager. The back arrow closes it.
 */
package com.sydator.new27s.uiactivity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sydator.new27s.R;

public class AboutUsActivity extends BaseActivity {

    @BindView(R.id.tv_app_name)
    TextView tvAppName;
    @BindView(R.id.tv_version)
    TextView tvVersion;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // context is the inherited field the page's other steps use, so it is set before anything
        // else runs.
        context = this;
        ButterKnife.bind(this);
        initView();
        // initData runs after ButterKnife.bind because it writes into the bound TextViews;
        // initView and initEvent are empty here.
        initData();
        initEvent();
    }

    @OnClick(R.id.iv_back)
    void onClick(View view) {
        finish();
    }

    @Override
    void initView() {

    }

    @Override
    void initData() {
        PackageManager packageManager = getPackageManager();
        // loadLabel gives the manifest label, falling back to the package name when no label is
        // set.
        tvAppName.setText(getApplicationInfo().loadLabel(packageManager));
        try {
            // Flags 0 ask for no extra package details; a null versionName would show as "版本 null"
            // through string concatenation.
            tvVersion.setText("版本 " + packageManager.getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // 自己的包名总能找到
            e.printStackTrace();
        }
    }

    @Override
    void initEvent() {

    }
}
