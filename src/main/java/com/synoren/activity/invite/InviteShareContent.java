/*
 * ShareContent that returns the title, summary, target URL and image URL given to its constructor;
 * ShareHelper reads these getters to fill its share bundle.
 */
package com.synoren.activity.invite;

public class InviteShareContent extends ShareContent {
    final ShareHelper shareHelper;
    private String title;
    private String summary;
    private String targetUrl;
    private String imageUrl;

    public InviteShareContent(ShareHelper resultDispatcher, String title, String summary, String targetUrl, String imageUrl) {
        // The same helper goes to the ShareContent constructor and is also kept in shareHelper.
        super(resultDispatcher);
        this.shareHelper = resultDispatcher;
        this.title = title;
        this.summary = summary;
        this.targetUrl = targetUrl;
        this.imageUrl = imageUrl;
    }

    @Override
    protected String getSummary() {
        return summary;
    }

    @Override
    protected String getTitle() {
        return title;
    }

    @Override
    protected String getTargetUrl() {
        return targetUrl;
    }

    @Override
    protected String getImageUrl() {
        return imageUrl;
    }
}
