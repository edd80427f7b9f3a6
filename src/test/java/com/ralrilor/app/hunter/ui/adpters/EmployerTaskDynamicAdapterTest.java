/*
 * Checks that EmployerTaskDynamicAdapter binds task rows and pages through its load-more listener
 * inside a real RecyclerView. The list is measured and laid out by hand at a fixed 480×300, so
 * only the rows that fit are bound, and scrolling to the last position is what brings a load-more
 * request. The listener answers the first request with five more tasks and loadMoreComplete, and
 * every later one with loadMoreEnd, so counting requests shows that paging stops.
 */
package com.ralrilor.app.hunter.ui.adpters;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ralrilor.app.hunter.Backend;
import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.network.response.entity.model.ItemTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EmployerTaskDynamicAdapterTest {

    /**
     * The small fixed height leaves the end of 30 rows off screen, so the end is reached only by
     * scrolling.
     */
    private static final int WIDTH = 480;
    private static final int HEIGHT = 300;

    private RecyclerView list;

    /**
     * Builds tasks numbered from 'from' up to, but not including, 'to', all of mission type 1 and
     * status 2; tasks(30, 35) gives five, 任务30 to 任务34.
     */
    private static List<ItemTask> tasks(int from, int to) {
        List<ItemTask> tasks = new ArrayList<>();
        for (int i = from; i < to; i++) {
            ItemTask task = new ItemTask();
            task.setMissionTitle("任务" + i);
            task.setMissionType(1);
            task.setMissionStatus(2);
            tasks.add(task);
        }
        return tasks;
    }

    // Lays the list out at its fixed size, then runs what it posted (a load-more request).
    private void layOut() {
        list.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, WIDTH, HEIGHT);
        Backend.idle();
    }

    private void scrollTo(int position) {
        // scrollToPosition only asks for the jump; the layout that follows binds the rows there
        // and runs the request that binding posted.
        list.scrollToPosition(position);
        layOut();
    }

    @Test
    public void listsTasksAndAsksForMoreAtTheEndUntilLoadMoreEnd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list, new ViewGroup.LayoutParams(WIDTH, HEIGHT));

        final EmployerTaskDynamicAdapter adapter = new EmployerTaskDynamicAdapter(tasks(0, 30));
        // A one-element array serves as the counter, because the lambda can capture only
        // effectively final locals.
        final int[] requests = {0};
        adapter.setOnLoadMoreListener(() -> {
            requests[0]++;
            if (requests[0] == 1) {
                adapter.addData(tasks(30, 35));
                adapter.loadMoreComplete();
            } else {
                adapter.loadMoreEnd(false);
            }
        }, list);
        list.setAdapter(adapter);
        layOut();

        View first = list.getChildAt(0);
        assertEquals("任务0", Backend.text(first, R.id.tv_mission_title));
        // Mission type 1 shows as a dash before the task_name_1 string.
        assertEquals("-" + activity.getString(R.string.task_name_1),
                Backend.text(first, R.id.tv_expect_effect));
        // The first screen is far from row 29, so nothing has been asked for yet.
        assertEquals(0, requests[0]);

        scrollTo(adapter.getItemCount() - 1);
        assertEquals(1, requests[0]);
        // The first request added five, so 30 + 5 = 35.
        assertEquals(35, adapter.getData().size());

        scrollTo(adapter.getItemCount() - 1);
        // The second request is answered with loadMoreEnd.
        assertEquals(2, requests[0]);

        scrollTo(0);
        scrollTo(adapter.getItemCount() - 1);
        // After loadMoreEnd(false), reaching the end again asks for nothing, so the count stays at
        // 2.
        assertEquals(2, requests[0]);
        // Position 34 is the last of the 35 tasks, and it is bound now that the list is scrolled
        // there.
        View lastRow = list.findViewHolderForAdapterPosition(34).itemView;
        assertEquals("任务34", Backend.text(lastRow, R.id.tv_mission_title));
    }
}
