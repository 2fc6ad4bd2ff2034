/*
 * Sends ad events exactly like game data reports: login domain group and a null payload.
 */
package com.ew.intl.api;

/**
 * 广告上报 (requested, received, shown): a session report like the game data one.
 */
class AdReportApi extends GameDataApi {

    public AdReportApi(int protocolCode) {
        super(protocolCode);
    }
}
