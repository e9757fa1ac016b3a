// Stand-in for SmartRefreshLayout 1.x's DefaultRefreshInitializer (library not served): sets up
// every refresh layout as it is created.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshInitializer {
    void initialize(Context context, RefreshLayout layout);
}
