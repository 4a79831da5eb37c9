/*
 * Shows a progress dialog with one line of text and no buttons. newInstance puts the text in the
 * arguments under "text", and onCreateView binds the layout and copies the text into its view.
 * onStart clears the window background. There is no callback, so closing the dialog is left to
 * whoever holds the instance.
 */
package com.sydator.new27s.uifragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sydator.new27s.R;

/**
 * Progress with a text, e.g. "保存中...", from BaseActivity.showOrderingProgress. It cannot be
 * cancelled by the user: the caller keeps it and calls dismiss when the work ends.
 */
public class DialogFragment_Creating_ProgressBar extends DialogFragment {

    @BindView(R.id.tv_progress_text)
    TextView tvProgressText;

    public static DialogFragment_Creating_ProgressBar newInstance(String text) {
        DialogFragment_Creating_ProgressBar dialogFragment = new DialogFragment_Creating_ProgressBar();
        Bundle bundle = new Bundle();
        bundle.putString("text", text);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        // With cancelable set to false, neither the back key nor a touch outside closes the
        // dialog. dismiss is the only way out.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_fragment_creating_progress_bar, container, false);
        ButterKnife.bind(this, v);
        // The text must have been put in the arguments by newInstance. A null text shows as empty.
        tvProgressText.setText(getArguments().getString("text"));
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A transparent window background leaves only the inflated layout visible instead of the
        // default dialog frame. It is set in onStart, once the dialog exists.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
