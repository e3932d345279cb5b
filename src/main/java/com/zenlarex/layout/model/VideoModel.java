package com.zenlarex.layout.model;

import java.io.Serializable;

/**
 * One video of the channel, as read from the YouTube Data API. The counts stay strings, as the
 * API sends them; the sort comparators read viewCount and likeCount directly. The description is
 * shown nowhere, so it is not kept.
 */
public class VideoModel implements Serializable {
    /**
     * Every field is a String, so instances serialize as a whole and can be passed in an Intent or
     * a Bundle.
     */
    private String videoId;
    private String imageUrl;
    private String pubishedAt;
    private String title;
    private String channelTitle;
    public String viewCount;
    public String likeCount;
    private String commentCount;

    /**
     * The description is taken so the argument order follows the API fields, and is then dropped.
     */
    public VideoModel(String videoId, String imageUrl, String pubishedAt, String title, String channelTitle,
                      String description, String viewCount, String likeCount, String commentCount) {
        this.videoId = videoId;
        this.imageUrl = imageUrl;
        this.pubishedAt = pubishedAt;
        this.title = title;
        this.channelTitle = channelTitle;
        this.viewCount = viewCount;
        this.likeCount = likeCount;
        this.commentCount = commentCount;
    }

    public String getVideoId() { return videoId; }
    public String getImageUrl() { return imageUrl; }
    public String getPubishedAt() { return pubishedAt; }
    public String getTitle() { return title; }
    public String getChannelTitle() { return channelTitle; }
    public String getViewCount() { return viewCount; }
    public String getLikeCount() { return likeCount; }
    public String getCommentCount() { return commentCount; }
}
