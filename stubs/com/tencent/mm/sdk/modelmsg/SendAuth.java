package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseResp;

/** Stand-in for the old WeChat SDK's sign-in messages: the response type the app tells apart. */
public final class SendAuth {
    private SendAuth() {
    }

    public static class Resp extends BaseResp {
    }
}
