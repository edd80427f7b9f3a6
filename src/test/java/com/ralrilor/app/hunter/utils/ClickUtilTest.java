/*
 * Checks that ClickUtil.isFastClick keeps a separate last-click time for each id.
 * SystemClock.sleep only moves Robolectric's clock, so the window is tested without real waiting.
 */
package com.ralrilor.app.hunter.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClickUtilTest {

    @Test
    public void refusesASecondClickOnTheSameViewInsideTheWindow() {
        // The first click on an id is never fast; a second one 100 ms later is.
        assertFalse(ClickUtil.isFastClick(1));
        SystemClock.sleep(100);
        assertTrue(ClickUtil.isFastClick(1));
        // another view is not held back by the first one
        assertFalse(ClickUtil.isFastClick(2));
        SystemClock.sleep(1000);
        // After 1000 ms the window for id 2 has passed.
        assertFalse(ClickUtil.isFastClick(2));
    }
}
