/*
 * Slider panel for the colour-mix effect with two sliders, saturation then brightness, in the
 * order fillParams reads them.
 */
package fragments;

import br.com.blackmountain.util.filters.FilterEffect;
import br.com.blackmountain.util.filters.FilterParams;

import com.brirarix.animalphoto.animalphotoeditor.R;

/**
 * Panel of BLACK_WHITE_COLOR_MIX keeping the thumbnail's colour e: saturation gain
 * a = progress / 100 and brightness d = progress - 50, starting at the thumbnail's 0 and -1.
 */
public class BlackWhiteColorMixFragment extends FilterPanelFragment {
    private static final int KEPT_COLOR = 10648886;

    public BlackWhiteColorMixFragment() {
        super(R.layout.color_mix_filter_fg, new int[]{R.id.edit_seekSaturation, R.id.edit_seekBrightness},
                new int[]{0, 49}, FilterEffect.BLACK_WHITE_COLOR_MIX);
    }

    public static BlackWhiteColorMixFragment newInstance(String title) {
        return withTitle(new BlackWhiteColorMixFragment(), title);
    }

    @Override
    void fillParams(FilterParams params, int[] progress) {
        params.a = progress[0] / 100d;
        params.d = progress[1] - 50;
        // KEPT_COLOR goes into e unchanged on every apply, so only a and d follow the sliders:
        // positions 50 and 75 give a = 0.5 and d = 25.
        params.e = KEPT_COLOR;
    }
}
