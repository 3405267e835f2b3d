/*
 * Saves the edited account once ActionHelper reports ready, using the entered title text. In mode
 * 2 the table's id and UUID are cleared first, so the save runs without the earlier identity;
 * SaveAccountsRunnable and EditAccountsSaveTask are then handed to DialogRunner.runWithDialog.
 */
package app.ui.listener;

import app.common.helper.DialogRunner;
import app.ui.dialog.EditTitleDialog;

import com.welmevan.ui.activity.EditAccountsActivity;

import kit.helper.action.ActionHelper;

public final class SaveAction implements ActionHelper.Callback {
  public final EditAccountsDialogListener host;
  public final EditTitleDialog controller;
  public final String text;

  public SaveAction(EditAccountsDialogListener host, EditTitleDialog controller, String text) {
    this.host = host;
    this.controller = controller;
    this.text = text;
  }

  @Override
  public final void onReady() {
    EditAccountsDialogListener host = this.host;
    EditTitleDialog controller = this.controller;
    String text = this.text;
    EditAccountsActivity activity = host.activity;
    if (activity.mode == 2) {
      activity.accountsTable.setId(null);
      activity.accountsTable.setUUID(null);
    }
    DialogRunner.runWithDialog(activity.self, new SaveAccountsRunnable(activity, text), new EditAccountsSaveTask(activity, controller));
  }
}
