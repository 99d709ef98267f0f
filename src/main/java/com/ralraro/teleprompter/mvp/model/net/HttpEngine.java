/*
 * Static wrappers that forward their arguments to a Retrofit service interface and pass the
 * resulting Observable to setSubscribe, which runs the request off the main thread and delivers
 * results to the caller's Observer on the main thread. Most calls use apiService on the main API
 * base URL; realDyUrl and getVideoLlist use apiService2, built on a separate parse base URL. Both
 * services are created once, when the class is first used, and are shared by every call. Upload
 * methods first wrap a local path into a multipart part named file. No method returns anything, so
 * results and errors reach the caller only through its Observer.
 */
package com.ralraro.teleprompter.mvp.model.net;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ralraro.teleprompter.mvp.model.bean.AdConfigBean;
import com.ralraro.teleprompter.mvp.model.bean.AnchorBean;
import com.ralraro.teleprompter.mvp.model.bean.AnchorSortBean;
import com.ralraro.teleprompter.mvp.model.bean.CurseBean;
import com.ralraro.teleprompter.mvp.model.bean.HotVideoBean;
import com.ralraro.teleprompter.mvp.model.bean.PayInfoBean;
import com.ralraro.teleprompter.mvp.model.bean.PolicyBean;
import com.ralraro.teleprompter.mvp.model.bean.UpgradeBean;
import com.ralraro.teleprompter.mvp.model.bean.VideoSortBean;
import com.ralraro.teleprompter.mvp.model.bean.VipBean;
import com.ralraro.teleprompter.mvp.model.bean.WatemarkBean;
import com.ralraro.teleprompter.mvp.model.net.base.BaseApiService;
import com.ralraro.teleprompter.mvp.model.net.base.BaseResponse;
import com.ralraro.teleprompter.utils.AlterUsetInfoUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class HttpEngine {

    /**
     * Each getInstance call builds a fresh manager with its own OkHttpClient, so this service and
     * apiService2 use separate clients and connection pools.
     */
    private static BaseApiService apiService = RetrofitServiceManager.getInstance().create(BaseApiService.class);
    /**
     * The base URL comes from the teleprompter.parse.url system property, falling back to the
     * built-in default; it is read only once, at class load, so setting the property later has no
     * effect.
     */
    private static BaseApiService apiService2 = RetrofitServiceManager.getInstance(System.getProperty("teleprompter.parse.url", "https://www.video-parse.example/")).create(BaseApiService.class);

    /**
     * The caller must already have built the multipart part; this method adds nothing to it.
     */
    public static void alterHead(MultipartBody.Part avatar, String id, Observer<BaseResponse> bResponseObserver) {
        setSubscribe(apiService.alterHead(avatar, id), bResponseObserver);
    }

    /**
     * Goes to the parse service, not the main API.
     */
    public static void realDyUrl(String urlStr, Observer<WatemarkBean> bResponseObserver) {
        setSubscribe(apiService2.realDyUrl(urlStr), bResponseObserver);
    }

    public static void getVideoLlist(String baseurl, String type, String start, String limit, Observer<HotVideoBean> bResponseObserver) {
        // Arguments are reordered to start, limit, type to match the service method's parameter
        // order; baseurl is not passed on.
        setSubscribe(apiService2.getVideoLlist(start, limit, type), bResponseObserver);
    }

    public static void getAllGenre(Observer<VideoSortBean> bResponseObserver) {
        setSubscribe(apiService.getAllGenre(), bResponseObserver);
    }

    public static void getBanner(Observer<CurseBean> bResponseObserver) {
        // Always sends the fixed argument 2; callers cannot choose another value.
        setSubscribe(apiService.getBanner(2), bResponseObserver);
    }

    public static void getAnchorList(String explain, Observer<AnchorBean> bResponseObserver) {
        setSubscribe(apiService.getAnchorList(explain), bResponseObserver);
    }

    public static void getVerificationCode(String phone, Observer<BaseResponse> bResponseObserver) {
        setSubscribe(apiService.getVerificationCode(phone), bResponseObserver);
    }

    public static void getConsumerInfo(String id, Observer<BaseResponse> bResponseObserver) {
        setSubscribe(apiService.getConsumerInfo(id), bResponseObserver);
    }

    public static void logout(String token, Observer<BaseResponse> bResponseObserver) {
        setSubscribe(apiService.logout(token), bResponseObserver);
    }

    public static void loginCode(String phone, String code, String inviteCode, String JPushCode, Observer<BaseResponse> bResponseObserver) {
        setSubscribe(apiService.loginCode(phone, code, inviteCode, JPushCode), bResponseObserver);
    }

    public static void loginToken(String token, String channelCode, String JPushCode, Observer<BaseResponse> bResponseObserver) {
        setSubscribe(apiService.loginToken(token, channelCode, JPushCode), bResponseObserver);
    }

    public static void login(String headImg, String userName, String openId, String userType, String channelCode, String JPushCode, String version, Observer<BaseResponse> bResponseObserver) {
        setSubscribe(apiService.login(headImg, userName, openId, userType, channelCode, JPushCode, version), bResponseObserver);
    }

    public static void insertTeleprompter(JSONObject jsonObject, Observer<BaseResponse> bResponseObserver) {
        // Unlike the other token-based calls, the token is read from the stored user info when
        // this method is called rather than taken from the caller.
        setSubscribe(apiService.insertTeleprompter(jsonObject, AlterUsetInfoUtils.getToken()), bResponseObserver);
    }

    public static void editLocalVideoNum(String token, String localVideoNum, Observer<BaseResponse> bResponseObserver) {
        setSubscribe(apiService.editLocalVideoNum(token, localVideoNum), bResponseObserver);
    }

    public static void getFolderTeleprompter(String token, Observer<BaseResponse> bResponseObserver) {
        setSubscribe(apiService.getFolderTeleprompter(token), bResponseObserver);
    }


    /**
     * Deletes one script by numeric id; removeTeleprompterAll takes several ids as one string.
     */
    public static void removeTeleprompter(int id, Observer<BaseResponse> bResponseObserver) {
        setSubscribe(apiService.removeTeleprompter(id), bResponseObserver);
    }

    /**
     * Overload that sends the edited script as a JSON object; the int overload below sends only id
     * and fetchType.
     */
    public static void editTeleprompter(JSONObject jsonObject, Observer<BaseResponse> bResponseObserver) {
        setSubscribe(apiService.editTeleprompter(jsonObject), bResponseObserver);
    }

    public static void selectAlldictProduct(Observer<VipBean> bResponseObserver) {
        setSubscribe(apiService.selectAlldictProduct(), bResponseObserver);
    }

    public static void getVipTimeOrder(int type, Observer<VipBean> bResponseObserver) {
        setSubscribe(apiService.getVipTimeOrder(type), bResponseObserver);
    }

    public static void getAnchorSort(Observer<AnchorSortBean> bResponseObserver) {
        setSubscribe(apiService.getAnchorSort(), bResponseObserver);
    }

    public static void createFolder(String token, String folderName, Observer<BaseResponse> bResponseObserver) {
        setSubscribe(apiService.createFolder(token, folderName), bResponseObserver);
    }

    public static void deleteFolder(String id, Observer<BaseResponse> bResponseObserver) {
        setSubscribe(apiService.deleteFolder(id), bResponseObserver);
    }

    public static void renameFolder(String id, String folderName, Observer<BaseResponse> bResponseObserver) {
        setSubscribe(apiService.renameFolder(id, folderName), bResponseObserver);
    }

    public static void moveWord(String id, String classificationId, Observer<BaseResponse> bResponseObserver) {
        setSubscribe(apiService.moveWord(id, classificationId), bResponseObserver);
    }

    /**
     * ids travels as one string, so the caller must already have joined the ids in the format the
     * server expects.
     */
    public static void removeTeleprompterAll(String ids, Observer<BaseResponse> bResponseObserver) {
        setSubscribe(apiService.removeTeleprompterAll(ids), bResponseObserver);
    }

    public static void editTeleprompterAll(String ids, String classificationId, Observer<BaseResponse> bResponseObserver) {
        setSubscribe(apiService.editTeleprompterAll(ids, classificationId), bResponseObserver);
    }

    public static void checkInviteCode(String token, String inviteCode, Observer<BaseResponse> bResponseObserver) {
        setSubscribe(apiService.checkInviteCode(token, inviteCode), bResponseObserver);
    }

    public static void editTeleprompter(int fetchType, int id, Observer<BaseResponse> bResponseObserver) {
        // The parameter order is swapped here: the service receives id first, then fetchType.
        setSubscribe(apiService.editTeleprompter(id, fetchType), bResponseObserver);
    }

    public static void recharge(String payType, String productId, String token, String inviteCode, Observer<PayInfoBean> bResponseObserver) {
        setSubscribe(apiService.recharge(payType, productId, token, inviteCode), bResponseObserver);
    }

    public static void rechargeTime(String payType, int orderValue, String token, String inviteCode, String productId, String type, Observer<PayInfoBean> bResponseObserver) {
        setSubscribe(apiService.rechargeTime(payType, orderValue, token, inviteCode, productId, type), bResponseObserver);
    }

    public static void getAdConfig(Observer<AdConfigBean> bResponseObserver) {
        setSubscribe(apiService.getAdConfig(), bResponseObserver);
    }

    public static void uploadVideo(String token, String path, int videoLength, Observer<BaseResponse> bResponseObserver) {
        File file1 = new File(path);
        // OkHttp reads the file only when the request body is written, so a missing or unreadable
        // path shows up when the request is sent rather than in this method.
        RequestBody requestFile1 = RequestBody.create(MediaType.parse("multipart/form-data"), file1);
        // The part is named file and uses the raw file name, not URL-encoded as in uploadAudio.
        MultipartBody.Part video = MultipartBody.Part.createFormData("file", file1.getName(), requestFile1);
        setSubscribe(apiService.uploadVideo(token, videoLength, video), bResponseObserver);
    }

    public static void report(String desc, String path, String contactInfo, Observer<BaseResponse> bResponseObserver) {
        // TextUtils.isEmpty is true for both null and "", so either one takes the branch with no
        // attachment.
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            RequestBody requestFile1 = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part video = MultipartBody.Part.createFormData("file", file.getName(), requestFile1);
            // Variant of the call that carries an attachment.
            setSubscribe(apiService.report(desc, contactInfo, video), bResponseObserver);
        } else {
            // Without a path there is nothing to attach, so report2 sends only the description and
            // contact info.
            setSubscribe(apiService.report2(desc, contactInfo), bResponseObserver);
        }

    }

    public static void uploadAudio(String token, String path, int videoLength, Observer<BaseResponse> bResponseObserver) {
        File file = new File(path);
        try {

            // URL-encoding the name keeps non-ASCII and special characters safe in the multipart
            // header; for example "my clip.m4a" is sent as "my+clip.m4a".
            MultipartBody.Part partFile = MultipartBody.Part.createFormData("file", URLEncoder.encode(file.getName(), "UTF-8"), RequestBody.create(MediaType.parse("multipart/form-data"), file));
            setSubscribe(apiService.uploadAudio(token, videoLength, 1, partFile), bResponseObserver);
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a standard charset, so this is not expected to run; if it did, no request
            // is made and the observer receives no callback.
            e.printStackTrace();
        }
    }

    public static void timeDeduction(String token, int videoDuration, Observer<BaseResponse> bResponseObserver) {
        setSubscribe(apiService.timeDeduction(token, videoDuration), bResponseObserver);
    }

    public static void getSystemHTML(Observer<PolicyBean> bResponseObserver) {
        setSubscribe(apiService.getSystemHTML(), bResponseObserver);
    }

    public static void getBuglyDown(int id, Observer<BaseResponse> bResponseObserver) {
        setSubscribe(apiService.getBuglyDown(id), bResponseObserver);
    }

    public static void getBugly(String channel, Observer<UpgradeBean> bResponseObserver) {
        setSubscribe(apiService.getBugly(channel), bResponseObserver);
    }

    /**
     * 在后台线程发起请求，在主线程回调结果
     */
    private static <T> void setSubscribe(Observable observable, Observer<T> observer) {
        // Subscribing starts the HTTP call at once; the only way to cancel it is the Disposable
        // passed to the observer's onSubscribe.
        observable.subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

}
