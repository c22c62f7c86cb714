/*
 * Binds a list of EffectItem entries to thumbnail cells that preview each effect applied to
 * AppSession.resultBitmap, with the first cell showing the image unfiltered. The constructor
 * stores the activity in a static field. The static holder class reads that field when a cell is
 * tapped and forwards the holder's current position to EditActivity.applyFilter. Cell widths
 * follow the screen width, so a row shows about two and a half cells.
 */
package app.editor.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brirarix.animalphoto.animalphotoeditor.R;
import com.brirarix.animalphoto.animalphotoeditor.framemodule.EditActivity;
import com.brirarix.animalphoto.animalphotoeditor.framemodule.Utility.EffectItem;

import starting.AppSession;

import java.util.ArrayList;

/**
 * Adapter for displaying effect thumbnails
 */
public class EffectAdapter extends RecyclerView.Adapter< EffectAdapter. EffectViewHolder> {
    /**
     * Static so the static holder's click listener can reach it; each new adapter replaces the
     * value for every holder, including those of earlier adapters.
     */
    private static Activity activity;
    private static Bitmap sourceBitmap;
    private ArrayList<EffectItem> effects;
    private static float thumbnailRatio;

    public EffectAdapter(ArrayList<EffectItem> effects, Activity activity, Bitmap sourceBitmap, float thumbnailRatio) {
        this.activity = activity;
        this.effects = effects;
        this.sourceBitmap = sourceBitmap;
        // Loaded when the adapter is built, before any cell is bound; the runtime ignores repeat
        // loads of the same library name.
        System.loadLibrary("NativeImageProcessor");
        this.thumbnailRatio = thumbnailRatio;
    }

    @Override
    public  EffectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_effect, parent, false);
        return new  EffectViewHolder(view);
    }

    @Override
    public void onBindViewHolder( EffectViewHolder holder, int position) {
        // Screen width divided by 2.5 and truncated, so a 1080 px screen gives 432 px cells.
        holder.container.getLayoutParams().width = (int)(AppSession.getScreenWidth(activity)/2.5);
        ImageView imageView = holder.image;

        if(position == 0)
            imageView.setImageBitmap(AppSession.resultBitmap);
        else
        {
            // Each bind shrinks the image to 600x600 before filtering, so the filter cost does not
            // depend on the source size; position 0 skips this step.
            Bitmap bitmap = Bitmap.createScaledBitmap(AppSession.resultBitmap,600,600,false);
            Bitmap filtered = effects.get(position).getEffect().processFilter(bitmap);
            imageView.setImageBitmap(filtered);
        }

        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    public int getItemCount() {
        return effects.size();
    }

    public static class  EffectViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        private final RelativeLayout container;
        public  EffectViewHolder(View itemView)
        {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);

            container = (RelativeLayout) itemView.findViewById(R.id.main_rela);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(activity instanceof EditActivity)
                    {
                        ((EditActivity)activity).applyFilter(getPosition());
                    }
                }
            });
        }

    }

}
