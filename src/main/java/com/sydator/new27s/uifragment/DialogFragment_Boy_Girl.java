/*
 * Shows a three-choice dialog that takes no arguments. newInstance only stores the callback, and
 * onCreateView inflates and binds the layout, so each of the three text views is wired by id to
 * one callback method. The window is set to a fraction of the screen width once the dialog is
 * showing, and every tap dismisses before reporting.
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
import com.sydator.new27s.interfaces.BoyOrGirlCallBack;

/**
 * Sex filter of BaseActivity.showDialogSex: 男, 女 or 全部人. A tap closes the dialog and calls
 * onBoy, onGirl or onAll; closing it otherwise calls nothing.
 */
public class DialogFragment_Boy_Girl extends DialogFragment {

    private BoyOrGirlCallBack callback;

    /**
     * An empty Bundle is set as the arguments, and nothing is read from it. The callback lives
     * only in the field, so it is assigned here.
     */
    public static DialogFragment_Boy_Girl newInstance(BoyOrGirlCallBack callback) {
        DialogFragment_Boy_Girl dialogFragment = new DialogFragment_Boy_Girl();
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
        View v = inflater.inflate(R.layout.dialog_fragment_boy_girl, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The width is multiplied before it is divided, so integer arithmetic loses only the final
        // remainder. A 1081-pixel screen gives 4324 / 5 = 864 pixels.
        getDialog().getWindow().setLayout(getResources().getDisplayMetrics().widthPixels * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @OnClick({R.id.tv_sex_boy, R.id.tv_sex_girl, R.id.tv_sex_all})
    void onClick(View view) {
        dismiss();
        switch (view.getId()) {
            case R.id.tv_sex_boy:
                callback.onBoy();
                break;
            case R.id.tv_sex_girl:
                callback.onGirl();
                break;
            case R.id.tv_sex_all:
                callback.onAll();
                break;
            // No other id is bound to this handler, so nothing reaches this branch.
            default:
                break;
        }
    }
}
