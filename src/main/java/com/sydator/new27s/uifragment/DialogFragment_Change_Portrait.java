/*
 * Shows a fixed notice with a single button. There are no arguments to read and no callback, so
 * the layout alone carries the text. onStart widens the shown window to four fifths of the screen,
 * and a tap on the bound button only dismisses, so nothing tells the caller when the dialog
 * closes.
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

/**
 * "温馨提示" of BaseActivity.showDialogChangePortrait: asks the user to change the portrait, shown
 * when the "给你带来了一条温馨提示" notice has arrived. "知道了" closes it.
 */
public class DialogFragment_Change_Portrait extends DialogFragment {

    public static DialogFragment_Change_Portrait newInstance() {
        DialogFragment_Change_Portrait dialogFragment = new DialogFragment_Change_Portrait();
        dialogFragment.setArguments(new Bundle());
        return dialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is removed in onCreate, before the dialog is built.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_fragment_change_portrait, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setLayout(getResources().getDisplayMetrics().widthPixels * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The view parameter is not examined, because only one id is bound to this handler.
     */
    @OnClick(R.id.tv_portrait_know)
    void onClick(View view) {
        dismiss();
    }
}
