package com.mbridge.msdk.out;

/**
 * Stand-in for the Mintegral ad SDK, which no registry here serves: the reward that a shown ad
 * gives.
 */
public class RewardInfo {
}
