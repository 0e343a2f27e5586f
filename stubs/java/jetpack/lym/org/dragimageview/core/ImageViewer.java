// Stand-in for the drag image viewer's (jetpack.lym.org.dragimageview, no public artifact) entry point.
package jetpack.lym.org.dragimageview.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import jetpack.lym.org.dragimageview.ImagesViewerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens ImagesViewerActivity on the given images at the given position. Each image's source view
 * (same index) gives the screen rectangle the viewer zooms in from and back to.
 */
public final class ImageViewer {

    private ImageViewer() {
    }

    public static void show(Context context, List<View> views, List<ViewData> images, int position) {
        if (images == null || images.isEmpty()) {
            return;
        }
        ArrayList<String> sources = new ArrayList<>();
        for (ViewData data : images) {
            sources.add(data.getImageSrc());
        }
        int[] rects = new int[images.size() * 4];
        for (int i = 0; i < images.size(); i++) {
            View view = views != null && i < views.size() ? views.get(i) : null;
            if (view != null) {
                Rect rect = new Rect();
                view.getGlobalVisibleRect(rect);
                rects[i * 4] = rect.left;
                rects[i * 4 + 1] = rect.top;
                rects[i * 4 + 2] = rect.width();
                rects[i * 4 + 3] = rect.height();
            }
        }
        Intent intent = new Intent(context, ImagesViewerActivity.class);
        intent.putStringArrayListExtra(ImagesViewerActivity.EXTRA_IMAGES, sources);
        intent.putExtra(ImagesViewerActivity.EXTRA_RECTS, rects);
        intent.putExtra(ImagesViewerActivity.EXTRA_POSITION, Math.max(0, Math.min(position, images.size() - 1)));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }
}
