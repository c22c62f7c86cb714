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
import com.brirarix.animalphoto.animalphotoeditor.R;
import com.brirarix.animalphoto.animalphotoeditor.util.ActivityUtil;

/**
 * Panel of DRAMATIC_BLACK_WHITE: the grey band a = progress / 100 (0-0.5), starting at the
 * thumbnail's 0.15.
 */
public class DramaticBlackWhiteFragment extends Fragment {

    public static DramaticBlackWhiteFragment newInstance(String title) {
        DramaticBlackWhiteFragment ret = new DramaticBlackWhiteFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        ret.setArguments(args);
        return ret;
    }

    private void applyParams(EDIT_Activity activity, int band) {
        FilterParams params = new FilterParams();
        params.a = band / 100d;
        FilterEffect.DRAMATIC_BLACK_WHITE.setParams(params);
        activity.applyEffect(FilterEffect.DRAMATIC_BLACK_WHITE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dramatic_filter_fg, container, false);

        final EDIT_Activity activity = (EDIT_Activity) getActivity();
        if (activity != null) {
            ActivityUtil.setActionBarTitle(activity, getArguments().getString("title"));

            final SeekBar seekBand = (SeekBar) view.findViewById(R.id.edit_seekBand);
            seekBand.setProgress(15);
            ActivityUtil.setSeekBarColor(view, R.id.edit_seekBand);

            seekBand.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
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
                    applyParams(activity, seekBand.getProgress());
                }
            });
            applyParams(activity, seekBand.getProgress());
        }
        return view;
    }
}
