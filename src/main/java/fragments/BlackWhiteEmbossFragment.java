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
 * Panel of BLACK_WHITE_EMBOSS: the level of flat areas d = progress (0-255), starting at the
 * thumbnail's 127.
 */
public class BlackWhiteEmbossFragment extends Fragment {

    public static BlackWhiteEmbossFragment newInstance(String title) {
        BlackWhiteEmbossFragment ret = new BlackWhiteEmbossFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        ret.setArguments(args);
        return ret;
    }

    private void applyParams(EDIT_Activity activity, int level) {
        FilterParams params = new FilterParams();
        params.d = level;
        FilterEffect.BLACK_WHITE_EMBOSS.setParams(params);
        activity.applyEffect(FilterEffect.BLACK_WHITE_EMBOSS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.emboss_filter_fg, container, false);

        final EDIT_Activity activity = (EDIT_Activity) getActivity();
        if (activity != null) {
            ActivityUtil.setActionBarTitle(activity, getArguments().getString("title"));

            final SeekBar seekLevel = (SeekBar) view.findViewById(R.id.edit_seekLevel);
            seekLevel.setProgress(127);
            ActivityUtil.setSeekBarColor(view, R.id.edit_seekLevel);

            seekLevel.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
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
                    applyParams(activity, seekLevel.getProgress());
                }
            });
            applyParams(activity, seekLevel.getProgress());
        }
        return view;
    }
}
