/*
 * Draws one cached ad with a chance proportional to its source's weight. pick sums the weights,
 * rolls a number below the sum, and walks the list subtracting weights until the roll drops below
 * zero.
 */
package com.free.ads;

import com.free.ads.bean.AdObject;

import java.util.List;
import java.util.Random;

/**
 * Picks one of a place's cached ads at random, each in proportion to its source's weight.
 */
public class AdPicker {
    private final List<AdObject> adObjects;
    private final Random random;

    public AdPicker(List<AdObject> adObjects) {
        this(adObjects, new Random());
    }

    /**
     * Takes the Random from the caller, so a seeded one gives a repeatable pick.
     */
    AdPicker(List<AdObject> adObjects, Random random) {
        this.adObjects = adObjects;
        this.random = random;
    }

    /**
     * Weights below 1 count as 0; when every weight is 0, the first ad is picked.
     */
    public AdObject pick() {
        int total = 0;
        for (AdObject adObject : adObjects) {
            total += Math.max(0, adObject.getAdSource().getAdWeight());
        }
        // The list must not be empty: with no ads, total is 0 and get(0) throws.
        if (total == 0) {
            return adObjects.get(0);
        }
        // Example: weights 3 and 1 give a total of 4; rolls 0 to 2 pick the first ad and roll 3
        // picks the second.
        int roll = random.nextInt(total);
        for (AdObject adObject : adObjects) {
            roll -= Math.max(0, adObject.getAdSource().getAdWeight());
            if (roll < 0) {
                return adObject;
            }
        }
        return adObjects.get(adObjects.size() - 1);
    }
}
