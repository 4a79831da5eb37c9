/*
 * Reuses the parent progress dialog and swaps only its layout. onCreate and onStart are inherited,
 * so the dialog stays untitled, cannot be cancelled by the user and keeps a transparent window
 * background.
 */
package com.sydator.new27s.uifragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydator.new27s.R;

/**
 * "登录中..." progress of BaseActivity.showLoginProgress: DialogFragment_progressBar with its text;
 * the login screens dismiss it when the request answers.
 */
public class DialogFragment_login extends DialogFragment_progressBar {

    /**
     * This class needs its own factory so that callers get this subclass, because the parent's
     * newInstance builds a plain DialogFragment_progressBar.
     */
    public static DialogFragment_login newInstance() {
        DialogFragment_login dialogFragment = new DialogFragment_login();
        dialogFragment.setArguments(new Bundle());
        return dialogFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without binding, because nothing in it is read or changed.
        return inflater.inflate(R.layout.dialog_fragment_login, container, false);
    }
}
