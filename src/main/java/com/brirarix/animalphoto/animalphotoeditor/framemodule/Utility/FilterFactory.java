/*
 * Builds the frame editor's effect filters from the photo-filter library's brightness, contrast,
 * saturation and colour-overlay sub-filters. Every call makes a new Filter, so when one caller
 * adds sub-filters to its filter or applies it, no filter held by another caller changes. A filter
 * with several sub-filters gets them one after another in the order shown.
 */
package com.brirarix.animalphoto.animalphotoeditor.framemodule.Utility;

import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ColorOverlaySubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubfilter;

/**
 * The sixteen filters of the frame editor's effect list, in list order.
 */
public class FilterFactory {

    /**
     * The plain photo.
     */
    public static Filter createFilter1() {
        // A Filter with no sub-filters leaves the pixels as they are, which gives the list its
        // unfiltered entry.
        return new Filter();
    }

    /**
     * Brighter.
     */
    public static Filter createFilter2() {
        Filter filter = new Filter();
        // Brightness is an integer offset; 40 here and -40 in createFilter3 move the image by the
        // same amount in opposite directions.
        filter.addSubFilter(new BrightnessSubFilter(40));
        return filter;
    }

    /**
     * Darker.
     */
    public static Filter createFilter3() {
        Filter filter = new Filter();
        filter.addSubFilter(new BrightnessSubFilter(-40));
        return filter;
    }

    /**
     * More contrast.
     */
    public static Filter createFilter4() {
        Filter filter = new Filter();
        // Contrast is a factor. Above 1 it widens the spread of tones, as 1.5 does here, and below
        // 1 it narrows it, as 0.7 does in createFilter5.
        filter.addSubFilter(new ContrastSubFilter(1.5f));
        return filter;
    }

    /**
     * Soft, less contrast.
     */
    public static Filter createFilter5() {
        Filter filter = new Filter();
        filter.addSubFilter(new ContrastSubFilter(0.7f));
        return filter;
    }

    /**
     * Black and white.
     */
    public static Filter createFilter6() {
        Filter filter = new Filter();
        // A saturation of 0 removes all colour, and values above 1, such as 1.8 in createFilter7,
        // strengthen it.
        filter.addSubFilter(new SaturationSubfilter(0f));
        return filter;
    }

    /**
     * Vivid colours.
     */
    public static Filter createFilter7() {
        Filter filter = new Filter();
        filter.addSubFilter(new SaturationSubfilter(1.8f));
        return filter;
    }

    /**
     * Warm tint.
     */
    public static Filter createFilter8() {
        Filter filter = new Filter();
        // The overlay takes a depth, then red, green and blue fractions: here full red, half green
        // and no blue, against createFilter9's 0, 0.3 and 1.
        filter.addSubFilter(new ColorOverlaySubFilter(40, 1f, 0.5f, 0f));
        return filter;
    }

    /**
     * Cool tint.
     */
    public static Filter createFilter9() {
        Filter filter = new Filter();
        filter.addSubFilter(new ColorOverlaySubFilter(40, 0f, 0.3f, 1f));
        return filter;
    }

    /**
     * Sepia: black and white, then a brown tint.
     */
    public static Filter createFilter10() {
        Filter filter = new Filter();
        // Colour is removed first so the overlay that follows tints a grey image; with the two
        // swapped, the saturation step would strip the brown tint again.
        filter.addSubFilter(new SaturationSubfilter(0f));
        filter.addSubFilter(new ColorOverlaySubFilter(40, 1f, 0.7f, 0.3f));
        return filter;
    }

    /**
     * Bright and crisp.
     */
    public static Filter createFilter11() {
        Filter filter = new Filter();
        filter.addSubFilter(new BrightnessSubFilter(20));
        filter.addSubFilter(new ContrastSubFilter(1.3f));
        return filter;
    }

    /**
     * Hard black and white.
     */
    public static Filter createFilter12() {
        Filter filter = new Filter();
        // The same desaturation as createFilter6, followed by a stronger contrast than
        // createFilter4 (1.6 against 1.5).
        filter.addSubFilter(new SaturationSubfilter(0f));
        filter.addSubFilter(new ContrastSubFilter(1.6f));
        return filter;
    }

    /**
     * Punchy: more colour, more contrast, a little brighter.
     */
    public static Filter createFilter13() {
        Filter filter = new Filter();
        filter.addSubFilter(new SaturationSubfilter(1.4f));
        filter.addSubFilter(new ContrastSubFilter(1.2f));
        // Saturation 1.4, contrast 1.2 and a brightness offset of 10, each milder than the
        // single-step filters above.
        filter.addSubFilter(new BrightnessSubFilter(10));
        return filter;
    }

    /**
     * Green tint, colours a little washed out.
     */
    public static Filter createFilter14() {
        Filter filter = new Filter();
        filter.addSubFilter(new SaturationSubfilter(0.8f));
        // A slight desaturation (0.8), then a green-weighted overlay at depth 30, lighter than the
        // depth 40 of the warm and cool tints.
        filter.addSubFilter(new ColorOverlaySubFilter(30, 0.2f, 1f, 0.3f));
        return filter;
    }

    /**
     * Faded and dim.
     */
    public static Filter createFilter15() {
        Filter filter = new Filter();
        filter.addSubFilter(new SaturationSubfilter(0.6f));
        // Saturation 0.6 and brightness -20, half the darkening of createFilter3, with muted
        // colour.
        filter.addSubFilter(new BrightnessSubFilter(-20));
        return filter;
    }

    /**
     * Magenta tint with a little more contrast.
     */
    public static Filter createFilter16() {
        Filter filter = new Filter();
        filter.addSubFilter(new ColorOverlaySubFilter(30, 1f, 0.2f, 0.8f));
        // Here the tint is added first and the contrast of 1.1 second.
        filter.addSubFilter(new ContrastSubFilter(1.1f));
        return filter;
    }
}
