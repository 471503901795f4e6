/*
 * Starts the app the way a launcher does, by resolving the manifest's launch intent, and checks
 * the home screen. It covers the page counts of the category and question pagers and the
 * subscription status for free and premium users. It also covers a category tile opening the form,
 * the Create Legal Docs button's three-document free limit, and a question tile's dialog opening
 * the chat with the chosen question. Premium is turned on by writing is_premium into the
 * BillingPrefs shared preferences before a second launch.
 */
package com.braritix.ai_document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /** Starts the launcher activity that the manifest names, as the launcher does. */
    static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage resolves the manifest's launcher entry, so the test fails if
        // the home screen is not the declared launcher.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class name from the launch intent is loaded and checked to be an Activity before
        // Robolectric builds it with that same intent.
        Activity home = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
        // Idling runs work posted during setup, such as pager page layout, so tiles exist when the
        // test looks for them.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** The tile at position index of the first page of a pager of grids. */
    private static View firstPageTile(Activity home, int pagerId, int gridId, int index) {
        // ViewPager2's first child is its internal RecyclerView. The holder at adapter position 0
        // is the first page, whose grid holds the tiles.
        RecyclerView pages = (RecyclerView) ((ViewPager2) home.findViewById(pagerId)).getChildAt(0);
        RecyclerView grid = pages.findViewHolderForAdapterPosition(0).itemView.findViewById(gridId);
        return grid.findViewHolderForAdapterPosition(index).itemView;
    }

    @Test
    public void homeShowsPagersAndSubscriptionStatus() throws Exception {
        Activity home = launch();
        assertTrue(home instanceof HomeActivity);
        // Eight pages of categories and five pages of questions.
        assertEquals(8, ((ViewPager2) home.findViewById(R.id.categoriesViewPager)).getAdapter().getItemCount());
        assertEquals(5, ((ViewPager2) home.findViewById(R.id.questionsViewPager)).getAdapter().getItemCount());
        assertEquals("Free Tier", ((TextView) home.findViewById(R.id.tvSubscriptionStatus)).getText().toString());

        // commit() writes synchronously, so the second launch reads is_premium as true.
        RuntimeEnvironment.getApplication().getSharedPreferences("BillingPrefs", Context.MODE_PRIVATE)
                .edit().putBoolean("is_premium", true).commit();
        Activity premium = launch();
        assertEquals("Premium Member", ((TextView) premium.findViewById(R.id.tvSubscriptionStatus)).getText().toString());
        assertEquals("Manage Subscription", ((Button) premium.findViewById(R.id.btnManageSubscription)).getText().toString());
    }

    @Test
    public void categoryTileOpensTheFormWithItsCategory() throws Exception {
        Activity home = launch();
        View tile = firstPageTile(home, R.id.categoriesViewPager, R.id.categoriesRecyclerView, 1);
        assertEquals("Real Estate", ((TextView) tile.findViewById(R.id.categoryName)).getText().toString());
        tile.performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Real Estate", started.getStringExtra("category"));
    }

    @Test
    public void createLegalDocsOpensTheFormUntilThreeFreeDocumentsAreUsed() throws Exception {
        Activity home = launch();
        home.findViewById(R.id.btnCreateLegalDocs).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // This manager shares its counts with the home screen's. Three uses spend the free
        // documents, so the next tap must not open the form.
        BillingManager billing = new BillingManager(home, null);
        for (int i = 0; i < 3; i++) billing.incrementFreeDocUsage();
        home.findViewById(R.id.btnCreateLegalDocs).performClick();
        // Null means no activity was started. The upgrade dialog appears instead.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("Upgrade Required", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void questionTileListsItsQuestionsAndOpensTheChat() throws Exception {
        Activity home = launch();
        firstPageTile(home, R.id.questionsViewPager, R.id.questionsRecyclerView, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The list is found by walking the dialog's view tree, which works without knowing which
        // dialog class was used.
        ListView list = findListView(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertEquals(10, list.getAdapter().getCount());
        // Position and id 3 pick the fourth question. Its text must arrive unchanged as
        // prefilledQuestion.
        list.performItemClick(null, 3, 3);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(list.getAdapter().getItem(3), started.getStringExtra("prefilledQuestion"));
    }

    /**
     * Depth-first search that returns the first ListView found, checking the view itself before
     * its children, and null if the tree has none.
     */
    private static ListView findListView(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findListView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
