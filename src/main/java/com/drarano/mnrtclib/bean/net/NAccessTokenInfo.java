/*
 * Response whose nested data object carries an AccessToken string beside the inherited code and
 * msg.
 */
package com.drarano.mnrtclib.bean.net;

public class NAccessTokenInfo extends BaseBean {

    public NAccessTokenInfoData data;

    public static class NAccessTokenInfoData extends BaseBean {
        public String AccessToken;
    }
}
