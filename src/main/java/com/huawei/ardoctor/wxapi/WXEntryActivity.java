/*
 * Adds nothing to the inherited WXCallbackActivity; all of its behavior comes from that library
 * class.
 */
package com.huawei.ardoctor.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
