/*
 * Holds a question's title and content strings, which stay null until set.
 */
package com.renrelix.flashshare.mvp.model;

public class QuestionContentBean {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
