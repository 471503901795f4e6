/*
 * Tests BillingManager under Robolectric. The first test shows that free document and chat counts
 * carry over to a new manager built on another activity. The second test shows that subscribing
 * without Google Play reports exactly one failure and leaves the user non-premium. That test waits
 * for the billing library's asynchronous callback by polling the listener and draining the main
 * looper until a new failure appears or ten seconds pass.
 */
package com.braritix.ai_document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {

    /** Counts what the billing library reports. */
    private static class Listener implements BillingManager.BillingUpdatesListener {
        /**
         * Volatile because the billing library may call back on its own threads while the test
         * thread polls these counters.
         */
        volatile int failures;
        volatile int successes;

        @Override public void onPurchaseSuccess() { successes++; }
        @Override public void onPurchaseFailed() { failures++; }
        @Override public void onSubscriptionRestored() { successes++; }
        @Override public void onBillingSetupComplete() {}
    }

    @Test
    public void freeCountsOutliveTheScreenThatUsedThem() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        BillingManager first = new BillingManager(activity, new Listener());
        assertFalse(first.isPremium());
        assertTrue(first.canGenerateFreeDoc());
        assertTrue(first.canUseFreeChat());
        // Three document uses use up the free documents. Four chats leave one chat, as the second
        // manager's checks show: one more use closes the chat allowance at five.
        for (int i = 0; i < 3; i++) first.incrementFreeDocUsage();
        for (int i = 0; i < 4; i++) first.incrementFreeChatUsage();

        // A new manager for a different activity sees the same counts, so the counts are not held
        // in the BillingManager instance.
        BillingManager next = new BillingManager(Robolectric.setupActivity(Activity.class), new Listener());
        assertFalse(next.canGenerateFreeDoc());
        assertEquals(0, next.getFreeDocsRemaining());
        assertTrue(next.canUseFreeChat());
        next.incrementFreeChatUsage();
        assertFalse(next.canUseFreeChat());
    }

    @Test
    public void subscribeWithoutGooglePlayFailsAndLeavesTheUserUnpaid() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        Listener listener = new Listener();
        BillingManager billing = new BillingManager(activity, listener);
        // Draining the looper first lets any setup callbacks land, so setupFailures is the
        // baseline and only the subscribe attempt is counted after it.
        shadowOf(Looper.getMainLooper()).idle();
        int setupFailures = listener.failures;

        billing.showSubscriptionDialog(activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Upgrade Required", shadowOf(dialog).getTitle().toString());
        assertEquals("Cancel", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals("Subscribe", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Clicking Subscribe starts the purchase flow, which reports its outcome to the listener
        // later rather than inside this call.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The library may first try to reconnect, off the main thread.
        for (long end = System.currentTimeMillis() + 10_000;
                listener.failures == setupFailures && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one new failure and no success or restore callback.
        assertEquals(setupFailures + 1, listener.failures);
        assertEquals(0, listener.successes);
        assertFalse(billing.isPremium());
    }
}
