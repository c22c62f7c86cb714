/*
 * Builds the filter menu by walking the child views of one container. For each child whose tag
 * names a known filter, it fetches a thumbnail from the hosting EDIT_Activity, draws it scaled
 * above the child's text, and wires a tap to the matching activity handler. The same pass runs
 * when the view is created and again through refreshMenu, which finds the menu in the activity's
 * view tree, so thumbnails are fetched afresh and listeners replaced.
 */
package app.editor.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirarix.animalphoto.animalphotoeditor.EDIT_Activity;

import drawable.DrawableFactory;
import drawable.ScaledDrawable;

/**
 * Menu inferior
 */
public class MenuOptionsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.brirarix.animalphoto.animalphotoeditor.R.layout.menu_options_fg, container, false);

        // The cast requires the host to be EDIT_Activity; getActivity is null once detached, and
        // then the menu is left as inflated.
        final EDIT_Activity activity=(EDIT_Activity)getActivity();
        if(activity!=null){
            updateMenu(activity, view);
        }

        return view;
    }

    public void updateMenu(final EDIT_Activity activity, View view){

        if(activity!=null){
            ViewGroup content=(ViewGroup)view.findViewById(com.brirarix.animalphoto.animalphotoeditor.R.id.edit_menuFiltersContent);
            // Every child must be an AppCompatTextView with a non-null tag, or the cast or the
            // toString call throws.
            for(int n=0;n<content.getChildCount();n++){
                AppCompatTextView tv=(AppCompatTextView)content.getChildAt(n);
                Bitmap bitmap=null;
                // The tag string selects both the thumbnail getter and the click handler; the six
                // branches pair them one to one.
                final String tag=tv.getTag().toString();
                if(tag.equals("BLACK_WHITE")){
                    bitmap=activity.getBlackWhiteThumb();
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.evtDarkFilter(v);
                        }
                    });
                }else if(tag.equals("OLD_PHOTO")){
                    bitmap=activity.getOldPhotoThumb();
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.evtOldPhoto(v);
                        }
                    });
                }else if(tag.equals("BLACK_WHITE_EMBOSS")){
                    bitmap=activity.getEmbossThumb();
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.evtBlackWhiteEmboss(v);
                        }
                    });
                }else if(tag.equals("DRAMATIC_BLACK_WHITE")){
                    bitmap=activity.getDramaticThumb();
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.evtDramaticBlackWhite(v);
                        }
                    });
                }else if(tag.equals("BLACK_WHITE_COLOR_MIX")){
                    bitmap=activity.getColorMixThumb();
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.evtBlackWhiteColorMix(v);
                        }
                    });
                }else if(tag.equals("BLACK_WHITE_COLOR_MIX_VIGNETTE")){
                    bitmap=activity.getCustomThumb();
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.evtBlackWhiteColorMixVignette(v);
                        }
                    });
                }
                // A tag that matches no branch, or a getter that returns null, leaves the child
                // without a drawable; an unmatched tag also gets no listener.
                if(bitmap!=null){
                    ScaledDrawable sd=DrawableFactory.create(getResources(), bitmap);
                    // The division is integer division, done before the call, so a 400 px wide
                    // thumbnail gives 26, not 26.67.
                    sd.setScale(bitmap.getWidth() / 15);

                    // Placed in the top slot, so the thumbnail sits above the label text.
                    tv.setCompoundDrawablesWithIntrinsicBounds(null, sd, null, null);
                }else{
                    System.out.println("MenuInferior_FG.updateMenu evitando crash");
                }
            }
        }
    }

    public void refreshMenu(){
        final EDIT_Activity activity=(EDIT_Activity)getActivity();
        if(activity!=null){
            // Looks the menu root up from the activity rather than from this fragment's view; if
            // it is not found, nothing is updated.
            View view=activity.findViewById(com.brirarix.animalphoto.animalphotoeditor.R.id.menuRoot);
            if(view!=null){
                updateMenu(activity, view);
            }
        }
    }
}
