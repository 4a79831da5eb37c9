/*
 * Shows a multi-line text dialog that takes no arguments. newInstance stores only the callback,
 * onCreateView inflates and binds the EditText, and onStart widens the shown window to four fifths
 * of the screen. Both buttons dismiss, and only the confirm id reads the text and reports it.
 */
package com.sydator.new27s.uifragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sydator.new27s.R;
import com.sydator.new27s.interfaces.InputCallBack;

/**
 * Multi-line detail input of BaseActivity.showProjectDetailInput. "确定" closes it and hands the
 * text to InputCallBack.onInputComplete; "取消" only closes it.
 */
public class DialogFragment_ProjectDetail extends DialogFragment {

    @BindView(R.id.et_detail)
    EditText etDetail;

    /**
     * This field is set only by newInstance and is the sole receiver of the typed text.
     */
    private InputCallBack callback;

    public static DialogFragment_ProjectDetail newInstance(InputCallBack callback) {
        DialogFragment_ProjectDetail dialogFragment = new DialogFragment_ProjectDetail();
        dialogFragment.setArguments(new Bundle());
        dialogFragment.callback = callback;
        return dialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_fragment_project_detail, container, false);
        // Nothing is loaded into the field, so each new instance starts with whatever the layout
        // provides.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setLayout(getResources().getDisplayMetrics().widthPixels * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @OnClick({R.id.tv_detail_cancel, R.id.tv_detail_confirm})
    void onClick(View view) {
        dismiss();
        if (view.getId() == R.id.tv_detail_confirm) {
            // The text is read at tap time, so an untouched field reports an empty string.
            callback.onInputComplete(etDetail.getText().toString());
        }
    }
}
