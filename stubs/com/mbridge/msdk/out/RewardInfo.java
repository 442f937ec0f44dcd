package com.mbridge.msdk.out;

/**
 * Stand-in for the Mintegral ad SDK, which no registry here serves: the user and reward that a shown ad
 * rewards.
 */
public class RewardInfo {
    final String userId;
    final String rewardId;

    RewardInfo(String userId, String rewardId) {
        this.userId = userId;
        this.rewardId = rewardId;
    }
}
