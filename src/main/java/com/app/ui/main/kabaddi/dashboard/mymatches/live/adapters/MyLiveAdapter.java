/*
 * Binds each match in a list to a card row showing the teams, series name, remaining time, date,
 * joined-contest count and optional badges and sections. The list is held by reference, so changes
 * the caller makes show up after it notifies the adapter. On the affiliate badge, setData attaches
 * the holder as click listener and a tap shows a tooltip balloon. On the duo section it does the
 * same, storing the row position in the view's tag, and a tap is forwarded as an item click.
 */
package com.app.ui.main.kabaddi.dashboard.mymatches.live.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.MatchModel;
import com.app.model.SeriesModel;
import com.app.model.TeamModel;
import com.skydoves.balloon.ArrowOrientation;
import com.skydoves.balloon.Balloon;

import java.util.List;

public class MyLiveAdapter extends AppBaseRecycleAdapter {

	List<MatchModel> list;
	Context context;

	/**
	 * context must be an AppBaseActivity, because setData casts it to load the team images.
	 */
	public MyLiveAdapter(Context context, List<MatchModel> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public BaseViewHolder getViewHolder() {
		return new ViewHolder(inflateLayout(R.layout.item_upcoming_tournament_adapter));
	}

	@Override
	public int getDataCount() {
		// A null list gives zero rows instead of failing.
		if (list == null) {
			return 0;
		}
		return list.size();
	}

	/**
	 * Returns 0 here; MyLiveFragment overrides it with a height based on the list width.
	 */
	public int getViewHeight() {
		return 0;
	}

	private class ViewHolder extends BaseViewHolder {

		View view_disable_layer;
		LinearLayout ll_view;

		ImageView iv_team1;
		ProgressBar pb_image1;

		TextView tv_match_name;
		TextView tv_team1_name;
		TextView tv_team1_name_full;

		TextView tv_team2_name;
		TextView tv_team2_name_full;

		TextView tv_timer_time;
		ImageView iv_team2;
		ProgressBar pb_image2;

		LinearLayout ll_joined_contest;
		TextView tv_joined_contest_count;

		TextView tv_match_squad;
		TextView tv_match_date;

		LinearLayout ll_customer_affiliate;
		TextView tv_customer_affiliate_per;

		LinearLayout ll_annoucment;
		TextView tv_match_note;
		LinearLayout ll_lineup_out;
		LinearLayout ll_duo_contest;
		LinearLayout ll_mega_contest;
		TextView tv_mega_contest_price;

		ImageView iv_leaderboard_active;

		public ViewHolder(View view) {
			super(view);
			view_disable_layer = view.findViewById(R.id.view_disable_layer);
			ll_view = view.findViewById(R.id.ll_view);

			iv_team1 = view.findViewById(R.id.iv_team1);
			pb_image1 = view.findViewById(R.id.pb_image1);

			tv_match_name = view.findViewById(R.id.tv_match_name);
			tv_team1_name = view.findViewById(R.id.tv_team1_name);
			tv_team1_name_full = view.findViewById(R.id.tv_team1_name_full);

			tv_team2_name = view.findViewById(R.id.tv_team2_name);
			tv_team2_name_full = view.findViewById(R.id.tv_team2_name_full);

			tv_timer_time = view.findViewById(R.id.tv_timer_time);
			iv_team2 = view.findViewById(R.id.iv_team2);
			pb_image2 = view.findViewById(R.id.pb_image2);

			ll_joined_contest = view.findViewById(R.id.ll_joined_contest);
			tv_joined_contest_count = view.findViewById(R.id.tv_joined_contest_count);

			tv_match_squad = view.findViewById(R.id.tv_match_squad);
			tv_match_date = view.findViewById(R.id.tv_match_date);

			ll_customer_affiliate = view.findViewById(R.id.ll_customer_affiliate);
			tv_customer_affiliate_per = view.findViewById(R.id.tv_customer_affiliate_per);

			ll_annoucment = view.findViewById(R.id.ll_annoucment);
			tv_match_note = view.findViewById(R.id.tv_match_note);
			ll_lineup_out = view.findViewById(R.id.ll_lineup_out);
			ll_duo_contest = view.findViewById(R.id.ll_duo_contest);
			ll_mega_contest = view.findViewById(R.id.ll_mega_contest);
			tv_mega_contest_price = view.findViewById(R.id.tv_mega_contest_price);

			iv_leaderboard_active = view.findViewById(R.id.iv_leaderboard_active);
		}

		@Override
		public void setData(int position) {
			MyLiveAdapter.this.updateViewVisibitity(view_disable_layer, View.GONE);
			MyLiveAdapter.this.updateViewVisibitity(ll_lineup_out, View.GONE);
			ll_duo_contest.setTag(position);
			MatchModel matchModel = list.get(position);
			if (matchModel == null) {
				return;
			}

			if (matchModel.isLeaderboardActiveOnMatch()) {
				MyLiveAdapter.this.updateViewVisibitity(iv_leaderboard_active, View.VISIBLE);
			} else {
				MyLiveAdapter.this.updateViewVisibitity(iv_leaderboard_active, View.GONE);
			}

			String matchNote = matchModel.getNote();
			if (isValidString(matchNote)) {
				tv_match_note.setText(matchNote);
				tv_match_note.setSelected(true);
				MyLiveAdapter.this.updateViewVisibitity(ll_annoucment, View.VISIBLE);
			} else {
				// INVISIBLE rather than GONE keeps the announcement's space, so rows with and
				// without a note keep the same layout.
				MyLiveAdapter.this.updateViewVisibitity(ll_annoucment, View.INVISIBLE);
			}

			String megaPrice = matchModel.getMega_price();
			if (isValidString(megaPrice)) {
				tv_mega_contest_price.setText(megaPrice);
				MyLiveAdapter.this.updateViewVisibitity(ll_mega_contest, View.VISIBLE);
			} else {
				MyLiveAdapter.this.updateViewVisibitity(ll_mega_contest, View.GONE);
			}

			String customerAffiliatePer = matchModel.getCustomerAffiliatePercentText();
			// The percent text is set even when the badge is hidden, so it is current whenever the
			// badge appears.
			tv_customer_affiliate_per.setText(customerAffiliatePer);

			if (matchModel.isCustomerAffiliateAvailable()) {
				MyLiveAdapter.this.updateViewVisibitity(ll_customer_affiliate, View.VISIBLE);
				ll_customer_affiliate.setOnClickListener(this);
			} else {
				MyLiveAdapter.this.updateViewVisibitity(ll_customer_affiliate, View.GONE);
				ll_customer_affiliate.setOnClickListener(null);
			}

			// A duo contest count of zero hides the duo section and removes its listener, so a
			// hidden section can't forward clicks.
			if (matchModel.getContest_count_duo() == 0) {
				MyLiveAdapter.this.updateViewVisibitity(ll_duo_contest, View.GONE);
				ll_duo_contest.setOnClickListener(null);
			} else {
				MyLiveAdapter.this.updateViewVisibitity(ll_duo_contest, View.VISIBLE);
				ll_duo_contest.setOnClickListener(this);
			}

			tv_match_date.setText(matchModel.getMatchDateText());

			// The squad label shows the same remaining-time text as the timer, colored with the
			// match's second timer color.
			tv_match_squad.setText(matchModel.getRemainTimeText());
			tv_match_squad.setTextColor(context.getResources().getColor(matchModel.getTimerColor2()));

			SeriesModel seriesModel = matchModel.getSeries();
			if (seriesModel != null) {
				tv_match_name.setText(seriesModel.getName());
			} else {
				tv_match_name.setText("");
			}

			tv_timer_time.setText(matchModel.getRemainTimeText());

			TeamModel team1 = matchModel.getTeam1();
			if (team1 != null) {
				// getName(1) fills the short name view and getName(0) the full name view.
				tv_team1_name.setText(team1.getName(1));
				tv_team1_name_full.setText(team1.getName(0));

				((AppBaseActivity) context).loadImage(context, iv_team1, pb_image1, team1.getImage(), R.mipmap.ic_launcher_round);
			} else {
				// Without team data, the progress bar is hidden, the launcher icon is used as
				// placeholder and the names are blanked, so a recycled row shows nothing from an
				// earlier match.
				MyLiveAdapter.this.updateViewVisibitity(pb_image1, View.INVISIBLE);
				iv_team1.setImageResource(R.mipmap.ic_launcher_round);

				tv_team1_name.setText("");
				tv_team1_name_full.setText("");
			}

			TeamModel team2 = matchModel.getTeam2();
			if (team2 != null) {
				tv_team2_name.setText(team2.getName(1));
				tv_team2_name_full.setText(team2.getName(0));

				((AppBaseActivity) context).loadImage(context, iv_team2, pb_image2, team2.getImage(), R.mipmap.ic_launcher_round);
			} else {
				MyLiveAdapter.this.updateViewVisibitity(pb_image2, View.INVISIBLE);
				iv_team2.setImageResource(R.mipmap.ic_launcher_round);

				tv_team2_name.setText("");
				tv_team2_name_full.setText("");
			}

			tv_joined_contest_count.setText(String.valueOf(matchModel.getContest_count()));
		}

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.ll_customer_affiliate) {
				Balloon customerAffiliateBalloon = new Balloon.Builder(context)
						.setArrowOrientation(ArrowOrientation.TOP)
						.setArrowVisible(true)
						.setArrowPosition(0.15f)
						.setCornerRadius(4f)
						.setText(context.getString(R.string.referral_on_match_msg))
						.setTextColor(MyLiveAdapter.this.getContext().getResources().getColor(R.color.colorWhite))
						.setBackgroundColor(MyLiveAdapter.this.getContext().getResources().getColor(R.color.colorBlack))
						.setPadding(5)
						.setMarginRight(20)
						.setAutoDismissDuration(1500)
						.build();

				customerAffiliateBalloon.showAlignBottom(tv_customer_affiliate_per);
			} else {
				// The tag holds the row position stored in setData; performItemClick hands the
				// clicked view to the fragment's item listener, which checks its id.
				int pos = (int) v.getTag();
				performItemClick(pos, v);
			}
		}
	}
}
