/*
 * Drives the old-photo filter from two sliders, noise and vignette. Each slider's progress is
 * treated as a percentage and mapped linearly onto a fixed range, and the hosting EDIT_Activity is
 * asked to apply the result. The last applied parameters live in a static field. This lets a
 * reopened screen restore the sliders where they were and lets an unchanged release skip
 * reapplying the filter. The filter runs once when the view is built and then once per released
 * drag.
 */
package app.editor.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import br.com.blackmountain.util.filters.FilterParams;
import br.com.blackmountain.util.filters.FilterEffect;

import com.brirarix.animalphoto.animalphotoeditor.EDIT_Activity;
import com.brirarix.animalphoto.animalphotoeditor.util.ActivityUtil;

public class OldPhotoFragment extends Fragment {

    /**
     * Static, so it is shared by every instance and survives fragment recreation; a holds the
     * noise and b holds the vignette.
     */
    private static FilterParams lastParams;

    /**
     * Inverse of percentToValue: 0.622 in 0.3..1 gives (0.322*100)/0.7 = 46; equal min and max
     * would divide by zero.
     */
    private double valueToPercent(double min, double max, double v){
        double range=max-min;
        double value=(v-min)*100/range;

        return value;
    }

    private double percentToValue(double min, double max, int percent){
        double range=max-min;
        double rangePerc=range/100d;

        // Linear: 46 percent of 0.3..1 gives 0.3 + 46*0.007 = 0.622; a percent outside 0..100
        // lands outside the range.
        return min+(percent*rangePerc);
    }

    private void applyParams(EDIT_Activity activity, int valueNoise, int valueVignette, int valueIntensity){
        FilterEffect effect=FilterEffect.OLD_PHOTO;
        FilterParams params=new FilterParams();
        double noise=percentToValue(0.01, 0.35, valueNoise);
        double vignette=percentToValue(0.3, 1, valueVignette);
        System.out.println("OldPhotoFilter_FG.executeParam NOISE "+noise+" VIGNETTE : "+vignette);
        params.a=noise;
        params.b=vignette;
        effect.setParams(params);
        // Exact double comparison works because equal slider positions go through the same
        // arithmetic and yield identical doubles.
        if(activity.getCurrentEffect()==FilterEffect.OLD_PHOTO && lastParams!=null && lastParams.a==params.a && lastParams.b==params.b){
            System.out.println("OldPhotoFilter_FG.executeParam nao mudou nada");
        }else{
            // lastParams is replaced only when the filter is actually applied.
            activity.applyEffect(effect);
            lastParams=params;
        }
    }

    public static OldPhotoFragment newInstance(String title) {
        OldPhotoFragment ret=new OldPhotoFragment();
        Bundle args=new Bundle();
        args.putString("title", title);
        ret.setArguments(args);

        return ret;
    }

    private String getTitle(){
        return getArguments()!=null ? getArguments().getString("title"): null;
    }

    /**
     * The defaults map to slider positions 14 for noise and 46 for vignette; the stored object is
     * returned itself, not a copy.
     */
    private static FilterParams getDefaultParams(){
        if(lastParams==null){
            lastParams=new FilterParams();
            lastParams.a=0.0576d;
            lastParams.b=0.622d;
        }
        return lastParams;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.brirarix.animalphoto.animalphotoeditor.R.layout.old_photo_filter_fg, container, false);

        FilterParams params=getDefaultParams();

        final EDIT_Activity activity=(EDIT_Activity)getActivity();
        if(activity!=null){
            ActivityUtil.setActionBarTitle(activity, getTitle());

            final SeekBar seekBarNoise=(SeekBar)view.findViewById(com.brirarix.animalphoto.animalphotoeditor.R.id.edit_seekbarNoise);
            final SeekBar seekBarVignette=(SeekBar)view.findViewById(com.brirarix.animalphoto.animalphotoeditor.R.id.edit_seekVignette);
            final SeekBar seekBarSharpen=(SeekBar)view.findViewById(com.brirarix.animalphoto.animalphotoeditor.R.id.edit_seekSharpen);

            // Rounded, not truncated: a stored value lands a hair below its slider step, and the
            // cast alone would bring the slider back one step lower.
            seekBarNoise.setProgress((int)Math.round(valueToPercent(0.01, 0.35, params.a)));
            seekBarVignette.setProgress((int)Math.round(valueToPercent(0.3, 1, params.b)));

            System.out.println("OldPhotoFilter_FG.onActivityCreated SETCOLOR");
            ActivityUtil.setSeekBarColor(view, com.brirarix.animalphoto.animalphotoeditor.R.id.edit_seekbarNoise);
            ActivityUtil.setSeekBarColor(view, com.brirarix.animalphoto.animalphotoeditor.R.id.edit_seekVignette);

            SeekBar.OnSeekBarChangeListener listener=new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                // Only the release of a drag applies the filter; progress changes during the drag
                // do nothing.
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    applyParams(activity, seekBarNoise.getProgress(), seekBarVignette.getProgress(), seekBarSharpen.getProgress());
                }
            };
            // Listeners are attached after setProgress, so restoring the sliders fires nothing.
            seekBarNoise.setOnSeekBarChangeListener(listener);
            seekBarVignette.setOnSeekBarChangeListener(listener);
            seekBarSharpen.setOnSeekBarChangeListener(listener);
            // Applies once on open; if OLD_PHOTO is already current with the same values,
            // applyParams skips it.
            applyParams(activity, seekBarNoise.getProgress(), seekBarVignette.getProgress(), seekBarSharpen.getProgress());
        }
        return view;
    }

}
