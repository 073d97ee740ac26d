/*
 * Adapts billing callbacks to one untyped target, either a PurchaseProcessor or a ResultCallback
 * chosen by the constructor; each method casts target to the type it needs, so the constructor
 * decides which methods can be called. onPurchasesUpdated sends an update by response code to
 * processPurchases, to an in-app purchase query, or to an error message. initiatePurchase takes
 * the first queried SKU, builds the request extras, runs the request with a 5000 ms wait and
 * starts ProxyBillingActivity with the returned pending intent. Its failures are reported through
 * the client's c method or shown on the processor's view.
 */
package app.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import billingapi.BillingResponse;
import billingapi.BillingResponses;
import billingapi.BillingTask;
import billingapi.BuyIntentTask;
import billingapi.FlowParams;
import billingapi.PurchasesUpdatedListener;
import billingapi.QueryTimeout;
import billingapi.SkuDetailsResponseListener;
import billinginternal.BillingLog;
import billinginternal.ImmutableListImpl;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import compat.Strings;
import text.StringHelper;
import ui.Messages;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public final class BillingCallback implements ResultCallback, PurchasesUpdatedListener, SkuDetailsResponseListener {

    /**
     * Never type-checked, only cast, so calling a method meant for the other target type throws
     * ClassCastException.
     */
    public final Object target;

    /**
     * Target used by onPurchasesUpdated and initiatePurchase, which cast it to PurchaseProcessor.
     */
    public BillingCallback(PurchaseProcessor manager, int mode) {
        this.target = manager;
    }

    /**
     * Target used by onResult, which casts it to ResultCallback.
     */
    public BillingCallback(ResultCallback resultCallback) {
        this.target = resultCallback;
    }

    /**
     * Dispatches on the numeric code: 0 with a list, 7, 1, and everything else.
     */
    public void onPurchasesUpdated(@NonNull BillingResponse responseCode, @Nullable List<Purchase> purchases) {
        final PurchaseProcessor manager = (PurchaseProcessor) target;
        final int code = responseCode.code;
        // Code 0 with a null list does not match here and falls through to the error message
        // branch.
        if (code == 0 && purchases != null) {
            Log.d("g", "[onPurchasesUpdated] Response OK");
            manager.processPurchases(purchases);
        } else if (code == 7) {
            Log.d("g", "[onPurchasesUpdated] Response ITEM_ALREADY_OWNED");
            final com.android.billingclient.api.BillingClient client = manager.billingClient;
            final QueryResultListener listener = new QueryResultListener(manager);
            final com.android.billingclient.api.BillingClientImpl clientImpl = (com.android.billingclient.api.BillingClientImpl) client;
            if (!clientImpl.a()) {
                final BillingResponse notReady = BillingResponses.CLIENT_NOT_READY;
            } else if (TextUtils.isEmpty("inapp")) {
                BillingLog.warn("BillingClient", "Please provide a valid SKU type.");
                final BillingResponse invalidType = BillingResponses.INVALID_SKU_TYPE;
            } else {
                // e receives the query task, a 30000 value and a QueryTimeout built on the same
                // listener; a non-null return ends the method so that the empty-list call below is
                // skipped.
                if (clientImpl.e(new com.android.billingclient.api.c_2(clientImpl, "inapp", listener), 30000L,
                        new QueryTimeout(listener), clientImpl.b()) != null) {
                    return;
                }
                clientImpl.d();
            }
            // Reached when a() is false or e returned null: processPurchases then receives an
            // empty list.
            manager.processPurchases((List) ImmutableListImpl.EMPTY);
        } else if (code == 1) {
            // A cancel is only logged; no message is shown.
            Log.d("g", "[onPurchasesUpdated] Response USER_CANCELED");
        } else {
            Log.d("g", androidx.activity.c_2.a("[onPurchasesUpdated] Response Code: ").append(responseCode.code).toString());
            // The code is appended and then the digits 42 with no separator, so code 3 produces
            // text ending in "342".
            Messages.showError(manager.view,
                    androidx.activity.c_2.a("Error ").append(responseCode.code).append("42").toString());
        }
    }

    @Override
    public void onResult(@Nullable final Object premiumStatus) {
        // The cloud flag is forwarded unchanged; null passes the cast and reaches the callback,
        // and a non-Boolean value throws ClassCastException.
        final ResultCallback callback = (ResultCallback) target;
        final Boolean premium = (Boolean) premiumStatus;
        Log.d("e", "[isUserPremium] Cloud: " + premium);
        callback.onResult(premium);
    }

    /**
     * Only the first entry of skuDetailsList is used. A non-zero code, a null list or an empty
     * list shows an error on the processor's view instead.
     */
    public void initiatePurchase(
            @NonNull final BillingResponse billingResult,
            @Nullable final List<SkuDetails> skuDetailsList) {
        final PurchaseProcessor manager = (PurchaseProcessor) target;
        View view;
        String message;
        if (billingResult.code == 0) {
            Log.d("g", "[initiatePurchase] Response OK");
            if (skuDetailsList != null && skuDetailsList.size() > 0) {
                Log.d("g", "[initiatePurchase] Purchase Item Found");
                // Shared with the description loop further down, which starts counting from this
                // 0.
                int index = 0;
                final SkuDetails details = skuDetailsList.get(0);
                // A null first element makes the loop below throw IllegalArgumentException before
                // any request is built.
                final ArrayList<SkuDetails> skus = new ArrayList<>();
                skus.add(details);
                if (skus.isEmpty()) {
                    throw new IllegalArgumentException("SkuDetails must be provided.");
                }
                final int size = skus.size();
                for (int i = 0; i < size; i++) {
                    if (skus.get(i) == null) {
                        throw new IllegalArgumentException("SKU cannot be null.");
                    }
                }
                // With several SKUs, each one must match the first's b() and c() values unless
                // either side's b() is play_pass_subs.
                if (skus.size() > 1) {
                    final SkuDetails first = skus.get(0);
                    final String type = first.b();
                    final int typeCount = skus.size();
                    for (int i = 0; i < typeCount; i++) {
                        final SkuDetails other = skus.get(i);
                        if (!type.equals("play_pass_subs") && !other.b().equals("play_pass_subs")
                                && !type.equals(other.b())) {
                            throw new IllegalArgumentException("SKUs should have the same type.");
                        }
                    }
                    final String packageName = first.c();
                    final int packageCount = skus.size();
                    for (int i = 0; i < packageCount; i++) {
                        final SkuDetails other = skus.get(i);
                        if (!type.equals("play_pass_subs") && !other.b().equals("play_pass_subs")
                                && !packageName.equals(other.c())) {
                            throw new IllegalArgumentException("All SKUs must have the same package name.");
                        }
                    }
                }
                // Every optional parameter is left at its default, so only hasSkuPackageName can
                // be true, and only when the first SKU's c() is non-empty.
                final FlowParams params = new FlowParams();
                params.hasSkuPackageName = !skus.get(0).c().isEmpty();
                params.accountId = null;
                params.obfuscatedProfileId = null;
                params.oldSkuPurchaseToken = null;
                params.prorationMode = 0;
                params.skuDetailsList = skus;
                params.vr = false;
                final com.android.billingclient.api.BillingClient client = manager.billingClient;
                final Activity activity = manager.activity;
                final com.android.billingclient.api.BillingClientImpl clientImpl = (com.android.billingclient.api.BillingClientImpl) client;
                BillingResponse result;
                // Every failure that leaves this block reports its result to the client
                report: {
                    // Breaking out of this block lands on the CLIENT_NOT_READY assignment;
                    // breaking out of report skips it and reports whatever result already holds.
                    disconnected: {
                        // When a() is false nothing is sent and the block falls through to
                        // CLIENT_NOT_READY.
                        if (clientImpl.a()) {
                            final ArrayList<SkuDetails> skuList = new ArrayList<>();
                            skuList.addAll(params.skuDetailsList);
                            final SkuDetails firstSku = skuList.get(0);
                            final String skuType = firstSku.b();
                            // A "subs" SKU needs h to be true; otherwise
                            // SUBSCRIPTIONS_NOT_SUPPORTED is reported.
                            if (skuType.equals("subs") && !clientImpl.h) {
                                BillingLog.warn("BillingClient", "Current client doesn't support subscriptions.");
                                result = BillingResponses.SUBSCRIPTIONS_NOT_SUPPORTED;
                                break report;
                            }
                            // With the defaults set above, only hasSkuPackageName can trigger this
                            // check, and it fails only when j is false.
                            if ((params.vr || params.accountId != null || params.obfuscatedProfileId != null
                                    || params.prorationMode != 0 || params.hasSkuPackageName) && !clientImpl.j) {
                                BillingLog.warn("BillingClient", "Current client doesn't support extra params for buy intent.");
                                result = BillingResponses.EXTRA_PARAMS_NOT_SUPPORTED;
                                break report;
                            }
                            if (skuList.size() > 1 && !clientImpl.o) {
                                BillingLog.warn("BillingClient", "Current client doesn't support multi-item purchases.");
                                result = BillingResponses.MULTI_ITEM_NOT_SUPPORTED;
                                break report;
                            }
                            String skuDescription = "";
                            // Joins each SKU's string form and puts ", " between items but not
                            // after the last, so SKUs A and B give "A, B"; b_2.a appends prefix
                            // and then item.
                            for (; index < skuList.size(); index++) {
                                final String prefix = String.valueOf(skuDescription);
                                final String item = String.valueOf(skuList.get(index));
                                final int prefixLength = prefix.length();
                                final int itemLength = item.length();
                                skuDescription = androidx.activity.b_2.a(new StringBuilder(prefixLength + itemLength), prefix, item);
                                if (index < skuList.size() - 1) {
                                    skuDescription = String.valueOf(skuDescription).concat(", ");
                                }
                            }
                            final int descriptionLength = String.valueOf(skuDescription).length();
                            final int typeLength = skuType.length();
                            BillingLog.info("BillingClient",
                                    Strings.concat(new StringBuilder(descriptionLength + 41 + typeLength),
                                            "Constructing buy intent for ", skuDescription, ", item type: ", skuType));
                            Callable callable;
                            // When j is true, a BuyIntentTask carries the full extras Bundle and
                            // an API version; otherwise a BillingTask receives only the first SKU
                            // and its type.
                            if (clientImpl.j) {
                                final boolean pendingPurchasesSupported = clientImpl.k;
                                final boolean pendingPurchasesEnabled = clientImpl.p;
                                final String libraryVersion = clientImpl.b;
                                final Bundle extras = new Bundle();
                                // Every request carries the value of field b under
                                // playBillingLibraryVersion, while the optional keys below are
                                // added only when set.
                                extras.putString("playBillingLibraryVersion", libraryVersion);
                                final int prorationMode = params.prorationMode;
                                if (prorationMode != 0) {
                                    extras.putInt("prorationMode", prorationMode);
                                }
                                if (!TextUtils.isEmpty(params.accountId)) {
                                    extras.putString("accountId", params.accountId);
                                }
                                if (!TextUtils.isEmpty(params.obfuscatedProfileId)) {
                                    extras.putString("obfuscatedProfileId", params.obfuscatedProfileId);
                                }
                                if (params.vr) {
                                    extras.putBoolean("vr", true);
                                }
                                if (!TextUtils.isEmpty(null)) {
                                    extras.putStringArrayList("skusToReplace",
                                            new ArrayList<>(Arrays.asList(new String[]{null})));
                                }
                                if (!TextUtils.isEmpty(params.oldSkuPurchaseToken)) {
                                    extras.putString("oldSkuPurchaseToken", params.oldSkuPurchaseToken);
                                }
                                if (!TextUtils.isEmpty(null)) {
                                    extras.putString("oldSkuPurchaseId", null);
                                }
                                if (!TextUtils.isEmpty(null)) {
                                    extras.putString("paymentsPurchaseParams", null);
                                }
                                // enablePendingPurchases is sent only when k and p are both true.
                                if (pendingPurchasesSupported && pendingPurchasesEnabled) {
                                    extras.putBoolean("enablePendingPurchases", true);
                                }
                                final ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                final ArrayList<String> offerIdTokens = new ArrayList<>();
                                final ArrayList<String> offerIds = new ArrayList<>();
                                final ArrayList<Integer> offerTypes = new ArrayList<>();
                                final ArrayList<String> serializedDocIds = new ArrayList<>();
                                final int skuCount = skuList.size();
                                boolean hasOfferIdToken = false;
                                boolean hasOfferId = false;
                                int hasOfferType = 0;
                                boolean hasSerializedDocId = false;
                                // Every list except skuDetailsTokens gets one entry per SKU,
                                // including empty ones, so its positions line up with skuList;
                                // skuDetailsTokens keeps only non-empty tokens.
                                for (int i = 0; i < skuCount; i++) {
                                    final SkuDetails sku = skuList.get(i);
                                    if (!sku.b.optString("skuDetailsToken").isEmpty()) {
                                        skuDetailsTokens.add(sku.b.optString("skuDetailsToken"));
                                    }
                                    final String json = sku.a;
                                    String offerIdToken = "";
                                    try {
                                        // The token is read from the raw string a; a missing key
                                        // gives "" from optString, and unparsable JSON keeps the
                                        // "" set above.
                                        offerIdToken = new JSONObject(json).optString("offer_id_token");
                                    } catch (JSONException e) {
                                        // the token stays empty
                                    }
                                    final String offerId = sku.b.optString("offer_id");
                                    final int offerType = sku.b.optInt("offer_type");
                                    final String serializedDocId = sku.b.optString("serializedDocid");
                                    offerIdTokens.add(offerIdToken);
                                    final boolean empty = TextUtils.isEmpty(offerIdToken);
                                    // typeFlag is 0 only for offer_type 0, which optInt also
                                    // returns when the key is missing; for types [0, 2]
                                    // hasOfferType ends as 1.
                                    int typeFlag = 1;
                                    hasOfferIdToken |= !empty;
                                    offerIds.add(offerId);
                                    hasOfferId |= !TextUtils.isEmpty(offerId);
                                    offerTypes.add(Integer.valueOf(offerType));
                                    if (offerType == 0) {
                                        typeFlag = 0;
                                    }
                                    hasOfferType |= typeFlag;
                                    hasSerializedDocId |= !TextUtils.isEmpty(serializedDocId);
                                    serializedDocIds.add(serializedDocId);
                                }
                                // Each list goes into extras only if at least one SKU gave a
                                // non-empty or non-zero entry.
                                if (!skuDetailsTokens.isEmpty()) {
                                    extras.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                }
                                // Offer id tokens need m; without it OFFER_ID_TOKEN_NOT_SUPPORTED
                                // is reported and the request is never sent.
                                if (hasOfferIdToken) {
                                    if (!clientImpl.m) {
                                        result = BillingResponses.OFFER_ID_TOKEN_NOT_SUPPORTED;
                                        break report;
                                    }
                                    extras.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                                }
                                if (hasOfferId) {
                                    extras.putStringArrayList("SKU_OFFER_ID_LIST", offerIds);
                                }
                                if (hasOfferType != 0) {
                                    extras.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypes);
                                }
                                if (hasSerializedDocId) {
                                    extras.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocIds);
                                }
                                // hasPackageName also decides below whether API version 15 can be
                                // chosen.
                                boolean hasPackageName;
                                if (!TextUtils.isEmpty(firstSku.c())) {
                                    extras.putString("skuPackageName", firstSku.c());
                                    hasPackageName = true;
                                } else {
                                    hasPackageName = false;
                                }
                                if (!TextUtils.isEmpty(null)) {
                                    extras.putString("accountName", null);
                                }
                                // The first SKU is sent separately, so only entries from index 1
                                // on are listed, as a() and b() values in matching order.
                                if (skuList.size() > 1) {
                                    final ArrayList<String> additionalSkus = new ArrayList<>(skuList.size() - 1);
                                    final ArrayList<String> additionalSkuTypes = new ArrayList<>(skuList.size() - 1);
                                    for (int i = 1; i < skuList.size(); i++) {
                                        additionalSkus.add(skuList.get(i).a());
                                        additionalSkuTypes.add(skuList.get(i).b());
                                    }
                                    extras.putStringArrayList("additionalSkus", additionalSkus);
                                    extras.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                }
                                // The proxy package comes from the launching activity's own
                                // intent; a package the package manager can't find is recorded as
                                // "package not found" rather than failing the purchase.
                                if (!TextUtils.isEmpty(activity.getIntent().getStringExtra("PROXY_PACKAGE"))) {
                                    final String proxyPackage = activity.getIntent().getStringExtra("PROXY_PACKAGE");
                                    extras.putString("proxyPackage", proxyPackage);
                                    try {
                                        extras.putString("proxyPackageVersion",
                                                clientImpl.e.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                                    } catch (PackageManager.NameNotFoundException e) {
                                        extras.putString("proxyPackageVersion", "package not found");
                                    }
                                }
                                // The order of checks sets priority: 15 needs both n and a package
                                // name, then 9 when k is true, else 7 or 6 depending on vr, which
                                // is false here and gives 6.
                                int apiVersion;
                                if (clientImpl.n && hasPackageName) {
                                    apiVersion = 15;
                                } else if (clientImpl.k) {
                                    apiVersion = 9;
                                } else {
                                    apiVersion = params.vr ? 7 : 6;
                                }
                                callable = new BuyIntentTask(clientImpl, apiVersion, firstSku, skuType, params, extras);
                            } else {
                                callable = new BillingTask(clientImpl, firstSku, skuType);
                            }
                            // The task is submitted with 5000 and c, and get waits at most 5000 ms
                            // for its Bundle.
                            final Future future = clientImpl.e(callable, 5000L, null, clientImpl.c);
                            try {
                                final Bundle response = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                                final int responseCode = BillingLog.getResponseCode(response, "BillingClient");
                                BillingLog.getDebugMessage(response, "BillingClient");
                                // A non-zero response code is reported through c with a new
                                // BillingResponse carrying that code, and the method returns
                                // without showing a message.
                                if (responseCode != 0) {
                                    BillingLog.warn("BillingClient",
                                            new StringBuilder(52).append("Unable to buy item, Error response code: ")
                                                    .append(responseCode).toString());
                                    final BillingResponse failure = new BillingResponse();
                                    failure.code = responseCode;
                                    clientImpl.c(failure);
                                    return;
                                }
                                // ProxyBillingActivity receives the BUY_INTENT pending intent and
                                // is started from the processor's activity.
                                final Intent intent = new Intent(activity, ProxyBillingActivity.class);
                                intent.putExtra("BUY_INTENT", (PendingIntent) response.getParcelable("BUY_INTENT"));
                                activity.startActivity(intent);
                            } catch (TimeoutException | CancellationException e) {
                                final int length = String.valueOf(skuDescription).length();
                                BillingLog.warn("BillingClient",
                                        new StringBuilder(length + 68)
                                                .append("Time out while launching billing flow: ; for sku: ").append(skuDescription)
                                                .append("; try to reconnect").toString());
                                result = BillingResponses.TIMEOUT;
                                break report;
                            } catch (Exception e) {
                                final int length = String.valueOf(skuDescription).length();
                                BillingLog.warn("BillingClient",
                                        new StringBuilder(length + 69)
                                                .append("Exception while launching billing flow: ; for sku: ").append(skuDescription)
                                                .append("; try to reconnect").toString());
                                break disconnected;
                            }
                            // After a successful launch the method returns without reporting
                            // anything through c.
                            final BillingResponse launched = BillingResponses.OK;
                            return;
                        }
                    }
                    // Reached only when a() is false or when the request threw something other
                    // than a timeout or cancellation.
                    result = BillingResponses.CLIENT_NOT_READY;
                }
                // Every path that breaks out of report arrives here with result set.
                clientImpl.c(result);
                return;
            }
            // Reached for a code-0 result whose list is null or empty.
            Log.d("g", "[initiatePurchase] Purchase Item NOT Found");
            view = manager.view;
            message = "Error 473";
        } else {
            Log.d("g", androidx.activity.c_2.a("[initiatePurchase] Response Code: ").append(billingResult.code).toString());
            view = manager.view;
            // The message is built from the response code and the suffix 87.
            message = StringHelper.concat(androidx.activity.c_2.a("Error "), billingResult.code, "87");
        }
        // Both failure branches end here, and each sets view and message first.
        Messages.showError(view, message);
    }
}
