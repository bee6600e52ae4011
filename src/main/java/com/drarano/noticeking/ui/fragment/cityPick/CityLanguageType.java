/*
 * Integer codes naming which screen opened the city picker, which decide the event type it posts.
 */
package com.drarano.noticeking.ui.fragment.cityPick;

public class CityLanguageType {

    public final static int NEW_NOTICE_FRAGMENT = 1;

    public final static int SEARCH_ADDRESS_ACTIVITY = 2;
}
