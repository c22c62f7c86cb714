/*
 * Feeds a grid of AppInfo entries, showing each entry's name and its image field (not its icon) in
 * an exit_exgv_new_item row. Rows are recycled through a holder kept as the view tag. The list is
 * held by reference, so later changes to it show once the grid refreshes.
 */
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

/*
 * This is adapter class for exit system main grid list
 */

public class ExitGridAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    ArrayList<AppInfo> items;

    public ExitGridAdapter(Context context, ArrayList<AppInfo> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    // This method will return list size
    @Override
    public int getCount() {

        return items.size();
    }

    @Override
    public Object getItem(int position) {

        // Returns the position rather than the AppInfo, so callers read the entry from items
        // themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ExitGridViewHolder holder;
        if (convertView == null) {
            holder = new ExitGridViewHolder();
            convertView = inflater.inflate(R.layout.exit_exgv_new_item, null);
            convertView.setTag(holder);
        } else {
            holder = (ExitGridViewHolder) convertView.getTag();
        }
        // The views are looked up again on every bind, so the holder always points at this row's
        // views, including on a recycled row.
        holder.icon = (ImageView) convertView.findViewById(R.id.appicon);
        holder.title = (TextView) convertView.findViewById(R.id.appname);

        holder.title.setText(items.get(position).getName());

        // Selected state is what lets a marquee-ellipsized TextView scroll its text.
        holder.title.setSelected(true);

        Glide.with(context).load(items.get(position).getImage()).into(holder.icon);

        return convertView;
    }

    private class ExitGridViewHolder {
        TextView title;
        ImageView icon;

    }

}
