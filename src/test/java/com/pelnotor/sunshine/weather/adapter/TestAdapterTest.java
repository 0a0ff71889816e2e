/*
 * Checks that TestAdapter inflates its rows from the layout id it is given. One TestBean is bound
 * into a RecyclerView, the list is measured and laid out at a fixed 480 x 800, and its only child
 * must contain the cityName view of item_citysearch.
 */
package com.pelnotor.sunshine.weather.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnotor.sunshine.weather.R;
import com.pelnotor.sunshine.weather.model.TestBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class TestAdapterTest {

    @Test
    public void bindsRowFromItsLayout() {
        Application app = RuntimeEnvironment.getApplication();
        TestAdapter adapter = new TestAdapter(R.layout.item_citysearch);
        adapter.setNewData(Collections.singletonList(new TestBean()));
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        list.setAdapter(adapter);

        // A RecyclerView creates no child views until it is measured and laid out, so both calls
        // come before the checks.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        assertEquals(1, list.getChildCount());
        assertNotNull(list.getChildAt(0).findViewById(R.id.cityName));
    }
}
