/*
 * Paging fields kept as strings, so callers parse them to numbers before doing any arithmetic.
 */
package com.drarano.mnrtclib.bean.net;

public class NPageInfo extends BaseBean{

    public String total;
    public String pageNum;
    public String prePage;
    public String size;
    public String pages;
    public String nextPage;

}
