/*
 * Returns a tapped cover to the caller and records which one was picked. VIP covers first pass
 * through the activity's reward-ad unlock; the rest return at once. The whole CoverInfo goes back
 * as Gson JSON under extra_cover_data, the activity finishes with RESULT_OK, and an analytics
 * event named after the file is sent afterwards.
 */
package app.ui.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welmevan.data.model.CoverInfo;
import com.welmevan.ui.activity.CoverListActivity;

import app.common.adapter.ItemClickSupport;
import app.common.storage.StorageHub;
import app.kit.core.host.base.HostActivity;

public class CoverItemClickListener implements ItemClickSupport.OnItemClickListener {

    public final CoverListActivity activity;

    public CoverItemClickListener(CoverListActivity activity) {
        this.activity = activity;
    }

    public final void returnCoverResult(CoverInfo coverInfo) {
        // The event suffix is the file name with every ".png" removed, so cover_3.png gives the
        // event id um_event_cover_cover_3.
        String name = coverInfo.getFileName().replace(".png", "");
        Intent intent = new Intent();
        intent.putExtra("extra_cover_data", StorageHub.getGson().toJson(coverInfo));

        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();

        HostActivity trackingActivity = activity;
        String eventId = String.format("%s_%s", "um_event_cover", name);
        trackingActivity.analytics.onEvent(eventId);
    }

    @Override
    public void onItemClick(View v, RecyclerView.ViewHolder p, int position) {
        CoverInfo coverInfo = activity.covers.get(position);
        if (coverInfo.isVip()) {
            activity.unlockWithRewardAd("ad_reward_vip_resource",
                    () -> returnCoverResult(coverInfo));
        } else {
            returnCoverResult(coverInfo);
        }
    }

    @Override
    public boolean onItemLongClick(View v, RecyclerView.ViewHolder p, int pos) {
        return false;
    }

}
