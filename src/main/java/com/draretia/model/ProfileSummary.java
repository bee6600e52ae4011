/*
 * Contract for a profile entry: avatar as URL or resource, text fields, and a click handler given
 * a Context.
 */
package com.draretia.model;

import android.content.Context;

/**
 * 自定义Profile类
 */
public interface ProfileSummary {

    String getAvatarUrl();

    int getAvatarRes();

    String getName();

    String getIdentify();

    String getDescription();

    void onClick(Context context);
}
