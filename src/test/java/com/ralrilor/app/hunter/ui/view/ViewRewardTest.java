package com.ralrilor.app.hunter.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import com.ralrilor.app.hunter.utils.CountDownUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewRewardTest {

    @Test
    public void sharedProgressGrowsWithTimeAndResumesRunByRunToAFullRing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewReward reward = new ViewReward(activity);
        activity.setContentView(reward);
        final List<Float> reported = new ArrayList<>();
        reward.setOnFinishListener(result -> reported.add((Float) result));
        ShadowLooper looper = Shadows.shadowOf(Looper.getMainLooper());

        CountDownUtil.clear();
        // a run of one second turns the ring by 72 degrees
        reward.setTime(1000);
        reward.reStart(CountDownUtil.progress);
        looper.idleFor(Duration.ofMillis(500));
        float half = CountDownUtil.progress;
        assertEquals(36f, half, 4f);

        looper.idleFor(Duration.ofMillis(600));
        assertEquals(72f, CountDownUtil.progress, 4f);
        assertEquals(1, reported.size());
        assertTrue(reward.isPause());
        assertFalse(reward.isFinish());

        // each further run starts from the shared progress, the fifth fills the ring
        for (int run = 2; run <= 5; run++) {
            reward.reStart(CountDownUtil.progress);
            looper.idleFor(Duration.ofMillis(1100));
            assertEquals(72f * run, CountDownUtil.progress, 4f);
        }
        assertTrue(reward.isFinish());
        assertEquals(360f, reported.get(reported.size() - 1), 0f);

        CountDownUtil.clear();
        assertEquals(0f, CountDownUtil.progress, 0f);
    }
}
