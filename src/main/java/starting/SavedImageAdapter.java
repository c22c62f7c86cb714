/*
 * Binds a list of image file paths into cards that show the picture and file name, each with
 * delete, share and set-as buttons. The list is held by reference, so a delete also removes the
 * path from the caller's list. After a delete the adapter refreshes every row and fires
 * OnChangeListener so the owner can update its empty state. Taps on a card go to the
 * ItemClickListener with the card's current position. Deleting removes both the MediaStore row and
 * the file itself.
 */
package starting;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirarix.animalphoto.animalphotoeditor.R;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class SavedImageAdapter extends RecyclerView.Adapter<SavedImageAdapter.SavedImageViewHolder> {

    Context context;
    ArrayList<String> paths;
    ItemClickListener itemClickListener;
    OnChangeListener changeListener;


    public SavedImageAdapter(Context context, ArrayList<String> paths, OnChangeListener listener, ItemClickListener itemClickListener) {
        this.context = context;
        this.paths = paths;
        this.itemClickListener = itemClickListener;
        changeListener = listener;
    }

    /**
     * Looks up the card's views once per holder; onBindViewHolder only rebinds data and listeners.
     */
    public static class SavedImageViewHolder extends RecyclerView.ViewHolder {
        ImageView image, deleteButton;
        private final ImageView shareButton, wallpaperButton;
        TextView nameText;

        public SavedImageViewHolder(View view) {
            super(view);

            image = (ImageView) view.findViewById(R.id.myImage);
            deleteButton = (ImageView) view.findViewById(R.id.delete);
            shareButton = (ImageView) view.findViewById(R.id.share);
            wallpaperButton = (ImageView) view.findViewById(R.id.wallpaper);
            nameText = (TextView) view.findViewById(R.id.textview);
        }
    }


    @Override
    public SavedImageAdapter.SavedImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.cretion_adapter, viewGroup, false);
        final SavedImageAdapter.SavedImageViewHolder viewHolder = new SavedImageAdapter.SavedImageViewHolder(itemView);
        // Set once per holder, so the position is read at click time through getPosition rather
        // than captured at bind time.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(v, viewHolder.getPosition());
            }
        });
        return viewHolder;
    }

    // Removes the file's MediaStore entry, trying the canonical path first and then the absolute path
    public void deleteFromMediaStore(ContentResolver contentResolver, File file) {
        String canonicalPath;
        try {
            // Canonical resolution can throw IOException, and then the absolute path is used for
            // the first attempt.
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            canonicalPath = file.getAbsolutePath();
        }
        Uri uri = MediaStore.Files.getContentUri("external");
        // Deletes rows of the external files table whose DATA column equals the path, and returns
        // how many were removed.
        int result = contentResolver.delete(uri,
                MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});
        // A second try is made only when nothing matched and the absolute form differs from the
        // canonical one, for example when the path runs through a symbolic link that the canonical
        // form resolves.
        if (result == 0) {
            String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                contentResolver.delete(uri,
                        MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
            }
        }
    }

    @Override
    public void onBindViewHolder(SavedImageAdapter.SavedImageViewHolder holder, final int position) {
        int screenwidth = AppSession.getScreenWidth(context);
        // Cells are square and half the screen wide: a screen 1080 pixels wide gives 540 by 540,
        // so two fit side by side.
        holder.image.getLayoutParams().width = screenwidth / 2;
        holder.image.getLayoutParams().height = screenwidth / 2;

        File f = new File(paths.get(position));
        holder.nameText.setText(f.getName());
        Glide.with(context).load(new File(paths.get(position))).into(holder.image);

        // These listeners capture this bind's position. After a delete, notifyDataSetChanged
        // rebinds every row, so each listener gets its new position.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

                // set title
                alertDialogBuilder.setTitle("Sure to Delete ?");

                alertDialogBuilder
                        .setCancelable(true)
                        .setPositiveButton(context.getString(R.string.some_dialog_title_btn_positive), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                try {
                                    File file = new File(paths.get(position));
                                    // If the file is already gone, nothing is removed from the
                                    // list and the dialog just closes.
                                    if (file.exists()) {
                                        deleteFromMediaStore(context.getContentResolver(), file);
                                        // Without a media store row the file is still there.
                                        file.delete();
                                        Toast.makeText(context, "Image deleted", Toast.LENGTH_SHORT).show();
                                        // Removal comes after the file delete and before the
                                        // refresh, so both the rebind and the owner's size check
                                        // see the shorter list.
                                        paths.remove(position);
                                        SavedImageAdapter.this.notifyDataSetChanged();
                                        changeListener.onDataChanged();
                                    }

                                } catch (Exception e) {
                                    // Any failure is only printed, and the dialog is still
                                    // dismissed below.
                                    e.printStackTrace();
                                }
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(context.getString(R.string.some_dialog_title_btn_negative), new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });

                alertDialogBuilder.show();

            }
        });

        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                // Shares the file as a file-scheme URI, and a failure to start the share is
                // ignored.
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(paths.get(position))));
                try {


                    context.startActivity(share);
                } catch (Exception e) {
                }

            }
        });
        holder.wallpaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent attachment = new Intent(Intent.ACTION_ATTACH_DATA);

                    // The chooser lists apps that accept the image as attached data; if starting
                    // it throws, the toast is shown instead.
                    attachment.setDataAndType(Uri.fromFile(new File(paths.get(position))), "image/jpg");
                    attachment.putExtra("mimeType", "image/jpg");
                    context.startActivity(Intent.createChooser(attachment, "Set As"));
                } catch (Exception e) {
                    Toast.makeText(context, "Twitter doesn't installed", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {

        // Tracks the shared list, so the count drops by one after each delete.
        return paths.size();
    }

    /**
     * Fired after a delete has changed the list.
     */
    public interface OnChangeListener {
        void onDataChanged();
    }
}
