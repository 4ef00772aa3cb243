/*
 * Checks when a BaseFragment counts as user-visible. A minimal subclass gives the fragment a plain
 * root view, and the fragment is added to a FragmentActivity hidden, then shown, with
 * isUserVisible checked after each step.
 */
package com.zenbedex.core.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.zenbedex.middleware.manager.AppConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    public static class Tab extends BaseFragment {
        @Override
        protected void createContentView(Bundle bundle) {
            setRootView(new View(getActivity()));
        }
    }

    @Test
    public void aFragmentAddedHiddenIsVisibleOnlyOnceShown() {
        AppConfigManager.getInstance().getServerUrlInfo();
        // Only create() runs here, so the fragment is added and hidden before the activity starts.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).create();
        Tab tab = new Tab();
        // Adding and hiding in one commitNow means the fragment is never shown before the first
        // check.
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, tab).hide(tab).commitNow();
        controller.start().resume();
        // A resumed but hidden fragment is not user-visible.
        assertFalse(tab.isUserVisible());

        controller.get().getSupportFragmentManager().beginTransaction().show(tab).commitNow();
        // Showing it makes the fragment user-visible.
        assertTrue(tab.isUserVisible());
    }
}
