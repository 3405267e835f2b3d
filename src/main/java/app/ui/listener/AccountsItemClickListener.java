/*
 * Opens the preview screen for a tapped account row. The tap position indexes activity.accounts,
 * so that list must keep the same order as the adapter's rows. The row's AccountsTable goes to
 * PreviewActivity as a JSON string.
 */
package app.ui.listener;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welmevan.R;
import com.welmevan.data.model.AccountsInfo;
import com.welmevan.data.model.db.AccountsTable;
import com.welmevan.ui.activity.AccountsListActivity;
import com.welmevan.ui.activity.PreviewActivity;

import app.common.adapter.ItemClickSupport;
import app.common.storage.StorageHub;

public class AccountsItemClickListener implements ItemClickSupport.OnItemClickListener {

    public final AccountsListActivity activity;

    public AccountsItemClickListener(AccountsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View v, RecyclerView.ViewHolder p, int position) {
        AccountsInfo accountsInfo = activity.accounts.get(position);
        AccountsTable accountsTable = accountsInfo.getAccountsTable();

        Intent intent = new Intent(activity.self, PreviewActivity.class);
        // The table crosses the Intent as Gson JSON under extra_accounts_data, so the receiving
        // side needs a matching model to turn it back into an object.
        intent.putExtra("extra_accounts_data", StorageHub.getGson().toJson(accountsTable));
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    public boolean onItemLongClick(View v, RecyclerView.ViewHolder p, int pos) {
        // Returning false leaves long presses unconsumed.
        return false;
    }

}
