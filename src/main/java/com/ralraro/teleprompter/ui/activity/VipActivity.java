/*
 * Membership purchase screen with two product sources: three fixed cards for 1-, 3- and 12-month
 * VIP plans, and a horizontal list of viewing-time packages. getDatas requests both lists, and a
 * flag in ProductObserver routes each result to its target. Buying checks login, opens
 * PayTypeDialog, asks the server for an order in recharge, then pays through WeChat, or through
 * Alipay on a worker thread whose result returns via mHandler. A successful Alipay result sends
 * "message_type_recharge", which broadcastReceiver turns into getConsumerInfo(true); that saves
 * fresh user data, toasts on a detected change and redraws tvTip. The receiver registered in
 * initData is unregistered in onDestroy.
 */
package com.ralraro.teleprompter.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
import com.umeng.analytics.MobclickAgent;
import com.ralraro.teleprompter.MyApplication;
import com.ralraro.teleprompter.R;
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
import com.ralraro.teleprompter.utils.QQUtils;
import com.ralraro.teleprompter.utils.SPUtil;
import com.ralraro.teleprompter.view.TitleView;
import com.ralraro.teleprompter.view.dialog.PayTypeDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @Description 开通VIP会员 / 购买精准时长
 */
public class VipActivity extends BaseActivity {
    @BindView(R.id.title_view)
    TitleView titleView;
    @BindView(R.id.tv_vipBuy)
    TextView tvVipBuy;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_money_symbo1)
    TextView tvMoneySymbo1;
    @BindView(R.id.tv_money1)
    TextView tvMoney1;
    @BindView(R.id.tv_originalMoney)
    TextView tvOriginalMoney;
    @BindView(R.id.tv_dayMoney)
    TextView tvDayMoney;
    @BindView(R.id.ll_vip1)
    LinearLayout llVip1;
    @BindView(R.id.tv_time2)
    TextView tvTime2;
    @BindView(R.id.tv_money_symbo3)
    TextView tvMoneySymbo3;
    @BindView(R.id.tv_money3)
    TextView tvMoney3;
    @BindView(R.id.tv_originalMoney3)
    TextView tvOriginalMoney3;
    @BindView(R.id.tv_dayMoney3)
    TextView tvDayMoney3;
    @BindView(R.id.ll_vip3)
    LinearLayout llVip3;
    @BindView(R.id.tv_time3)
    TextView tvTime3;
    @BindView(R.id.tv_money_symbo12)
    TextView tvMoneySymbo12;
    @BindView(R.id.tv_money12)
    TextView tvMoney12;
    @BindView(R.id.tv_originalMoney12)
    TextView tvOriginalMoney12;
    @BindView(R.id.tv_dayMoney12)
    TextView tvDayMoney12;
    @BindView(R.id.ll_vip12)
    LinearLayout llVip12;
    @BindView(R.id.edit_invite_code)
    EditText editInviteCode;
    @BindView(R.id.tv_check)
    TextView tvCheck;
    @BindView(R.id.tv_discount12)
    TextView tvDiscount12;
    @BindView(R.id.tv_discount3)
    TextView tvDiscount3;
    @BindView(R.id.tv_discount)
    TextView tvDiscount;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.ll_invite)
    LinearLayout llInvite;
    @BindView(R.id.lay_time)
    LinearLayout layTime;
    @BindView(R.id.rv_time)
    RecyclerView rvTime;
    @BindView(R.id.lay_title1)
    LinearLayout layTitle1;
    @BindView(R.id.lay_vip1)
    LinearLayout layVip1;
    @BindView(R.id.lay_tip)
    LinearLayout layTip;

    // 统计来源，如 "充值成功来源_个人中心"
    private String from;
    /**
     * Holds the layout's original tvTip text, captured once in initView, so setUserState can put
     * the current state above it without stacking old states.
     */
    private String tip;
    /**
     * Created on the first purchase and reused; its listener is replaced on every buy call.
     */
    private PayTypeDialog dialog;
    private IWXAPI wxapi;
    VipTimeAdapter vipTimeAdapter;
    // 1、3、12个月的会员套餐，对应 ll_vip1、ll_vip3、ll_vip12
    private final VipBean.DataBean[] plans = new VipBean.DataBean[3];
    /**
     * Index 0 to 2 into plans for the highlighted card; tv_vipBuy buys plans[selected].
     */
    private int selected;

    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj is the result map that PayTask.payV2 returned inside alipay.
            PayAliResult payResult = new PayAliResult((Map<String, String>) msg.obj);
            LogUtils.i("支付宝--" + payResult.getResult());
            // 9000 支付成功，与微信支付成功走同一条刷新路径
            if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                sendBroadcast(new Intent("message_type_recharge"));
            }
        }
    };

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Passing true makes the refresh compare old and new user data and report the payment
            // when they differ.
            getConsumerInfo(true);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip;
    }

    @Override
    protected void initData() {
        from = getIntent().getStringExtra("from");
        wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        wxapi.registerApp("YOUR_WECHAT_APP_ID");
        // This registration is paired with unregisterReceiver in onDestroy, which throws if the
        // receiver was never registered.
        registerReceiver(broadcastReceiver, new IntentFilter("message_type_recharge"));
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
        // Must be read before setUserState first runs in onResume, or the base text would already
        // contain a state line.
        tip = tvTip.getText().toString();
        // Highlights the 1-month card before any plan has loaded.
        select(0);

        vipTimeAdapter = new VipTimeAdapter(new ArrayList<>());
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        rvTime.setLayoutManager(manager);
        rvTime.setAdapter(vipTimeAdapter);
        vipTimeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap on a time package highlights it and starts its purchase at once, whereas
                // the cards need tv_vipBuy.
                vipTimeAdapter.setSelected(position);
                vipTimeAdapter.notifyDataSetChanged();
                buy(vipTimeAdapter.getData().get(position));
            }
        });
    }

    @Override
    protected void getDatas() {
        // Both requests run in parallel; false routes the result to setPlans, true to the
        // time-package adapter.
        HttpEngine.selectAlldictProduct(new ProductObserver(false));
        HttpEngine.getVipTimeOrder(1, new ProductObserver(true));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so coming back from login or payment shows the
        // current state.
        setUserState();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    @OnClick({R.id.tv_vipBuy, R.id.ll_vip1, R.id.ll_vip3, R.id.ll_vip12, R.id.tv_check, R.id.lay_qq, R.id.tv_qq, R.id.tv_protocol})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_vip1:
                select(0);
                break;
            case R.id.ll_vip3:
                select(1);
                break;
            case R.id.ll_vip12:
                select(2);
                break;
            case R.id.tv_vipBuy:
                // plans[selected] is null until setPlans fills that slot, or when the server sent
                // no plan for that month count; the tap then does nothing.
                if (plans[selected] != null) {
                    buy(plans[selected]);
                }
                break;
            case R.id.tv_check:
                String code = editInviteCode.getText().toString().trim();
                // Checking a code needs a login token; without one the user goes to LoginActivity
                // first.
                if (TextUtils.isEmpty(AlterUsetInfoUtils.getToken())) {
                    ActivityUtils.startActivity(new WeakReference<Context>(this), LoginActivity.class);
                } else if (TextUtils.isEmpty(code)) {
                    showToast("请输入邀请码");
                } else {
                    checkInviteCode(code);
                }
                break;
            case R.id.lay_qq:
            case R.id.tv_qq:
                // QQ is opened, with the number from getkfQQ, only when its package is installed.
                if (QQUtils.checkApkExist(this, "com.tencent.mobileqq")) {
                    QQUtils.startQQ(this, AlterUsetInfoUtils.getkfQQ());
                } else {
                    showToast("本机未安装QQ应用");
                }
                break;
            case R.id.tv_protocol:
                Intent intent = new Intent(this, PrivacyActivity.class);
                intent.putExtra("entryType", 1);
                // If the cached agreement URL is empty, PrivacyActivity fetches it from the server
                // itself.
                intent.putExtra("Url", AlterUsetInfoUtils.getUserAgreement());
                startActivity(intent);
                break;
        }
    }

    /**
     * Changes only the highlight and the selected index; all three backgrounds are set together so
     * exactly one card shows layer_vip.
     */
    private void select(int index) {
        selected = index;
        llVip1.setBackgroundResource(index == 0 ? R.drawable.layer_vip : R.drawable.layer_vip2);
        llVip3.setBackgroundResource(index == 1 ? R.drawable.layer_vip : R.drawable.layer_vip2);
        llVip12.setBackgroundResource(index == 2 ? R.drawable.layer_vip : R.drawable.layer_vip2);
    }

    /**
     * 会员状态：到期时间或未开通，剩余精准时长
     */
    private void setUserState() {
        // Logged-out text; the logged-in branch replaces it with VIP status and remaining time.
        String state = "登录后即可开通VIP会员";
        if (!TextUtils.isEmpty(AlterUsetInfoUtils.getToken())) {
            LoginBean.DataBean data = AlterUsetInfoUtils.getUserInfoBean().getData();
            // Remaining time is paid plus free seconds, e.g. 3000 + 725 = 3725 shown as 01:02:05;
            // the expiry date shows only when getIsVip returns 1.
            state = (AlterUsetInfoUtils.getIsVip() == 1 ? "VIP到期时间：" + data.getExpTime() : "未开通VIP会员")
                    + "\n剩余精准时长：" + formatTime(data.getVideoTime() + data.getFreeVideoTime());
        }
        tvTip.setText(state + "\n" + tip);
    }

    private void setPlans(List<VipBean.DataBean> list) {
        // Months other than 1, 3 or 12 are skipped, and a repeated month count keeps the last such
        // item in the list.
        for (VipBean.DataBean item : list) {
            int months = item.getMonths();
            if (months == 1 || months == 3 || months == 12) {
                // Maps 1 → 0, 3 → 1 and 12 → 2 to match the card order.
                plans[months == 1 ? 0 : months == 3 ? 1 : 2] = item;
            }
        }
        // Slots the server did not fill stay null and hide their cards; a slot filled by an
        // earlier response keeps that plan.
        setPlan(plans[0], llVip1, tvTime, tvMoney1, tvOriginalMoney, tvDayMoney, tvDiscount);
        setPlan(plans[1], llVip3, tvTime2, tvMoney3, tvOriginalMoney3, tvDayMoney3, tvDiscount3);
        setPlan(plans[2], llVip12, tvTime3, tvMoney12, tvOriginalMoney12, tvDayMoney12, tvDiscount12);
    }

    private void setPlan(VipBean.DataBean plan, LinearLayout card, TextView month, TextView money, TextView original, TextView day, TextView discount) {
        // A null plan hides the card and returns, so the price maths below never sees a missing
        // plan.
        card.setVisibility(plan == null ? View.GONE : View.VISIBLE);
        if (plan == null) {
            return;
        }
        month.setText(plan.getProductName());
        // Amounts are in fen. The per-day line divides by months × 3000, that is 30 days × 100 fen
        // per yuan, to two decimals: 2500 fen over 1 month gives 0.83, shown as 低至0.83元/天. months
        // is never 0 here because setPlans stores only 1, 3 or 12.
        money.setText(yuan(plan.getAmount()));
        // 每天价格按每月30天计
        day.setText("低至" + new BigDecimal(plan.getAmount()).divide(new BigDecimal(plan.getMonths() * 3000), 2, RoundingMode.HALF_UP) + "元/天");
        // The struck-through price and the discount badge appear only when the original price
        // exceeds the current one. The badge goes INVISIBLE rather than GONE so the card keeps its
        // space.
        boolean off = plan.getOriginalAmount() > plan.getAmount();
        original.setVisibility(off ? View.VISIBLE : View.GONE);
        discount.setVisibility(off ? View.VISIBLE : View.INVISIBLE);
        if (off) {
            original.setText("原价¥" + yuan(plan.getOriginalAmount()));
            // setFlags replaces every paint flag with strike-through plus anti-aliasing.
            original.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            // Discount in tenths, rounded to one decimal: 1990 against 2990 gives 19900 / 2990 =
            // 6.66, shown as 6.7折.
            discount.setText(new BigDecimal(plan.getAmount() * 10).divide(new BigDecimal(plan.getOriginalAmount()), 1, RoundingMode.HALF_UP) + "折");
        }
    }

    // 分 → 元，如 2500 → "25"，1990 → "19.9"
    private String yuan(int fen) {
        // toPlainString keeps whole amounts out of exponent form: 1000 becomes 10.00, strips to
        // 1E+1 and prints as "10".
        return new BigDecimal(fen).movePointLeft(2).stripTrailingZeros().toPlainString();
    }

    /**
     * One class serves both product requests; time chooses whether the data feeds the time-package
     * list or the three plan cards.
     */
    private class ProductObserver implements Observer<VipBean> {
        private final boolean time;

        ProductObserver(boolean time) {
            this.time = time;
        }

        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(VipBean vipBean) {
            LogUtils.i("onNext-" + JSON.toJSONString(vipBean));
            // A non-200 status shows the server message and leaves the current display as it is.
            if (vipBean.getStatus() != 200) {
                showToast(vipBean.getMsg());
            } else if (time) {
                vipTimeAdapter.setNewData(vipBean.getData());
            } else {
                setPlans(vipBean.getData());
            }
        }

        @Override
        public void onError(Throwable e) {
            LogUtils.e("onError-" + e.getMessage());
            // Only an error whose message is exactly "timeout" is shown; other failures are only
            // logged.
            if ("timeout".equals(e.getMessage())) {
                showToast("连接超时");
            }
        }

        @Override
        public void onComplete() {
        }
    }

    /**
     * 未登录先去登录；否则选择支付方式（1 微信，2 支付宝）后下单
     */
    private void buy(VipBean.DataBean product) {
        if (TextUtils.isEmpty(AlterUsetInfoUtils.getToken())) {
            ActivityUtils.startActivity(new WeakReference<Context>(this), LoginActivity.class);
            return;
        }
        if (dialog == null) {
            dialog = new PayTypeDialog(this);
        }
        // Resetting the listener on each call makes the reused dialog charge the product just
        // clicked, with its type passed on as a string.
        dialog.setListener(type -> recharge(product, String.valueOf(type)));
        dialog.show();
    }

    private void recharge(VipBean.DataBean product, String payType) {
        // Channel sent with the order: the user's own channel code, or the manifest's
        // UMENG_CHANNEL meta-data when that is empty.
        String channel = AlterUsetInfoUtils.getUserInfoBean().getData().getUserChannelCode();
        if (TextUtils.isEmpty(channel)) {
            channel = AppUtils.getAppMetaData(this, "UMENG_CHANNEL");
        }
        Observer<PayInfoBean> observer = new Observer<PayInfoBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                showLoadingDialog("支付中...");
            }

            @Override
            public void onNext(PayInfoBean payInfoBean) {
                LogUtils.i("支付++" + JSON.toJSONString(payInfoBean));
                // On a non-200 order response nothing is paid and no message appears; onComplete
                // still hides the loading dialog.
                if (payInfoBean.getStatus() == 200) {
                    // Any type other than "1" goes to Alipay.
                    if (payType.equals("1")) {
                        PayManager.getInstance().wxPay(wxapi, payInfoBean.getData());
                    } else {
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
        };
        String productId = String.valueOf(product.getId());
        // Type 1 products go through rechargeTime, which also takes the type and an empty trailing
        // argument; all others go through recharge.
        if (product.getType() == 1) {
            HttpEngine.rechargeTime(AlterUsetInfoUtils.getToken(), product.getType(), productId, payType, channel, "", observer);
        } else {
            HttpEngine.recharge(AlterUsetInfoUtils.getToken(), productId, payType, channel, observer);
        }
    }

    /**
     * 支付宝支付：payV2 会阻塞，须在子线程调用，结果经 mHandler 回到主线程
     */
    public void alipay(final String orderInfo) {
        // Each call starts its own thread; PayTask gets the activity so the Alipay SDK can show
        // its payment screens.
        new Thread(() -> {
            Message msg = new Message();
            msg.obj = new PayTask(VipActivity.this).payV2(orderInfo, true);
            // A fresh Message per call carries the result map to mHandler on the main thread.
            mHandler.sendMessage(msg);
        }).start();
    }

    private void checkInviteCode(String code) {
        HttpEngine.checkInviteCode(AlterUsetInfoUtils.getToken(), code, new Observer<BaseResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(BaseResponse response) {
                // After a valid code the user data is refreshed without the payment toast, since
                // isPay is false.
                if (response.getStatusCode() == 200) {
                    showToast("邀请码验证成功");
                    getConsumerInfo(false);
                } else {
                    showToast(response.getMessage());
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

    /**
     * 刷新并保存用户信息；isPay 为 true 时，到期时间或时长有变化即提示充值成功
     */
    private void getConsumerInfo(boolean isPay) {
        HttpEngine.getConsumerInfo(String.valueOf(AlterUsetInfoUtils.getId()), new Observer<BaseResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(BaseResponse response) {
                LogUtils.i("更新用户信息++" + JSON.toJSONString(response));
                if (response.getStatusCode() == 200) {
                    // old is read before the stored "userInfo" entry is overwritten and now after
                    // it, so the two reads bracket the save.
                    LoginBean.DataBean old = AlterUsetInfoUtils.getUserInfoBean().getData();
                    SPUtil.put(MyApplication.context, "userInfo", JSON.toJSONString(response));
                    LoginBean.DataBean now = AlterUsetInfoUtils.getUserInfoBean().getData();
                    // Only a change in expiry time or paid videoTime counts as a successful
                    // top-up; a change in free time alone does not.
                    if (isPay && (!TextUtils.equals(old.getExpTime(), now.getExpTime()) || old.getVideoTime() != now.getVideoTime())) {
                        showToast("充值成功");
                        // from, passed in by the opening screen, tags the analytics event with its
                        // source.
                        MobclickAgent.onEvent(MyApplication.context, "pay_success", from);
                    }
                    setUserState();
                    // Lets other screens listening for this action reload the user data.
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

    private String formatTime(int time) {
        // Turns seconds into hh:mm:ss without capping the hours, e.g. 3725 → "01:02:05" and 360000
        // → "100:00:00".
        return String.format("%02d:%02d:%02d", time / 3600, (time % 3600) / 60, time % 60);
    }
}
