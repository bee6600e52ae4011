/*
 * Serializable holder for a single chkmem string with a plain getter and setter.
 */
package com.drarano.noticeking.bean.meeting;

import java.io.Serializable;

public class Chkmem implements Serializable {
    private String chkmem;

    public String getChkmem() {
        return chkmem;
    }

    public void setChkmem(String chkmem) {
        this.chkmem = chkmem;
    }
}
