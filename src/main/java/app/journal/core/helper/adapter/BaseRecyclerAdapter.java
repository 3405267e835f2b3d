/*
 * Generic list adapter that inflates one layout per row into a CommonViewHolder and passes each
 * bound item to the subclass's convert. Tap and long-press listeners are attached once, when the
 * holder is created. They read the holder's position at tap time rather than at bind time, so rows
 * that moved report their current index.
 */
package app.journal.core.helper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.common.adapter.CommonViewHolder;
import app.common.adapter.ItemClickSupport;

import java.util.List;

/**
 * One layout per row over a list; taps go to itemClickListener.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<CommonViewHolder> {

    public final Context context;
    public final int layoutRes;
    public final List<T> data;
    public ItemClickSupport.OnItemClickListener itemClickListener;

    public BaseRecyclerAdapter(Context context, int layoutRes, List<T> data) {
        this.context = context;
        this.layoutRes = layoutRes;
        this.data = data;
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final CommonViewHolder holder = new CommonViewHolder(LayoutInflater.from(context).inflate(layoutRes, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NO_POSITION occurs while a row is being removed or before layout has caught up,
                // and such taps are dropped.
                int position = holder.getAdapterPosition();
                if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(v, holder, position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition();
                // With no listener or no position this returns false, so the long press is not
                // consumed. Otherwise the listener's own result decides.
                return itemClickListener != null && position != RecyclerView.NO_POSITION
                        && itemClickListener.onItemLongClick(v, holder, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {
        convert(holder, data.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is not reached for it.
        return data == null ? 0 : data.size();
    }

    public abstract void convert(CommonViewHolder holder, Object item, int position);
}
