/*
 * Lets the user pick or type a tag and returns it to the caller. Each change to the text box sends
 * the non-empty text to ChooseTagPresenter.queryTag, and the results arrive through setTagList,
 * which refills the list. Tapping a result copies its content into the box and remembers its type,
 * and that copy itself starts another search. Confirm rejects empty text and text containing a
 * character flagged by isEmojiCharacter. Otherwise it puts the trimmed tag and a type of 1 or 2
 * into the launching intent and finishes with RESULT_OK.
 */
package com.sydator.new27s.uiactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sydator.new27s.R;
import com.sydator.new27s.mvp_model.bean.TagBaseBean;
import com.sydator.new27s.mvp_presenter.ChooseTagPresenter;
import com.sydator.new27s.mvp_view_interfaces.View_ChooseTag;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ChooseTagActivity extends BaseActivity implements View_ChooseTag {


    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.searching_text)
    EditText keyWordView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private String keyWord;
    private String currentCiy;

    private ChooseTagPresenter presenter;
    private CommonAdapter mAdapter;
    private List<TagBaseBean> resultData = new ArrayList<>();
    private Context context;

    /**
     * Holds the type of the last tapped result and stays 2 if none was tapped. Editing the text
     * after a tap keeps that earlier type.
     */
    private int type = 2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_tag);
        ButterKnife.bind(this);
        context = this;
        presenter = new ChooseTagPresenter(this, this);
        initView();
        initData();
        initEvent();
        // init builds the adapter and the text watcher. Searches start only from that watcher, so
        // setTagList cannot be called before mAdapter exists.
        init();

    }

    @OnClick({R.id.back, R.id.tv_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_confirm:

                // Empty input is also caught after trimming below, so a tag made only of spaces is
                // rejected too.
                if (keyWordView.getText() == null) {
                    toastShort("标签不能为空");
                } else {
                    // The helper returns true when a flagged character is found, so true here
                    // means the text is refused.
                    if (containsEmoji(keyWordView.getText().toString())) {
                        toastShort("不支持添加emoji");
                    } else {
                        String tag = keyWordView.getText().toString().trim();
                        if (tag.equals("")) {
                            toastShort("标签不能为空");
                            return;
                        }
                        // The intent that launched this screen is reused to carry the result back.
                        Intent intent = getIntent();
                        intent.putExtra("tag", tag);
                        // The type is narrowed to two values: a tapped result of type 0 or 1 sends
                        // 1, and anything else sends 2. For example, type 3 sends 2, and so does
                        // typed text with no tap.
                        if (type == 1 || type == 0 ) {
                            type = 1;
                        } else {
                            type = 2;
                        }
                        intent.putExtra("type",type);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Stops at the first flagged char. An empty string returns false.
     */
    private boolean containsEmoji(String str) {
        int len = str.length();
        for (int i = 0; i < len; i++) {
            if (isEmojiCharacter(str.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    // A character outside the ordinary text ranges is treated as emoji
    private boolean isEmojiCharacter(char codePoint) {
        // Works on single UTF-16 chars. 'a' (0x61) and tab (0x9) return false. A control char such
        // as 0x01 returns true, and so does any surrogate half such as 0xD83D, because it lies
        // between 0xD7FF and 0xE000. Every character outside the Basic Multilingual Plane is
        // stored as two such halves, so it is flagged.
        return (codePoint != 0x0) && (codePoint != 0x9) && (codePoint != 0xA) &&
                (codePoint != 0xD) && ((codePoint < 0x20) || (codePoint > 0xD7FF)) &&
                ((codePoint < 0xE000) || (codePoint > 0xFFFD)) && ((codePoint < 0x10000)
                || (codePoint > 0x10FFFF));
    }

    private void init() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds resultData itself, so setTagList must change that list in place rather
        // than assign a new one.
        mAdapter = new CommonAdapter<TagBaseBean>(context, R.layout.item_tag, resultData) {
            @Override
            protected void convert(ViewHolder holder, final TagBaseBean tagBaseBean, int position) {
                TextView tag = holder.getView(R.id.tv_text);
                ImageView locationIcon = holder.getView(R.id.iv_location_icon);
                // Type 2 results are shown wrapped in # with no location icon. All other types
                // show the icon and the plain text.
                if (tagBaseBean.getType() == 2) {
                    locationIcon.setVisibility(View.GONE);
                    tag.setText("#" + tagBaseBean.getIssueUnifyContent() + "#");
                } else {
                    locationIcon.setVisibility(View.VISIBLE);
                    tag.setText(tagBaseBean.getIssueUnifyContent());
                }
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // setText triggers afterTextChanged, so a tap also runs a new search for
                        // the tapped text.
                        type = tagBaseBean.getType();
                        keyWordView.setText(tagBaseBean.getIssueUnifyContent());
                    }
                });
            }
        };
        recyclerView.setAdapter(mAdapter);
        keyWordView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A query is sent on every edit, one per keystroke.
                keyWord = keyWordView.getText().toString();
                doSearchQuery(keyWord);
            }
        });
    }


    public void doSearchQuery(String keyWord) {
        // Empty text sends no query, so the list keeps its previous results when the box is
        // cleared.
        if (keyWord == null || keyWord.equals(""))
            return;
        presenter.queryTag(keyWord);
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


    @Override
    public void setTagList(List<TagBaseBean> tagList) {
        // Replaces the whole list with the latest results instead of appending to it.
        resultData.clear();
        resultData.addAll(tagList);
        mAdapter.notifyDataSetChanged();

    }
}
