/*
 * Inflates the rewards layout; this fragment adds nothing beyond its base class.
 */
package com.app.ui.main.dashboard.profile.fargment;

import com.R;
import com.app.appbase.AppBaseFragment;

public class RewardsFragment extends AppBaseFragment {
    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_rewards;
    }
}
