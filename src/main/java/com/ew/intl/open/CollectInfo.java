/*
 * An immutable value object for one reported game event; every field is set once in the
 * constructor and only read afterwards.
 */
package com.ew.intl.open;

import com.ew.intl.bean.EwGameInfo;

/**
 * One game event to report: its type, the role (may be null) and free extra text.
 */
public class CollectInfo {
    private final int eventType;
    private final EwGameInfo gameInfo;
    private final String extra;

    public CollectInfo(int eventType, EwGameInfo gameInfo, String extra) {
        this.eventType = eventType;
        this.gameInfo = gameInfo;
        this.extra = extra;
    }

    public int getEventType() { return eventType; }
    public EwGameInfo getGameInfo() { return gameInfo; }
    public String getExtra() { return extra; }
}
