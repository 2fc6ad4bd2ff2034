/*
 * Mutable holder that pairs the zone in use with the zones on offer; both fields stay null until
 * their setters run.
 */
package com.lorneren.open;

import java.util.List;

/**
 * The server zone in use and the zones the channel offers.
 */
public class ServerInfo {
    private String currentZone;
    private List<String> zones;

    public String getCurrentZone() { return currentZone; }
    public void setCurrentZone(String currentZone) { this.currentZone = currentZone; }

    public List<String> getZones() { return zones; }
    public void setZones(List<String> zones) { this.zones = zones; }
}
