/*
 * Binds a cover choice to a list row. A VIP badge and an in-use badge are shown or hidden from the
 * item's flags, the display name is set, and the cover file loads through Glide with its default
 * caching.
 */
package app.ui.listener;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmevan.R;
import com.welmevan.data.model.CoverInfo;
import com.welmevan.ui.activity.CoverListActivity;

import app.common.adapter.CommonViewHolder;
import com.bumptech.glide.Glide;
import app.journal.core.helper.adapter.BaseRecyclerAdapter;

import java.util.List;

public class CoverAdapter extends BaseRecyclerAdapter {

    public final CoverListActivity activity;

    public CoverAdapter(CoverListActivity activity, Context mContext, int mLayoutResId, List mData) {
        super(mContext, mLayoutResId, mData);
        this.activity = activity;
    }

    @Override
    public void convert(CommonViewHolder holder, Object item, int position) {
        CoverInfo coverInfo = (CoverInfo) item;
        // Both badges use GONE rather than INVISIBLE, so hidden badges take no space. Each bind
        // sets both explicitly, which matters because recycled rows keep the previous item's
        // visibility.
        holder.getView(R.id.vip).setVisibility(coverInfo.isVip() ? View.VISIBLE : View.GONE);
        holder.getView(R.id.used).setVisibility(coverInfo.isUsed() ? View.VISIBLE : View.GONE);

        ((TextView) holder.getView(R.id.name)).setText(coverInfo.getDisplayName());

        ImageView cover = (ImageView) holder.getView(R.id.cover);
        Glide.with(activity.self)
                .load(coverInfo.getFile())
                .into(cover);
    }

}
