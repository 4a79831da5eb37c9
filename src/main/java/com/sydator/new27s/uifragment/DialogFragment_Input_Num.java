package com.sydator.new27s.uifragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.InputType;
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
 * Number input of BaseActivity.showDialogInputNum: like DialogFragment_Input, but the keyboard
 * accepts digits only, so onInputComplete gets a string of digits (possibly empty).
 */
public class DialogFragment_Input_Num extends DialogFragment {

    @BindView(R.id.et_input)
    EditText etInput;

    private InputCallBack callback;

    public static DialogFragment_Input_Num newInstance(String text, String hint, InputCallBack callback) {
        DialogFragment_Input_Num dialogFragment = new DialogFragment_Input_Num();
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
        etInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        etInput.setHint(getArguments().getString("hint"));
        etInput.setText(getArguments().getString("text"));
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
            callback.onInputComplete(etInput.getText().toString());
        }
    }
}
