/*
 * An immutable request pairing the text to translate with the target language code; both are fixed
 * when the object is constructed.
 */
package com.ew.intl.open;

/**
 * Text to translate and the target language (a Constants.Language code).
 */
public class TranslationConfig {
    private final int toLanguage;
    private final String text;

    public TranslationConfig(int toLanguage, String text) {
        this.toLanguage = toLanguage;
        this.text = text;
    }

    public int getToLanguage() { return toLanguage; }
    public String getText() { return text; }
}
