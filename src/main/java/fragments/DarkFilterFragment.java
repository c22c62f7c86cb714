/*
 * Two-slider panel for BLACK_WHITE, gamma first and brightness second, in the order fillParams
 * reads them.
 */
package fragments;

import br.com.blackmountain.util.filters.FilterEffect;
import br.com.blackmountain.util.filters.FilterParams;

import com.brirarix.animalphoto.animalphotoeditor.R;

/**
 * Panel of BLACK_WHITE: gamma a = progress / 100, brightness d = progress - 50. The sliders start
 * at the thumbnail's values (0.6 and 10).
 */
public class DarkFilterFragment extends FilterPanelFragment {

    public DarkFilterFragment() {
        super(R.layout.dark_filter_fg, new int[]{R.id.edit_seekGamma, R.id.edit_seekBrightness},
                new int[]{60, 60}, FilterEffect.BLACK_WHITE);
    }

    public static DarkFilterFragment newInstance(String title) {
        return withTitle(new DarkFilterFragment(), title);
    }

    @Override
    void fillParams(FilterParams params, int[] progress) {
        params.a = progress[0] / 100d;
        // The offset of 50 centres brightness: progress 50 gives 0 and progress 0 gives -50, while
        // gamma 1.0 needs progress 100.
        params.d = progress[1] - 50;
    }
}
