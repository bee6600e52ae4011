package com.autonavi.tbt;

/**
 * Stand-in for the AMap navigation engine's TrafficFacilityInfo (not in the served AMap jars). The
 * stand-in navigator never produces one; it exists as the parameter type of an AMapNaviListener
 * callback.
 */
public class TrafficFacilityInfo {
}
