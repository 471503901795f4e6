/*
 * Sells subscriptions through the Play Billing client and keeps a local record of premium status
 * and free-usage counts in a private SharedPreferences file. The constructor builds the client and
 * connects at once; when setup reports OK, stored subscription purchases are queried and any
 * purchased one matching a known product id stores premium as true. A purchase starts at
 * launchSubscriptionFlow, which queries product details, shows a dialog with one row per offer and
 * hands the chosen offer to launchBillingFlow. The outcome returns through onPurchasesUpdated and
 * handlePurchase. Results reach the optional BillingUpdatesListener, and destroy ends the
 * connection.
 */
package com.braritix.ai_document;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BillingManager {
    private static final String TAG = "BillingManager";
    private static final String PREFS_NAME = "BillingPrefs";
    /**
     * Preference keys for the three locally stored values; all live in the same private
     * preferences file named above.
     */
    private static final String KEY_FREE_DOCS_USED = "free_docs_used";
    private static final String KEY_FREE_CHATS_USED = "free_chats_used";
    private static final String KEY_IS_PREMIUM = "is_premium";

    /**
     * Free limits: a feature is allowed while its stored count is below the limit, so document
     * counts 0, 1 and 2 pass and 3 does not.
     */
    private static final int MAX_FREE_DOCS = 3;
    private static final int MAX_FREE_CHATS = 5;

    // Subscription SKUs
    private static final String WEEKLY_SUB_SKU = "weekly-sub";
    /**
     * Compared with an offer's base plan id in showSubscriptionOptions only to choose a row label.
     */
    private static final String YEARLY_SUB_SKU = "yearly-sub";

    private final BillingClient billingClient;
    private final Context context;
    private final SharedPreferences preferences;
    /**
     * May be null; every callback site checks for null before calling it.
     */
    private BillingUpdatesListener listener;

    /**
     * Product ids that count as an active subscription when stored purchases are restored after
     * setup.
     */
    private static final List<String> SUBSCRIPTION_SKUS = Arrays.asList(
            "weekly-sub",
            "yearly-sub"
    );

    /**
     * onPurchaseFailed also reports setup failure, cancellation, query errors and dialog errors,
     * so it carries no reason for the failure.
     */
    public interface BillingUpdatesListener {
        void onPurchaseSuccess();
        void onPurchaseFailed();
        void onSubscriptionRestored();
        void onBillingSetupComplete();
    }

    /**
     * The listener is stored before the client is built and connected, so setup results can
     * already reach it from inside the constructor's connection call.
     */
    public BillingManager(Context context, BillingUpdatesListener listener) {
        this.context = context;
        this.listener = listener;
        this.preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        // Pending-purchase support for one-time products; a pending purchase later gets no
        // listener call, because handlePurchase acts only on the PURCHASED state.
        PendingPurchasesParams pendingParams = PendingPurchasesParams.newBuilder()
                .enableOneTimeProducts()
                .build();

        // Every purchase result from a billing flow is routed to onPurchasesUpdated. Auto
        // reconnection lets the library reconnect by itself, and the disconnect callback below
        // only logs.
        this.billingClient = BillingClient.newBuilder(context)
                .setListener(this::onPurchasesUpdated)
                .enablePendingPurchases(pendingParams)
                .enableAutoServiceReconnection()
                .build();

        startBillingConnection();
    }

    private void startBillingConnection() {
        Log.d(TAG, "Starting billing connection...");
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                String message = billingResult.getDebugMessage();
                int responseCode = billingResult.getResponseCode();
                Log.d(TAG, "Billing setup finished. Response: " + responseCode + " - " + message);

                // The restore query is asynchronous, so onSubscriptionRestored may fire after
                // onBillingSetupComplete even though the query starts first.
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    Log.d(TAG, "Billing setup successful. Checking existing purchases...");
                    checkExistingPurchases();
                    if (listener != null) {
                        listener.onBillingSetupComplete();
                    }
                } else {
                    // A setup failure is reported through onPurchaseFailed, the same callback used
                    // for a failed purchase.
                    Log.e(TAG, "Billing setup failed: " + message);
                    if (listener != null) {
                        listener.onPurchaseFailed();
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.d(TAG, "Billing service disconnected");
            }
        });
    }

    /**
     * Three outcomes: OK with a list handles each purchase; USER_CANCELED reports failure;
     * anything else, including OK with a null list, logs an error and reports failure.
     */
    private void onPurchasesUpdated(
            @NonNull BillingResult billingResult,
            List<Purchase> purchases) {
        Log.d(TAG, "onPurchasesUpdated: " + billingResult.getResponseCode() + " - " + billingResult.getDebugMessage());

        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            // Each purchase is handled separately, so a list of two purchased items calls
            // onPurchaseSuccess twice.
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            Log.d(TAG, "User canceled the purchase");
            if (listener != null) {
                listener.onPurchaseFailed();
            }
        } else {
            Log.e(TAG, "Purchase update error: " + billingResult.getDebugMessage());
            if (listener != null) {
                listener.onPurchaseFailed();
            }
        }
    }

    /**
     * Acts only on PURCHASED; pending and other states are dropped without any listener call.
     */
    private void handlePurchase(Purchase purchase) {
        Log.d(TAG, "Handling purchase: " + purchase.getPurchaseState() + " - " + purchase.getProducts());

        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                Log.d(TAG, "Acknowledging purchase...");
                // Acknowledgement is asynchronous, and premium is stored below without waiting for
                // its result.
                acknowledgePurchase(purchase);
            }

            // Set premium status
            setPremiumStatus(true);

            if (listener != null) {
                listener.onPurchaseSuccess();
            }
        }
    }

    private void acknowledgePurchase(Purchase purchase) {
        AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
        // A failed acknowledgement is only logged; checkExistingPurchases acknowledges any
        // still-unacknowledged subscription again on the next successful setup.
        billingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> {
            Log.d(TAG, "Acknowledge purchase result: " + billingResult.getResponseCode() + " - " + billingResult.getDebugMessage());
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                Log.e(TAG, "Failed to acknowledge purchase: " + billingResult.getDebugMessage());
            }
        });
    }

    /**
     * Queries stored subscription purchases and marks premium if any is purchased and matches a
     * known product id; non-OK results are ignored without a listener call.
     */
    private void checkExistingPurchases() {
        Log.d(TAG, "Checking existing subscriptions...");
        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build(),
                (billingResult, purchases) -> {
                    Log.d(TAG, "Query purchases result: " + billingResult.getResponseCode() + " - " + billingResult.getDebugMessage());

                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        boolean hasActiveSubscription = false;

                        for (Purchase purchase : purchases) {
                            Log.d(TAG, "Found purchase: " + purchase.getProducts() + " - State: " + purchase.getPurchaseState());

                            // The break stops at the first matching id for this purchase only; the
                            // outer loop still visits every purchase, so each unacknowledged match
                            // is acknowledged.
                            for (String sku : SUBSCRIPTION_SKUS) {
                                if (purchase.getProducts().contains(sku) &&
                                        purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                    hasActiveSubscription = true;

                                    if (!purchase.isAcknowledged()) {
                                        acknowledgePurchase(purchase);
                                    }
                                    break;
                                }
                            }
                        }

                        // With no match the stored flag is left as it was, so a previously stored
                        // true stays true; no code in this class stores false.
                        if (hasActiveSubscription) {
                            Log.d(TAG, "Active subscription found");
                            setPremiumStatus(true);
                            if (listener != null) {
                                listener.onSubscriptionRestored();
                            }
                        } else {
                            Log.d(TAG, "No active subscriptions found");
                        }
                    }
                }
        );
    }

    /**
     * Fails fast through onPurchaseFailed if the client is not connected; otherwise a product
     * query starts, and the dialog appears later from its callback.
     */
    public void launchSubscriptionFlow(Activity activity) {
        Log.d(TAG, "Launching subscription flow...");

        if (!billingClient.isReady()) {
            Log.e(TAG, "Billing client not ready");
            if (listener != null) {
                listener.onPurchaseFailed();
            }
            return;
        }

        // Query available subscriptions
        Log.d(TAG, "Querying available subscriptions...");
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        // A single subscription product id is queried; each of its offers becomes one row in the
        // dialog.
        products.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId("legal")
                .setProductType(BillingClient.ProductType.SUBS)
                .build());

        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(products)
                        .build();

        billingClient.queryProductDetailsAsync(queryProductDetailsParams,
                new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(
                            @NonNull BillingResult billingResult,
                            @NonNull QueryProductDetailsResult result) {

                        Log.d(TAG, "Product details response: " + billingResult.getResponseCode() + " - " + billingResult.getDebugMessage());

                        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                            Log.e(TAG, "Failed to query products: " + billingResult.getDebugMessage());
                            if (listener != null) {
                                listener.onPurchaseFailed();
                            }
                            return;
                        }

                        List<ProductDetails> productDetailsList = result.getProductDetailsList();

                        // An OK response with no product details is treated as a failure as well.
                        if (productDetailsList == null || productDetailsList.isEmpty()) {
                            Log.e(TAG, "No products found - check SKUs in Play Console");
                            if (listener != null) {
                                listener.onPurchaseFailed();
                            }
                            return;
                        }

                        Log.d(TAG, "Found " + productDetailsList.size() + " products");

                        // Log available products for debugging
                        for (ProductDetails product : productDetailsList) {
                            Log.d(TAG, "Product: " + product.getProductId() + " - " + product.getTitle());
                        }

                        // Show subscription options
                        showSubscriptionOptions(activity, productDetailsList);
                    }
                });
    }

    /**
     * Builds the offer-picking dialog; offers of products that have no subscription offer details
     * are skipped.
     */
    private void showSubscriptionOptions(Activity activity, List<ProductDetails> productDetailsList) {
        Log.d(TAG, "Preparing modern subscription dialog...");

        // View work is posted to the activity's UI thread because this runs from a billing
        // callback.
        activity.runOnUiThread(() -> {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                LayoutInflater inflater = LayoutInflater.from(activity);
                View dialogView = inflater.inflate(R.layout.dialog_subscription_options, null);

                LinearLayout container = dialogView.findViewById(R.id.subscriptionContainer);
                Button cancelButton = dialogView.findViewById(R.id.cancelButton);

                AlertDialog dialog = builder.setView(dialogView).create();
                // Not cancelable, so only the Cancel button or choosing a row closes it.
                dialog.setCancelable(false);

                List<ProductDetails.SubscriptionOfferDetails> allOffers = new ArrayList<>();
                List<ProductDetails> correspondingProducts = new ArrayList<>();

                for (ProductDetails productDetail : productDetailsList) {
                    List<ProductDetails.SubscriptionOfferDetails> offers = productDetail.getSubscriptionOfferDetails();
                    if (offers == null) continue;

                    for (ProductDetails.SubscriptionOfferDetails offer : offers) {
                        // Shows the first pricing phase; for an offer with a free trial or intro
                        // phase that is the trial or intro price, not the recurring one. An empty
                        // phase list throws and ends in the catch below.
                        String price = offer.getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
                        String planName;

                        // Example: base plan id "yearly-sub" gives the row "Yearly Plan - "
                        // followed by the formatted price; any other id gives "Subscription".
                        switch (offer.getBasePlanId()) {
                            case WEEKLY_SUB_SKU:
                                planName = "Weekly Plan";
                                break;
                            case YEARLY_SUB_SKU:
                                planName = "Yearly Plan";
                                break;
                            default:
                                planName = "Subscription";
                                break;
                        }

                        TextView textView = new TextView(activity);
                        textView.setText(planName + " - " + price);
                        textView.setTextSize(16);
                        textView.setPadding(20, 20, 20, 20);
                        textView.setBackgroundResource(android.R.drawable.dialog_holo_light_frame);
                        textView.setTextColor(Color.BLACK);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                        );

                        layoutParams.setMargins(0, 0, 0, 16);
                        textView.setLayoutParams(layoutParams);


                        // Read before the add calls below, so it equals the slot this offer will
                        // take; the third offer reads size 2 and is stored at index 2.
                        int finalIndex = allOffers.size(); // capture correct index
                        textView.setOnClickListener(v -> {
                            ProductDetails selectedProduct = correspondingProducts.get(finalIndex);
                            ProductDetails.SubscriptionOfferDetails selectedOffer = allOffers.get(finalIndex);
                            dialog.dismiss();
                            launchBillingFlow(activity, selectedProduct, selectedOffer);
                        });

                        container.addView(textView);

                        // The two lists are appended together and stay index-aligned, which the
                        // click handler relies on.
                        allOffers.add(offer);
                        correspondingProducts.add(productDetail);
                    }
                }

                cancelButton.setOnClickListener(v -> dialog.dismiss());
                dialog.show();

            } catch (Exception e) {
                Log.e(TAG, "Modern dialog failed", e);
                if (listener != null) {
                    listener.onPurchaseFailed();
                }
            }
        });
    }

    /**
     * Sends one product and offer pair; the offer token selects the base plan and offer. An OK
     * result here only means the purchase screen opened, and the real outcome arrives later at
     * onPurchasesUpdated.
     */
    private void launchBillingFlow(Activity activity, ProductDetails productDetails, ProductDetails.SubscriptionOfferDetails offerDetails) {
        try {
            String offerToken = offerDetails.getOfferToken();

            BillingFlowParams.ProductDetailsParams productDetailsParams =
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetails)
                            .setOfferToken(offerToken)
                            .build();

            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(java.util.Arrays.asList(productDetailsParams))
                    .build();

            BillingResult billingResult = billingClient.launchBillingFlow(activity, billingFlowParams);
            Log.d(TAG, "Billing flow launch result: " + billingResult.getResponseCode() + " - " + billingResult.getDebugMessage());

            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                Log.e(TAG, "Failed to launch billing flow: " + billingResult.getDebugMessage());
                if (listener != null) {
                    listener.onPurchaseFailed();
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Error launching billing flow", e);
            if (listener != null) {
                listener.onPurchaseFailed();
            }
        }
    }

    // Check if user is premium
    public boolean isPremium() {
        // Reads only the locally stored flag and does not query the billing service.
        return preferences.getBoolean(KEY_IS_PREMIUM, false);
    }

    private void setPremiumStatus(boolean isPremium) {
        // apply updates the in-memory value at once and writes to disk in the background, so an
        // isPremium call made right after sees true.
        preferences.edit().putBoolean(KEY_IS_PREMIUM, isPremium).apply();
    }

    // Free usage tracking - Documents
    public boolean canGenerateFreeDoc() {
        // Ignores premium status; callers must check isPremium separately.
        int used = preferences.getInt(KEY_FREE_DOCS_USED, 0);
        return used < MAX_FREE_DOCS;
    }

    public void incrementFreeDocUsage() {
        // Does not check the limit, so the count can go past 3.
        int used = preferences.getInt(KEY_FREE_DOCS_USED, 0);
        preferences.edit().putInt(KEY_FREE_DOCS_USED, used + 1).apply();
    }

    public int getFreeDocsRemaining() {
        int used = preferences.getInt(KEY_FREE_DOCS_USED, 0);
        // Not clamped: after four increments it returns 3 - 4 = -1.
        return MAX_FREE_DOCS - used;
    }

    // Free usage tracking - Chats
    public boolean canUseFreeChat() {
        // Same rule as documents with a limit of 5: counts 0 to 4 allow a chat.
        int used = preferences.getInt(KEY_FREE_CHATS_USED, 0);
        return used < MAX_FREE_CHATS;
    }

    public void incrementFreeChatUsage() {
        int used = preferences.getInt(KEY_FREE_CHATS_USED, 0);
        // Does not check the limit, so the count can go past 5.
        preferences.edit().putInt(KEY_FREE_CHATS_USED, used + 1).apply();
    }

    public int getFreeChatsRemaining() {
        int used = preferences.getInt(KEY_FREE_CHATS_USED, 0);
        // Not clamped: after six increments it returns -1.
        return MAX_FREE_CHATS - used;
    }

    // Show subscription required dialog
    public void showSubscriptionDialog(Activity activity) {
        // Uses the platform AlertDialog; Subscribe runs launchSubscriptionFlow, and a null Cancel
        // listener just dismisses.
        new android.app.AlertDialog.Builder(activity)
                .setTitle("Upgrade Required")
                .setMessage("You've used all your free generations. Subscribe to continue using the app.")
                .setPositiveButton("Subscribe", (dialog, which) -> launchSubscriptionFlow(activity))
                .setNegativeButton("Cancel", null)
                .show();
    }

    public void destroy() {
        // Ends the connection only while the client reports ready; otherwise nothing happens.
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
        }
    }

    public interface SubscriptionProductsListener {
        void onProductsLoaded(List<ProductDetails> products);
    }
}
