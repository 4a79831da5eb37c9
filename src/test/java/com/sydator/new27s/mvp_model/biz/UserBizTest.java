/*
 * Runs UserBiz's SMS and login calls against AppHost's backend and collects each asynchronous
 * reply through one shared HttpCallBack into one of two AtomicReferences. await idles until either
 * one is set, and getAndSet(null) empties it again for the next call. sendMessage must come first
 * so the backend holds a code for the phone before the logins.
 */
package com.sydator.new27s.mvp_model.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sydator.new27s.AppHost;
import com.sydator.new27s.interfaces.HttpCallBack;
import com.sydator.new27s.interfaces.MyHttpCallBack;
import com.sydator.new27s.mvp_model.bean.UserInfoBaseBean;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Issue 2: UserBiz sends an SMS code and logs in with it against the backend stand-in; a wrong code is refused. */
@RunWith(RobolectricTestRunner.class)
public class UserBizTest {
    /**
     * ok receives onSuccess's object and fail receives onFail's message; each is emptied after it
     * is read so the next await sees only the next reply.
     */
    private final AtomicReference<Object> ok = new AtomicReference<>(), fail = new AtomicReference<>();

    private final HttpCallBack callBack = new HttpCallBack() {
        @Override
        public void onSuccess(Object obj) {
            ok.set(obj);
        }

        @Override
        public void onFail(String error) {
            fail.set(error);
        }
    };

    private void await() throws Exception {
        assertTrue("no callback", AppHost.idleUntil(() -> ok.get() != null || fail.get() != null));
    }

    @Test
    public void smsCodeLogsInAndWrongCodeIsRefused() throws Exception {
        AppHost.backend();
        String phone = "13800000000";
        UserBiz biz = new UserBiz();

        biz.sendMessage(phone, callBack);
        await();
        // A successful send reports an empty string as its result.
        assertEquals("", ok.getAndSet(null));
        String code = AppHost.backend.lastSmsCode(phone);

        // The wrong code is built to differ from the real one: 000001 when the code is 000000, and
        // 000000 otherwise.
        biz.quickLogin(phone, code.equals("000000") ? "000001" : "000000", callBack);
        await();
        // A refused login reports the general request-error text instead of a user.
        assertEquals("请求出错", fail.getAndSet(null));

        biz.quickLogin(phone, code, callBack);
        await();
        UserInfoBaseBean user = (UserInfoBaseBean) ok.getAndSet(null);
        assertNotNull(user.getUserId());
        assertNotNull(user.getAccessToken());

        AtomicReference<String> token = new AtomicReference<>();
        // MyHttpCallBack adds onShow, and each of its three callbacks writes a different marker,
        // so the assertion can tell which one ran.
        biz.checkAccessToken(user.getAccessToken(), new MyHttpCallBack() {
            @Override
            public void onSuccess(Object obj) {
                token.set("valid");
            }

            @Override
            public void onFail(String error) {
                token.set("failed");
            }

            @Override
            public void onShow() {
                token.set("500");
            }
        });
        assertTrue(AppHost.idleUntil(() -> token.get() != null));
        assertEquals("valid", token.get());
    }
}
