/*
 * Row view holder that looks each child up by id only once. It keeps the found view in a sparse
 * array keyed by that id, so later binds skip findViewById.
 */
package app.common.adapter;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder that caches the views it has looked up.
 */
public class CommonViewHolder extends RecyclerView.ViewHolder {

    public final SparseArray<View> views = new SparseArray<>();

    public CommonViewHolder(View itemView) {
        super(itemView);
    }

    public <T extends View> T getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        // The cast is unchecked, so asking for the wrong view type fails only where the caller
        // assigns the result.
        return (T) view;
    }
}
