/*
 * Turns an epoch-millisecond timestamp into an English relative-age string such as "5 minutes
 * ago", falling back to an absolute date-time once the gap reaches a year; the unit thresholds are
 * all in seconds.
 */
package com.zenlarex.layout.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TimeAgo {
    /**
     * Converts milliseconds to seconds; every other unit below is counted in seconds, not
     * milliseconds.
     */
    static int second  = 1000;
    static int minute = 60;
    static int hour = minute * 60;
    static int day = hour * 24;
    static int week = day * 7;
    /**
     * Months are fixed at 30 days, so a year here is 360 days.
     */
    static int month = day * 30;
    static int year = month * 12;


    @SuppressLint("SimpleDateFormat")
    public static String DateDifference(long timeNow) {
        String str_result = "";

        // The cast happens after dividing, and abs makes future timestamps read as past: 90 s
        // ahead gives "1 minute ago".
        int time = (int) ((System.currentTimeMillis() - timeNow) / second);
        time = Math.abs(time);

        if (time < minute) {
            //second
            str_result = time == 1 ? time + " second ago" : time + " seconds ago";
        } else if (time / hour < 1) {
            // minute
            str_result = (time / minute) == 1 ? (time / minute) + " minute ago" : (time / minute) + " minutes ago";
        } else if (time / day < 1) {
            //hour
            str_result = (time / hour) == 1 ? (time / hour) + " hour ago" : (time / hour) + " hours ago";
        } else if (time / week < 1) {
            // day
            str_result = (time / day) == 1 ? (time / day) + " day ago" : (time / day) + " days ago";
        } else if (time / month < 1) {
            // week
            str_result = (time / week) == 1 ? (time / week) + " week ago" : (time / week) + " weeks ago";
        } else if (time / year < 1) {
            //month
            str_result = (time / month) == 1 ? (time / month) + " month ago" : (time / month) + " months ago";
        } else {
            // plus year
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(timeNow);
            // From 360 days on, the timestamp's date-time in the device's time zone is shown
            // instead of an "ago" phrase.
            SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            str_result = formater.format(cal.getTime());
        }

        return  str_result;
    }

}
