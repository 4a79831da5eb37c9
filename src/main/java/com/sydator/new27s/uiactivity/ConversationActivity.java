/*
 * Shows a conversation header with a horizontal strip of the other user's content. It reads the
 * target user id and title from the launch URI and asks ConversationPresenter for that user's
 * forum posts. The results fill one shared list that a MultiItemTypeAdapter renders through two
 * delegates. When the post list comes back empty, the presenter is asked for the user's profile
 * instead, and the strip then shows a single avatar tile. A global layout listener hides the strip
 * while the soft keyboard is open and shows it again when the keyboard closes.
 */
package com.sydator.new27s.uiactivity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.sydator.new27s.R;
import com.sydator.new27s.mvp_model.bean.ForumBaseBean;
import com.sydator.new27s.mvp_model.bean.UserInfoBaseBean;
import com.sydator.new27s.mvp_presenter.ConversationPresenter;
import com.sydator.new27s.mvp_view_interfaces.View_Conversation;
import com.sydator.new27s.util.ImageURLConvertUtil;
import com.sydator.new27s.util.SPUtils;
import com.sydator.new27s.util.UiUtils;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ConversationActivity extends BaseActivity implements View_Conversation {
  @BindView(R.id.iv_back) ImageView back;
  @BindView(R.id.tv_user_name) TextView userNameView;
  @BindView(R.id.recyclerView) RecyclerView recyclerView;
  @BindView(R.id.ll_whole) LinearLayout wholeView;
  /**
   * Backing list shared with the adapter; it holds either ForumBaseBean posts or one
   * UserInfoBaseBean, and each delegate claims items by their runtime type.
   */
  private List<Object> objectList = new ArrayList<>();
  private MultiItemTypeAdapter mAdapter;
  private String queryUserId;
  private String myUserId;
  private UserInfoBaseBean userInfo;
  private ConversationPresenter presenter;
  /**
   * Center-crop followed by 20px rounded corners, built in initData and reused by both delegates;
   * it exists before any tile is drawn, because items only arrive through presenter callbacks
   * started in initEvent.
   */
  MultiTransformation multi;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_conversation);
    context = this;
    ButterKnife.bind(this);
    presenter = new ConversationPresenter(this, this);
    // The launch Intent must carry a data URI; its targetId query parameter names the user whose
    // content is shown, and a null getData() would throw here.
    queryUserId = getIntent().getData().getQueryParameter("targetId");
    myUserId = (String) SPUtils.get(context, "USER_ID", "");
    initView();
    // The order matters: the adapter created in initView must exist before the query started in
    // initEvent can deliver items to it.
    initData();
    initEvent();
  }

  @Override void initView() {
    back.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        finish();
      }
    });
    mAdapter = new MultiItemTypeAdapter(this, objectList);
    mAdapter.addItemViewDelegate(new UserImageDelegate());
    mAdapter.addItemViewDelegate(new ForumDelegate());
    recyclerView.setAdapter(mAdapter);
    // Horizontal, non-reversed layout, so the tiles scroll sideways.
    recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
  }

  @Override void initData() {
    multi = new MultiTransformation(new CenterCrop(), new RoundedCornersTransformation(20, 0, RoundedCornersTransformation.CornerType.ALL));
    userNameView.setText(getIntent().getData().getQueryParameter("title"));
  }

  @Override void initEvent() {
    presenter.queryUserHome(queryUserId);
    // The listener sits on the root layout and fires on every layout pass, which is how keyboard
    // open and close are detected.
    wholeView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
  }

  @Override public void toast(String text) {

  }

  @Override public void setUserInfo(UserInfoBaseBean user) {
    // Replaces whatever was shown with a single profile tile, drawn by UserImageDelegate.
    objectList.clear();
    objectList.add(user);
    mAdapter.notifyDataSetChanged();
  }

  @Override public void setForumList(List<ForumBaseBean> list) {
    objectList.clear();
    // An empty post list leaves the strip cleared and falls back to a profile query; only a
    // non-empty list is added and the adapter notified.
    if (list.size() == 0) {
      presenter.queryUserInfo(queryUserId);
    } else {
      objectList.addAll(list);
      mAdapter.notifyDataSetChanged();
    }
  }

  /**
   * Draws a UserInfoBaseBean as an avatar tile; a tap opens UserHomePageActivity with the user's
   * id under the userId extra.
   */
  public class UserImageDelegate implements ItemViewDelegate<Object> {
    @Override public int getItemViewLayoutId() {
      return R.layout.item_conversation_user;
    }

    @Override public boolean isForViewType(Object item, int position) {
      return item instanceof UserInfoBaseBean;
    }

    @Override public void convert(ViewHolder holder, Object item, int position) {
      final UserInfoBaseBean userInfoBaseBean = (UserInfoBaseBean) item;
      //初始化卫控件
      ImageView image = holder.getView(R.id.iv_image);
      ImageView videoTag = holder.getView(R.id.iv_video);
      ImageView picsTag = holder.getView(R.id.iv_pics);
      // Every tile is forced to 100 by 140 dp, whatever size the item layout declares.
      holder.getConvertView().setLayoutParams(new RelativeLayout.LayoutParams(UiUtils.dip2px(100), UiUtils.dip2px(140)));
      image.setPadding(10, 5, 10, 5);
      //加载数据
      videoTag.setVisibility(View.GONE);
      picsTag.setVisibility(View.GONE);
      // The avatar URL is passed through limitShortEdge with 400 before loading.
      String imageUrl = ImageURLConvertUtil.limitShortEdge(userInfoBaseBean.getUserHeadImg(), 400);
      //加载图片
      Glide.with(context).load(imageUrl).apply(RequestOptions.bitmapTransform(multi)).into(image);
      holder.getConvertView().setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          Intent intent = new Intent(context, UserHomePageActivity.class);
          intent.putExtra("userId", userInfoBaseBean.getUserId());
          startActivity(intent);
        }
      });
    }
  }

  /**
   * Draws a ForumBaseBean in the same tile layout; the post kind decides which badge shows and
   * which image loads, and a tap opens ForumDetailActivity with the post id and both newPraise and
   * newYes set to false.
   */
  public class ForumDelegate implements ItemViewDelegate<Object> {
    @Override public int getItemViewLayoutId() {
      return R.layout.item_conversation_user;
    }

    @Override public boolean isForViewType(Object item, int position) {
      return item instanceof ForumBaseBean;
    }

    @Override public void convert(ViewHolder holder, Object item, int position) {
      final ForumBaseBean forumBaseBean = (ForumBaseBean) item;
      //初始化卫控件
      ImageView image = holder.getView(R.id.iv_image);
      ImageView videoTag = holder.getView(R.id.iv_video);
      ImageView picsTag = holder.getView(R.id.iv_pics);
      holder.getConvertView().setLayoutParams(new RelativeLayout.LayoutParams(UiUtils.dip2px(100), UiUtils.dip2px(140)));
      image.setPadding(10, 5, 10, 5);
      //加载数据
      String imageUrl;
      // There are three cases. A stockpileType of 1 shows the video badge and the video cover.
      // Otherwise, a non-empty second picture path shows the multi-picture badge with the first
      // picture. Otherwise, no badge and the first picture. The null check keeps an absent Integer
      // from being unboxed.
      if (forumBaseBean.getStockpileType() != null && forumBaseBean.getStockpileType() == 1) {
        // Every branch sets both badges, because a recycled holder keeps whatever visibility the
        // previous post left.
        videoTag.setVisibility(View.VISIBLE);
        picsTag.setVisibility(View.GONE);
        //加载图片
        Glide.with(context).load(ImageURLConvertUtil.limitShortEdge(forumBaseBean.getVideoPicPath(), 400)).apply(RequestOptions.bitmapTransform(multi)).into(image);
      } else if (forumBaseBean.getPicSecondPath() != null && !forumBaseBean.getPicSecondPath().equals("")) {
        videoTag.setVisibility(View.GONE);
        picsTag.setVisibility(View.VISIBLE);
        imageUrl = ImageURLConvertUtil.limitShortEdge(forumBaseBean.getPicFirstPath(), 400);
        // 加载多图
        Glide.with(context).load(imageUrl).apply(RequestOptions.bitmapTransform(multi)).into(image);
      } else {
        videoTag.setVisibility(View.GONE);
        picsTag.setVisibility(View.GONE);
        imageUrl = ImageURLConvertUtil.limitShortEdge(forumBaseBean.getPicFirstPath(), 400);
        Glide.with(context).load(imageUrl).apply(RequestOptions.bitmapTransform(multi)).into(image);
      }
      holder.getConvertView().setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          Intent intent = new Intent(context, ForumDetailActivity.class);
          intent.putExtra("id", forumBaseBean.getId());
          intent.putExtra("newPraise", false);
          intent.putExtra("newYes", false);
          startActivity(intent);
        }
      });
    }
  }

  /**
   * True while the keyboard is judged open; the two states make each open or close act only once.
   */
  private boolean ShowKeyboard = false;
  private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
    @Override
    public void onGlobalLayout() {
      // Threshold in px. Example: root height 1920 with a visible frame top of 60 and bottom of
      // 1000 gives 1920-940=980, and minus the status bar that is 920 > 150, so the strip hides. A
      // bottom of 1920 gives 1920-1860-60=0 < 150, so the strip shows again. A result of exactly
      // 150 changes nothing.
      int minKeyboardHeight = 150;
      Rect r = new Rect();
      ConversationActivity.this.wholeView.getWindowVisibleDisplayFrame(r);
      int screenHeight = ConversationActivity.this.wholeView.getRootView().getHeight();
      int statusBarHeight = r.top;
      // The part of the root height not covered by the visible frame; it still includes the status
      // bar, which the comparisons below subtract.
      int keyboardHeight = screenHeight - (r.bottom - r.top);
      if (ShowKeyboard) {
        if (keyboardHeight - statusBarHeight < minKeyboardHeight) {
          // 隐藏
          recyclerView.setVisibility(View.VISIBLE);
          ShowKeyboard = false;
        }
      } else {
        if (keyboardHeight - statusBarHeight > minKeyboardHeight) {
          // 显示
          ShowKeyboard = true;
          recyclerView.setVisibility(View.GONE);
        }
      }
    }

  };
}
