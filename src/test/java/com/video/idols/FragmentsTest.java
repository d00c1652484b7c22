/*
 * Attaches each fragment, made by its factory method, to a bare FragmentActivity and checks that
 * its view was inflated and is on screen. commitNow() runs the transaction at once, so getView()
 * is set before the check.
 */
package com.video.idols;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.video.idols.fragment.RelativeYoutubeFragment;
import com.video.idols.fragment.YoutubeListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragmentsTest {

    @Test
    public void bothFragmentsShowTheirLayouts() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        for (Fragment fragment : new Fragment[] {YoutubeListFragment.newInstance(), RelativeYoutubeFragment.newInstance("aumina01")}) {
            // Both fragments go into the same content container, one after the other.
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            assertTrue(fragment.getView().isShown());
        }
    }
}
