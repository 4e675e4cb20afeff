/*
 * Plain id and name of a video category, from JSON.
 */
package com.elverel.chhattishgarhitube.model;

public class Category {
    public int id;
    public String name;
}
