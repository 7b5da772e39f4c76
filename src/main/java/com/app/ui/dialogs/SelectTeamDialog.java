/*
 * Configures a selection dialog of CustomerTeamModel items built on DataDialog, with a fixed
 * title, a width from DeviceScreenUtil using a 0.90f factor, content height and a heavy dim.
 */
package com.app.ui.dialogs;

import android.app.Dialog;
import android.view.WindowManager;

import com.R;
import com.app.model.CustomerTeamModel;
import com.app.ui.dialogs.selection.DataDialog;
import com.utilities.DeviceScreenUtil;

public class SelectTeamDialog extends DataDialog<CustomerTeamModel> {
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.windowAnimations = R.style.FullScreenDialogStyle;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = DeviceScreenUtil.getInstance().getWidth(0.90f);
        params.dimAmount = 0.8f;
    }

    public SelectTeamDialog() {
        // The title is set in the constructor, so it is in place before the dialog is set up.
        setTitle("SWITCH TEAM FOR");
    }
}
