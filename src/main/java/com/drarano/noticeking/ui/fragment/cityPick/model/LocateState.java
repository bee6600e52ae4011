/*
 * Integer codes for the three states of a location lookup, with a State annotation that is kept
 * only in source.
 */
package com.drarano.noticeking.ui.fragment.cityPick.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LocateState {
    public static final int LOCATING = 123;

    public static final int SUCCESS = 132;

    public static final int FAILURE = 321;


    @Retention(RetentionPolicy.SOURCE)
    public @interface State{

    }
}
