/*
 * One event that LoginManager.collectInfo sends: an int event type, the game's server and role,
 * and free extra text. eventType is 0 until it is set.
 */
package com.lorneren.open;

public class CollectInfo {
    private int eventType;
    private GameInfo gameInfo;
    private String extra;

    public int getEventType() { return eventType; }
    public void setEventType(int eventType) { this.eventType = eventType; }

    public GameInfo getGameInfo() { return gameInfo; }
    public void setGameInfo(GameInfo gameInfo) { this.gameInfo = gameInfo; }

    public String getExtra() { return extra; }
    public void setExtra(String extra) { this.extra = extra; }
}
