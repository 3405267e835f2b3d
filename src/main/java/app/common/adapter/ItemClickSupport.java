/*
 * Holds only the listener contract for a row's tap and long press, given the view, its holder and
 * its adapter position.
 */
package app.common.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemClickSupport {

    public interface OnItemClickListener {
        void onItemClick(View v, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View v, RecyclerView.ViewHolder holder, int position);
    }
}
