package com.ralrilor.app.hunter.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralrilor.app.hunter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ComnPersonalItemTest {

    @Test
    public void itemsOfTheSettingsLayoutShowTheirAttributes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View root = LayoutInflater.from(activity).inflate(R.layout.fragment_setting, null);

        ComnPersonalItem faq = root.findViewById(R.id.cpi_setting_faq);
        assertEquals(activity.getString(R.string.personal_setting_faq), faq.getLeftText());
        assertEquals("", faq.getRightText());
        assertNotNull(((TextView) faq.findViewById(R.id.tv_right)).getCompoundDrawables()[2]);

        ComnPersonalItem cache = root.findViewById(R.id.cpi_clean_cache);
        assertEquals(activity.getString(R.string.personal_setting_clean_cache), cache.getLeftText());
        assertNull(((TextView) cache.findViewById(R.id.tv_right)).getCompoundDrawables()[2]);
    }
}
