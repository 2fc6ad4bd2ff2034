package com.lorneren.open;

/**
 * Which account platform to bind.
 */
public class BindConfig {
    private int platform;

    public int getPlatform() { return platform; }
    public void setPlatform(int platform) { this.platform = platform; }
}
