/*
 * Holds the fields of one pushed message and builds them from the JSON object made by
 * JPushReceiver. parse copies content, jpushId and push_id directly, then splits the uri value at
 * '?': the part before it becomes the protocol PushNotifier routes on, and key=value pairs after
 * it fill id, title and url. Fields that parse cannot find stay null, or are empty strings where
 * optString supplied its default.
 */
package com.common.jpush;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

public class PushMessage {
    private String content;
    private String protocol;
    private String id;
    private String url;
    private String title;
    private String jpushId;
    private String pushId;

    public static PushMessage parse(JSONObject jsonObject) {
        if (null != jsonObject) {
            PushMessage push = new PushMessage();
            Log.i("PushMessage",jsonObject.toString());
            push.setContent(jsonObject.optString("content") != null ? jsonObject.optString("content") : null);
            push.setJpushId(jsonObject.optString("jpushId"));
            push.setPushId(jsonObject.optString("push_id"));
            String[] uriParts = jsonObject.optString("uri").split("\\?");
            push.setProtocol(extractPath(uriParts));
            Bundle bundle = parseQuery(uriParts);
            // Without a non-empty query the bundle is null and id, title and url stay null.
            if (null != bundle) {
                push.setId(bundle.getString("id"));
                push.setTitle(bundle.getString("title"));
                push.setUrl(bundle.getString("url"));
            }
            return push;
        }
        return null;
    }

    /**
     * Returns the text before the first '?', which is the whole uri when it has none.
     */
    private static String extractPath(String[] uriParts) {
        if (null != uriParts && uriParts.length > 0) {
            return uriParts[0];
        }
        return null;
    }

    private static Bundle parseQuery(String[] uriParts) {
        if (null != uriParts && uriParts.length > 1) {
            // Only the text between the first and any second '?' is read as the query.
            String querys = uriParts[1];
            if (!TextUtils.isEmpty(querys)) {
                Bundle parameterMap = new Bundle();
                // A query of only whitespace gives an empty bundle rather than null.
                if (querys.trim().equals("")) {
                    return parameterMap;
                }
                String[] queryParts = querys.split("&");

                for (String queryPart : queryParts) {
                    // Pairs without '=' are skipped; for url=x=y only x is kept, since params[1]
                    // is the text up to the next '=', and a repeated key keeps its last value.
                    String[] params = queryPart.split("=");
                    int len = params.length;
                    if (len > 1) {
                        parameterMap.putString(params[0], params[1]);
                    }
                }

                return parameterMap;
            }
        }
        return null;
    }

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getJpushId() {
        return jpushId;
    }

    public void setJpushId(String jpushId) {
        this.jpushId = jpushId;
    }

    @Override
    public String toString() {
        return "Push{" +
                "content='" + content + '\'' +
                ", protocol='" + protocol + '\'' +
                ", id='" + id + '\'' +
                ", url='" + url + '\'' +
                ", title='" + title + '\'' +
                ", pushId='" + jpushId + '\'' +
                '}';
    }
}
