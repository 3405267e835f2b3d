package app.ui.listener;

import app.helper.TaskHelper;
import app.ui.dialog.EditTitleDialog;

import com.welmevan.ui.activity.EditAccountsActivity;

import kit.helper.action.ActionHelper;

public final class SaveAction implements ActionHelper.Callback {
  public final ActivityHolder host;
  public final EditTitleDialog controller;
  public final String text;

  public SaveAction(ActivityHolder host, EditTitleDialog controller, String text) {
    this.host = host;
    this.controller = controller;
    this.text = text;
  }

  @Override
  public final void onReady() {
    ActivityHolder host = this.host;
    EditTitleDialog controller = this.controller;
    String text = this.text;
    EditAccountsActivity activity = host.activity;
    // In edit mode 2 the id and UUID are cleared before the tasks run, so they see null for both.
    if (activity.editMode == 2) {
      activity.account.setId(null);
      activity.account.setUUID(null);
    }
    TaskHelper.execute(activity.self, new TitleTask(activity, text), new DialogTask(activity, controller));
  }
}
