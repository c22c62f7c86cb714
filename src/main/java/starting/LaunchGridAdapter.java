package starting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirarix.animalphoto.animalphotoeditor.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Shows every item with no cap. Rows get no click handler in this adapter.
 */
public class LaunchGridAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    ArrayList<AppInfo> items;

    /*
     * This is constructor method to initialize context and AppInfo list
     */
    public LaunchGridAdapter(Context context, ArrayList<AppInfo> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    /*
     * @see android.widget.Adapter#getCount()
     * This method will return List size
     */
    @Override
    public int getCount() {


        return items.size();
    }

    /*
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {

        // Returns the position, not the AppInfo.
        return position;
    }

    /*
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final LaunchGridViewHolder holder;

        // Recycles convertView through its tagged holder. The holder's views are looked up again
        // on each call.
        if (convertView == null) {
            holder = new LaunchGridViewHolder();
            convertView = inflater.inflate(R.layout.exit_launch_app_item, null);
            convertView.setTag(holder);
        } else {
            holder = (LaunchGridViewHolder) convertView.getTag();
        }
        holder.icon = (ImageView) convertView.findViewById(R.id.appicon);
        holder.title = (TextView) convertView.findViewById(R.id.appname);

        holder.title.setText(items.get(position).getName());

        // Selecting the title lets it scroll when its layout uses marquee ellipsizing.
        holder.title.setSelected(true);

        // The icon field is loaded here, while ExitGridAdapter and LaunchThreeAdapter load image.
        Glide.with(context).load(items.get(position).getIcon()).into(holder.icon);

        return convertView;
    }

    private class LaunchGridViewHolder {

        TextView title;

        ImageView icon;

    }


}
