/*
 * Adds a posterlist to BaseResponse; the list is null until setPosterlist runs, and the getter
 * hands back that same list.
 */
package com.drarano.noticeking.bean.response;

import com.drarano.noticeking.bean.PosterList;

import java.util.List;

public class PhotoModelResponse extends BaseResponse {
    public PhotoModelResponse(String retCode, String message, String data) {
        super(retCode, message, data);
    }

    private List<PosterList>  posterlist ;

    public List<PosterList> getPosterlist() {
        return posterlist;
    }

    public void setPosterlist(List<PosterList> posterlist) {
        this.posterlist = posterlist;
    }
}
