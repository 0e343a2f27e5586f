/*
 * Callback that ShareDialog uses for contact sharing and hands on to PictureSelectDialog.
 */
package com.renrelix.flashshare.listener;

import android.graphics.Bitmap;

public interface ImageCallback {

    void onImageSaved(boolean saved);

    void onShareToContacts();

    void onSaveImage(Bitmap bitmap);
}
