/*
 * Builds a confirm dialog whose three texts travel through the fragment arguments. newInstance
 * stores them under "content", "cancel" and "confirm", and onCreateView reads them back into the
 * views once ButterKnife has bound them. onCreate drops the title before the dialog exists, and
 * onStart sizes the window once it is shown. The click handler routes a tap to the callback that
 * newInstance put in the field.
 */
package com.sydator.new27s.uifragment;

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
import butterknife.OnClick;

import com.sydator.new27s.R;
import com.sydator.new27s.interfaces.AlertDialogCallback;

/**
 * Confirm dialog of BaseActivity.showDialogAlert: the content over a cancel and a confirm button.
 * Either button closes the dialog and then calls the matching AlertDialogCallback method.
 */
public class DialogFragment_Alert extends DialogFragment {

    @BindView(R.id.tv_alert_content)
    TextView tvContent;
    @BindView(R.id.tv_alert_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_alert_confirm)
    TextView tvConfirm;

    /**
     * Kept in a field, not in the arguments, so it is lost if the system recreates the dialog.
     */
    private AlertDialogCallback callback;

    /**
     * This factory is the supported way to build the dialog, because onCreateView reads the three
     * strings from the arguments unconditionally. A fragment made with the bare constructor has no
     * Bundle to read. A null string is accepted and shows as empty text.
     */
    public static DialogFragment_Alert newInstance(String content, String cancelStr, String confirmStr, AlertDialogCallback callback) {
        DialogFragment_Alert dialogFragment = new DialogFragment_Alert();
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        bundle.putString("cancel", cancelStr);
        bundle.putString("confirm", confirmStr);
        dialogFragment.setArguments(bundle);
        dialogFragment.callback = callback;
        return dialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run in onCreate, before the dialog is created. Theme 0 keeps the default
        // dialog theme and only removes the title bar.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_fragment_alert, container, false);
        ButterKnife.bind(this, v);
        tvContent.setText(getArguments().getString("content"));
        tvCancel.setText(getArguments().getString("cancel"));
        tvConfirm.setText(getArguments().getString("confirm"));
        return v;
    }

    @Override
    public void onStart() {
        // The window is resized after super.onStart, which shows the dialog, so the size applies
        // to the window on screen. On a 1080-pixel-wide screen the width comes to 1080 * 4 / 5 =
        // 864 pixels, and the height follows the content.
        super.onStart();
        // 宽度为屏幕的80%
        getDialog().getWindow().setLayout(getResources().getDisplayMetrics().widthPixels * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @OnClick({R.id.tv_alert_cancel, R.id.tv_alert_confirm})
    void onClick(View view) {
        // Dismissal is requested before either callback runs, so the callback never has to close
        // this dialog itself.
        dismiss();
        switch (view.getId()) {
            case R.id.tv_alert_cancel:
                callback.onCancel();
                break;
            case R.id.tv_alert_confirm:
                callback.onConfirm();
                break;
            // Only the two bound button ids reach this handler, so this branch does nothing.
            default:
                break;
        }
    }
}
