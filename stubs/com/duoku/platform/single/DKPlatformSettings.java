/* Billing and sign-in stand-in: the platform's settings. */
package com.duoku.platform.single;

public class DKPlatformSettings {
    public enum SdkMode { SDK_PAY }
}
