/*
 * Subscription product ids and the billing key that IapActivity passes to BillingProcessor.
 */
package com.free.voice.translator.iap;

import com.free.base.util.ConfigCodec;

public interface BillingConstants {
    String[] SUBSCRIPTION_SKUS = new String[] {"subs.month12", "subs.month01"};
    String BILLING_KEY = ConfigCodec.decode("");
}
