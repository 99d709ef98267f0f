/*
 * Shows the user-center screen. On every resume, and whenever a "message_type_refresh_userinfo"
 * broadcast arrives, setUserInfo rebuilds the header from the stored login JSON. It shows either a
 * logged-in layout with name, ID, avatar and VIP state, or a logged-out layout with the login
 * prompt. One click handler routes taps to login, VIP purchase, sharing, customer service,
 * permission settings and the two account-ending flows. Exit and account cancellation both clear
 * the stored "userInfo" string, broadcast "message_type_logout" and call onResume so the header
 * redraws as logged out. The receiver registered in bindview is removed in onDestroy, so those two
 * calls must stay paired.
 */
package com.ralraro.teleprompter.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.ralraro.teleprompter.MyApplication;
import com.ralraro.teleprompter.R;
import com.ralraro.teleprompter.base.BaseFragment;
import com.ralraro.teleprompter.image.ImageLoader;
import com.ralraro.teleprompter.mvp.model.bean.LoginBean;
import com.ralraro.teleprompter.mvp.model.net.HttpEngine;
import com.ralraro.teleprompter.mvp.model.net.base.BaseResponse;
import com.ralraro.teleprompter.ui.activity.LoginActivity;
import com.ralraro.teleprompter.ui.activity.ReportActivity;
import com.ralraro.teleprompter.ui.activity.VipActivity;
import com.ralraro.teleprompter.ui.activity.WeActivity;
import com.ralraro.teleprompter.utils.ActivityUtils;
import com.ralraro.teleprompter.utils.AlterUsetInfoUtils;
import com.ralraro.teleprompter.utils.DateUtils;
import com.ralraro.teleprompter.utils.LogUtils;
import com.ralraro.teleprompter.utils.PlatformGotoUtils;
import com.ralraro.teleprompter.utils.QQUtils;
import com.ralraro.teleprompter.utils.RxPermissionsUtils;
import com.ralraro.teleprompter.utils.SPUtil;
import com.ralraro.teleprompter.utils.ShareUtils;
import com.ralraro.teleprompter.utils.TimeUtils;
import com.ralraro.teleprompter.view.dialog.LogoutDialog;
import com.ralraro.teleprompter.view.dialog.ShareDialog;
import com.ralraro.teleprompter.view.dialog.WarnDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;

public class MimeFragment extends BaseFragment {
    @BindView(R.id.img_head)
    ImageView imgHead;
    @BindView(R.id.img_exit)
    ImageView imgExit;
    @BindView(R.id.img_head_vip)
    ImageView imgHeadVIP;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.tv_vipTxt)
    TextView tvVipTxt;
    @BindView(R.id.tv_vipTxt2)
    TextView tvVipTxt2;
    @BindView(R.id.tv_logut)
    TextView tvLogut;
    @BindView(R.id.view1)
    View view1;
    @BindView(R.id.tv_free_time)
    TextView tvFreeTime;
    @BindView(R.id.tv_vip_time)
    TextView tvVipTime;
    @BindView(R.id.tv_overdue)
    TextView tvOverdue;
    @BindView(R.id.lay_vip_time)
    LinearLayout layVipTime;
    @BindView(R.id.lay_time)
    LinearLayout layTime;
    /**
     * Recreated on every showLogoutDialog call, so its two-step title always starts from the
     * dialog's initial state. The share and warn dialogs below are created lazily and then reused.
     */
    private LogoutDialog logoutDialog;
    private ShareDialog shareDialog;
    private WarnDialog warnDialog;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mime;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void bindview() {
        // Registers on the host activity rather than the fragment, so the receiver stays live
        // until onDestroy unregisters it.
        registReciver();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reading stored user info on each resume makes the header match whatever was stored
        // while another screen was in front.
        setUserInfo();
    }

    /**
     * Login state is judged from tvLogin's visibility. setUserInfo makes it VISIBLE only when no
     * user info is stored, so the login and invite branches send only logged-out users to
     * LoginActivity.
     */
    @OnClick({R.id.cl_login, R.id.img_exit, R.id.ll_VIP, R.id.tv_login, R.id.tv_invite, R.id.tv_logut, R.id.tv_group, R.id.tv_service, R.id.tv_set, R.id.tv_topic, R.id.tv_report})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.cl_login:
            case R.id.tv_login:
                // 登录
                if (tvLogin.getVisibility() == View.VISIBLE) {
                    ActivityUtils.startActivity(new WeakReference<Context>(getContext()), LoginActivity.class);
                }
                // The analytics event fires whether or not the login screen was opened.
                MobclickAgent.onEvent(MyApplication.context, "ucenter", "头像区域");

                break;
            case R.id.img_exit:
                showTipDialog("确定退出登录吗？", "确定");
                MobclickAgent.onEvent(MyApplication.context, "ucenter", "退出");

                break;
            case R.id.ll_VIP:
                // 充值VIP
                MobclickAgent.onEvent(MyApplication.context, "ucenter", "VIP充值");

                // Passes a "from" extra that labels this screen as the purchase source for
                // VipActivity.
                ActivityUtils.startActivity(new WeakReference<Context>(getActivity()), VipActivity.class, "from", "充值成功来源_个人中心");
                break;
            case R.id.tv_invite:
                // 邀请好友
                if (tvLogin.getVisibility() == View.VISIBLE) {
                    ActivityUtils.startActivity(new WeakReference<Context>(getContext()), LoginActivity.class);
                } else {
                    showShareDialog();
                    MobclickAgent.onEvent(MyApplication.context, "ucenter", "邀请好友");

                }
                break;
            case R.id.tv_logut:
                // 注销
                showLogoutDialog();
                MobclickAgent.onEvent(MyApplication.context, "ucenter", "注销登录");
                break;
            case R.id.tv_group:
                // QQ群
                PlatformGotoUtils.joinQQGroup(new WeakReference<Context>(getContext()), "hY-JlcfYBg_oqFLvFpy1Iqwu1DMWppG2");
                break;
            case R.id.tv_service:
                // QQ客服
                qqServe();
                MobclickAgent.onEvent(MyApplication.context, "ucenter", "QQ客服");

                break;
            case R.id.tv_set:
                // 权限设置
                RxPermissionsUtils.setPermission();
                MobclickAgent.onEvent(MyApplication.context, "ucenter", "权限设置");

                break;
            case R.id.tv_topic:
                // 关于我们
                ActivityUtils.startActivity(new WeakReference<Context>(getContext()), WeActivity.class);
                MobclickAgent.onEvent(MyApplication.context, "ucenter", "关于我们");

                break;
            case R.id.tv_report:
                // 意见反馈
                ActivityUtils.startActivity(new WeakReference<Context>(getContext()), ReportActivity.class);
                break;
        }
    }

    /**
     * A non-empty stored user-info string counts as logged in. Before drawing, the method checks
     * the stored VIP expiry against today's date. If that date has passed, it downgrades the
     * stored VIP flag from 1 to 0, so every later getIsVip call here sees the downgraded value.
     * Any exception, such as malformed JSON or a null data object, is only logged and leaves the
     * views as they were.
     */
    private void setUserInfo() {
        try {
            LogUtils.i("setUserInfo");
            String userInfo = AlterUsetInfoUtils.getUserInfo();
            if (!TextUtils.isEmpty(userInfo)) {
                LoginBean bean = JSON.parseObject(userInfo, LoginBean.class);
                // Today's date is formatted as yyyy-MM-dd before comparison. A true result is
                // treated as expired.
                boolean isFailure = DateUtils.checktime(AlterUsetInfoUtils.getVIPTime(), TimeUtils.getCurTimeString(new SimpleDateFormat("yyyy-MM-dd")));
                if (isFailure) {
                    LogUtils.i("过期=== ");
                    if (AlterUsetInfoUtils.getIsVip() == 1) {
                        AlterUsetInfoUtils.setIsVIP(0);
                    }
                }
                tvLogin.setVisibility(View.GONE);
                tvName.setVisibility(View.VISIBLE);
                tvId.setVisibility(View.VISIBLE);
                tvLogut.setVisibility(View.VISIBLE);
                view1.setVisibility(View.VISIBLE);
                imgExit.setVisibility(View.VISIBLE);
                imgHeadVIP.setVisibility(AlterUsetInfoUtils.getIsVip() == 1 ? View.VISIBLE : View.GONE);
                tvVipTxt.setText(AlterUsetInfoUtils.getIsVip() == 1 ? "立即续费" : "成为VIP");
                tvVipTxt2.setText(AlterUsetInfoUtils.getIsVip() == 1 ? "VIP到期时间:" + AlterUsetInfoUtils.getVIPTime() : "申请VIP会员享多种特权权限");
                tvName.setText(bean.getData().getUserName());
                tvId.setText("ID:" + bean.getData().getId());
                if (!TextUtils.isEmpty(bean.getData().getHeadImg())) {
                    ImageLoader.getInstance().loadCircleImageNoCache(getContext(), bean.getData().getHeadImg(), imgHead);
                } else {
                    ImageLoader.getInstance().loadCircleImage(getContext(), R.mipmap.ic_mime_dafe_head2, imgHead, R.mipmap.ic_mime_dafe_head2);
                }
                // For VIPs the shown time is videoTime plus freeVideoTime in seconds. For example,
                // 3000 plus 725 gives 3725, displayed as 01:02:05.
                if (AlterUsetInfoUtils.getIsVip() == 1) {
                    tvFreeTime.setText(formatTime(bean.getData().getVideoTime() + bean.getData().getFreeVideoTime()));
                    layTime.setVisibility(View.VISIBLE);
                } else {
                    layVipTime.setVisibility(View.GONE);
                    layTime.setVisibility(View.GONE);
                }
            } else {
                tvLogin.setVisibility(View.VISIBLE);
                tvName.setVisibility(View.GONE);
                tvId.setVisibility(View.GONE);
                imgHeadVIP.setVisibility(View.GONE);
                tvLogut.setVisibility(View.GONE);
                view1.setVisibility(View.GONE);
                imgExit.setVisibility(View.GONE);
                ImageLoader.getInstance().loadCircleImage(getContext(), R.mipmap.ic_mime_dafe_head, imgHead, R.mipmap.ic_mime_dafe_head);
                tvVipTxt.setText("成为VIP");
                tvVipTxt2.setText("申请VIP会员享多种特权权限");
                layTime.setVisibility(View.GONE);
                layVipTime.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            LogUtils.e("Exception" + e.getMessage());
        }
    }

    @Override
    protected void anewLoadData() {

    }


    /**
     * Only a null token blocks the request; an empty token passes. The installed-package check
     * runs before launching, so a missing app gives a toast instead of a failed start.
     */
    private void qqServe() {
        if (AlterUsetInfoUtils.getToken() == null) {
            showToast("您还未登录，请先登录！");
            return;
        }
        if (QQUtils.checkApkExist(getContext(), "com.tencent.mobileqq")) {
            QQUtils.startQQ(getContext(), AlterUsetInfoUtils.getkfQQ());
        } else {
            showToast("本机未安装QQ应用");
        }
    }

    /**
     * Reuses one dialog and attaches a fresh listener on each call. Every option shares the same
     * stored share URL, differing only in the target platform.
     */
    private void showShareDialog() {
        if (shareDialog == null) {
            shareDialog = new ShareDialog(getContext());
        }
        shareDialog.show();
        shareDialog.setOnShareListener(new ShareDialog.OnShareClickListener() {
            @Override
            public void onShareWX() {
                ShareUtils.share(getActivity(), SHARE_MEDIA.WEIXIN, AlterUsetInfoUtils.getShareUrl());
            }

            @Override
            public void onShareQQ() {
                ShareUtils.share(getActivity(), SHARE_MEDIA.QQ, AlterUsetInfoUtils.getShareUrl());

            }

            @Override
            public void onSharePYQ() {
                ShareUtils.share(getActivity(), SHARE_MEDIA.WEIXIN_CIRCLE, AlterUsetInfoUtils.getShareUrl());

            }

            @Override
            public void onShareQzong() {
                ShareUtils.share(getActivity(), SHARE_MEDIA.QZONE, AlterUsetInfoUtils.getShareUrl());

            }
        });
    }

    /**
     * The confirm action is chosen by exact match on the content string. A new message text needs
     * its own case, or confirming it does nothing. Because the dialog is reused, each call
     * replaces the listener. The texts are set after show().
     */
    private void showTipDialog(final String content, String txt) {

        if (warnDialog == null) {
            warnDialog = new WarnDialog(getContext());
        }
        warnDialog.setListener(() -> {
            switch (content) {
                case "确定退出登录吗？":
                    // Order matters here: broadcast first, then clear "userInfo", then onResume.
                    // onResume then re-reads an empty string and draws the logged-out layout.
                    // Calling onResume directly also runs super.onResume.
                    getContext().sendBroadcast(new Intent("message_type_logout"));
                    SPUtil.put(getContext(), "userInfo", "");
                    onResume();
                    showToast("已退出");
                    break;
                case "该权限未授权，请前往设置页设置！":
                    RxPermissionsUtils.setPermission();
                    break;
            }
        });
        warnDialog.show();
        warnDialog.setTvContent(content);
        warnDialog.setTvSignin(txt);
    }

    /**
     * Implements a two-step confirmation driven by the dialog's title text. While the title is the
     * first-step title, the cancel callback swaps in the second-prompt texts; otherwise it
     * dismisses. The confirm callback calls logout only once the second-step title is showing, so
     * confirming at the first step does nothing.
     */
    private void showLogoutDialog() {
        logoutDialog = new LogoutDialog(getContext());
        logoutDialog.show();
        logoutDialog.setListener(new LogoutDialog.OnClickListener() {
            @Override
            public void onClickCancel() {
                if (logoutDialog.getTvTitle() != null && logoutDialog.getTvTitle().equals("注销提示")) {
                    logoutDialog.setTvTitle("再次提示");
                    logoutDialog.setTvContent("为防止您操作失误，最后提示。确定要注销吗？");
                    logoutDialog.setTvCancel("我再想想");
                    logoutDialog.setTvConfirm("完成注销");
                } else {
                    logoutDialog.dismiss();
                }
            }

            @Override
            public void onClick() {
                if (logoutDialog.getTvTitle() != null && logoutDialog.getTvTitle().equals("再次提示")) {
                    logout();
                }
            }
        });
    }

    /**
     * The loading dialog appears on subscribe and is hidden on error or completion. Only status
     * 200 clears the stored user and redraws the header the same way as exit. Other codes finish
     * silently.
     */
    private void logout() {
        HttpEngine.logout(AlterUsetInfoUtils.getToken(), new Observer<BaseResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                showLoadingDialog("注销中...");
            }

            @Override
            public void onNext(BaseResponse response) {
                LogUtils.i("注销++" + JSON.toJSONString(response));
                if (response.getStatusCode() == 200) {
                    showToast("注销成功");
                    getContext().sendBroadcast(new Intent("message_type_logout"));
                    SPUtil.put(getContext(), "userInfo", "");
                    onResume();
                }
            }

            @Override
            public void onError(Throwable e) {
                hideLoadingDialog();
                // Only an error message exactly equal to "timeout" shows a toast; other errors
                // just close the loading dialog.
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
     * Splits a second count into zero-padded hours, minutes and seconds. Hours are not capped:
     * 90000 gives 25:00:00. Negative input yields negative fields.
     */
    private String formatTime(int totalSeconds) {
        int hours = totalSeconds / 3600;        // 计算小时
        int minutes = (totalSeconds % 3600) / 60; // 计算分钟
        int seconds = totalSeconds % 60;         // 计算秒数

        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }


    private void registReciver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("message_type_refresh_userinfo");
        getActivity().registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * The filter holds only the refresh action, so the action check is a guard. Each matching
     * broadcast redraws the header.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("message_type_refresh_userinfo")) {
                setUserInfo();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must balance the registration in bindview. Unregistering a receiver that is not
        // registered makes Android throw IllegalArgumentException.
        getActivity().unregisterReceiver(broadcastReceiver);
    }
}
