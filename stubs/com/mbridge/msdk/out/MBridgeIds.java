package com.mbridge.msdk.out;

/**
 * Stand-in for the Mintegral ad SDK, which no registry here serves: the ids of an ad's handler.
 */
public class MBridgeIds {
    final String placementId;
    final String unitId;

    MBridgeIds(String placementId, String unitId) {
        this.placementId = placementId;
        this.unitId = unitId;
    }
}
