/*
 * Binds rows in the sticker picker list. Each item is cast to StickerDetail, and the vip badge is
 * shown only for VIP stickers. The sticker file is loaded into the row's image view with Glide,
 * using the activity's self context.
 */
package app.ui.listener;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import app.common.adapter.CommonViewHolder;
import app.journal.core.helper.adapter.BaseRecyclerAdapter;
import com.bumptech.glide.Glide;

import com.welmevan.R;
import com.welmevan.data.model.StickerDetail;
import com.welmevan.ui.activity.StickerActivity;

import java.util.List;

public class StickerAdapter extends BaseRecyclerAdapter {

    public final StickerActivity activity;

    public StickerAdapter(StickerActivity activity, Context context, int itemLayoutId, List datas) {
        super(context, itemLayoutId, datas);
        this.activity = activity;
    }

    @Override
    public void convert(CommonViewHolder holder, Object item, int position) {
        StickerDetail detail = (StickerDetail) item;
        // GONE rather than INVISIBLE means non-VIP rows leave no space for the badge. Both cases
        // are set every time, so a reused holder never keeps a stale badge.
        int visibility = detail.isVip() ? View.VISIBLE : View.GONE;
        holder.getView(R.id.vip).setVisibility(visibility);
        ImageView img = (ImageView) holder.getView(R.id.img);
        Glide.with(activity.self).load(detail.getStickerFile()).into(img);
    }
}
