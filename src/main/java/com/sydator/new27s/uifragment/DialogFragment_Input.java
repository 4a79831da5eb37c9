/*
 * Shows an editable text dialog. newInstance hands the starting text, hint and callback to fill,
 * which puts the strings in the arguments and the callback in a field. onCreateView then binds the
 * EditText and loads the hint and text into it. DialogFragment_Input_Num reuses fill and this
 * onCreateView. A tap on either button dismisses, and only the confirm id reads the field and
 * reports it.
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
 * One-line text input of BaseActivity.showDialogInput: starts with text and shows hint while
 * empty. "确定" closes it and hands the typed text to InputCallBack.onInputComplete; "取消" only
 * closes it.
 */
public class DialogFragment_Input extends DialogFragment {

    @BindView(R.id.et_input)
    EditText etInput;

    /**
     * This field is not private because fill sets it through the type variable T, where a private
     * field would not be reachable.
     */
    InputCallBack callback;

    public static DialogFragment_Input newInstance(String text, String hint, InputCallBack callback) {
        return fill(new DialogFragment_Input(), text, hint, callback);
    }

    /**
     * Generic so that each subclass can pass in its own new instance and get the same type back.
     * For example, DialogFragment_Input_Num.newInstance returns a DialogFragment_Input_Num without
     * a cast.
     */
    static <T extends DialogFragment_Input> T fill(T dialogFragment, String text, String hint, InputCallBack callback) {
        Bundle bundle = new Bundle();
        bundle.putString("text", text);
        bundle.putString("hint", hint);
        dialogFragment.setArguments(bundle);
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
        View v = inflater.inflate(R.layout.dialog_fragment_input, container, false);
        ButterKnife.bind(this, v);
        etInput.setHint(getArguments().getString("hint"));
        // The text is set before the cursor is moved, because the selection index is taken from
        // the new text. For example, "abc" puts the cursor at 3, and a null text leaves an empty
        // field with the cursor at 0.
        etInput.setText(getArguments().getString("text"));
        // 光标放到文字末尾
        etInput.setSelection(etInput.getText().length());
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setLayout(getResources().getDisplayMetrics().widthPixels * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @OnClick({R.id.tv_input_cancel, R.id.tv_input_confirm})
    void onClick(View view) {
        dismiss();
        if (view.getId() == R.id.tv_input_confirm) {
            // The text is read at tap time, so it is whatever the user last typed. An empty field
            // reports an empty string.
            callback.onInputComplete(etInput.getText().toString());
        }
    }
}
