/*
 * Retrofit declaration of the app's server endpoints. Every method is an HTTP POST whose path is
 * resolved against the Retrofit base URL, and each returns an RxJava Observable of RBResponse.
 * Most methods send a URL-encoded form with four fields: data, channelId, version and deviceType.
 * ChangePwdActivity fills these from AppHelper.enCodeParamForRetrofit on a parameter map, the
 * device id, the version name and the device type. Two methods send multipart bodies built from a
 * part map instead. No request goes out until the Observable is subscribed, and each new
 * subscription sends the request again.
 */
package com.wh.bk.network;

import com.wh.bk.bean.RBResponse;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

import rx.Observable;

public interface APIService {

    /**
     * Retrofit leaves a field out of the form body when its argument is null; the other values are
     * URL-encoded before sending.
     */
    @FormUrlEncoded
    @POST("user/login")
    Observable<RBResponse> login(@Field(value = "data") String data, @Field(value = "channelId") String channelId, @Field(value = "version") String version, @Field(value = "deviceType") String deviceType);

    @FormUrlEncoded
    @POST("project/list")
    Observable<RBResponse> getProjectList(@Field(value = "data") String data, @Field(value = "channelId") String channelId, @Field(value = "version") String version, @Field(value = "deviceType") String deviceType);

    /**
     * Each map key becomes a part name, and each RequestBody supplies that part's content and
     * media type. A null map makes Retrofit throw, and an empty map makes OkHttp refuse to build
     * the multipart body.
     */
    @Multipart
    @POST("project/add")
    Observable<RBResponse> createProject(@PartMap Map<String, RequestBody> requestBody);

    /**
     * Takes the same part-map shape as createProject but posts to the update path.
     */
    @Multipart
    @POST("project/update")
    Observable<RBResponse> updateProject(@PartMap Map<String, RequestBody> requestBody);

    @FormUrlEncoded
    @POST("project/detail")
    Observable<RBResponse> getProjectDetail(@Field(value = "data") String data, @Field(value = "channelId") String channelId, @Field(value = "version") String version, @Field(value = "deviceType") String deviceType);

    /**
     * The method name and the path differ here (progressList), as they do for getProjectOperation
     * (logs), changePwd (updatePassword) and checkUpdate (getLastVersion). Match server paths by
     * the annotation, not by the method name.
     */
    @FormUrlEncoded
    @POST("project/progressList")
    Observable<RBResponse> getProjectSchedule(@Field(value = "data") String data, @Field(value = "channelId") String channelId, @Field(value = "version") String version, @Field(value = "deviceType") String deviceType);

    @FormUrlEncoded
    @POST("project/messages")
    Observable<RBResponse> getMessages(@Field(value = "data") String data, @Field(value = "channelId") String channelId, @Field(value = "version") String version, @Field(value = "deviceType") String deviceType);

    @FormUrlEncoded
    @POST("user/queryUserRelations")
    Observable<RBResponse> getUserRelations(@Field(value = "data") String data, @Field(value = "channelId") String channelId, @Field(value = "version") String version, @Field(value = "deviceType") String deviceType);

    @FormUrlEncoded
    @POST("project/logs")
    Observable<RBResponse> getProjectOperation(@Field(value = "data") String data, @Field(value = "channelId") String channelId, @Field(value = "version") String version, @Field(value = "deviceType") String deviceType);

    @FormUrlEncoded
    @POST("user/queryAddressList")
    Observable<RBResponse> getAddressList(@Field(value = "data") String data, @Field(value = "channelId") String channelId, @Field(value = "version") String version, @Field(value = "deviceType") String deviceType);

    @FormUrlEncoded
    @POST("user/exit")
    Observable<RBResponse> exit(@Field(value = "data") String data, @Field(value = "channelId") String channelId, @Field(value = "version") String version, @Field(value = "deviceType") String deviceType);

    /**
     * ChangePwdActivity calls this with userId, userName, oldPassword and password packed into the
     * data field.
     */
    @FormUrlEncoded
    @POST("user/updatePassword")
    Observable<RBResponse> changePwd(@Field(value = "data") String data, @Field(value = "channelId") String channelId, @Field(value = "version") String version, @Field(value = "deviceType") String deviceType);

    @FormUrlEncoded
    @POST("project/deleteMessageById")
    Observable<RBResponse> deleteMessages(@Field(value = "data") String data, @Field(value = "channelId") String channelId, @Field(value = "version") String version, @Field(value = "deviceType") String deviceType);

    @FormUrlEncoded
    @POST("project/deleteAttachs")
    Observable<RBResponse> deleteAttachs(@Field(value = "data") String data, @Field(value = "channelId") String channelId, @Field(value = "version") String version, @Field(value = "deviceType") String deviceType);

    @FormUrlEncoded
    @POST("project/delay")
    Observable<RBResponse> delayProject(@Field(value = "data") String data, @Field(value = "channelId") String channelId, @Field(value = "version") String version, @Field(value = "deviceType") String deviceType);

    @FormUrlEncoded
    @POST("project/delete")
    Observable<RBResponse> deleteProject(@Field(value = "data") String data, @Field(value = "channelId") String channelId, @Field(value = "version") String version, @Field(value = "deviceType") String deviceType);

    @FormUrlEncoded
    @POST("project/hasNewMessages")
    Observable<RBResponse> hasNewMessages(@Field(value = "data") String data, @Field(value = "channelId") String channelId, @Field(value = "version") String version, @Field(value = "deviceType") String deviceType);

    @FormUrlEncoded
    @POST("project/saveOrUpdateProgress")
    Observable<RBResponse> saveProjectSchedule(@Field(value = "data") String data, @Field(value = "channelId") String channelId, @Field(value = "version") String version, @Field(value = "deviceType") String deviceType);

    @FormUrlEncoded
    @POST("system/queryArea")
    Observable<RBResponse> getProjectArea(@Field(value = "data") String data, @Field(value = "channelId") String channelId, @Field(value = "version") String version, @Field(value = "deviceType") String deviceType);

    @FormUrlEncoded
    @POST("project/check")
    Observable<RBResponse> checkProject(@Field(value = "data") String data, @Field(value = "channelId") String channelId, @Field(value = "version") String version, @Field(value = "deviceType") String deviceType);

    /**
     * Like every method here, this yields one RBResponse, whose code, msg and data fields callers
     * read, as ChangePwdActivity does.
     */
    @FormUrlEncoded
    @POST("system/getLastVersion")
    Observable<RBResponse> checkUpdate(@Field(value = "data") String data, @Field(value = "channelId") String channelId, @Field(value = "version") String version, @Field(value = "deviceType") String deviceType);

}
