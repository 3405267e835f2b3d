/*
 * Edits the display name and cover of the accounts group. onCreate shows the stored name as a hint
 * and finds the current cover's display name by matching the cover file against the entries in
 * assets cover/cover.json. Tapping the cover opens CoverListActivity with request code 1.
 * onActivityResult parses the JSON it returns into a CoverInfo, stores the file name and posts
 * UpdateAccountsGroupEvent. Saving stores a non-empty trimmed name, posts the same event and
 * closes the screen.
 */
package com.welmevan.ui.activity;

import com.blankj.utilcode.util.ResourceUtils;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.base.ui.DefaultActivity;
import app.common.helper.CommonUtils;

import com.blankj.utilcode.util.LogUtils;
import app.common.storage.StorageHub;

import com.blankj.utilcode.util.ToastUtils;
import com.welmevan.R;
import com.welmevan.data.events.UpdateAccountsGroupEvent;
import com.welmevan.data.model.CoverInfo;
import com.welmevan.data.model.FileCover;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class UpdateAccountsGroupActivity extends DefaultActivity implements View.OnClickListener {
    public static final String TAG = UpdateAccountsGroupActivity.class.getSimpleName();

    public TextView nameText;
    public TextView coverNameText;

    /**
     * Set only from a cover-picker result, so it is null until one arrives.
     */
    public CoverInfo coverInfo;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 matches the startActivityForResult call in the cover branch of onClick.
        // Cancelled or data-less results change nothing.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String json = data.getStringExtra("extra_cover_data");
                    LogUtils.log(LogUtils.D, TAG, json);
                    // The picker returns its choice as JSON under extra_cover_data.
                    coverInfo = StorageHub.getGson().fromJson(json, CoverInfo.class);
                    String simpleName = coverInfo.getSimpleName();
                    coverNameText.setText(simpleName);
                    // The file name is stored before the event is posted, so a subscriber that
                    // reads the stored value on receipt sees the new cover.
                    StorageHub.putString("KEY_ACCOUNTS_GROUP_COVER_FILE_NAME", coverInfo.getFileName());

                    EventBus.getDefault().post(new UpdateAccountsGroupEvent());
                    ToastUtils.showShort("封面已修改");
                    analytics.onEvent("um_event_change_cover");
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Repeated taps within the fast-click window are dropped.
        if (CommonUtils.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.save: {
                String newName = nameText.getText().toString().trim();
                // Empty or whitespace-only input keeps the old name. Either way the screen closes.
                if (!TextUtils.isEmpty(newName)) {
                    StorageHub.putString("KEY_ACCOUNTS_GROUP_NAME", newName);
                    EventBus.getDefault().post(new UpdateAccountsGroupEvent());
                    ToastUtils.showShort("名称已修改");
                }
                finish();
                break;
            }

            case R.id.cover: {
                Intent it = new Intent(self, CoverListActivity.class);
                startActivityForResult(it, 1);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_accounts_group);
        setupBackButton();

        nameText = findViewById(R.id.name);
        // The current name is only a hint, so the field starts empty and saving untouched changes
        // nothing.
        nameText.setHint(StorageHub.getAccountsName());
        coverNameText = findViewById(R.id.cover_name);
        String json = ResourceUtils.readAssets2String("cover/cover.json");
        FileCover fileCover = StorageHub.getGson().fromJson(json, FileCover.class);
        // If no catalogue entry matches, coverNameText keeps whatever text the layout gives it.
        File coverFile = StorageHub.getCoverFile();
        for (FileCover.Cover cover : fileCover.getCoverList()) {
            CoverInfo info = new CoverInfo(cover);
            // The comparison uses only the file name, not the full path of the stored cover.
            if (info.getFileName().equals(coverFile.getName())) {
                String simpleName = info.getSimpleName();
                coverNameText.setText(simpleName);
                break;
            }
        }

        findViewById(R.id.save).setOnClickListener(this);
        findViewById(R.id.cover).setOnClickListener(this);
        adsManager.showBanner("ad_banner_edit_notebook", findViewById(R.id.ads_container));
    }
}
