/*
 * Shows at most three AppInfo entries as circular images with names, using each entry's image
 * field rather than its icon. Tapping a row opens the entry's link through an ACTION_VIEW intent
 * when AppSession reports a connection, and otherwise shows a toast. The list is held by
 * reference, so a caller that reorders it changes what the rows show.
 */
package starting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.brirarix.animalphoto.animalphotoeditor.R;

import de.hdodenhof.circleimageview.CircleImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class LaunchThreeAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    ArrayList<AppInfo> items;

    public LaunchThreeAdapter(Context context, ArrayList<AppInfo> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }


    // Shows at most 3 items
    @Override
    public int getCount() {

        // Example: 7 items give 3, and 2 items give 2.
        return items.size() <= 3 ? items.size() : 3;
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

        final LaunchThreeViewHolder holder = new LaunchThreeViewHolder();
        // Each call inflates a fresh row, so convertView is ignored and nothing is cached in a
        // tag.
        convertView = inflater.inflate(R.layout.launch_three_item, null);

        holder.icon = (CircleImageView) convertView.findViewById(R.id.appicon);
        holder.title = (TextView) convertView.findViewById(R.id.appname);
        holder.title.setText(items.get(position).getName());
        Glide.with(context).load(items.get(position).getImage()).into(holder.icon);
        // The handler captures the position from this bind and reads items at click time, so the
        // tap opens whichever entry sits at that index when clicked.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (AppSession.hasInternet(context)) {
                    try {

                        // A null or unhandled link throws here, and the dropped exception leaves
                        // the tap with no effect.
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

    private class LaunchThreeViewHolder {
        TextView title;
        CircleImageView icon;

    }

}
