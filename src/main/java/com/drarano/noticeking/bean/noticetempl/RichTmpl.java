/*
 * Serializable group that holds one sortcode and sortdes along with the list of RichTemplate
 * records under them. The getter returns the stored list itself, so callers that change it change
 * this object. The list stays null until setRmsTmpls is called.
 */
package com.drarano.noticeking.bean.noticetempl;

import java.io.Serializable;
import java.util.List;

public class RichTmpl implements Serializable {

    private String sortdes;
    private String sortcode;
    private List<RichTemplate> rmsTmpls;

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

    public List<RichTemplate> getRmsTmpls() {
        return rmsTmpls;
    }

    public void setRmsTmpls(List<RichTemplate> rmsTmpls) {
        this.rmsTmpls = rmsTmpls;
    }
}
