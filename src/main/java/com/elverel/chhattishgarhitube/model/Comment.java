/*
 * One comment's text with the id of its writer.
 */
package com.elverel.chhattishgarhitube.model;

public class Comment {
    public String userid;
    public String comment;
}
