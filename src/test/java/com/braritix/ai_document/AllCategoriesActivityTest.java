/*
 * Checks with Robolectric that the all-categories screen shows thirty tiles, and that tapping the
 * fourth tile opens MainActivity with that tile's name as the "category" extra.
 */
package com.braritix.ai_document;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AllCategoriesActivityTest {

    @Test
    public void thirtyTilesEachOpeningTheFormWithItsCategory() {
        AllCategoriesActivity activity = Robolectric.setupActivity(AllCategoriesActivity.class);
        RecyclerView grid = activity.findViewById(R.id.categoriesRecyclerView);
        assertEquals(30, grid.getAdapter().getItemCount());
        // The holder for position 3 is available only because setupActivity has already laid out
        // the grid. For a position not laid out yet, findViewHolderForAdapterPosition returns
        // null.
        View tile = grid.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("Intellectual Property", ((TextView) tile.findViewById(R.id.categoryName)).getText().toString());
        tile.performClick();
        // Robolectric records the intent rather than launching MainActivity, so the test can read
        // its target and extras.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Intellectual Property", started.getStringExtra("category"));
    }
}
