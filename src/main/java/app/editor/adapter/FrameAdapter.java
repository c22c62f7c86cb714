/*
 * Shows one cell per frame resource id, and each cell layers the frame image loaded through Glide
 * over the current AppSession.resultBitmap, so the photo appears inside every frame. Taps are
 * wired once per created holder. Each tap goes to the supplied FrameClickListener with the view
 * and the holder's position at the moment of the tap, so recycled holders report the item they
 * currently show.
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
 * Adapter for displaying frame thumbnails
 */
public class FrameAdapter extends RecyclerView.Adapter< FrameAdapter. FrameViewHolder> {
    Context context;
    int[] frameIds;
    FrameClickListener clickListener;

    public FrameAdapter(Context context, int[] frameIds, FrameClickListener clickListener) {
        this.context = context;
        this.frameIds = frameIds;
        this.clickListener = clickListener;
    }

    @Override
    public  FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.frame_item, parent, false);
        final FrameViewHolder holder = new  FrameViewHolder(view);
        // Set here rather than in onBindViewHolder so a holder gets exactly one listener however
        // often it is rebound.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClick(v, holder.getPosition());
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder( FrameViewHolder holder, int position) {
        // Both the cell and the photo layer get screen width / 2.5, for example 432 px on a 1080
        // px screen, so the photo spans the frame cell's width.
        holder.container.getLayoutParams().width = (int)(AppSession.getScreenWidth(context)/2.5);
        holder.placeImage.getLayoutParams().width = (int)(AppSession.getScreenWidth(context)/2.5);

        holder.placeImage.setImageBitmap(AppSession.resultBitmap);

        // Boxing the id makes Glide load it as a drawable resource.
        Glide.with(context)
                .load(Integer.valueOf(frameIds[position]))
                .into(holder.image);
    }

    @Override
    public int getItemCount() {
        return frameIds.length;
    }

    public static class  FrameViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public ImageView placeImage;
        private final RelativeLayout container;
        public  FrameViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.vid_catImg);
            placeImage = (ImageView) itemView.findViewById(R.id.place_image);
            container = (RelativeLayout) itemView.findViewById(R.id.main_rela);
        }
    }
}
