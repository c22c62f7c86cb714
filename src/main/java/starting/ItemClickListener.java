/*
 * Reports a clicked row's view and its adapter position.
 */
package starting;

import android.view.View;

public interface ItemClickListener {
    public void onItemClick(View v, int pos);
}
