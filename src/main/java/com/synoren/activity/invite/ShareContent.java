/*
 * Subclasses supply the four values through abstract getters. The base constructor takes a
 * ShareHelper but stores nothing itself.
 */
package com.synoren.activity.invite;

/**
 * What ShareHelper.share sends to QQ or Qzone: a title, a summary, the link and an image URL.
 */
public abstract class ShareContent {

    /** Takes the helper the content is shared through; subclasses keep it. */
    public ShareContent(ShareHelper shareHelper) {
    }

    protected abstract String getTitle();

    protected abstract String getSummary();

    protected abstract String getTargetUrl();

    protected abstract String getImageUrl();
}
