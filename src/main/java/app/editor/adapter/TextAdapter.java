/*
 * Lists font files as preview labels. Each label is drawn in the font it names, in one fixed
 * colour, and shows the file name without its extension. Tapping a label calls
 * EditActivity.setFont with the holder's position and that label. The activity comes from a static
 * field set by the constructor, so the most recently built adapter decides which activity receives
 * taps.
 */
package app.editor.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirarix.animalphoto.animalphotoeditor.R;
import com.brirarix.animalphoto.animalphotoeditor.framemodule.EditActivity;
import com.brirarix.animalphoto.animalphotoeditor.framemodule.Utility.FontItem;

import java.util.ArrayList;

/**
 * Adapter for displaying font previews
 */
public class TextAdapter extends RecyclerView.Adapter< TextAdapter. TextViewHolder> {
    private static Activity activity;
    private static Bitmap sourceBitmap;
    /**
     * Each FontItem's file name is both the asset path of its typeface and the source of the shown
     * label.
     */
    private ArrayList<FontItem> items;
    private static float thumbnailRatio;

    public TextAdapter(ArrayList<FontItem> items, Activity activity, Bitmap sourceBitmap, float thumbnailRatio) {
        this.activity = activity;
        this.items = items;
        this.sourceBitmap = sourceBitmap;
        this.thumbnailRatio = thumbnailRatio;
    }

    @Override
    public  TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_text, parent, false);
        return new  TextViewHolder(view);
    }

    @Override
    public void onBindViewHolder( TextViewHolder holder, int position) {
        TextView textView = holder.label;
        textView.setTextColor(Color.parseColor("#c8a324"));
        // A new Typeface is read from the assets on every bind, including rebinds of recycled
        // rows.
        textView.setTypeface(Typeface.createFromAsset(activity.getAssets(), items.get(position).getFileName()));
        String filename = items.get(position).getFileName();
        // strip the 4-character file extension and show dashes as spaces
        String txtname= filename.substring(0,filename.length()-4).replaceAll("-", " ");
        textView.setText(txtname);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class  TextViewHolder extends RecyclerView.ViewHolder {
        TextView label;
        public  TextViewHolder(View itemView) {
            super(itemView);
            label = (TextView)itemView.findViewById(R.id.cuttxt);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(activity instanceof EditActivity)
                    {
                        ((EditActivity)activity).setFont(getPosition(), label);
                    }
                }
            });
        }

    }

}
