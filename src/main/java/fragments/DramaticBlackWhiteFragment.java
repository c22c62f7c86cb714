/*
 * One-slider panel for DRAMATIC_BLACK_WHITE that turns the band slider into a fraction.
 */
package fragments;

import br.com.blackmountain.util.filters.FilterEffect;
import br.com.blackmountain.util.filters.FilterParams;

import com.brirarix.animalphoto.animalphotoeditor.R;

/**
 * Panel of DRAMATIC_BLACK_WHITE: the grey band a = progress / 100 (0-0.5), starting at the
 * thumbnail's 0.15.
 */
public class DramaticBlackWhiteFragment extends FilterPanelFragment {

    public DramaticBlackWhiteFragment() {
        super(R.layout.dramatic_filter_fg, new int[]{R.id.edit_seekBand}, new int[]{15},
                FilterEffect.DRAMATIC_BLACK_WHITE);
    }

    public static DramaticBlackWhiteFragment newInstance(String title) {
        return withTitle(new DramaticBlackWhiteFragment(), title);
    }

    @Override
    void fillParams(FilterParams params, int[] progress) {
        // Dividing by 100d keeps the fraction: progress 30 gives 0.3, where integer division would
        // give 0.
        params.a = progress[0] / 100d;
    }
}
