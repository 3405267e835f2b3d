/*
 * Binds a background choice to a grid cell. A badge shows for entries that are not free, and the
 * thumbnail comes from activity.files.
 */
package app.ui.listener;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.welmevan.R;
import com.welmevan.data.model.BgInfo;
import com.welmevan.ui.activity.BgActivity;

import app.common.adapter.CommonViewHolder;
import com.bumptech.glide.Glide;
import app.journal.core.helper.adapter.BaseRecyclerAdapter;

import java.util.List;

public class BgAdapter extends BaseRecyclerAdapter {

    public final BgActivity activity;

    public BgAdapter(BgActivity activity, Context mContext, int mLayoutResId, List mData) {
        super(mContext, mLayoutResId, mData);
        this.activity = activity;
    }

    @Override
    public void convert(CommonViewHolder holder, Object item, int position) {
        BgInfo bgInfo = (BgInfo) item;
        holder.getView(R.id.vip).setVisibility(bgInfo.isFree() ? View.GONE : View.VISIBLE);
        ImageView imageView = (ImageView) holder.getView(R.id.img);
        // The image is taken from activity.files at the same position, not from the BgInfo item,
        // so files and the adapter's data must line up index for index.
        Glide.with(activity.self).load(activity.files.get(position)).into(imageView);
    }

}
