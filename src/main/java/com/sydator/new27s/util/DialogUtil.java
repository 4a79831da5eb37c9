package com.sydator.new27s.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.ViewGroup;

import com.sydator.new27s.interfaces.OnItemSelectedListener;

/**
 * A list dialog of plain text items; the tapped item's text goes to the listener.
 */
public class DialogUtil {

    public static void showItemSelectDialog(Context context, int width, final OnItemSelectedListener listener, final String... items) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setItems(items, (d, which) -> listener.getSelectedItem(items[which]))
                .create();
        dialog.show();
        // The width can only be set once the dialog's window is shown.
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
