/*
 * Runs the app code under Robolectric against a fresh ApiServer for each test, listening on the
 * port of base_url, so Retrofit calls go over real HTTP. The tests cover the launch flow from
 * registration through the daily notification, Util's counters and prompt rules, and the server's
 * paging, filtering and per-user data.
 */
package com.elverel.chhattishgarhitube;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.elverel.chhattishgarhitube.model.*;
import com.elverel.chhattishgarhitube.notification.MyNewIntentService;
import com.elverel.chhattishgarhitube.service.*;
import com.elverel.chhattishgarhitube.util.Util;

import java.net.URI;
import java.util.List;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import retrofit2.Call;
import stubs.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final ApiService api = ApiClient.getApiService(context);
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        // Each test gets a new server, so its call log starts empty. That log holds every
        // favourite, watch and ad state.
        server = new ApiServer(URI.create(context.getString(R.string.base_url)).getPort());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Blocks and returns only the body, which is null on a non-2xx reply or a JSON null.
     */
    static <T> T get(Call<T> call) throws Exception {
        return call.execute().body();
    }

    /**
     * Condenses a list to its first id and its size, e.g. "v2 of 2". It throws on an empty list.
     */
    static String first(List<Video> videos) {
        return videos.get(0).videoid + " of " + videos.size();
    }

    /**
     * The id and settings requests are asynchronous, so after launching, this polls up to 100 × 50
     * ms, or 5 s, for the key. Clearing the key first means only a fresh settings reply can end
     * the wait.
     */
    void startAndAwaitTheKey(String deviceId) throws Exception {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);
        Util.saveYoutubeApiKey(context, "");
        Robolectric.buildActivity(MainActivity.class).setup();
        for (int i = 0; i < 100 && Util.getYoutubeApiKey(context).isEmpty(); i++) Thread.sleep(50);
        assertEquals("stub-youtube-key", Util.getYoutubeApiKey(context));
    }

    @Test
    public void startRegistersOnceAndTheDailyAlarmNotifiesTheNewestUnwatchedVideo() throws Exception {
        startAndAwaitTheKey("device1");
        // Asking again for the same device returns the id recorded at launch, so it can be
        // compared with the saved id.
        String id = get(api.getUserId("device1"));
        assertEquals(id, Util.getUserId(context));
        // The id stays the same under a new device id, which shows registration happens only when
        // no id is stored.
        startAndAwaitTheKey("device2");
        assertEquals(id, Util.getUserId(context));
        // Fires the alarm's PendingIntent by hand. Idling the main looper delivers the broadcast,
        // which must start MyNewIntentService.
        shadowOf(context.getSystemService(AlarmManager.class)).peekNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(context).getNextStartedService();
        assertEquals(MyNewIntentService.class.getName(), started.getComponent().getClassName());
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        var service = Robolectric.buildIntentService(MyNewIntentService.class, started).create();
        service.handleIntent();
        // Nothing is watched yet, so the newest video, v12, is announced. Its seeded title is the
        // category at 12 % 3 = 0, "Song", followed by 12.
        assertEquals("Song 12", shadowOf(manager).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));
        manager.cancelAll();
        // With all twelve videos watched there is none left to announce, so the reply body is null
        // and no notification is posted.
        for (int i = 1; i <= 12; i++) get(api.insertUserVideo(id, "v" + i, "1"));
        service.handleIntent();
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void utilCountsOpensAndDecidesPrompts() {
        // Before any key is saved, getYoutubeApiKey is expected to give the app name resource.
        assertEquals(context.getString(R.string.name), Util.getYoutubeApiKey(context));
        assertTrue(Util.shouldShowAds(context));
        Util.updateAppOpenCount(context);
        Util.updateAppOpenCount(context);
        // The rate prompt is expected only from the third open on, and not once the app is marked
        // rated.
        assertFalse(Util.shouldShowRateDialog(context));
        Util.updateAppOpenCount(context);
        assertEquals(3, Util.getAppOpenCount(context));
        assertTrue(Util.shouldShowRateDialog(context));
        Util.saveAppRatedToTrue(context);
        assertFalse(Util.shouldShowRateDialog(context));
        for (String font : new String[]{Util.MUKTAVANI_BOLD, Util.MUKTAVANI_MEDIUM, Util.MUKTAVANI_SEMIBOLD}) {
            assertNotNull(Util.getTypeface(context, font));
        }
    }

    @Test
    public void videoListsPageAndFilter() throws Exception {
        // Offset 10 skips ten of the twelve videos, leaving v2 and v1.
        assertEquals("v2 of 2", first(get(api.getHomeVideos("u1", 10, ""))));
        // The "new" tag is on even-numbered videos: six of them, newest v12.
        assertEquals("v12 of 6", first(get(api.getLatestVideos(0, "new"))));
        // Category 2 holds the i with i % 3 = 1, which are 1, 4, 7 and 10.
        assertEquals("v10 of 4", first(get(api.getHomeVideosByCategoryId(0, 2, ""))));
        // Subcategory 21 needs i % 3 = 1 and an odd i, which gives v1 and v7.
        assertEquals("v7 of 2", first(get(api.getHomeVideosBySubCategoryId(0, 21, ""))));
        // HD videos are those with i % 4 = 0: v4, v8 and v12.
        assertEquals("v12 of 3", first(get(api.getHDVideos(0))));
        // "Comedy" titles are v10, v7, v4 and v1. Offset 1 skips v10.
        assertEquals("v7 of 3", first(get(api.getSearchVideos("u1", "COMEDY", 1))));
        assertEquals("Comedy", get(api.getCategories()).get(1).name);
        get(api.insertUserVideo("u1", "v3", "1"));
        // One watch lifts v3 to the top, and the page still stops at ten.
        assertEquals("v3 of 10", first(get(api.getTrendingVideos(0, ""))));
        assertEquals("v3 of 1", first(get(api.getHistoryVideos("u1", 0, "p"))));
    }

    @Test
    public void userDataAndAdsAreKept() throws Exception {
        // The first toggle makes the count odd, so the video is marked a favourite.
        assertTrue(get(api.setFavouriteVideo("u1", "v5", "p")).favourite);
        assertEquals("v5 of 1", first(get(api.getFavouriteVideos("u1", "p"))));
        Favourite suggested = get(api.getSuggestedVideos("u1", "v5", 3, "p"));
        // Category 3 holds v11, v8, v5 and v2. The current video, v5, is left out.
        assertEquals("true v11 of 3", suggested.favourite + " " + first(suggested.videos));
        get(api.addComment("u1", "first", "v1"));
        assertEquals("first", get(api.getComments("u1", "v1")).get(0).comment);
        // Each write answers the plain string "1", so the three join to "111".
        assertEquals("111", get(api.saveReview("u1", "good")) + get(api.updateVideoError("broken", "v1", "u1"))
                + get(api.updateOnServerThatUserMadeAdFree("u2")));
        get(api.updateAdsSeen("u1", "p", "1"));
        // u1 has seen ad 1, so the first unseen ad is ad 2.
        assertEquals("2", get(api.getAds("u1", "p")).adid);
        get(api.updateBackAdsSeen("u1", "p", "2"));
        // Once ad 2 is reported through updateBackAdsSeen, no ad remains for u1.
        assertNull(get(api.getAds("u1", "p")));
        // u2 was made ad-free earlier in this test, which hides every ad.
        assertNull(get(api.getAds("u2", "p")));
    }
}
