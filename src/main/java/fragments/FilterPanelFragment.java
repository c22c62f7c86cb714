/*
 * Base class of the effect panels: a subclass supplies its layout, slider ids, start positions and
 * effect, and implements fillParams to turn slider positions into FilterParams. onCreateView sets
 * the title, wires every slider to one shared listener and applies the start values at once.
 * applyParams reads all sliders, builds fresh params, stores them on the effect and asks
 * EDIT_Activity to apply it.
 */
package fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import br.com.blackmountain.util.filters.FilterEffect;
import br.com.blackmountain.util.filters.FilterParams;

import com.brirarix.animalphoto.animalphotoeditor.EDIT_Activity;
import com.brirarix.animalphoto.animalphotoeditor.util.ActivityUtil;

/**
 * A filter panel built like app.editor.fragment.OldPhotoFragment: the title goes to the action
 * bar, the sliders start at the given progress, and the effect is applied once at the start and
 * again each time a slider is released.
 */
abstract class FilterPanelFragment extends Fragment {
    private final int layoutId;
    private final int[] seekBarIds;
    /**
     * Indexed like seekBarIds; the setup loop reads both arrays with the same index, so they must
     * have the same length.
     */
    private final int[] startProgress;
    private final FilterEffect effect;

    FilterPanelFragment(int layoutId, int[] seekBarIds, int[] startProgress, FilterEffect effect) {
        this.layoutId = layoutId;
        this.seekBarIds = seekBarIds;
        this.startProgress = startProgress;
        this.effect = effect;
    }

    /**
     * onCreateView reads the "title" argument, so panels are created through this helper rather
     * than the bare constructor.
     */
    static <T extends FilterPanelFragment> T withTitle(T fragment, String title) {
        Bundle args = new Bundle();
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets the effect's parameters from the sliders' progress, in the order of seekBarIds.
     */
    abstract void fillParams(FilterParams params, int[] progress);

    private void applyParams(EDIT_Activity activity, SeekBar[] seekBars) {
        int[] progress = new int[seekBars.length];
        for (int i = 0; i < seekBars.length; i++) {
            progress[i] = seekBars[i].getProgress();
        }
        // A new FilterParams is built each time, so any field fillParams leaves unset keeps its
        // default rather than a value from an earlier apply.
        FilterParams params = new FilterParams();
        fillParams(params, progress);
        // Panels that pass the same effect constant share its params: both colour-mix panels use
        // BLACK_WHITE_COLOR_MIX, so the last applyParams decides them.
        effect.setParams(params);
        activity.applyEffect(effect);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layoutId, container, false);

        // When getActivity is null, the view comes back with no title, no listeners and no first
        // apply.
        final EDIT_Activity activity = (EDIT_Activity) getActivity();
        if (activity != null) {
            ActivityUtil.setActionBarTitle(activity, getArguments().getString("title"));

            final SeekBar[] seekBars = new SeekBar[seekBarIds.length];
            SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // applied on release only
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // applied on release only
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    applyParams(activity, seekBars);
                }
            };
            for (int i = 0; i < seekBarIds.length; i++) {
                seekBars[i] = (SeekBar) view.findViewById(seekBarIds[i]);
                // Progress is set before the listener is attached, and the listener acts only on
                // release, so setup alone never applies the effect.
                seekBars[i].setProgress(startProgress[i]);
                ActivityUtil.setSeekBarColor(view, seekBarIds[i]);
                seekBars[i].setOnSeekBarChangeListener(listener);
            }
            // Applying the start values right away makes the photo match the sliders as soon as
            // the panel opens.
            applyParams(activity, seekBars);
        }
        return view;
    }
}
