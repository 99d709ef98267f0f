/*
 * Shows a picked video's name and length next to the user's remaining precise time, submits the
 * video for extraction, and sells VIP or time packages through WeChat or Alipay. initData reads
 * the intent extras, registers the recharge receiver and parses the stored user info. initView
 * uses that state to build the two horizontal package lists, probe the video length and lay out
 * the time panels, and getDatas fills the lists from the server. Tapping a package leads through
 * showPayDialog and recharge to a payment SDK. A successful payment comes back as a
 * "message_type_recharge" broadcast, which makes getConsumerInfo reload the user and redraw.
 * Submitting goes through uploadVideo and getConsumerInfo before opening ExtractWaitActivity.
 */
package com.ralraro.teleprompter.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ralraro.teleprompter.MyApplication;
import com.ralraro.teleprompter.R;
import com.ralraro.teleprompter.adapter.VipAdapter;
import com.ralraro.teleprompter.adapter.VipTimeAdapter;
import com.ralraro.teleprompter.base.BaseActivity;
import com.ralraro.teleprompter.mvp.model.bean.LoginBean;
import com.ralraro.teleprompter.mvp.model.bean.PayInfoBean;
import com.ralraro.teleprompter.mvp.model.bean.VipBean;
import com.ralraro.teleprompter.mvp.model.net.HttpEngine;
import com.ralraro.teleprompter.mvp.model.net.base.BaseResponse;
import com.ralraro.teleprompter.pay.PayAliResult;
import com.ralraro.teleprompter.pay.PayManager;
import com.ralraro.teleprompter.utils.ActivityUtils;
import com.ralraro.teleprompter.utils.AlterUsetInfoUtils;
import com.ralraro.teleprompter.utils.AppUtils;
import com.ralraro.teleprompter.utils.LogUtils;
import com.ralraro.teleprompter.utils.SPUtil;
import com.ralraro.teleprompter.view.TitleView;
import com.ralraro.teleprompter.view.dialog.PayTypeDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

/**
 * @Description 提交视频
 */
public class SubmitVideoActivitiy extends BaseActivity {
    @BindView(R.id.tv_pay)
    TextView tvPay;
    @BindView(R.id.title_view)
    TitleView titleView;
    @BindView(R.id.tv_consume_tip)
    TextView tvConsumeTip;
    @BindView(R.id.lay_to_time)
    LinearLayout layToTime;
    @BindView(R.id.tv_consume_time)
    TextView tvConsumeTime;
    @BindView(R.id.lay_time)
    LinearLayout layTime;
    @BindView(R.id.rv_vip)
    RecyclerView rvVip;
    @BindView(R.id.tv_buy_vip_tip)
    TextView tvBuyVipTip;
    @BindView(R.id.tv_vip_time)
    TextView tvVipTime;
    @BindView(R.id.tv_overdue)
    TextView tvOverdue;
    @BindView(R.id.lay_vip_time)
    LinearLayout layVipTime;
    @BindView(R.id.lay_buy_vip)
    LinearLayout layBuyVip;
    @BindView(R.id.rv_time)
    RecyclerView rvTime;
    @BindView(R.id.lay_buy_time)
    LinearLayout layBuyTime;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.tv_video_duration)
    TextView tvVideoDuration;
    @BindView(R.id.tv_free_time)
    TextView tvFreeTime;
    @BindView(R.id.tv_video_name)
    TextView tvVideoName;

    // 外链视频url
    private String videoUrl, fileName;

    // 提审视频时长（秒）
    int videoTotalDution;

    // 自定义提示框，选择支付方式
    private PayTypeDialog dialog;
    // 微信api
    private IWXAPI wxapi;

    /**
     * Last VIP package response with status 200; it is set only in selectAlldictProduct.
     */
    private VipBean vipBean;
    VipAdapter vipAdapter;
    VipTimeAdapter vipTimeAdapter;
    /**
     * Parsed from stored JSON in initData and replaced by each successful getConsumerInfo. It
     * stays null when nothing is stored or parsing fails, and then initTimeUi changes no panels
     * and the submit button skips its time check.
     */
    LoginBean userInfo;

    // 是否支付
    private boolean isPay = false;

    /**
     * Runs on the main thread and receives the Alipay result posted by alipay()'s worker thread.
     * Only what == 2 is handled, and success sends the same action the receiver handles, so Alipay
     * and WeChat payments end in one refresh path.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LogUtils.i("支付宝--" + JSON.toJSONString(msg));
            if (msg.what == 2) {
                // msg.obj is the Map returned by payV2 in alipay(), hence the unchecked cast.
                PayAliResult payResult = new PayAliResult((Map<String, String>) msg.obj);
                String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    sendBroadcast(new Intent("message_type_recharge"));
                }
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_submit_video;
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            // initView passes videoUrl to MediaMetadataRetriever, so this extra must be present
            // for the duration probe.
            videoUrl = getIntent().getStringExtra("Url");
            fileName = getIntent().getStringExtra("file_name");
        }
        createWXApi();
        // Paired with unregisterReceiver in onDestroy; the receiver must be registered before any
        // payment can broadcast success.
        registReciver();
        // 获取用户信息
        try {
            // Any parse failure is swallowed by the empty catch below, leaving userInfo null.
            String getloginBean = AlterUsetInfoUtils.getUserInfo();
            if (!TextUtils.isEmpty(getloginBean)) {
                userInfo = JSON.parseObject(getloginBean, LoginBean.class);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void initView() {
        titleView.setOnTopBarClick(new TitleView.OnTopBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
            }
        });

        // Colors the first three characters of the tip text from the layout.
        setTipText();

        // VIP
        vipAdapter = new VipAdapter(new ArrayList<>());
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        rvVip.setLayoutManager(manager);
        rvVip.setAdapter(vipAdapter);
        vipAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The selection highlight moves even when the login check below then sends the
                // user away.
                vipAdapter.setSelected(position);
                vipAdapter.notifyDataSetChanged();

                // Without a token the user goes to login instead, and no order is created.
                if (TextUtils.isEmpty(AlterUsetInfoUtils.getToken())) {
                    ActivityUtils.startActivity(new WeakReference<Context>(SubmitVideoActivitiy.this), LoginActivity.class);
                    return;
                }
                // The package's type and id are carried through the dialog into recharge.
                showPayDialog(vipAdapter.getData().get(position).getType(), vipAdapter.getData().get(position).getId());
            }
        });

        // 时长
        vipTimeAdapter = new VipTimeAdapter(new ArrayList<>());
        LinearLayoutManager manager1 = new LinearLayoutManager(mActivity);
        manager1.setOrientation(RecyclerView.HORIZONTAL);
        rvTime.setLayoutManager(manager1);
        rvTime.setAdapter(vipTimeAdapter);
        vipTimeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                vipTimeAdapter.setSelected(position);
                vipTimeAdapter.notifyDataSetChanged();

                if (TextUtils.isEmpty(AlterUsetInfoUtils.getToken())) {
                    ActivityUtils.startActivity(new WeakReference<Context>(SubmitVideoActivitiy.this), LoginActivity.class);
                    return;
                }
                showPayDialog(vipTimeAdapter.getData().get(position).getType(), vipTimeAdapter.getData().get(position).getId());
            }
        });

        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        // The metadata duration is a string in milliseconds.
        mediaMetadataRetriever.setDataSource(videoUrl);
        String duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        try {
            // On newer API levels release() declares IOException, which is why this catch is here.
            mediaMetadataRetriever.release();
        } catch (IOException e) {
        }
        long durations = Long.parseLong(duration);
        // 获取视频时长 转秒
        videoTotalDution = (int) ((durations / 1000));

        tvVideoDuration.setText(formatTime(videoTotalDution));
        tvVideoName.setText(fileName);

        initTimeUi();
    }

    /**
     * Chooses which panels show by comparing each time balance with the video length. Free VIP
     * time is checked first, then purchased time, and each is compared on its own. For a 300 s
     * video with 200 free and 400 purchased, the second branch shows "精准提取" and hides the buy
     * panels. With 100 purchased, the buy panels appear. It runs again after a recharge changes
     * the balance.
     */
    private void initTimeUi() {
        tvConsumeTime.setText(formatTime(videoTotalDution));

        if (userInfo != null) {
            tvVipTime.setText(formatTime(userInfo.getData().getFreeVideoTime()));
            tvFreeTime.setText(formatTime(userInfo.getData().getVideoTime()));
            tvOverdue.setText("（到期时间" + userInfo.getData().getExpTime() + "）");

            // 会员赠送精准时长 > 视频时长
            if (userInfo.getData().getFreeVideoTime() >= videoTotalDution) {
                tvConsumeTip.setText("精准提取");
                layToTime.setVisibility(View.VISIBLE);

                tvBuyVipTip.setText("续费VIP会员");
                layVipTime.setVisibility(View.VISIBLE);
                layBuyTime.setVisibility(View.GONE);
                layBuyVip.setVisibility(View.GONE);
            } else {
                // 剩余精准时长 > 视频时长
                if (userInfo.getData().getVideoTime() >= videoTotalDution) {
                    tvConsumeTip.setText("精准提取");
                    layToTime.setVisibility(View.VISIBLE);

                    // 未开通VIP
                    if (userInfo.getData().getIsVip() == 0) {
                        layVipTime.setVisibility(View.GONE);
                        tvBuyVipTip.setText("开通VIP会员");
                    } else {
                        tvBuyVipTip.setText("续费VIP会员");
                        layVipTime.setVisibility(View.VISIBLE);
                    }

                    layVipTime.setVisibility(View.VISIBLE);
                    layBuyTime.setVisibility(View.GONE);
                    layBuyVip.setVisibility(View.GONE);
                } else {
                    tvConsumeTip.setText("时长不足,请购买时长");
                    layToTime.setVisibility(View.GONE);

                    layBuyTime.setVisibility(View.VISIBLE);
                    layBuyVip.setVisibility(View.VISIBLE);

                    if (userInfo.getData().getIsVip() == 0) {
                        tvBuyVipTip.setText("开通VIP会员");
                        layVipTime.setVisibility(View.GONE);
                    } else {
                        tvBuyVipTip.setText("续费VIP会员");
                        layVipTime.setVisibility(View.VISIBLE);
                    }
                }
            }
            // The stored VIP flag decides layVipTime's final visibility, replacing whatever the
            // branches above set.
            if (AlterUsetInfoUtils.getIsVip() == 1) {
                layVipTime.setVisibility(View.VISIBLE);
            } else {
                layVipTime.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void getDatas() {
        // 获取VIP套餐
        selectAlldictProduct();
        // 获取时长套餐
        getVipTimeOrder();
    }

    private void selectAlldictProduct() {
        HttpEngine.selectAlldictProduct(new Observer<VipBean>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(VipBean vipBean) {
                LogUtils.i("onNext-" + JSON.toJSONString(vipBean));
                // Only status 200 replaces the list; any other status shows the server message and
                // keeps the current items.
                if (vipBean.getStatus() == 200) {
                    SubmitVideoActivitiy.this.vipBean = vipBean;
                    vipAdapter.setNewData(SubmitVideoActivitiy.this.vipBean.getData());
                } else {
                    showToast(vipBean.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e("onError-" + e.getMessage());
                // Errors show a toast only when the message is exactly "timeout"; other failures
                // are only logged.
                if ("timeout".equals(e.getMessage())) {
                    showToast("连接超时");
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void getVipTimeOrder() {
        HttpEngine.getVipTimeOrder(1, new Observer<VipBean>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(VipBean vipBean) {
                LogUtils.i("onNext-" + JSON.toJSONString(vipBean));
                // Same handling as the VIP list, but the data is not kept in a field; it lives
                // only in the adapter.
                if (vipBean.getStatus() == 200) {
                    vipTimeAdapter.setNewData(vipBean.getData());
                } else {
                    showToast(vipBean.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e("onError-" + e.getMessage());
                if ("timeout".equals(e.getMessage())) {
                    showToast("连接超时");
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * The span covers characters 0 to 3, so tvTip's layout text must have at least three
     * characters or setSpan throws.
     */
    private void setTipText() {
        SpannableStringBuilder text = new SpannableStringBuilder(tvTip.getText());
        int start = 0;
        int end = 3;
        ForegroundColorSpan span_color = new ForegroundColorSpan(getResources().getColor(R.color.tab_text_seletced));
        text.setSpan(span_color, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTip.setText(text);
    }


    @OnClick({R.id.tv_pay, R.id.lay_to_time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Submits only when free and purchased time together cover the video. For example, 120
            // + 60 = 180 against a 200 s video shows the toast and returns. With no user info the
            // check is skipped and the upload goes ahead.
            case R.id.tv_pay:
                // 判断是否足够，以提示是否继续提交或者开通vip
                if (userInfo != null) {
                    int totalTime = userInfo.getData().getFreeVideoTime() + userInfo.getData().getVideoTime();
                    if (totalTime < videoTotalDution) {
                        showToast("剩余精准时长不足，请购买时长");
                        return;
                    }
                }

                uploadVideo(videoUrl);
                break;
            // Tapping the extraction row swaps it for both purchase panels.
            case R.id.lay_to_time:
                layToTime.setVisibility(View.GONE);
                layBuyVip.setVisibility(View.VISIBLE);
                layBuyTime.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * The loading dialog opens on subscribe and closes on complete or error. A 200 status reloads
     * the user with isPay false, which saves the new balance and moves on to the waiting screen.
     */
    private void uploadVideo(String url) {
        HttpEngine.uploadVideo(AlterUsetInfoUtils.getToken(), url, videoTotalDution,
                new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoadingDialog("提交中...");
                    }

                    @Override
                    public void onNext(BaseResponse model) {
                        LogUtils.i("onNext-" + JSON.toJSONString(model));
                        if (model.getStatusCode() == 200) {
                            getConsumerInfo(String.valueOf(AlterUsetInfoUtils.getId()), false);
                        } else {
                            showToast(model.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e("onError-" + e.getMessage());
                        hideLoadingDialog();
                        showToast("提交失败，请检查网络后重试");
                    }

                    @Override
                    public void onComplete() {
                        hideLoadingDialog();
                    }
                });
    }

    // pay
    private void showPayDialog(int type, int id) {
        // One dialog is reused, but its listener is replaced on each call, so it always pays for
        // the package tapped last.
        if (dialog == null) {
            dialog = new PayTypeDialog(this);
        }
        dialog.setListener(id1 -> {
            // Dialog choice 1 becomes payType "1", which recharge sends to WeChat, and choice 2
            // becomes "2" for Alipay; other values are ignored.
            switch (id1) {
                case 1:
                    recharge(String.valueOf(id), "1", type);
                    break;
                case 2:
                    recharge(String.valueOf(id), "2", type);
                    break;
            }
        });
        dialog.show();
    }

    /**
     * 实例化wxapi
     */
    protected void createWXApi() {
        // The API handle created here is what recharge passes to PayManager.wxPay; it is
        // registered with the same id.
        wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        // 将应用的appId注册到微信
        wxapi.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches registerReceiver in registReciver; initData must have run, or there is no
        // registration to remove.
        unregisterReceiver(broadcastReceiver);
    }

    /**
     * 注册广播
     */
    private void registReciver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("message_type_recharge");
        intentFilter.addAction("message_type_recharge_fail");
        registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * A success action reloads user info in payment mode, so the panels are redrawn only if the
     * balance changed. A failure action only closes the loading dialog.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("message_type_recharge")) {
                runOnUiThread(() -> {
                    LogUtils.log("MESSAGE_TYPE_RECHARGE");
                    getConsumerInfo(String.valueOf(AlterUsetInfoUtils.getId()), true);
                });
            } else if (intent.getAction().equals("message_type_recharge_fail")) {
                hideLoadingDialog();
            }
        }
    };

    /**
     * 描述：支付宝支付
     */
    public void alipay(final String orderInfo) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread, and its result
        // reaches the main thread through mHandler with what = 2.
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(SubmitVideoActivitiy.this);
            Map<String, String> result = alipay.payV2(orderInfo, true);
            Message msg = new Message();
            msg.what = 2;
            msg.obj = result;
            mHandler.sendMessage(msg);
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * The channel is the user's own channel code when one is present, otherwise the app's
     * UMENG_CHANNEL meta-data. Responses with a status other than 200 start no payment and show
     * nothing.
     */
    private void recharge(String productId, String payType, int type) {
        String channel;
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getData().getUserChannelCode())) {
            channel = userInfo.getData().getUserChannelCode();
        } else {
            channel = AppUtils.getAppMetaData(this, "UMENG_CHANNEL");
        }
        HttpEngine.rechargeTime(AlterUsetInfoUtils.getToken(), type, productId, payType, channel, "", new Observer<PayInfoBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                showToast("支付中...");
            }

            @Override
            public void onNext(PayInfoBean payInfoBean) {
                LogUtils.i("支付++" + JSON.toJSONString(payInfoBean));
                if (payInfoBean.getStatus() == 200) {
                    if (payType.equals("1")) {
                        // Set before leaving for WeChat so that onResume, on return, broadcasts a
                        // recharge and starts the refresh.
                        isPay = true;
                        PayManager.getInstance().wxPay(wxapi, payInfoBean.getData());
                    } else if (payType.equals("2")) {
                        alipay(payInfoBean.getData().getAliPayResInfo());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                hideLoadingDialog();
                if ("timeout".equals(e.getMessage())) {
                    showToast("连接超时");
                }
            }

            @Override
            public void onComplete() {
                hideLoadingDialog();
            }
        });
    }

    /**
     * The isPay parameter shadows the field: true means the call follows a recharge broadcast,
     * false means it follows a video upload. The response is written back to JSON and parsed as
     * LoginBean.
     */
    private void getConsumerInfo(String userId, boolean isPay) {
        HttpEngine.getConsumerInfo(userId, new Observer<BaseResponse>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseResponse response) {
                LogUtils.i("更新用户信息++" + JSON.toJSONString(response));
                if (response.getStatusCode() == 200) {
                    userInfo = JSON.parseObject(
                            JSON.toJSONString(response),
                            LoginBean.class);

                    if (isPay) {
                        LogUtils.log("isPay");
                        // Read before the put below so the comparison uses the values stored
                        // before this refresh.
                        LoginBean userInfoOld = JSON.parseObject(AlterUsetInfoUtils.getUserInfo(), LoginBean.class);
                        SPUtil.put(MyApplication.context, "userInfo", JSON.toJSONString(response));
                        // The panels are redrawn and success is toasted only if the expiry time or
                        // purchased time changed; otherwise the broadcast only re-saves the data.
                        if (!userInfoOld.getData().getExpTime().equals(userInfo.getData().getExpTime()) || userInfoOld.getData().getVideoTime() != userInfo.getData().getVideoTime()) {
                            LogUtils.log("!userInfoOld.getData()");
                            initTimeUi();
                            showToast("充值成功");
                        }
                    } else {
                        // After an upload, the saved balance is refreshed, the waiting screen
                        // opens, and this screen finishes with RESULT_OK.
                        SPUtil.put(MyApplication.context, "userInfo", JSON.toJSONString(response));
                        startActivity(new Intent(mActivity, ExtractWaitActivity.class));
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                    // Sent on both paths after a 200 status, so other screens can reload the user.
                    sendBroadcast(new Intent("message_type_refresh_userinfo"));
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e("onError-" + e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fires at most once per WeChat payment, because the flag is cleared here. Without a token
        // the flag stays set until a later resume.
        if (!TextUtils.isEmpty(AlterUsetInfoUtils.getToken()))
            if (isPay) {
                sendBroadcast(new Intent("message_type_recharge"));
                isPay = false;
            }
    }

    /**
     * Splits seconds into hh:mm:ss. For example, 3725 gives 1 h, 2 min, 5 s and "01:02:05". Hours
     * are not capped, so 360000 gives "100:00:00".
     */
    private String formatTime(int time) {
        int hours = time / 3600;
        int minutes = (time % 3600) / 60;
        int seconds = time % 60;
        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }
}
