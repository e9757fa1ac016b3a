// Stand-in for com.mhy socialcommon's AuthApi (WeChat sign-in SDK not served). The listener's
// methods keep the one-letter names the app calls: a = complete, b = cancel, c = error; the int
// is the action (12 = WeChat login).
package com.mhy.socialcommon;

public abstract class AuthApi {

    public interface OnAuthListener {
        /** Complete, with the platform's result (WeiXin for WeChat). */
        void a(int action, Object result);

        /** Cancelled by the user. */
        void b(int action);

        /** Failed, with the error text. */
        void c(int action, String error);
    }
}
