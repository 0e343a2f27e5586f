// Stand-in for the drag image viewer's (jetpack.lym.org.dragimageview, no public artifact) image element.
package jetpack.lym.org.dragimageview.core;

/**
 * One image to show in the viewer: its address (URL, file path or resource Uri).
 */
public class ViewData {
    private final String imageSrc;

    public ViewData(String imageSrc) {
        this.imageSrc = imageSrc;
    }

    public String getImageSrc() {
        return imageSrc;
    }
}
