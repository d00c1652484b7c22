/*
 * Drives MainAct against the local server. The first search fills twenty rows and the shared list
 * in CommonSingleton, and scrolling to the last row loads the second page. Tapping a row starts
 * YoutubeNativeAct with its id and index, and a query returned by SearchAct replaces the list.
 * searched() is also how YoutubeNativeActTest gets a list to play.
 */
package com.video.idols;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.video.idols.act.MainAct;
import com.video.idols.act.SearchAct;
import com.video.idols.act.YoutubeNativeAct;
import com.video.idols.common.CommonSingleton;
import com.video.idols.common.IdolsConst;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MainActTest extends AppTest {

    /** MainAct as SearchAct opens it, with the query, once the search has answered. */
    static MainAct searched(String query) throws InterruptedException {
        // The key must be set before the activity starts, because onCreate runs search(null),
        // which puts the key into the request.
        CommonSingleton.getInstance().setYoutubeKey("idols-youtube-key");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainAct.class).putExtra("query", query);
        MainAct main = Robolectric.buildActivity(MainAct.class, intent).setup().get();
        RecyclerView list = main.findViewById(R.id.recyclerview);
        // The answer arrives asynchronously, so the main looper runs until at least one row is
        // shown.
        await(() -> list.getAdapter().getItemCount() > 0);
        return main;
    }

    @Test
    public void searchPagesOpensThePlayerAndChangesTheQuery() throws Exception {
        MainAct main = searched("Aurora ");
        RecyclerView list = main.findViewById(R.id.recyclerview);
        // maxResults is 20, so a full first page gives 20 rows; CommonSingleton holds the same
        // list object, so it shows 20 too.
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals(20, CommonSingleton.getInstance().getArrayList().size());

        // the last row loads the second and last page into the same list
        list.scrollToPosition(19);
        // Showing row 19 makes the adapter call onLoadMore with the page token. The second page
        // appends two rows, giving 22, instead of replacing the first 20.
        await(() -> list.getAdapter().getItemCount() == 22);
        assertEquals("auhana05", CommonSingleton.getInstance().getArrayList().get(21).getVideoId());
        list.scrollToPosition(21);
        // Row 21 has to be laid out before it has a view holder that can be clicked.
        await(() -> list.findViewHolderForAdapterPosition(21) != null);

        list.findViewHolderForAdapterPosition(21).itemView.performClick();
        Intent player = nextStarted();
        assertEquals(YoutubeNativeAct.class.getName(), player.getComponent().getClassName());
        assertEquals("auhana05", player.getStringExtra("videoId"));
        // idx is the adapter position, which matches the row's index in the shared list.
        assertEquals(21, player.getIntExtra("idx", -1));

        main.findViewById(R.id.filter).performClick();
        // The filter button uses startActivityForResult, so the request is read from the
        // for-result queue.
        Intent search = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(SearchAct.class.getName(), search.getComponent().getClassName());
        assertEquals(IdolsConst.SEARCH_START_MAIN, search.getIntExtra(IdolsConst.SEARCH_START, -1));
        // RESULT_OK with a new query resets the page token and runs search(null), which clears the
        // 22 rows before adding the two new results.
        shadowOf(main).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("query", "Nova mv "));
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("norin01", CommonSingleton.getInstance().getArrayList().get(0).getVideoId());
    }
}
