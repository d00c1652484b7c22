/*
 * Tests SearchAct's filter screen. It builds one card of check boxes for each non-empty field of
 * the filter JSON, with each box tagged by its value. On confirm, the ticked values are joined,
 * each followed by a space, and saved under KEY_LAST_QUERY. Opened from the splash (SEARCH_START
 * 0), it starts MainAct itself. Opened from MainAct, it fetches the filters from the server and
 * returns the query as its result.
 */
package com.video.idols;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TableLayout;

import com.video.idols.act.MainAct;
import com.video.idols.act.SearchAct;
import com.video.idols.common.IdolsConst;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SearchActTest extends AppTest {

    /**
     * Opens SearchAct as SplashAct does: start mode 0, with the filter JSON in the intent, so no
     * request is made.
     */
    static SearchAct fromSplash(String filterJson) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchAct.class)
                .putExtra(IdolsConst.SEARCH_START, 0)
                .putExtra(IdolsConst.SEARCH_FILTER_JSON, filterJson);
        return Robolectric.buildActivity(SearchAct.class, intent).setup().get();
    }

    static CheckBox box(Activity search, String name) {
        // Finds a box by its tag, which is the value the box stands for.
        return (CheckBox) search.findViewById(R.id.groupLayout).findViewWithTag(name);
    }

    @Test
    public void cardsFromTheFilterAndConfirm() {
        // The values in each field are separated by semicolons.
        SearchAct search = fromSplash("{\"groupname\":\"Aurora;Nova\",\"membername\":\"Mina;Sora;Yuna;Hana;Rin;Jia;Eun\",\"optionq\":\"\"}");
        ViewGroup cards = search.findViewById(R.id.groupLayout);
        // the empty optionq gets no card; seven members make rows of three, three and one
        assertEquals(2, cards.getChildCount());
        // The members table is the second child of the card's first child.
        TableLayout members = (TableLayout) ((ViewGroup) ((CardView) cards.getChildAt(1)).getChildAt(0)).getChildAt(1);
        assertEquals(3, members.getChildCount());
        // Seven members at three per row leave a single box in the third row.
        assertEquals(1, ((ViewGroup) members.getChildAt(2)).getChildCount());

        // Confirming with nothing ticked shows the not-checked toast and starts nothing.
        search.findViewById(R.id.test).performClick();
        assertEquals(search.getString(R.string.error_serach_not_check), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        box(search, "Nova").setChecked(true);
        box(search, "Mina").setChecked(true);
        search.findViewById(R.id.test).performClick();
        Intent next = nextStarted();
        assertEquals(MainAct.class.getName(), next.getComponent().getClassName());
        // Ticked values appear in card order (group before member), each followed by a space.
        assertEquals("Nova Mina ", next.getStringExtra("query"));
        assertEquals("Nova Mina ", search.getSharedPreferences("data", 0).getString(IdolsConst.KEY_LAST_QUERY, null));
        // After starting MainAct, the screen finishes itself.
        assertTrue(search.isFinishing());
    }

    @Test
    public void aLoneValueIsTickedAndLocked() {
        // A field with a single value gets its box ticked and disabled, so that value is always in
        // the query; a field with several values stays free.
        SearchAct search = fromSplash("{\"groupname\":\"Aurora\",\"membername\":\"\",\"optionq\":\"live;mv\"}");
        assertTrue(box(search, "Aurora").isChecked());
        assertFalse(box(search, "Aurora").isEnabled());
        assertTrue(box(search, "live").isEnabled());

        // With only the locked box ticked, confirm still goes ahead and gives "Aurora ".
        search.findViewById(R.id.test).performClick();
        assertEquals("Aurora ", nextStarted().getStringExtra("query"));
    }

    @Test
    public void changingTheQueryFetchesTheFiltersAndHandsTheQueryBack() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchAct.class)
                .putExtra(IdolsConst.SEARCH_START, IdolsConst.SEARCH_START_MAIN);
        SearchAct search = Robolectric.buildActivity(SearchAct.class, intent).setup().get();
        // In main mode the filters come from the server, and three cards appear, one for each
        // non-empty field of its answer.
        await(() -> ((ViewGroup) search.findViewById(R.id.groupLayout)).getChildCount() == 3);

        box(search, "Yuna").setChecked(true);
        search.findViewById(R.id.test).performClick();
        // From MainAct, the query goes back as RESULT_OK with a "query" extra; it is still saved,
        // and no activity is started.
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        assertEquals("Yuna ", shadowOf(search).getResultIntent().getStringExtra("query"));
        assertEquals("Yuna ", search.getSharedPreferences("data", 0).getString(IdolsConst.KEY_LAST_QUERY, null));
        assertNull(nextStarted());
        assertTrue(search.isFinishing());
    }
}
