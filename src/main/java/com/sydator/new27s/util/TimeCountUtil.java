/*
 * Counts down on a button: each tick disables it and shows the whole seconds left. onFinish
 * enables it again and restores the text captured in the constructor.
 */
package com.sydator.new27s.util;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 验证码倒计时：计时中按钮不可点并显示剩余秒数，结束后恢复原来的文字
 */
public class TimeCountUtil extends CountDownTimer {
    private Button button;
    private CharSequence text;

    public TimeCountUtil(Activity activity, long millisInFuture, long countDownInterval, Button button) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        this.text = button.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        // Rounds up, so 4001 ms left shows 5s and 1 ms left shows 1s.
        button.setText((millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setText(text);
    }
}
