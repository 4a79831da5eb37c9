/*
 * Shows a progress dialog with no text and no buttons. onCreate removes the title and turns off
 * cancelling, onCreateView only inflates the layout, and onStart makes the window background
 * transparent. With no callback, the dialog closes only when its holder calls dismiss.
 * DialogFragment_login builds on these same steps.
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

import com.sydator.new27s.R;

/**
 * Plain spinning progress of BaseActivity.showDialogProgress, without text.
 */
public class DialogFragment_progressBar extends DialogFragment {

    public static DialogFragment_progressBar newInstance() {
        DialogFragment_progressBar dialogFragment = new DialogFragment_progressBar();
        dialogFragment.setArguments(new Bundle());
        return dialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        // From here on, the back key and outside touches are ignored.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // There are no views to bind or fill, so inflating the layout is all this method does.
        return inflater.inflate(R.layout.dialog_fragment_progress_bar, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // This is set after super.onStart, when the dialog and its window exist.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
