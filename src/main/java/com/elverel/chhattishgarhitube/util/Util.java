/*
 * Static helpers around one private SharedPreferences file, plus a font loader for bundled assets.
 * The file holds the user id, an app-open counter, a YouTube key, a rating flag and the ad
 * settings. Each call fetches the preferences from the Context again, and each write uses apply,
 * which updates the in-memory copy at once and saves it to disk in the background.
 * updateAppOpenCount feeds shouldShowRateDialog, and saveAppRatedToTrue turns that dialog off.
 */
package com.elverel.chhattishgarhitube.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;

import com.elverel.chhattishgarhitube.R;

public class Util {

    /**
     * Every key below lives in this one file, so renaming a key loses the values already saved
     * under the old name.
     */
    public static final String SHARED_PREFS = "sharedPrefs";
    public static final String USER_ID = "userid";
    public static final String VIDEO_SHARE_COUNT = "videoShare";
    public static final String VIDEO_FB_SHARE_COUNT = "videoFbShare";
    public static final String APP_OPEN_COUNT = "appOpencount";
    public static final String ADS_VISIBILITY = "adsVisibility";
    public static final String IS_APP_RATED = "isAppRated";
    public static final String YOUTUBE_API_KEY = "youtubeApi";

    public static final String MUKTAVANI_BOLD = "MuktaVaani-Bold.ttf";
    public static final String MUKTAVANI_MEDIUM = "MuktaVaani-Medium.ttf";
    public static final String MUKTAVANI_SEMIBOLD = "MuktaVaani-SemiBold.ttf";
    /**
     * Each call builds a fresh Typeface from assets/fonts/ plus the given name, so pass one of the
     * MUKTAVANI file names.
     */
    public static Typeface getTypeface(Context context, String typeface){
        return Typeface.createFromAsset(context.getAssets(), "fonts/"+typeface);
    }
    public static void saveUserId(Context context, String userId){
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putString(USER_ID, userId);
        prefsEditor.apply();
    }
    public static String getUserId(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        // Returns an empty string, not null, when no id has been saved yet.
        return sharedPreferences.getString(USER_ID, "");
    }

    public static int getAppOpenCount(Context context){
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        // The default here is 1 while updateAppOpenCount starts from 0, so both agree from the
        // start: a fresh install reads 1, the first update stores 1, and the next stores 2.
        return prefs.getInt(APP_OPEN_COUNT, 1);
    }
    public static void updateAppOpenCount(Context context){
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        int count = prefs.getInt(APP_OPEN_COUNT, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(APP_OPEN_COUNT, count+1);
        editor.apply();
    }

    public static String getYoutubeApiKey(Context context){
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        // R.string.name is only the fallback, used until saveYoutubeApiKey stores a value.
        String apiKey = context.getResources().getString(R.string.name);
        return prefs.getString(YOUTUBE_API_KEY, apiKey);
    }

    public static void saveYoutubeApiKey(Context context, String apiKey){
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putString(YOUTUBE_API_KEY, apiKey);
        prefsEditor.apply();
    }

    public static boolean shouldShowAds(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        // Both reads use VIDEO_SHARE_COUNT with different defaults: an absent key gives 10 and 1,
        // so valCheck is true; a stored 0 gives 0 and 0, so it is false.
        int val = sharedPreferences.getInt(VIDEO_SHARE_COUNT, 10);
        int val2 = sharedPreferences.getInt(VIDEO_SHARE_COUNT, 1);
        boolean valCheck = val != 0 || val2 != 0;
        boolean adsVisibility = sharedPreferences.getBoolean(ADS_VISIBILITY, true);
        // All three conditions must hold, and the resource check needs an exact, case-sensitive
        // YES.
        return adsVisibility && valCheck && context.getString(R.string.ADS_VISIBILITY).equals("YES");
    }

    public static boolean shouldShowRateDialog(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        boolean isAppRated = sharedPreferences.getBoolean(IS_APP_RATED, false);
        if(!isAppRated){
            // ask for a rating on every third app open
            int appOpenCount = sharedPreferences.getInt(APP_OPEN_COUNT, 1);
            // With the count starting at 1 and rising by one per update, this is true at 3, 6, 9
            // and so on.
            return appOpenCount % 3 == 0;
        }
        // Nothing in this class clears the flag after saveAppRatedToTrue, so from then on this
        // returns false.
        return false;
    }
    public static void saveAppRatedToTrue(Context context){
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putBoolean(IS_APP_RATED, true);
        prefsEditor.apply();
    }
}
