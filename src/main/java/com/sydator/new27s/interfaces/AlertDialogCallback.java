/*
 * Callback a dialog uses to report a confirm or a cancel click.
 */
package com.sydator.new27s.interfaces;

/**
 * 点击回调
 */
public interface AlertDialogCallback {
    void onConfirm();
    void onCancel();
}
