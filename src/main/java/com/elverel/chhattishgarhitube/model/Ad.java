/*
 * Plain fields for one ad, filled from the server's JSON.
 */
package com.elverel.chhattishgarhitube.model;

public class Ad {
    public String adid;
    public String title;
    public String url;
}
