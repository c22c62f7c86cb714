/*
 * One-slider panel for the emboss effect, whose level slider feeds d directly.
 */
package fragments;

import br.com.blackmountain.util.filters.FilterEffect;
import br.com.blackmountain.util.filters.FilterParams;

import com.brirarix.animalphoto.animalphotoeditor.R;

/**
 * Panel of BLACK_WHITE_EMBOSS: the level of flat areas d = progress (0-255), starting at the
 * thumbnail's 127.
 */
public class BlackWhiteEmbossFragment extends FilterPanelFragment {

    public BlackWhiteEmbossFragment() {
        super(R.layout.emboss_filter_fg, new int[]{R.id.edit_seekLevel}, new int[]{127},
                FilterEffect.BLACK_WHITE_EMBOSS);
    }

    public static BlackWhiteEmbossFragment newInstance(String title) {
        return withTitle(new BlackWhiteEmbossFragment(), title);
    }

    @Override
    void fillParams(FilterParams params, int[] progress) {
        // The progress is used as it is, with no scaling or offset, so a slider at 200 sets d to
        // 200.
        params.d = progress[0];
    }
}
