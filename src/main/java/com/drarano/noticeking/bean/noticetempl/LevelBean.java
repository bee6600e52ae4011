/*
 * Serializable level entry made of a sortcode, a sortdes description, a superiorcode and a url,
 * all held as strings. The bean only stores these values and does not check them against each
 * other.
 */
package com.drarano.noticeking.bean.noticetempl;

import java.io.Serializable;

public class LevelBean implements Serializable {
    private String sortcode;
    private String sortdes;
    private String superiorcode;

    public String getSortcode() {
        return sortcode;
    }

    public void setSortcode(String sortcode) {
        this.sortcode = sortcode;
    }

    public String getSortdes() {
        return sortdes;
    }

    public void setSortdes(String sortdes) {
        this.sortdes = sortdes;
    }

    public String getSuperiorcode () {
        return superiorcode;
    }

    public void setSuperiorcode(String superiorcode) {
        this.superiorcode = superiorcode;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The url field is declared after its accessors, but it is an ordinary serializable field just
     * like the ones above.
     */
    private String url;
}
