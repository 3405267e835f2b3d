// Stand-in for the maker's remote-data list (com.qixinginc.module.remotedata): a four-column grid of the items'
// images; a tap goes to the item click listener.
package com.qixinginc.module.remotedata;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.http.HttpClient;
import app.kit.core.editor.select.StickerCallback;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import module.shared.kit.remote.RemoteItem;

public class RemoteDataListView extends RecyclerView {
    public final List<RemoteItem> items = new ArrayList<>();
    public StickerCallback itemClickListener;

    public RemoteDataListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new GridLayoutManager(context, 4));
        setAdapter(new Adapter<ViewHolder>() {
            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                ImageView view = new ImageView(parent.getContext());
                view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (int) (80 * getResources().getDisplayMetrics().density)));
                view.setPadding(10, 10, 10, 10);
                ViewHolder holder = new ViewHolder(view) {
                };
                view.setOnClickListener(v -> itemClickListener.onItemClick(items.get(holder.getAdapterPosition())));
                return holder;
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                String url = items.get(position).url;
                Glide.with(holder.itemView).load(url.startsWith("http") ? HttpClient.resolve(url) : url).into((ImageView) holder.itemView);
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        });
    }

    public void setItemClickListener(StickerCallback listener) {
        itemClickListener = listener;
    }

    public void setRemoteData(List<RemoteItem> data) {
        items.clear();
        items.addAll(data);
        getAdapter().notifyDataSetChanged();
    }
}
