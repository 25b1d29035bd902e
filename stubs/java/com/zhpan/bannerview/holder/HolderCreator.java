// Stand-in for the BannerViewPager library, written for this project from its callers; not the library's code.
package com.zhpan.bannerview.holder;

/** Makes one new holder per banner page. */
public interface HolderCreator<VH extends ViewHolder> {
    VH createViewHolder();
}
