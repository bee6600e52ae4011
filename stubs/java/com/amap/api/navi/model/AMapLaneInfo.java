package com.amap.api.navi.model;

/**
 * Stand-in for the AMap navigation SDK's AMapLaneInfo (not in the served AMap jars). The stand-in navigator
 * never produces one; it exists as the parameter type of an AMapNaviListener callback.
 */
public class AMapLaneInfo {
}
