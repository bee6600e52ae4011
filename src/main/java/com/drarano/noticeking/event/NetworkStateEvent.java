/*
 * Carries one public flag, which is false until it is assigned.
 */
package com.drarano.noticeking.event;

import java.io.Serializable;

public class NetworkStateEvent implements Serializable {

    public boolean isConnection;

}
