// Stand-in for PickerView's CustomListener (library not served): binds the custom layout given to
// setLayoutRes.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
