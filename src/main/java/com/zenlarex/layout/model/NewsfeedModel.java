/*
 * Holds one news entry's title, body text, date, time and link. Each is a string set once in the
 * constructor and read back through getters; NewsActivityTest casts list adapter items to this
 * type to read the title.
 */
package com.zenlarex.layout.model;

/**
 * One entry of the news list.
 */
public class NewsfeedModel {
    private String title;
    private String content;
    private String date;
    private String time;
    private String url;

    public NewsfeedModel(String title, String content, String date, String time, String url) {
        this.title = title;
        this.content = content;
        this.date = date;
        this.time = time;
        this.url = url;
    }

    public String getTitle() { return title; }
    public String getContent() { return content; }
    public String getDate() { return date; }
    public String getTime() { return time; }
    public String getUrl() { return url; }
}
