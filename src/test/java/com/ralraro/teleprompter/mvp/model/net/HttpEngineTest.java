/*
 * Tests the HttpEngine requests against the in-process ApiServer, checking each BaseResponse and
 * also the server's own records of users, scripts and SMS codes. Every request goes through the
 * call helper, which hands the callback o to the engine method and gives back the response. The
 * tests cover SMS login and the session it stores, folder and script changes as seen through the
 * folder listing, and the usage counters together with time deduction limited by the balance.
 */
package com.ralraro.teleprompter.mvp.model.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralraro.teleprompter.TestSupport;
import com.ralraro.teleprompter.mvp.model.bean.CreateFolderBean;
import com.ralraro.teleprompter.mvp.model.bean.FolderBean;
import com.ralraro.teleprompter.mvp.model.bean.FolderListBean;
import com.ralraro.teleprompter.mvp.model.bean.WordListBean;
import com.ralraro.teleprompter.mvp.model.net.base.BaseResponse;
import com.ralraro.teleprompter.utils.AlterUsetInfoUtils;
import com.ralraro.teleprompter.utils.SPUtil;

import apiserver.ApiServer;

import java.util.List;

import org.junit.Test;

public class HttpEngineTest extends TestSupport {

    private static void ok(BaseResponse r) {
        // The server's message is used as the assertion text, so a refused call reports its reason
        // and not just the status code.
        assertEquals(r.getMessage(), 200, r.getStatusCode());
    }

    private static WordListBean folder(String token) {
        BaseResponse r = call(o -> HttpEngine.getFolderTeleprompter(token, o));
        ok(r);
        // The response data has no fixed type, so the whole response is written back to JSON and
        // parsed again as FolderListBean to get the typed folder and script lists.
        return JSON.parseObject(JSON.toJSONString(r), FolderListBean.class).getData();
    }

    private static int insert(String title) {
        JSONObject j = new JSONObject();
        j.put("title", title);
        j.put("context", "正文" + title);
        j.put("classificationId", "0");
        BaseResponse r = call(o -> HttpEngine.insertTeleprompter(j, o));
        ok(r);
        // Each script goes into classification "0" with a body made from its title; the id the
        // server assigns is read by a JSON round trip of the response data.
        return JSON.parseObject(JSON.toJSONString(r.getData())).getIntValue("id");
    }

    @Test
    public void smsLoginStoresUserAndWrongCodeIsRefused() {
        String phone = newPhone();
        ok(call(o -> HttpEngine.getVerificationCode(phone, o)));
        // Picks a code sure to differ from the real one: if the real code is 000000 it sends
        // 111111, otherwise it sends 000000.
        String wrong = server.smsCodes.get(phone).code.equals("000000") ? "111111" : "000000";
        BaseResponse bad = call(o -> HttpEngine.loginCode(phone, wrong, "official", "", o));
        assertEquals(400, bad.getStatusCode());
        assertEquals("验证码错误", bad.getMessage());
        // A refused login must leave no user with that phone on the server and no token stored
        // locally.
        assertTrue(server.users.values().stream().noneMatch(u -> phone.equals(u.phone)));
        assertNull(AlterUsetInfoUtils.getToken());

        ApiServer.User u = login(phone);
        assertEquals(phone, u.phone);
        // A successful login marks the SMS code used, and the stored session has to match the
        // server's user in token, id and video time; it must also mark a first login and set the
        // isCreate flag.
        assertTrue(server.smsCodes.get(phone).used);
        assertEquals(u.token, AlterUsetInfoUtils.getToken());
        assertEquals(u.id, AlterUsetInfoUtils.getId());
        assertEquals(u.videoTime, AlterUsetInfoUtils.getUserInfoBean().getData().getVideoTime());
        assertEquals(1, AlterUsetInfoUtils.getUserInfoBean().getData().getIsFirstLogin());
        assertEquals(true, SPUtil.get(ctx(), "isCreate", false));
    }

    @Test
    public void foldersAndScriptsShowInGetFolder() {
        String token = login().token;
        // The folder is created under one name and then renamed, so the final name check rests on
        // the rename and not on how the server handles the surrounding spaces.
        BaseResponse c = call(o -> HttpEngine.createFolder(token, " 素材 ", o));
        ok(c);
        int fid = JSON.parseObject(JSON.toJSONString(c.getData()), CreateFolderBean.class).getClassification().getId();
        ok(call(o -> HttpEngine.renameFolder("" + fid, "口播", o)));
        // Script a is edited and moved alone; b and d are moved as a batch, and d is then removed,
        // which leaves a and b in the folder, hence a count of 2.
        int a = insert("甲"), b = insert("乙"), d = insert("丙");
        JSONObject e = new JSONObject();
        e.put("id", a);
        e.put("title", "甲2");
        e.put("context", "新正文");
        e.put("userId", AlterUsetInfoUtils.getId());
        ok(call(o -> HttpEngine.editTeleprompter(e, o)));
        ok(call(o -> HttpEngine.editTeleprompter(1, b, o)));
        assertEquals(1, server.scripts.get(b).fetchType);
        ok(call(o -> HttpEngine.moveWord("" + a, "" + fid, o)));
        ok(call(o -> HttpEngine.editTeleprompterAll(b + "," + d, "" + fid, o)));
        ok(call(o -> HttpEngine.removeTeleprompter(d, o)));

        WordListBean w = folder(token);
        FolderBean f = w.getClassification().get(0);
        assertEquals(1, w.getClassification().size());
        assertEquals("口播", f.getName());
        assertEquals(2, f.getNumber());
        List<WordListBean.DataBean> ts = w.getTeleprompter();
        assertEquals(2, ts.size());
        // The listing order is not assumed; s is whichever entry has a's id.
        WordListBean.DataBean s = ts.get(0).getId() == a ? ts.get(0) : ts.get(1);
        assertEquals("甲2", s.getTitle());
        assertEquals("新正文", s.getContext());
        assertEquals(1, s.getDrawType());
        assertTrue(ts.stream().allMatch(x -> x.getClassificationId() == fid));

        // After the batch removal and the folder deletion, a fresh listing must be empty, which
        // shows that these operations reach the same data the listing reads.
        ok(call(o -> HttpEngine.removeTeleprompterAll(a + "," + b, o)));
        ok(call(o -> HttpEngine.deleteFolder("" + fid, o)));
        w = folder(token);
        assertTrue(w.getClassification().isEmpty());
        assertTrue(w.getTeleprompter().isEmpty());
    }

    @Test
    public void counterCountsAndDeductionBeyondBalanceIsRefused() {
        ApiServer.User u = login();
        ok(call(o -> HttpEngine.editLocalVideoNum("editXuanfuNum", u.token, o)));
        ok(call(o -> HttpEngine.editLocalVideoNum("editXuanfuNum", u.token, o)));
        assertEquals(2, u.xuanfuNum);
        // The balance is the sum of paid and free time. For a balance of 600, a request for 601 is
        // refused with 403 and leaves both fields unchanged, and a request for 10 then leaves 590.
        int balance = u.videoTime + u.freeVideoTime;
        BaseResponse r = call(o -> HttpEngine.timeDeduction(u.token, balance + 1, o));
        assertEquals(403, r.getStatusCode());
        assertEquals("剩余时长不足，请前往购买", r.getMessage());
        assertEquals(balance, u.videoTime + u.freeVideoTime);
        ok(call(o -> HttpEngine.timeDeduction(u.token, 10, o)));
        assertEquals(balance - 10, u.videoTime + u.freeVideoTime);
    }
}
