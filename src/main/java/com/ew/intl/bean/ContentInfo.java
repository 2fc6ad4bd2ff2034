/*
 * Plain holder for one content string, whose toString wraps it in a JSON-like form.
 */
package com.ew.intl.bean;

public class ContentInfo {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "{\"content\":\"" + content + "\"}";
    }
}
