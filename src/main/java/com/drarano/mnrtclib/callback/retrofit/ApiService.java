package com.drarano.mnrtclib.callback.retrofit;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

/**
 * 引擎服务端接口：地址由 MNRequestConstants 给出（相对 ApiManager.BASE_URL），
 * 回复统一按 ResponseBody 交给 BaseResponseBody 解析
 */
public interface ApiService {

    //JSON 请求体
    @POST
    Call<ResponseBody> request(@Body RequestBody body, @Url String url);

    //表单上传（含文件）
    @Multipart
    @POST
    Call<ResponseBody> uploadFile(@Part List<MultipartBody.Part> parts, @Url String url);
}
