/*
 * Declares the HTTP endpoints the teleprompter app calls on its backend, as one Retrofit interface
 * whose methods return RxJava Observables. The endpoints cover update checks, login and logout,
 * script and folder storage, uploads for subtitle generation, payments, ads config, hot videos,
 * feedback, policy pages, anchor themes and invite codes. Every endpoint is a POST. Most arguments
 * go out as URL query parameters rather than a request body. Only the multipart uploads and the
 * two JSON-body script calls carry a body. Callers get a BaseResponse, or a specific bean for
 * typed results, once they subscribe.
 */
package com.ralraro.teleprompter.mvp.model.net.base;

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

import io.reactivex.Observable;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface BaseApiService {
    //检查更新
    @POST("/getBugly")
    Observable<UpgradeBean> getBugly(@Query("ch")String ch);

    //检查更新 记录版本更新
    @POST("/getBuglyDown")
    Observable<BaseResponse> getBuglyDown(@Query("id")int id);
    /*****用户管理*****/
    //获取短信验证码
    @POST("/getVerificationCode")
    Observable<BaseResponse> getVerificationCode(@Query("phone")String phone);
    //登录
    @POST("/app/consumer/login")
    Observable<BaseResponse> login(@Query("headImg")String headImg, @Query("userName")String userName,
                                   @Query("openId")String openId, @Query("userType")String userType,
                                   @Query("userChannelCode")String userChannelCode,
                                   @Query("phoneUnique")String phoneUnique, @Query("version")String version);
    //token登录
    @POST("/app/consumer/loginToken")
    Observable<BaseResponse> loginToken(@Query("token")String token,
                                        @Query("userChannelCode")String userChannelCode, @Query("phoneUnique")String phoneUnique);
    //短信验证码登录
    @POST("/app/consumer/loginCode")
    Observable<BaseResponse> loginCode(@Query("openId")String openId, @Query("ncode")String ncode,
                                       @Query("userChannelCode")String userChannelCode,                                        @Query("phoneUnique")String phoneUnique);
    //退出登录
    @POST("/app/consumer/logout")
    Observable<BaseResponse> logout(@Query("token")String token);
    //获取会员时间和字数
    @POST("/getConsumerInfo")
    Observable<BaseResponse> getConsumerInfo(@Query("id")String id);
    //修改头像
    @Multipart
    @POST("/app/consumer/updateHeadImgOfId")
    Observable<BaseResponse> alterHead(@Part MultipartBody.Part file, @Query("id")String id);
    /*******Video********/
    //上传视频到百度接口（字幕）
    @Multipart
    @POST("/baiduAPI")
    Observable<BaseResponse> uploadVideo(@Query("token")String token, @Query("videoLenth")int videoLeng,
                                         @Part MultipartBody.Part file);
    //获取所有提词的词
    @POST("/getFolder")
    Observable<BaseResponse> getFolderTeleprompter(@Query("token")String token);
    //云服务器 修改提词内容

    @POST("/editTeleprompter")
    Observable<BaseResponse> editTeleprompter(@Body JSONObject object);
    //本地提词内容修改
    @POST("/editTeleprompter")
    Observable<BaseResponse> editTeleprompter(@Query("id")int id, @Query("fetchType")int fetchType);
    //云服务器 添加提词内容
    @POST("/insertTeleprompter")
    Observable<BaseResponse> insertTeleprompter(@Body JSONObject object,@Query("token")String token);
    //删除云端提词稿
    @POST("/removeTeleprompter")
    Observable<BaseResponse> removeTeleprompter(@Query("id")int id);
    //添加文件夹
    @POST("/insertFolder")
    Observable<BaseResponse> createFolder(@Query("token")String token, @Query("name")String name);

    //修改文件夹名字
    @POST("/editFolder")
    Observable<BaseResponse> renameFolder(@Query("id")String id, @Query("name")String name);

    //删除文件夹
    @POST("/removeFolder")
    Observable<BaseResponse> deleteFolder(@Query("id")String id);

    //提词稿 移动
    @POST("/editTeleprompter")
    Observable<BaseResponse> moveWord(@Query("id")String id, @Query("classificationId")String classificationId);

    //删除的本地视频数量
    @POST("{path1}")
    Observable<BaseResponse> editLocalVideoNum(@Path("path1") String path1, @Query("token")String token);

    //提词稿 批量移动
    @POST("/editTeleprompterAll")
    Observable<BaseResponse> editTeleprompterAll(@Query("ids")String ids, @Query("id")String id);
    //提词稿 批量删除
    @POST("/removeTeleprompterAll")
    Observable<BaseResponse> removeTeleprompterAll(@Query("ids")String ids);
    //抖音真实地址接口
    @POST("/realDyUrl")
    Observable<WatemarkBean> realDyUrl(@Query("url") String url);
    //获取字数优惠 产品列表
    @POST("/selectAlldictProduct")
    Observable<VipBean> getVipTimeOrder(@Query("type") int type);
    //上传音频到百度接口（字幕）
    @Multipart
    @POST("/baiduAPI")
    Observable<BaseResponse> uploadAudio(@Query("token")String token, @Query("videoLenth")int videoLeng,@Query("type")int type, @Part MultipartBody.Part file);
    //积分和充值 产品列表
    @POST("/selectAlldictProduct")
    Observable<VipBean> selectAlldictProduct();
    //获取微信和支付宝支付信息
    @POST("/recharge")
    Observable<PayInfoBean> recharge(@Query("token")String token, @Query("productId")String productId,
                                      @Query("payType")String payType,@Query("channelCode")String channelCode);

    /**
     * Posts to the same /recharge endpoint as recharge and parses the same PayInfoBean. It also
     * sends an int type and a door value, and their query names differ from recharge only by these
     * two additions. The payment info for a time-based product therefore comes back in the same
     * shape as for an ordinary product. A null door or channelCode is simply left off the query
     * string.
     */
    @POST("/recharge")
    Observable<PayInfoBean> rechargeTime(@Query("token")String token, @Query("type")int type, @Query("productId")String productId,
                                     @Query("payType")String payType,@Query("channelCode")String channelCode,@Query("door")String door);

    //获取广告开关状态配置
    @POST("/getAdConfig")
    Observable<AdConfigBean> getAdConfig();
    //时间扣减
    @POST("/deductVoiceByTextFoTime")
    Observable<BaseResponse> timeDeduction(@Query("token")String token,@Query("len")int len);
    //获取热门视频列表
    @POST("/hotVideo/appGetAllHotVideoOfGenre")
    Observable<HotVideoBean> getVideoLlist(@Query("pageNum") String pageNum, @Query("pageSize") String pageSize,
                                           @Query("videoGenre") String videoGenre);
    //获取ALL文稿分类
    @POST("/getGenre")
    Observable<VideoSortBean> getAllGenre();
    //意见反馈
    @Multipart
    @POST("/appFaq")
    Observable<BaseResponse> report(@Query("desc") String desc, @Query("contactInfo") String contactInfo,
                                    @Part MultipartBody.Part file);

    @POST("/appFaq")
    Observable<BaseResponse> report2(@Query("desc") String desc, @Query("contactInfo") String contactInfo);

    //隐私和协议
    @POST("/getSystemJsp")
    Observable<PolicyBean> getSystemHTML();
    //主题 分类
    @POST("/appBanner/getAnchorVoiceGenre")
    Observable<AnchorSortBean> getAnchorSort();
    //主题列表
    @POST("/appBanner/getAnchorVoice")
    Observable<AnchorBean> getAnchorList(@Query("explain")String explain);
    //口播课
    @POST("/appBanner/getBanner")
    Observable<CurseBean> getBanner(@Query("userUserId")int userUserId);
    //邀请码检查
    @POST("/channelCodeIsNo")
    Observable<BaseResponse> checkInviteCode(@Query("token") String token,@Query("code") String code);
}
