/*
 * Three-slider panel on the same BLACK_WHITE_COLOR_MIX effect as BlackWhiteColorMixFragment,
 * adding a vignette slider and using its own fixed colour.
 */
package fragments;

import br.com.blackmountain.util.filters.FilterEffect;
import br.com.blackmountain.util.filters.FilterParams;

import com.brirarix.animalphoto.animalphotoeditor.R;

/**
 * Panel of the custom effect, BLACK_WHITE_COLOR_MIX keeping the custom thumbnail's colour e:
 * saturation gain a = progress / 100, vignette b = -progress / 100 and brightness
 * d = progress - 50, starting at the thumbnail's 0.15, -0.2 and 0.
 */
public class BlackWhiteColorMixVignetteFragment extends FilterPanelFragment {
    private static final int KEPT_COLOR = 16167729;

    public BlackWhiteColorMixVignetteFragment() {
        super(R.layout.color_mix_vignette_filter_fg,
                new int[]{R.id.edit_seekSaturation, R.id.edit_seekVignette, R.id.edit_seekBrightness},
                new int[]{15, 20, 50}, FilterEffect.BLACK_WHITE_COLOR_MIX);
    }

    public static BlackWhiteColorMixVignetteFragment newInstance(String title) {
        return withTitle(new BlackWhiteColorMixVignetteFragment(), title);
    }

    @Override
    void fillParams(FilterParams params, int[] progress) {
        params.a = progress[0] / 100d;
        // The vignette value is negated, so moving the slider right makes b more negative: 40
        // gives -0.4, while e stays KEPT_COLOR on every apply.
        params.b = -progress[1] / 100d;
        params.d = progress[2] - 50;
        params.e = KEPT_COLOR;
    }
}
