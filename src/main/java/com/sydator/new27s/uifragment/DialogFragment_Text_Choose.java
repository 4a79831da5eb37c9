/*
 * Shows a three-button choice that takes no arguments. newInstance stores only the callback, and
 * onCreateView inflates and binds the layout. All three button ids share one handler, which
 * dismisses and then maps the tapped id to a number. The window is resized to four fifths of the
 * screen width once shown.
 */
package com.sydator.new27s.uifragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sydator.new27s.R;
import com.sydator.new27s.interfaces.ChooseCallback;

/**
 * Choice of BaseActivity.showDialogChoose: "拍照" reports 0 and "从相册选择" reports 1 through
 * ChooseCallback.onChoose; "取消" only closes it.
 */
public class DialogFragment_Text_Choose extends DialogFragment {

    private ChooseCallback callback;

    /**
     * An empty Bundle serves as the arguments, and the callback is kept only in the field.
     */
    public static DialogFragment_Text_Choose newInstance(ChooseCallback callback) {
        DialogFragment_Text_Choose dialogFragment = new DialogFragment_Text_Choose();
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
        View v = inflater.inflate(R.layout.dialog_fragment_text_choose, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setLayout(getResources().getDisplayMetrics().widthPixels * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @OnClick({R.id.tv_choose_first, R.id.tv_choose_second, R.id.tv_choose_cancel})
    void onClick(View view) {
        dismiss();
        // The reported number is the button's position: the first bound button gives 0 and the
        // second gives 1. Callers switch on those two values.
        switch (view.getId()) {
            case R.id.tv_choose_first:
                callback.onChoose(0);
                break;
            case R.id.tv_choose_second:
                callback.onChoose(1);
                break;
            // The cancel id lands here, so cancelling dismisses without calling back.
            default:
                break;
        }
    }
}
