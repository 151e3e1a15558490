package com.meituan.android.upgrade.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.meituan.android.upgrade.UpgradeUiConfig;
import com.meituan.android.uptodate.R;
import com.meituan.android.uptodate.model.VersionInfo;

/**
 * The plainest upgrade dialog: the new version's name and change log over an upgrade button and,
 * unless the update is forced, a cancel button.
 */
public class UpgradeDialog extends BaseUpgradeDialog {
    public TextView titleView;
    public TextView contentView;
    public TextView upgradeButton;
    public TextView cancelButton;

    public UpgradeDialog(Context context, VersionInfo vi, UpgradeUiConfig config) {
        super(context, vi, config);
        setContentView(R.layout.upgrade_dialog);
        titleView = (TextView) findViewById(R.id.upgrade_title);
        contentView = (TextView) findViewById(R.id.upgrade_content);
        upgradeButton = (TextView) findViewById(R.id.upgrade_btn_upgrade);
        cancelButton = (TextView) findViewById(R.id.upgrade_btn_cancel);
        bindContent(vi);
    }

    @Override
    public void bindContent(VersionInfo vi) {
        titleView.setText(context.getString(R.string.upgrade_dialog_title, vi.versionname));
        contentView.setText(vi.changeLog);
        cancelButton.setVisibility(vi.forceupdate == 1 ? View.GONE : View.VISIBLE);
    }
}
