package com.applovin.mediation;

/** Stand-in for AppLovin MAX's MaxReward (the MAX SDK is not served by a registry): the reward a rewarded ad grants. */
public class MaxReward {
}
