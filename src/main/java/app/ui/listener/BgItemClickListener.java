/*
 * Turns a tapped background into the picker's result. Free entries return at once; others first go
 * through the activity's reward-ad unlock, whose callback returns the same position. The result
 * Intent carries the head, second head, foot and repeat parts, and the activity closes with
 * RESULT_OK.
 */
package app.ui.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welmevan.data.model.BgInfo;
import com.welmevan.ui.activity.BgActivity;

import app.common.adapter.ItemClickSupport;

public class BgItemClickListener implements ItemClickSupport.OnItemClickListener {

    public final BgActivity activity;

    public BgItemClickListener(BgActivity activity) {
        this.activity = activity;
    }

    /**
     * Every extra is read from activity.bgs at the given position. For a locked entry this runs
     * from the unlock callback, so the list must not change between the tap and that callback.
     */
    public final void returnBgResult(int position) {
        Intent intent = new Intent();

        intent.putExtra("EXTRA_BG_HEAD_NAME", activity.bgs.get(position).getHead());
        intent.putExtra("EXTRA_BG_HEAD2_NAME", activity.bgs.get(position).getHead2());
        intent.putExtra("EXTRA_BG_FOOT_NAME", activity.bgs.get(position).getFoot());
        intent.putExtra("EXTRA_BG_REPEAT_NAME", activity.bgs.get(position).getRepeat());

        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void onItemClick(View v, RecyclerView.ViewHolder p, int position) {
        BgInfo bgInfo = activity.bgs.get(position);
        if (!bgInfo.isFree()) {
            activity.unlockWithRewardAd("ad_reward_vip_resource",
                    () -> returnBgResult(position));
        } else {
            returnBgResult(position);
        }
    }

    @Override
    public boolean onItemLongClick(View v, RecyclerView.ViewHolder p, int pos) {
        return false;
    }

}
