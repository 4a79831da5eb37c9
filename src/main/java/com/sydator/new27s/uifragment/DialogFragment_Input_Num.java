/*
 * Reuses the whole text input dialog and only narrows its keyboard. newInstance goes through the
 * inherited fill, and onCreateView lets the parent inflate, bind and fill the field before
 * changing its input type.
 */
package com.sydator.new27s.uifragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydator.new27s.interfaces.InputCallBack;

/**
 * Number input of BaseActivity.showDialogInputNum: DialogFragment_Input whose keyboard accepts
 * digits only, so onInputComplete gets a string of digits (possibly empty).
 */
public class DialogFragment_Input_Num extends DialogFragment_Input {

    public static DialogFragment_Input_Num newInstance(String text, String hint, InputCallBack callback) {
        return fill(new DialogFragment_Input_Num(), text, hint, callback);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // etInput is only bound once super.onCreateView has run, so this line has to come after
        // that call.
        etInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        return v;
    }
}
