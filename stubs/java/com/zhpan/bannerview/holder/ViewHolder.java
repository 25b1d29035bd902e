// Stand-in for the BannerViewPager library, written for this project from its callers; not the library's code.
package com.zhpan.bannerview.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** Builds and fills the view of one banner page. */
public interface ViewHolder<T> {
    /** Creates the page view for the given position; it is then added to viewGroup. */
    View createView(ViewGroup viewGroup, Context context, int position);

    /** Shows data (the item at position of size items) in the view made by createView. */
    void onBind(Context context, T data, int position, int size);
}
