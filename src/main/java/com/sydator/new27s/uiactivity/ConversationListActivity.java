/*
 * Shows the conversation list layout with no data of its own; its only behaviour is the back
 * arrow, bound in onCreate and wired in initEvent, which closes the activity.
 */
package com.sydator.new27s.uiactivity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sydator.new27s.R;

public class ConversationListActivity extends BaseActivity {
  @BindView(R.id.iv_back) ImageView back;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_conversation_list);
    context = this;
    // Binding must come before initEvent, which uses back.
    ButterKnife.bind(this);
    initView();
    initData();
    initEvent();
  }

  @Override void initView() {

  }

  @Override void initData() {

  }

  @Override void initEvent() {
    back.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        ConversationListActivity.this.finish();
      }
    });
  }

}
