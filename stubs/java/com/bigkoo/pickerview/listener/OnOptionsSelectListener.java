// Stand-in for the Android-PickerView library, written for this project from its callers; not the library's code.
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Called with the chosen index of each column when the user confirms. */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
