/*
 * Immutable snapshot of the logged-in account handed to the game. It holds server identity and
 * credentials (openId, username, token, sign, extra, areaId), age, a timestamp, a first-open flag
 * and seven platform-binding flags. Every field is set once in the only constructor and read
 * through getters; there are no setters. toString writes only identity, area, age, timestamp and
 * first-open, so token, sign, extra and the binding flags stay out of log lines.
 */
package com.lorneren.open;

/**
 * The logged-in user handed to the game: the server account plus the channel's age, first-open and
 * binding flags.
 */
public class UserInfo {
    private final String openId;
    private final String username;
    private final String token;
    private final String sign;
    private final String extra;
    private final String areaId;
    private final int age;
    private final long timestamp;
    private final boolean firstOpen;
    private final boolean boundGoogle;
    private final boolean boundFacebook;
    private final boolean boundTwitter;
    private final boolean boundLine;
    private final boolean boundApple;
    private final boolean boundNaver;
    private final boolean boundOneStore;

    /**
     * Sixteen positional arguments, nine of them booleans: two swapped binding flags still
     * compile, so a caller must follow this parameter order exactly.
     */
    public UserInfo(String openId, String username, String token, String sign, String extra, String areaId,
                    int age, long timestamp, boolean firstOpen, boolean boundGoogle, boolean boundFacebook,
                    boolean boundTwitter, boolean boundLine, boolean boundApple, boolean boundNaver,
                    boolean boundOneStore) {
        this.openId = openId;
        this.username = username;
        this.token = token;
        this.sign = sign;
        this.extra = extra;
        this.areaId = areaId;
        this.age = age;
        this.timestamp = timestamp;
        this.firstOpen = firstOpen;
        this.boundGoogle = boundGoogle;
        this.boundFacebook = boundFacebook;
        this.boundTwitter = boundTwitter;
        this.boundLine = boundLine;
        this.boundApple = boundApple;
        this.boundNaver = boundNaver;
        this.boundOneStore = boundOneStore;
    }

    public String getOpenId() { return openId; }
    public String getUsername() { return username; }
    public String getToken() { return token; }
    public String getSign() { return sign; }
    public String getExtra() { return extra; }
    public String getAreaId() { return areaId; }
    public int getAge() { return age; }
    public long getTimestamp() { return timestamp; }
    public boolean isFirstOpen() { return firstOpen; }
    public boolean isBoundGoogle() { return boundGoogle; }
    public boolean isBoundFacebook() { return boundFacebook; }
    public boolean isBoundTwitter() { return boundTwitter; }
    public boolean isBoundLine() { return boundLine; }
    public boolean isBoundApple() { return boundApple; }
    public boolean isBoundNaver() { return boundNaver; }
    public boolean isBoundOneStore() { return boundOneStore; }

    @Override
    public String toString() {
        // Values are inserted without escaping, and a null string appears as "null" inside quotes.
        return "{\"openId\":\"" + openId + "\",\"username\":\"" + username + "\",\"areaId\":\"" + areaId
                + "\",\"age\":" + age + ",\"timestamp\":" + timestamp + ",\"firstOpen\":" + firstOpen + "}";
    }
}
