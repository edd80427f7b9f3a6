/*
 * Checks CountdownView's countdown by advancing Robolectric's main looper by whole seconds. The
 * view shows the formatted count at once, lowers it each second, and calls the finish callback
 * exactly once when it ends.
 */
package com.ralrilor.app.hunter.ui.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CountdownViewTest {

    // A view posts its ticks only once it is attached to a window.
    private static CountdownView attachedView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CountdownView view = new CountdownView(activity);
        activity.setContentView(view);
        return view;
    }

    @Test
    public void countsDownEachSecondThenFinishesOnce() {
        CountdownView view = attachedView();
        // A one-slot array, so the lambda can count calls while the variable stays effectively
        // final.
        final int[] finished = {0};
        // %ds with a count of 3 gives 3s straight away, before any tick has run.
        view.beginCutDown("%ds", 3, () -> finished[0]++);
        assertEquals("3s", view.getText().toString());

        ShadowLooper looper = Shadows.shadowOf(Looper.getMainLooper());
        looper.idleFor(Duration.ofSeconds(1));
        assertEquals("2s", view.getText().toString());
        looper.idleFor(Duration.ofSeconds(1));
        assertEquals("1s", view.getText().toString());
        assertEquals(0, finished[0]);
        // Running five more seconds, well past the end, proves the callback fires once and not on
        // every later tick.
        looper.idleFor(Duration.ofSeconds(5));
        assertEquals(1, finished[0]);
    }
}
