/*
 * Reply pairing a video's favourite flag with a video list.
 */
package com.elverel.chhattishgarhitube.model;

import java.util.ArrayList;

public class Favourite {
    public boolean favourite;
    public ArrayList<Video> videos;
}
