/*
 * Declares HTTP operations: GET, POST, file upload and file download. Parameters travel as a map
 * from String to Object. Each operation has overloads with and without an ICommonCallBack for the
 * result.
 */
package com.drarano.noticeking.network;

import java.util.HashMap;

public interface IHttpClient {

    /**
     * Every method returns void, so the forms without a callback give the caller no way to receive
     * the response through this interface.
     */
    void get(String url);

    void get(String url, HashMap<String, Object> params);

    void get(String url, ICommonCallBack callBack);

    void get(String url, HashMap<String, Object> params, ICommonCallBack callBack);

    void post(String url);

    void post(String url, HashMap<String, Object> params);

    void post(String url, ICommonCallBack callBack);

    void post(String url, HashMap<String, Object> params, ICommonCallBack callBack);

    /**
     * The only overload with a separate header map. The first map is the headers, the second is
     * the parameters.
     */
    void post(String url, HashMap<String, Object> header, HashMap<String, Object> param, ICommonCallBack callBack);

    void uploadFile(String url, HashMap<String, Object> params);

    void uploadFile(String url, HashMap<String, Object> params, ICommonCallBack callBack);

    /**
     * Download comes only in the form with params and a callback.
     */
    void downloadFile(String url, HashMap<String, Object> params, ICommonCallBack callBack);
}
