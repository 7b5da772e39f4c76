/*
 * State picker built on DataDialog with StateModel items; it only sets a fixed title and resizes
 * the window.
 */
package com.app.ui.dialogs;

import android.app.Dialog;
import android.view.WindowManager;

import com.R;
import com.app.model.StateModel;
import com.app.ui.dialogs.selection.DataDialog;
import com.utilities.DeviceScreenUtil;

public class SelectStateDialog extends DataDialog<StateModel> {

    public SelectStateDialog() {
        // The title is fixed at construction, before any setupDialog call.
        setTitle("SELECT STATE");
    }

    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        dialog.getWindow().getAttributes().windowAnimations = R.style.FullScreenDialogStyle;
        dialog.getWindow().getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Keeps whatever gravity the superclass set; width comes from DeviceScreenUtil at factor
        // 0.9f and the background dims to 0.8.
        dialog.getWindow().getAttributes().width = DeviceScreenUtil.getInstance().getWidth(0.9f);
        dialog.getWindow().getAttributes().dimAmount = 0.8f;
    }
}
