/*
 * Contract for switching the visible fragment, to favourites or a default one picked by number.
 */
package com.elverel.chhattishgarhitube.navigation;

public interface NavigationManager {
    void favouriteFragment();
    void defaultFragment(int i, boolean addtoBackStack);
}
