/*
 * Tests SplashAct's start against the local server. On success it keeps the YouTube and banner
 * keys in CommonSingleton and the ad ids in the "data" preferences, opens SearchAct in mode 0 with
 * the filter JSON, and finishes. With the server stopped, it shows a network toast and finishes.
 */
package com.video.idols;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;

import com.video.idols.act.SearchAct;
import com.video.idols.act.SplashAct;
import com.video.idols.common.CommonSingleton;
import com.video.idols.common.IdolsConst;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SplashActTest extends AppTest {

    @Test
    public void startKeepsTheKeysAndOpensSearchWithTheFilters() throws Exception {
        SplashAct splash = Robolectric.buildActivity(SplashAct.class).setup().get();
        Intent[] next = new Intent[1];
        // The array lets the lambda keep the intent it polled, because nextStarted() removes that
        // intent from the queue.
        await(() -> (next[0] = nextStarted()) != null);

        assertEquals(SearchAct.class.getName(), next[0].getComponent().getClassName());
        assertEquals(0, next[0].getIntExtra(IdolsConst.SEARCH_START, -1));
        assertEquals("Aurora;Nova", new JSONObject(next[0].getStringExtra(IdolsConst.SEARCH_FILTER_JSON)).getString("groupname"));
        assertEquals("idols-youtube-key", CommonSingleton.getInstance().getYoutubeKey());
        assertEquals("idols-banner-unit", CommonSingleton.getInstance().getBannerAdsKey());
        SharedPreferences data = splash.getSharedPreferences("data", 0);
        assertEquals("idols-splash-unit", data.getString(IdolsConst.KEY_ADS_SPLASH, null));
        assertEquals("idols-ads-app", data.getString(IdolsConst.KEY_ADS_ID, null));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void noAnswerShowsTheToastAndFinishes() throws Exception {
        // Stopping the server before launch makes every request fail.
        server.stop();
        SplashAct splash = Robolectric.buildActivity(SplashAct.class).setup().get();
        await(() -> ShadowToast.getTextOfLatestToast() != null);

        // Only the start of the toast is checked; the text may go on after this prefix.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("NETWORK IS NOT CONNECTED"));
        assertTrue(splash.isFinishing());
    }
}
