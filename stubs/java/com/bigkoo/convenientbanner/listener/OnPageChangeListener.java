// Stand-in for ConvenientBanner's (com.bigkoo:convenientbanner 2.1.x, not served) OnPageChangeListener.
package com.bigkoo.convenientbanner.listener;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Banner scroll events, and the data position of each newly shown page.
 */
public interface OnPageChangeListener {

    void onScrollStateChanged(RecyclerView recyclerView, int newState);

    void onScrolled(RecyclerView recyclerView, int dx, int dy);

    void onPageSelected(int index);
}
