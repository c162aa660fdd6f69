/* Billing and sign-in stand-in: the platform's answer callback. */
package com.duoku.platform.single.callback;

public interface IDKSDKCallBack {
    void onResponse(String paramString);
}
