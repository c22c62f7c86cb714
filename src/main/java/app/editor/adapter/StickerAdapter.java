/*
 * Shows one cell per sticker resource id and loads each sticker image through Glide. Taps go to
 * the supplied FrameClickListener with the tapped view and the holder's position at tap time.
 * Unlike the frame list, cells show only the sticker and are a fifth of the screen width, so about
 * five fit across.
 */
package app.editor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brirarix.animalphoto.animalphotoeditor.R;
import com.brirarix.animalphoto.animalphotoeditor.framemodule.Utility.FrameClickListener;

import starting.AppSession;
import com.bumptech.glide.Glide;

/**
 * Adapter for displaying sticker thumbnails
 */
public class StickerAdapter extends RecyclerView.Adapter< StickerAdapter. StickerViewHolder> {
    Context context;
    /**
     * Drawable resource ids in display order; a tapped cell's index in this array is the position
     * the listener receives.
     */
    int[] stickerIds;
    FrameClickListener clickListener;

    public StickerAdapter(Context context, int[] stickerIds, FrameClickListener clickListener) {
        this.context = context;
        this.stickerIds = stickerIds;
        this.clickListener = clickListener;
    }

    @Override
    public  StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.sticker_item, parent, false);
        final StickerViewHolder holder = new  StickerViewHolder(view);
        // Attached once per holder; the position is read inside the handler, so a recycled holder
        // reports the item it shows now.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClick(v, holder.getPosition());
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder( StickerViewHolder holder, int position) {
        // Integer division: a 1080 px screen gives 216 px cells.
        holder.container.getLayoutParams().width = AppSession.getScreenWidth(context)/5;

        Glide.with(context)
                .load(Integer.valueOf(stickerIds[position]))
                .into(holder.image);
    }

    @Override
    public int getItemCount() {
        return stickerIds.length;
    }

    public static class  StickerViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        private final RelativeLayout container;
        public  StickerViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.vid_catImg);
            container = (RelativeLayout) itemView.findViewById(R.id.main_rela);
        }
    }
}
