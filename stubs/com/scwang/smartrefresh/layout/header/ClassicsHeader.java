// Stand-in for SmartRefreshLayout 1.x's ClassicsHeader (library not served): a text header that
// shows the last update time in the given format.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

import java.text.DateFormat;
import java.util.Date;

public class ClassicsHeader extends TextView implements RefreshHeader {

    public ClassicsHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public ClassicsHeader setTimeFormat(DateFormat format) {
        setText(format.format(new Date()));
        return this;
    }
}
