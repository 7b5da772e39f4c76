/*
 * Binds each MatchModel in a list to a match card showing the series, both teams with their logos,
 * the remaining-time text, contest counts, and optional note, mega-prize, affiliate and duo
 * sections. The base adapter asks for holders through getViewHolder and binds them by position
 * through setData. Because holders are reused, every optional section is set to shown or hidden on
 * each bind. A tap on the affiliate section shows a tooltip. A tap on the duo section is forwarded
 * as an item click, with its position read from the view tag. getViewHeight returns 0 unless
 * overridden, as the live-matches fragment does.
 */
package com.app.ui.main.cricket.dashboard.mymatches.live.adapters;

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
import com.base.BaseRecycleAdapter;
import com.skydoves.balloon.ArrowOrientation;
import com.skydoves.balloon.Balloon;

import java.util.List;

public class MyLiveAdapter extends AppBaseRecycleAdapter {

	/**
	 * The list is used as given, so changes made to it by its owner appear after the owner
	 * notifies the adapter.
	 */
	List<MatchModel> list;
	Context context;

	/**
	 * The context must be an AppBaseActivity, because setData casts it to load team images.
	 */
	public MyLiveAdapter(Context context, List<MatchModel> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
		View view = inflateLayout(R.layout.item_upcoming_tournament_adapter);
		return new ViewHolder(view);
	}

	@Override
	public int getDataCount() {
		// A null list is treated as zero rows.
		return list == null ? 0 : list.size();
	}

	public int getViewHeight() {
		return 0;
	}

	private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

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

		public ViewHolder(View v) {
			super(v);
			view_disable_layer = v.findViewById(R.id.view_disable_layer);
			ll_view = v.findViewById(R.id.ll_view);
			iv_team1 = v.findViewById(R.id.iv_team1);
			pb_image1 = v.findViewById(R.id.pb_image1);
			tv_match_name = v.findViewById(R.id.tv_match_name);
			tv_team1_name = v.findViewById(R.id.tv_team1_name);
			tv_team1_name_full = v.findViewById(R.id.tv_team1_name_full);
			tv_team2_name = v.findViewById(R.id.tv_team2_name);
			tv_team2_name_full = v.findViewById(R.id.tv_team2_name_full);
			tv_timer_time = v.findViewById(R.id.tv_timer_time);
			iv_team2 = v.findViewById(R.id.iv_team2);
			pb_image2 = v.findViewById(R.id.pb_image2);
			ll_joined_contest = v.findViewById(R.id.ll_joined_contest);
			tv_joined_contest_count = v.findViewById(R.id.tv_joined_contest_count);
			tv_match_squad = v.findViewById(R.id.tv_match_squad);
			tv_match_date = v.findViewById(R.id.tv_match_date);
			ll_customer_affiliate = v.findViewById(R.id.ll_customer_affiliate);
			tv_customer_affiliate_per = v.findViewById(R.id.tv_customer_affiliate_per);
			ll_annoucment = v.findViewById(R.id.ll_annoucment);
			tv_match_note = v.findViewById(R.id.tv_match_note);
			ll_lineup_out = v.findViewById(R.id.ll_lineup_out);
			ll_duo_contest = v.findViewById(R.id.ll_duo_contest);
			ll_mega_contest = v.findViewById(R.id.ll_mega_contest);
			tv_mega_contest_price = v.findViewById(R.id.tv_mega_contest_price);
			iv_leaderboard_active = v.findViewById(R.id.iv_leaderboard_active);
		}

		@Override
		public void setData(int position) {
			updateViewVisibitity(view_disable_layer, View.GONE);
			updateViewVisibitity(ll_lineup_out, View.GONE);
			// The position is stored as an Integer tag before the null check, so onClick can
			// forward the correct position even for a reused row.
			ll_duo_contest.setTag(position);
			MatchModel matchModel = list.get(position);
			if (matchModel == null) {
				return;
			}

			if (matchModel.isLeaderboardActiveOnMatch()) {
				updateViewVisibitity(iv_leaderboard_active, View.VISIBLE);
			} else {
				updateViewVisibitity(iv_leaderboard_active, View.GONE);
			}

			// setSelected(true) is what lets a TextView with marquee ellipsizing scroll. An empty
			// note uses INVISIBLE rather than GONE, so the announcement area keeps its space.
			if (isValidString(matchModel.getNote())) {
				tv_match_note.setText(matchModel.getNote());
				tv_match_note.setSelected(true);
				updateViewVisibitity(ll_annoucment, View.VISIBLE);
			} else {
				updateViewVisibitity(ll_annoucment, View.INVISIBLE);
			}

			if (isValidString(matchModel.getMega_price())) {
				tv_mega_contest_price.setText(matchModel.getMega_price());
				updateViewVisibitity(ll_mega_contest, View.VISIBLE);
			} else {
				updateViewVisibitity(ll_mega_contest, View.GONE);
			}

			// The percent text is always set, but the section is shown and clickable only when
			// affiliate is available. Clearing the listener stops a reused row from reacting to
			// taps.
			tv_customer_affiliate_per.setText(matchModel.getCustomerAffiliatePercentText());
			if (matchModel.isCustomerAffiliateAvailable()) {
				updateViewVisibitity(ll_customer_affiliate, View.VISIBLE);
				ll_customer_affiliate.setOnClickListener(this);
			} else {
				updateViewVisibitity(ll_customer_affiliate, View.GONE);
				ll_customer_affiliate.setOnClickListener(null);
			}

			// A duo contest count of zero hides the duo section and removes its listener.
			// Otherwise, taps go to onClick, which forwards them as item clicks carrying this
			// view.
			if (matchModel.getContest_count_duo() == 0) {
				updateViewVisibitity(ll_duo_contest, View.GONE);
				ll_duo_contest.setOnClickListener(null);
			} else {
				updateViewVisibitity(ll_duo_contest, View.VISIBLE);
				ll_duo_contest.setOnClickListener(this);
			}

			tv_match_date.setText(matchModel.getMatchDateText());
			// The same remaining-time text fills both the squad field and the timer field. Only
			// the squad field is coloured, using the resource id from getTimerColor2.
			tv_match_squad.setText(matchModel.getRemainTimeText());
			tv_match_squad.setTextColor(context.getResources().getColor(matchModel.getTimerColor2()));
			SeriesModel series = matchModel.getSeries();
			if (series != null) {
				tv_match_name.setText(series.getName());
			} else {
				tv_match_name.setText("");
			}
			tv_timer_time.setText(matchModel.getRemainTimeText());

			TeamModel team = matchModel.getTeam1();
			if (team != null) {
				tv_team1_name.setText(team.getName(1));
				tv_team1_name_full.setText(team.getName(0));
				((AppBaseActivity) context).loadImage(context, iv_team1, pb_image1, team.getImage(),
						R.mipmap.ic_launcher_round);
			} else {
				// With no team, the progress bar is hidden, the launcher icon is shown and both
				// names are cleared, so a reused row shows none of the previous match's team.
				updateViewVisibitity(pb_image1, View.INVISIBLE);
				iv_team1.setImageResource(R.mipmap.ic_launcher_round);
				tv_team1_name.setText("");
				tv_team1_name_full.setText("");
			}

			team = matchModel.getTeam2();
			if (team != null) {
				tv_team2_name.setText(team.getName(1));
				tv_team2_name_full.setText(team.getName(0));
				((AppBaseActivity) context).loadImage(context, iv_team2, pb_image2, team.getImage(),
						R.mipmap.ic_launcher_round);
			} else {
				updateViewVisibitity(pb_image2, View.INVISIBLE);
				iv_team2.setImageResource(R.mipmap.ic_launcher_round);
				tv_team2_name.setText("");
				tv_team2_name_full.setText("");
			}

			tv_joined_contest_count.setText(String.valueOf(matchModel.getContest_count()));
		}

		@Override
		public void onClick(View v) {
			// An affiliate tap shows a tooltip below the percent text that dismisses itself after
			// 1.5 seconds, and it is not forwarded as an item click.
			if (v.getId() == R.id.ll_customer_affiliate) {
				Balloon balloon = new Balloon.Builder(context)
						.setArrowOrientation(ArrowOrientation.TOP)
						.setArrowVisible(true)
						.setArrowPosition(0.15F)
						.setCornerRadius(4.0f)
						.setText(context.getString(R.string.referral_on_match_msg))
						.setTextColor(getContext().getResources().getColor(R.color.colorWhite))
						.setBackgroundColor(getContext().getResources().getColor(R.color.colorBlack))
						.setPadding(5)
						.setMarginRight(20)
						.setAutoDismissDuration(1500L)
						.build();
				balloon.showAlignBottom(tv_customer_affiliate_per);
			} else {
				// Within this class, only the duo section reaches this branch. Its tag is the
				// Integer position set in setData, which is passed on with the view so the click
				// listener can tell which section was tapped.
				performItemClick((Integer) v.getTag(), v);
			}
		}
	}
}
