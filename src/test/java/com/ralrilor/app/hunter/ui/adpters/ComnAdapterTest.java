package com.ralrilor.app.hunter.ui.adpters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.listener.ItemClickListener;
import com.ralrilor.app.hunter.network.response.entity.DailyTask;
import com.ralrilor.app.hunter.ui.adpters.cells.DailyTaskCell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ComnAdapterTest {

    private static DailyTask task(String name, int status) {
        DailyTask task = new DailyTask();
        task.setMissionName(name);
        task.setMissionDescription(name + "说明");
        task.setStatus(status);
        return task;
    }

    @Test
    public void cellBindsEachItemAndItsButtonClickReachesTheItemListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        final List<String> clicks = new ArrayList<>();
        ComnAdapter<DailyTask> adapter = new ComnAdapter<DailyTask>(activity,
                new ArrayList<>(Arrays.asList(task("阅读新闻", DailyTask.STATUS_PICK), task("签到", DailyTask.STATUS_DONE))))
                .regist(new DailyTaskCell())
                .setItemListener(new ItemClickListener() {
                    @Override
                    public void onClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                        clicks.add(view.getId() + "@" + position);
                    }

                    @Override
                    public boolean onLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                        return false;
                    }
                });
        list.setAdapter(adapter);
        activity.setContentView(list);
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        ComnHolder first = adapter.getHolderByPos(0);
        ComnHolder second = adapter.getHolderByPos(1);
        assertEquals("阅读新闻", ((TextView) first.getView(R.id.tv_task_title)).getText().toString());
        assertEquals("签到说明", ((TextView) second.getView(R.id.tv_task_content)).getText().toString());
        assertTrue(first.getView(R.id.bt_task_status).isEnabled());
        assertFalse(second.getView(R.id.bt_task_status).isEnabled());

        first.getView(R.id.bt_task_status).performClick();
        second.itemView.performClick();
        assertEquals(Arrays.asList(R.id.bt_task_status + "@0", second.itemView.getId() + "@1"), clicks);
    }
}
