/*
 * Binds one saved account entry to a list row: its preview image loads into the cover view, and
 * its title and formatted update time go into two text views. Each AccountsInfo item is only read,
 * and the Glide request is tied to the owning activity.
 */
package app.ui.listener;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmevan.R;
import com.welmevan.data.model.AccountsInfo;
import com.welmevan.ui.activity.AccountsListActivity;

import app.common.adapter.CommonViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.journal.core.helper.adapter.BaseRecyclerAdapter;
import app.common.storage.StorageHub;

import java.util.List;

public class AccountsAdapter extends BaseRecyclerAdapter {

    public final AccountsListActivity activity;

    public AccountsAdapter(AccountsListActivity activity, Context mContext, int mLayoutResId, List mData) {
        super(mContext, mLayoutResId, mData);
        this.activity = activity;
    }

    @Override
    public void convert(CommonViewHolder holder, Object item, int position) {
        AccountsInfo accountsInfo = (AccountsInfo) item;
        ImageView cover = (ImageView) holder.getView(R.id.cover);
        // Memory and disk caching are both off, so every bind fetches the preview from its source
        // again, and a preview replaced under the same source is not shown stale.
        Glide.with(activity.self)
                .load(accountsInfo.getAccountsTable().getPreview())
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(cover);
        TextView name = (TextView) holder.getView(R.id.name);
        TextView time = (TextView) holder.getView(R.id.time);
        name.setText(accountsInfo.getAccountsTable().getTitle());
        time.setText(StorageHub.formatTime(accountsInfo.getAccountsTable().getUpdateTs()));
    }

}
