// Stand-in for ConvenientBanner's (com.bigkoo:convenientbanner 2.1.x, not served) OnItemClickListener.
package com.bigkoo.convenientbanner.listener;

/**
 * Told the data position of a tapped banner page.
 */
public interface OnItemClickListener {

    void onItemClick(int position);
}
