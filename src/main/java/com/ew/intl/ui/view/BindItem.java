/*
 * Immutable holder: every value is set once by the constructor and only read back through getters,
 * so changing a row's state means building a new BindItem.
 */
package com.ew.intl.ui.view;

/**
 * One row of the account screens: a provider type and the text, icon, background and text colour
 * (resource names) for its enabled and disabled states.
 */
public class BindItem {

    /**
     * Provider code as given by the caller; nothing here checks it against a known set.
     */
    private final int type;
    /**
     * Only stored; choosing between each enabled/disabled pair below is left to whoever renders
     * the row.
     */
    private final boolean enabled;
    private final String enabledText;
    private final String disabledText;
    private final String enabledIcon;
    private final String disabledIcon;
    private final String enabledBackground;
    private final String disabledBackground;
    private final String enabledTextColor;
    private final String disabledTextColor;

    /**
     * Arguments run type, enabled, then text, icon, background and text colour, each as an
     * enabled/disabled pair. All eight are Strings, so a swapped pair still compiles and must be
     * caught by eye.
     */
    public BindItem(int type, boolean enabled, String enabledText, String disabledText, String enabledIcon,
                    String disabledIcon, String enabledBackground, String disabledBackground,
                    String enabledTextColor, String disabledTextColor) {
        this.type = type;
        this.enabled = enabled;
        this.enabledText = enabledText;
        this.disabledText = disabledText;
        this.enabledIcon = enabledIcon;
        this.disabledIcon = disabledIcon;
        this.enabledBackground = enabledBackground;
        this.disabledBackground = disabledBackground;
        this.enabledTextColor = enabledTextColor;
        this.disabledTextColor = disabledTextColor;
    }

    public int getType() {
        return type;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getEnabledText() {
        return enabledText;
    }

    public String getDisabledText() {
        return disabledText;
    }

    public String getEnabledIcon() {
        return enabledIcon;
    }

    public String getDisabledIcon() {
        return disabledIcon;
    }

    public String getEnabledBackground() {
        return enabledBackground;
    }

    public String getDisabledBackground() {
        return disabledBackground;
    }

    public String getEnabledTextColor() {
        return enabledTextColor;
    }

    public String getDisabledTextColor() {
        return disabledTextColor;
    }
}
