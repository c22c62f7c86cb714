/*
 * Shows up to eight AppInfo entries as name-and-icon tiles. Tapping a tile opens the entry's link
 * through an ACTION_VIEW intent, but only when AppSession.hasInternet reports a connection;
 * otherwise it shows a toast. The constructor keeps the list passed in by reference.
 */
package starting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirarix.animalphoto.animalphotoeditor.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/*
 * This is adapter class to populate Grid list (with at most 8 items)
 * in the launch screen
 */

public class LaunchAppAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    ArrayList<AppInfo> items;

    public LaunchAppAdapter(Context context, ArrayList<AppInfo> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    // This method will return list size, if list size is > then 8 then return
    // size will be 8 else it will return size of list
    @Override
    public int getCount() {


        // Example: 12 items give a count of 8, 5 items give 5, and an empty list gives 0, which
        // leaves the grid empty.
        return items.size() <= 8 ? items.size() : 8;
    }

    @Override
    public Object getItem(int position) {

        return position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final AppViewHolder holder = new AppViewHolder();
        // A new row is inflated on every call, so convertView is never reused and no holder is
        // stored as a tag.
        convertView = inflater.inflate(R.layout.exit_launch_app_item, null);

        holder.icon = (ImageView) convertView.findViewById(R.id.appicon);
        holder.title = (TextView) convertView.findViewById(R.id.appname);

        holder.title.setText(items.get(position).getName());
        Glide.with(context).load(items.get(position).getIcon()).into(holder.icon);
        // The listener captures this call's position and reads items only when tapped.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (AppSession.hasInternet(context)) {
                    try {

                        // A null link or a URI with no app to handle it throws here, and the empty
                        // catch turns the tap into a no-op.
                        Uri uri = Uri.parse(items.get(position).getLink());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                        context.startActivity(intent);
                    } catch (Exception e) {
                    }

                } else {
                    Toast.makeText(context, "Start Internet Connection",

                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        return convertView;
    }

    private class AppViewHolder {
        TextView title;
        ImageView icon;

    }

}
