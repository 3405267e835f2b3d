/*
 * Handles taps in the sticker list. When a non-VIP user picks a VIP sticker, a confirm dialog
 * opens that can lead to the VIP info page. Any other pick returns the sticker file's absolute
 * path to the caller as a RESULT_OK result and closes the picker.
 */
package app.ui.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.common.helper.PayUtils;
import app.common.adapter.ItemClickSupport;
import app.ui.dialog.ConfirmDialog;

import com.welmevan.R;
import com.welmevan.ui.activity.StickerActivity;
import com.welmevan.ui.activity.VipInfoActivity;

public class StickerItemClickListener implements ItemClickSupport.OnItemClickListener {

    public final StickerActivity activity;

    public StickerItemClickListener(StickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // 检查VIP状态
        if (activity.stickerDetails.get(position).isVip() && !PayUtils.isVip()) {
            // The dialog is kept in activity.vipDialog so its texts can be set below before
            // show.
            activity.vipDialog = new ConfirmDialog(activity.self, new ConfirmDialog.ConfirmListener() {
                @Override
                public void onRightClick(ConfirmDialog dialog) {
                    Intent intent = new Intent(activity.self, VipInfoActivity.class);
                    // The extra marks the VIP page as opened from another screen.
                    intent.putExtra("EXTRA_VIP_INFO_FROM_OTHER", true);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    // The dialog is not dismissed on the right button, so it is still open when
                    // the user comes back from the VIP page.
                    activity.analytics.onEvent("um_event_vip_alert_confirm");
                }

                @Override
                public void onLeftClick(ConfirmDialog dialog) {
                    dialog.dismiss();
                }
            });
            activity.vipDialog.content.setText("此资源为付费资源，需要vip才可以使用。");
            activity.vipDialog.leftButton.setText("取消使用");
            activity.vipDialog.rightButton.setText("确定使用");
            activity.vipDialog.show();
            activity.analytics.onEvent("um_event_vip_alert");
        } else {
            Intent data = new Intent();
            // The absolute path goes back under extra_sticker_path, and finish() then returns
            // control to the caller.
            data.putExtra("extra_sticker_path", activity.stickerDetails.get(position).getStickerFile().getAbsolutePath());
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }

    /**
     * Returning false leaves long presses unhandled.
     */
    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }
}
