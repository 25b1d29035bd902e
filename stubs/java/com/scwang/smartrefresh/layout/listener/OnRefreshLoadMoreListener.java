// Stand-in for the SmartRefreshLayout library, written for this project from its callers; not the library's code.
package com.scwang.smartrefresh.layout.listener;

/** Both callbacks in one listener. */
public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
