/*
 * Server settings reply; only the YouTube API key is read.
 */
package com.elverel.chhattishgarhitube.model;

public class Setting {
    public String youtubeApi;
}
