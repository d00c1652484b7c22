/*
 * Checks CommonUtil.getYoutubeSearchList on hand-written search items. Only items whose id carries
 * a videoId are kept, and the high thumbnail URL is copied. A video item without its snippet makes
 * the whole result null.
 */
package com.video.idols;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.video.idols.util.CommonUtil;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilTest {

    @Test
    public void searchItemsWithoutAVideoAreSkippedAndBadOnesGiveNull() throws Exception {
        String video = "{\"id\":{\"videoId\":\"v1\"},\"snippet\":{\"title\":\"t\",\"publishedAt\":\"p\",\"description\":\"d\","
                + "\"thumbnails\":{\"high\":{\"url\":\"u\"}}}}";
        // The first item has only a channelId, so it is skipped and exactly one result is
        // expected.
        JSONArray items = new JSONArray("[{\"id\":{\"channelId\":\"c1\"}}," + video + "]");
        assertEquals(1, CommonUtil.getYoutubeSearchList(items).size());
        assertEquals("u", CommonUtil.getYoutubeSearchList(items).get(0).getThumbnailUrl());

        // A videoId with no snippet gives null for the whole array; MainAct.search returns on null
        // and leaves its list as it was.
        assertNull(CommonUtil.getYoutubeSearchList(new JSONArray("[{\"id\":{\"videoId\":\"v2\"}}]")));
    }
}
