/*
 * Holds one path string, which stays null until setPath is called.
 */
package com.renrelix.flashshare.mvp.model;

public class ImageBean {

    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
