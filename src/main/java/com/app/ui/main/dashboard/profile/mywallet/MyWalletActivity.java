/*
 * Screen that shows a toolbar fragment from its layout and loads a WalletFragment into its
 * container; the base activity gets the layout and container ids from the overrides here, and
 * getMatchContestId reads an optional id from the launching intent.
 */
package com.app.ui.main.dashboard.profile.mywallet;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.ui.main.ToolbarFragment;
import com.app.ui.main.dashboard.profile.fargment.WalletFragment;
import com.base.BaseFragment;

public class MyWalletActivity extends AppBaseActivity {

    ToolbarFragment toolbarFragment;

    /**
     * Returns the long stored under "DATA1" in the intent extras, or -1 when there are no extras
     * or no such key.
     */
    public long getMatchContestId() {
        Bundle mBundle = getIntent().getExtras();
        long matchContestId = -1;
        if (mBundle != null) {
            matchContestId = mBundle.getLong("DATA1", -1);
        }
        return matchContestId;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        Fragment mFragment = getFm().findFragmentById(R.id.fragment_toolbar);

        // When no fragment sits in fragment_toolbar, toolbarFragment stays null and the toolbar is
        // not initialized.
        if (mFragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) mFragment;
            toolbarFragment.initializeComponent();

        }
        changeFragment(new WalletFragment(), false, true, 0, true);
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        // Every fragment, whatever its type, is placed in rl_fragment_container.
        return R.id.rl_fragment_container;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_my_wallet;
    }


}
