/*
 * Holds one photo-filter library Filter for the frame editor's effect list; the filter is fixed
 * once built.
 */
package com.brirarix.animalphoto.animalphotoeditor.framemodule.Utility;

import com.zomato.photofilters.imageprocessors.Filter;

/**
 * One entry of the frame editor's effect list.
 */
public class EffectItem {
    private final Filter effect;

    public EffectItem(Filter effect) {
        this.effect = effect;
    }

    public Filter getEffect() {
        return effect;
    }
}
