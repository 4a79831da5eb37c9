/*
 * Entry screen shown without a status bar whose only action is the login text. Tapping it opens
 * QuickLoginActivity and finishes this screen, so Back from login does not come back here.
 */
package com.sydator.new27s.uiactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sydator.new27s.R;

public class GuideActivity extends BaseActivity {


    @BindView(R.id.tv_login)
    TextView login;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate, so both flags are already in place when the base class's
        // onCreate runs.
        setShowStatusBar(false);
        setFullScreen(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        ButterKnife.bind(this);
        context = this;

        initView();
        initData();
        initEvent();

    }

    @OnClick({R.id.tv_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_login:
                Intent intent=new Intent(context, QuickLoginActivity.class);
                startActivity(intent);
                // Takes this screen off the back stack once login has started.
                finish();
                break;
        }
    }


    @Override
     void initView() {

    }

    @Override
    void initData() {

    }

    @Override
    void initEvent() {

    }


}
