// Stand-in for ConvenientBanner's (com.bigkoo:convenientbanner 2.1.x, not served) CBViewHolderCreator.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

/**
 * Makes the banner's page holders: the page layout and the holder over an inflated page.
 */
public interface CBViewHolderCreator {

    Holder createHolder(View itemView);

    int getLayoutId();
}
