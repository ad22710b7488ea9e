/*
 * Requests a user's profile from the WeChat userinfo endpoint with an access token and openid, and
 * leaves the reply to UserInfoCallback, which reports to the given Handler.
 */
package com.common.wechat;

import android.content.Context;
import android.os.Handler;

import com.common.util.HttpClient2;

public class UserInfoFetcher {

    static final String TAG = UserInfoFetcher.class.getSimpleName();

    /**
     * Read by UserInfoCallback when it saves the profile.
     */
    Context context;

    public UserInfoFetcher(Context context) {
        super();
        this.context = context;
    }

    public void fetchUserInfo(
            String accessToken,
            String expires,
            String openId,
            Handler handler) {

        String url = "https://api.weixin.qq.com/sns/userinfo?access_token="
                + accessToken + "&openid=" + openId;

        // The expiry is passed through unchanged to be stored with the profile; the callback takes
        // openId before the expiry, unlike this method's parameters.
        HttpClient2.get(url, false, new UserInfoCallback(this, accessToken, openId, expires, handler));
    }
}
