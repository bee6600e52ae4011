package com.lzf.easyfloat.enums;

/**
 * Stand-in for EasyFloat's ShowPattern: where a float shows. CURRENT_ACTIVITY: over the activity
 * that made it only; ALL_TIME: over the whole app, as a system overlay, while it lives.
 */
public enum ShowPattern {
    CURRENT_ACTIVITY, ALL_TIME
}
