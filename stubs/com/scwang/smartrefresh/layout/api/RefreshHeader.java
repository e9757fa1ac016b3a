// Stand-in for SmartRefreshLayout 1.x's RefreshHeader (library not served): a header view.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
}
