// Stand-in for the SmartRefreshLayout library, written for this project from its callers; not the library's code.
package com.scwang.smartrefresh.layout.api;

/** The refresh layout as its listeners see it. */
public interface RefreshLayout {
    void finishRefresh();

    void finishLoadMore();
}
