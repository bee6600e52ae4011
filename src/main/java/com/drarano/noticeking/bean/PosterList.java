/*
 * Groups posters under one category label. The list is stored by reference and stays null until
 * set, so readers must guard against null before iterating.
 */
package com.drarano.noticeking.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 一类海报：typedesc 类别名称，posters 该类的海报
 */
public class PosterList implements Serializable {

    private String typedesc;
    private List<Posters> posters;

    public String getTypedesc() {
        return typedesc;
    }

    public void setTypedesc(String typedesc) {
        this.typedesc = typedesc;
    }

    public List<Posters> getPosters() {
        return posters;
    }

    public void setPosters(List<Posters> posters) {
        this.posters = posters;
    }
}
