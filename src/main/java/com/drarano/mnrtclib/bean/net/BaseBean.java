/*
 * Common response envelope holding code and msg strings, inherited by each N-prefixed response
 * type here.
 */
package com.drarano.mnrtclib.bean.net;

import java.io.Serializable;

public class BaseBean implements Serializable {

    public String code;
    public String msg;
}
