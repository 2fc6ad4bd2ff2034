/*
 * Names a platform as an int, which is 0 until set.
 */
package com.lorneren.open;

public class CommunityInfo {
    private int platform;

    public int getPlatform() { return platform; }
    public void setPlatform(int platform) { this.platform = platform; }
}
