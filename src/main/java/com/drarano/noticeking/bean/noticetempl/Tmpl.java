/*
 * Serializable group that pairs a sortcode and sortdes with a list of Template items. The list is
 * stored and returned by reference and stays null until setTmpletes is called.
 */
package com.drarano.noticeking.bean.noticetempl;

import java.io.Serializable;
import java.util.List;

public class Tmpl implements Serializable {
    private String sortdes;
    private String sortcode;

    public String getSortdes() {
        return sortdes;
    }

    public void setSortdes(String sortdes) {
        this.sortdes = sortdes;
    }

    public String getSortcode() {
        return sortcode;
    }

    public void setSortcode(String sortcode) {
        this.sortcode = sortcode;
    }

    public List<Template> getTmpletes() {
        return tmpletes;
    }

    public void setTmpletes(List<Template> tmpletes) {
        this.tmpletes = tmpletes;
    }

    /**
     * Declared after its accessors, but it is an ordinary field that is serialized with the rest.
     */
    private List<Template> tmpletes;
}
