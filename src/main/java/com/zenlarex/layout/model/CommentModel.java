/*
 * Holds one comment's author image URL, author name, text and publication time. Each is a string
 * set once in the constructor and only read back through getters.
 */
package com.zenlarex.layout.model;

/**
 * One top-level comment of a video.
 */
public class CommentModel {
    private String imageUrl;
    private String name;
    private String comment;
    private String pubishedAt;

    public CommentModel(String imageUrl, String name, String comment, String pubishedAt) {
        this.imageUrl = imageUrl;
        this.name = name;
        this.comment = comment;
        this.pubishedAt = pubishedAt;
    }

    public String getImageUrl() { return imageUrl; }
    public String getName() { return name; }
    public String getComment() { return comment; }
    public String getPubishedAt() { return pubishedAt; }
}
