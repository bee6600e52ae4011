/*
 * Update-check response. Unlike the other nested data types here, NUpdateInfoData is an inner
 * (non-static) class that does not extend BaseBean, so each instance is tied to an enclosing
 * NUpdateInfo.
 */
package com.drarano.mnrtclib.bean.net;

//版本更新信息返回值
public class NUpdateInfo extends BaseBean {

    public NUpdateInfoData data;

    public class NUpdateInfoData {

        public String id;

        public String version_code;

        public String app_version_new;

        public String url;

        public String tips;

        public String pv;

        public String force_update;

    }
}
