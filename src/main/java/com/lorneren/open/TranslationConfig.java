/*
 * Input for a translation: the text and the target language as an int code, both set through
 * setters.
 */
package com.lorneren.open;

public class TranslationConfig {
    private int toLanguage;
    private String text;

    public int getToLanguage() { return toLanguage; }
    public void setToLanguage(int toLanguage) { this.toLanguage = toLanguage; }

    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
}
