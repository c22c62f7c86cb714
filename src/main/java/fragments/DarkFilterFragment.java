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
 * Panel of BLACK_WHITE: gamma a = progress / 100, brightness d = progress - 50. The sliders start
 * at the thumbnail's values (0.6 and 10).
 */
public class DarkFilterFragment extends Fragment {

    public static DarkFilterFragment newInstance(String title) {
        DarkFilterFragment ret = new DarkFilterFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        ret.setArguments(args);
        return ret;
    }

    private void applyParams(EDIT_Activity activity, int gamma, int brightness) {
        FilterParams params = new FilterParams();
        params.a = gamma / 100d;
        params.d = brightness - 50;
        FilterEffect.BLACK_WHITE.setParams(params);
        activity.applyEffect(FilterEffect.BLACK_WHITE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dark_filter_fg, container, false);

        final EDIT_Activity activity = (EDIT_Activity) getActivity();
        if (activity != null) {
            ActivityUtil.setActionBarTitle(activity, getArguments().getString("title"));

            final SeekBar seekGamma = (SeekBar) view.findViewById(R.id.edit_seekGamma);
            final SeekBar seekBrightness = (SeekBar) view.findViewById(R.id.edit_seekBrightness);
            seekGamma.setProgress(60);
            seekBrightness.setProgress(60);
            ActivityUtil.setSeekBarColor(view, R.id.edit_seekGamma);
            ActivityUtil.setSeekBarColor(view, R.id.edit_seekBrightness);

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
                    applyParams(activity, seekGamma.getProgress(), seekBrightness.getProgress());
                }
            };
            seekGamma.setOnSeekBarChangeListener(listener);
            seekBrightness.setOnSeekBarChangeListener(listener);
            applyParams(activity, seekGamma.getProgress(), seekBrightness.getProgress());
        }
        return view;
    }
}
