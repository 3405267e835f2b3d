/*
 * Refreshes the views of the activity reached through holder.owner, then updates its VIP info with
 * the phone number captured at construction, in that order.
 */
package app.ui.listener;

public final class VipInfoUpdateTask implements Runnable {

    private final LoginCallback holder;

    private final String phoneNum;

    public VipInfoUpdateTask(LoginCallback holder, String phoneNum) {
        this.holder = holder;
        this.phoneNum = phoneNum;
    }

    @Override
    public final void run() {
        String phoneNum = this.phoneNum;
        holder.owner.activity.refreshViews();
        holder.owner.activity.updateVipInfo(phoneNum);
    }
}
