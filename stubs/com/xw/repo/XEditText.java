// Stand-in for XEditText (library not served): the platform EditText it extends. The stand-in
// inserts no separators, so getTextEx() is the text as typed.
package com.xw.repo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class XEditText extends EditText {

    public XEditText(Context context) {
        super(context);
    }

    public XEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The text without separators. */
    public String getTextEx() {
        return getText().toString();
    }
}
