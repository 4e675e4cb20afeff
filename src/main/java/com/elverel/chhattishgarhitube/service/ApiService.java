/*
 * Declares the app's HTTP endpoints for Retrofit, each one a GET. Retrofit builds the
 * implementation, and callers run the returned Call with execute or enqueue. Most paths fix a
 * dbname query to the constant below, and Retrofit appends the method's @Query arguments after it.
 * For example, getTrendingVideos(20, "new") requests
 * getTrendingVideos.php?dbname=mydb_chhattishgarhitube&offset=20&filter=new against the base URL.
 * The three ad endpoints at the end leave out dbname and name their user key uid instead of
 * userid.
 */
package com.elverel.chhattishgarhitube.service;

import com.elverel.chhattishgarhitube.model.Ad;
import com.elverel.chhattishgarhitube.model.Category;
import com.elverel.chhattishgarhitube.model.Comment;
import com.elverel.chhattishgarhitube.model.Favourite;
import com.elverel.chhattishgarhitube.model.Setting;
import com.elverel.chhattishgarhitube.model.Video;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiService {
    /**
     * As an interface field this is implicitly public static final and a compile-time constant,
     * which is what lets it be joined into the annotation strings; changing it alters every
     * endpoint that carries dbname.
     */
    String name = "mydb_chhattishgarhitube";
    /**
     * Retrofit leaves a query parameter out of the URL when its argument is null, so a null userid
     * or filter simply disappears, while int offsets are always sent.
     */
    @GET("getHomeVideos.php?dbname="+name)
    Call<ArrayList<Video>> getHomeVideos(@Query("userid") String id, @Query("offset") int offset, @Query("filter") String filter);

    @GET("getHomeVideosByCategoryId.php?dbname="+name)
    Call<ArrayList<Video>> getHomeVideosByCategoryId(@Query("offset") int offset, @Query("categoryid") int catid, @Query("filter") String filter);

    @GET("getHomeVideosBySubCategoryId.php?dbname="+name)
    Call<ArrayList<Video>> getHomeVideosBySubCategoryId(@Query("offset") int offset, @Query("subcategoryid") int subcatid, @Query("filter") String filter);

    @GET("getTrendingVideos.php?dbname="+name)
    Call<ArrayList<Video>> getTrendingVideos(@Query("offset") int offset, @Query("filter") String filter);

    /**
     * Paths ending in 2 also send the app's package name as a package parameter alongside the user
     * id.
     */
    @GET("getFavouriteVideos2.php?dbname="+name)
    Call<ArrayList<Video>> getFavouriteVideos(@Query("userid") String userId, @Query("package") String packageName);

    @GET("getSearchVideos.php?dbname="+name)
    Call<ArrayList<Video>> getSearchVideos(@Query("userid") String id, @Query("keyword") String keyword, @Query("offset") int offset);

    @GET("getLatestVideos.php?dbname="+name)
    Call<ArrayList<Video>> getLatestVideos(@Query("offset") int offset, @Query("filter") String filter);

    @GET("getHDVideos.php?dbname="+name)
    Call<ArrayList<Video>> getHDVideos(@Query("offset") int offset);

    @GET("addComment.php?dbname="+name)
    Call<String> addComment(@Query("userid") String userid, @Query("comment") String comment, @Query("videoid") String videoId);

    @GET("getComments.php?dbname="+name)
    Call<ArrayList<Comment>> getComments(@Query("userid") String id, @Query("videoid") String videoId);

    @GET("getHistoryVideos2.php?dbname="+name)
    Call<ArrayList<Video>> getHistoryVideos(@Query("userid") String id, @Query("offset") int offset, @Query("package") String packageName);

    /**
     * The server's answer comes back as a String, not as a model object.
     */
    @GET("getUserId.php?dbname="+name)
    Call<String> getUserId(@Query("deviceid") String deviceId);

    @GET("getSettings.php?dbname="+name)
    Call<Setting> getSettings(@Query("userid") String id, @Query("count") int count);

    @GET("saveReview.php?dbname="+name)
    Call<String> saveReview(@Query("userid") String id, @Query("review") String review);

    @GET("setFavouriteVideo2.php?dbname="+name)
    Call<Favourite> setFavouriteVideo(@Query("userid") String id, @Query("videoid") String videoid, @Query("package") String packageName);

    /**
     * The response is read into the Favourite model, the same type setFavouriteVideo returns, and
     * categoryid is sent as an int.
     */
    @GET("getSuggestedVideos2.php?dbname="+name)
    Call<Favourite> getSuggestedVideos(@Query("userid") String id, @Query("videoid") String videoid, @Query("categoryid") int categoryid, @Query("package") String packageName);

    @GET("getNotificationVideo.php?dbname="+name)
    Call<Video> getNotificationVideo(@Query("userid") String userid);

    @GET("updateVideoError.php?dbname="+name)
    Call<String> updateVideoError(@Query("reason") String reason, @Query("videoid") String videoid, @Query("userid") String userid);

    @GET("updateOnServerThatUserMadeAdFree.php?dbname="+name)
    Call<String> updateOnServerThatUserMadeAdFree(@Query("userid") String userid);

    @GET("getCategories.php?dbname="+name)
    Call<ArrayList<Category>> getCategories();

    @GET("insertUserVideo.php?dbname="+name)
    Call<String> insertUserVideo(@Query("userid") String id, @Query("videoid") String videoid, @Query("catid") String catId);

    @GET("getAdsForVideoApp.php")
    Call<Ad> getAds(@Query("uid") String userid, @Query("package") String packageName);

    /**
     * The raw ResponseBody is returned unparsed, and OkHttp expects the caller to close it whether
     * or not it is read.
     */
    @GET("updateAdsSeen.php")
    Call<ResponseBody> updateAdsSeen(@Query("uid") String userid, @Query("package") String packageName, @Query("adid") String adid);

    @GET("updateBackAdsSeen.php")
    Call<ResponseBody> updateBackAdsSeen(@Query("uid") String userid, @Query("package") String packageName, @Query("adid") String adid);
}
