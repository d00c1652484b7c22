/*
 * Tests YoutubeNativeAct opened from MainAct's results for "Nova ". It plays the tapped row and
 * lists the results, and when a video ends it moves to the next one, wrapping to the first. On tab
 * 1 it loads related videos from the server and then follows that list. A tap on the player hides
 * the other views until back is pressed. A second test checks that a player that cannot start is
 * reported by a toast.
 */
package com.video.idols;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.video.idols.act.MainAct;
import com.video.idols.act.YoutubeNativeAct;
import com.video.idols.common.CommonSingleton;
import com.video.idols.vo.YoutubeSearchVo;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class YoutubeNativeActTest extends AppTest {

    /** The player as MainAct opens it for row idx of the results for "Nova ". */
    static YoutubeNativeAct opened(int idx) throws InterruptedException {
        // Reuses MainActTest's search, which also fills the shared list in CommonSingleton that
        // the player reads.
        MainAct main = MainActTest.searched("Nova ");
        RecyclerView results = main.findViewById(R.id.recyclerview);
        results.scrollToPosition(idx);
        await(() -> results.findViewHolderForAdapterPosition(idx) != null);
        results.findViewHolderForAdapterPosition(idx).itemView.performClick();
        Intent intent = nextStarted();
        // Builds the activity from the exact intent MainAct asked for, carrying videoId and idx.
        return Robolectric.buildActivity(YoutubeNativeAct.class, intent).setup().get();
    }

    @Test
    public void playsListsRelatedVideosAndMovesOnAtTheEnd() throws Exception {
        YoutubeNativeAct player = opened(5);
        ArrayList<YoutubeSearchVo> results = CommonSingleton.getInstance().getArrayList();
        TextView video = player.findViewById(R.id.player);
        RecyclerView list = player.findViewById(R.id.recyclerview);
        // Loading is asynchronous, so the looper runs until row 5's video is the one shown.
        await(() -> video.getText().toString().equals(results.get(5).getVideoId()));
        // The player's list shows all six entries of the shared list; index 5 is the last of them.
        assertEquals(6, list.getAdapter().getItemCount());

        // the last entry wraps to the first
        player.onVideoEnded();
        assertEquals(results.get(0).getVideoId(), video.getText().toString());
        player.onVideoEnded();
        assertEquals(results.get(1).getVideoId(), video.getText().toString());

        // tab 1: the videos sharing a tag (Nova, Eun or live) with noeun02, from the server
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        ((TabLayout) player.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // Thirteen related videos come back, counted after the previous loading dialog has closed,
        // so the count belongs to the answer for the video now playing.
        assertEquals(13, list.getAdapter().getItemCount());
        list.scrollToPosition(0);
        await(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping a related row plays it in place without starting another activity.
        assertEquals("aumina01", video.getText().toString());
        // the next video follows the related list the tapped row came from
        player.onVideoEnded();
        // In the related list aumina04 follows aumina01, so the next video is taken from that list
        // and not from the search results.
        assertEquals("aumina04", video.getText().toString());

        View others = player.findViewById(R.id.other_views);
        // A click on the player hides other_views; back then shows them again instead of closing
        // the screen.
        player.onClick(video);
        assertEquals(View.GONE, others.getVisibility());
        player.onBackPressed();
        assertEquals(View.VISIBLE, others.getVisibility());
        // Back was used up by showing the views again, so the activity keeps running.
        assertFalse(player.isFinishing());
    }

    @Test
    public void aPlayerThatCannotStartIsReported() throws Exception {
        // An empty key makes initialization fail with DEVELOPER_KEY_INVALID, and the reason is
        // then shown by toast through YouTubeFailureRecoveryAct.
        CommonSingleton.getInstance().setYoutubeKey("");
        // The intent carries only videoId, with no idx.
        Intent intent = new Intent().putExtra("videoId", "aumina01");
        YoutubeNativeAct player = Robolectric.buildActivity(YoutubeNativeAct.class, intent).setup().get();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(player.getString(R.string.error_player, "DEVELOPER_KEY_INVALID"), ShadowToast.getTextOfLatestToast());
        // a row tapped without a player loads nothing and keeps the screen
        YoutubeSearchVo vo = new YoutubeSearchVo();
        vo.setVideoId("aumina02");
        player.onItemClick(vo, 0);
        assertEquals("", ((TextView) player.findViewById(R.id.player)).getText().toString());
    }
}
