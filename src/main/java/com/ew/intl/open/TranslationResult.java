/*
 * A mutable holder for translated text, null until setText is called.
 */
package com.ew.intl.open;

public class TranslationResult {
    private String text;

    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
}
