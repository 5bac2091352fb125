/*
 * Turns billing library data into the app's subscription state. getSubscribedTransactions collects
 * the details of each subscription SKU the BillingProcessor reports as subscribed, and isPurchased
 * scans such a list for one product. saveSubscription sets the VIP flag and the ad switch and, on
 * success, stores the product id and the purchase data as JSON in SPUtils. isSubscriptionValid
 * reads those two keys back together with the VIP flag. clearSubscription resets only VIP and ads
 * and leaves the stored keys in place.
 */
package com.free.voice.translator.iap;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseData;
import com.anjlab.android.iab.v3.PurchaseState;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.blankj.utilcode.util.SPUtils;

import com.free.ads.AdManager;
import com.free.voice.translator.prefs.AppPrefs;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PurchaseHelper {

    /**
     * Returns true at the first entry whose purchase data has the given product id and the
     * PurchasedSuccessfully state. Null entries, null purchaseInfo and null purchaseData are
     * skipped, and a null or empty list gives false. For example, [null, entry for productId in
     * PurchasedSuccessfully] returns true at the second entry.
     */
    public static boolean isPurchased(List<TransactionDetails> transactionDetailsList, String productId) {
        if (transactionDetailsList != null && !transactionDetailsList.isEmpty()) {
            Iterator its = transactionDetailsList.iterator();
            while (true) {
                TransactionDetails info;
                do {
                    do {
                        do {
                            do {
                                do {
                                    do {
                                        // The nested loops only move the iterator past entries
                                        // that fail a check; reaching the end means there was no
                                        // match.
                                        if (!its.hasNext()) {
                                            return false;
                                        }
                                        info = (TransactionDetails) its.next();
                                    } while (info == null);
                                } while (info.purchaseInfo == null);
                            } while (info.purchaseInfo.purchaseData == null);
                        } while (!TextUtils.equals(productId, info.purchaseInfo.purchaseData.productId));
                    } while (info.purchaseInfo.purchaseData == null);
                } while (info.purchaseInfo.purchaseData.purchaseState != PurchaseState.PurchasedSuccessfully);
                return true;
            }
        }
        return false;
    }

    /**
     * Never returns null: the list is empty when bp is null or bp.isInitialized() is false. Whatever
     * bp.getSubscriptionTransactionDetails returns is added unchecked, and isPurchased skips null
     * entries.
     */
    public static List<TransactionDetails> getSubscribedTransactions(BillingProcessor bp) {
        List<TransactionDetails> detailsList = new ArrayList<>();
        if (bp != null && bp.isInitialized()) {
            for (String productId : BillingConstants.SUBSCRIPTION_SKUS) {
                boolean subscribed = bp.isSubscribed(productId);
                Logger.d("productId = " + productId + " subscribed = " + subscribed);
                if (subscribed) {
                    TransactionDetails details = bp.getSubscriptionTransactionDetails(productId);
                    detailsList.add(details);
                }
            }
        }
        return detailsList;
    }

    private static boolean isSubscriptionProduct(String subscriptionId) {
        return TextUtils.equals(subscriptionId, "subs.month01") ||
                TextUtils.equals(subscriptionId, "subs.month12");
    }

    //保存订阅
    public static void saveSubscription(String subscriptionId, TransactionDetails transactionDetails) {
        // Only a non-null details object in the PurchasedSuccessfully state turns VIP on and ads
        // off and records the product. Any other state turns VIP off and ads on, but leaves the
        // previously stored product id and JSON untouched.
        if (transactionDetails != null && transactionDetails.purchaseInfo.purchaseData.purchaseState == PurchaseState.PurchasedSuccessfully) {
            AppPrefs.setVip(true);
            AdManager.setShowAds(false);

            SPUtils.getInstance().put("sub_product_id", subscriptionId);
            // isSubscriptionValid parses this JSON back into PurchaseData, so the fields written
            // here are the ones checked there.
            SPUtils.getInstance().put("sub_purchase_data_detail", JSON.toJSONString(transactionDetails.purchaseInfo.purchaseData));
        } else {
            AppPrefs.setVip(false);
            AdManager.setShowAds(true);
        }
    }

    public static void clearSubscription() {
        AppPrefs.setVip(false);
        AdManager.setShowAds(true);
    }

    //订阅仍有效
    public static boolean isSubscriptionValid() {
        boolean vip = AppPrefs.isVip();
        String productId = SPUtils.getInstance().getString("sub_product_id");
        String purchaseStr = SPUtils.getInstance().getString("sub_purchase_data_detail");

        boolean isSubscriptionProduct = isSubscriptionProduct(productId);

        PurchaseData purchaseData = null;
        PurchaseState purchaseState = null;
        // An empty stored string skips parsing. Unparseable JSON is caught and leaves purchaseData
        // null, which makes the result false.
        try {
            if (!TextUtils.isEmpty(purchaseStr)) {
                purchaseData = JSON.parseObject(purchaseStr, PurchaseData.class);
                purchaseState = purchaseData.purchaseState;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // All four conditions must hold. For example, VIP true, "subs.month12" and parsed data in
        // PurchasedSuccessfully give true. After clearSubscription the same data gives false
        // because VIP is off, even though the stored JSON still reads as purchased.
        return vip && isSubscriptionProduct && purchaseData != null && purchaseState == PurchaseState.PurchasedSuccessfully;
    }

}
