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
 * Panel of the custom effect, BLACK_WHITE_COLOR_MIX keeping the custom thumbnail's colour e:
 * saturation gain a = progress / 100, vignette b = -progress / 100 and brightness
 * d = progress - 50, starting at the thumbnail's 0.15, -0.2 and 0.
 */
public class BlackWhiteColorMixVignetteFragment extends Fragment {
    private static final int KEPT_COLOR = 16167729;

    public static BlackWhiteColorMixVignetteFragment newInstance(String title) {
        BlackWhiteColorMixVignetteFragment ret = new BlackWhiteColorMixVignetteFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        ret.setArguments(args);
        return ret;
    }

    private void applyParams(EDIT_Activity activity, int saturation, int vignette, int brightness) {
        FilterParams params = new FilterParams();
        params.a = saturation / 100d;
        params.b = -vignette / 100d;
        params.d = brightness - 50;
        params.e = KEPT_COLOR;
        FilterEffect.BLACK_WHITE_COLOR_MIX.setParams(params);
        activity.applyEffect(FilterEffect.BLACK_WHITE_COLOR_MIX);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.color_mix_vignette_filter_fg, container, false);

        final EDIT_Activity activity = (EDIT_Activity) getActivity();
        if (activity != null) {
            ActivityUtil.setActionBarTitle(activity, getArguments().getString("title"));

            final SeekBar seekSaturation = (SeekBar) view.findViewById(R.id.edit_seekSaturation);
            final SeekBar seekVignette = (SeekBar) view.findViewById(R.id.edit_seekVignette);
            final SeekBar seekBrightness = (SeekBar) view.findViewById(R.id.edit_seekBrightness);
            seekSaturation.setProgress(15);
            seekVignette.setProgress(20);
            seekBrightness.setProgress(50);
            ActivityUtil.setSeekBarColor(view, R.id.edit_seekSaturation);
            ActivityUtil.setSeekBarColor(view, R.id.edit_seekVignette);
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
                    applyParams(activity, seekSaturation.getProgress(), seekVignette.getProgress(),
                            seekBrightness.getProgress());
                }
            };
            seekSaturation.setOnSeekBarChangeListener(listener);
            seekVignette.setOnSeekBarChangeListener(listener);
            seekBrightness.setOnSeekBarChangeListener(listener);
            applyParams(activity, seekSaturation.getProgress(), seekVignette.getProgress(),
                    seekBrightness.getProgress());
        }
        return view;
    }
}
