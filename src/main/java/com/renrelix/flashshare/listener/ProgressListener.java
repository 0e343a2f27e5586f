/*
 * Callback that reports a sort type string with an int label.
 */
package com.renrelix.flashshare.listener;

public interface ProgressListener {

    void onSortSelected(String type, int label);
}
