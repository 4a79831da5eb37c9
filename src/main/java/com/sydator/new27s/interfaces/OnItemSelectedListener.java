/*
 * Listener that gets the selected item as a String through getSelectedItem.
 */
package com.sydator.new27s.interfaces;

public interface OnItemSelectedListener {
     void getSelectedItem(String item);
}
