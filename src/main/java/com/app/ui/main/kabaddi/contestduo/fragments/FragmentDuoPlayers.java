/*
 * Fetches the player list for the selected match and the duo combination id taken from the parent
 * ContestsFragmentDuo, then spreads those players across three PlayerViewDuo rows over a pitch
 * image. initializeComponent sizes the pitch and starts the request. onWebRequestResponse hides
 * the progress bar and passes ID_MATCH_PLAYERS replies to handleMatchPlayersResponse, which stores
 * matchModelWithPlayers and calls setupView. setupView decides how many items each row holds, and
 * the three setupWicketKepper*Data methods then fill the rows from one list in order, each row
 * starting where the earlier rows ended. refreshPlayers repeats the whole fetch.
 */
package com.app.ui.main.kabaddi.contestduo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.MatchModel;
import com.app.model.PlayerModel;
import com.app.model.webresponsemodel.MatchPlayersResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.kabaddi.myteam.playerpreview.PlayerViewDuo;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.DeviceScreenUtil;

import java.util.List;

public class FragmentDuoPlayers extends AppBaseFragment {
	/**
	 * The match comes from the application-wide selection, so every call reads whichever match is
	 * currently selected and this fragment holds no copy of it.
	 */
	public MatchModel getMatchModel() {
		return MyApplication.getInstance().getSelectedMatch();
	}

	ProgressBar pb_data;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Returning the existing view keeps the already inflated layout, and the players drawn
		// into it, when the fragment's view is asked for again.
		if(getView() != null)
			return getView();
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void initializeComponent() {
		super.initializeComponent();
		iv_pitch = (ImageView) getView().findViewById(R.id.iv_pitch);
		pb_data = (ProgressBar) getView().findViewById(R.id.pb_data);
		wicket_keeper1 = (PlayerViewDuo) getView().findViewById(R.id.wicket_keeper1);
		wicket_keeper2 = (PlayerViewDuo) getView().findViewById(R.id.wicket_keeper2);
		wicket_keeper3 = (PlayerViewDuo) getView().findViewById(R.id.wicket_keeper3);
		// The pitch height is tied to its width: on a 1000px screen where 14dp converts to 20px,
		// the width is 980 and the height is round(980 × 0.60125) = 589.
		int width = DeviceScreenUtil.getInstance().getWidth() - DeviceScreenUtil.getInstance().convertDpToPixel(14);
		int height = Math.round(width * 0.60125f);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_pitch.getLayoutParams();
		params.height = height;
		iv_pitch.setLayoutParams(params);
		// The request is started only after the views it will fill have been looked up.
		getMatchPlayers();
	}

	@Override
	public int getLayoutResourceId() {
		return R.layout.fragment_duo_players_kabaddi;
	}

	public void refreshPlayers() {
		getMatchPlayers();
	}
	
	private void getMatchPlayers() {
		// The progress bar is shown before the match check, so when no match is selected the
		// method returns with the bar showing and no request sent.
		updateViewVisibitity(pb_data, View.VISIBLE);
		if(getMatchModel() == null)
			return; 
		// When a parent exists it must be a ContestsFragmentDuo, since it is cast to read the id;
		// without a parent, zero is sent as the combination id.
		int duoCombId = 0;
		Fragment parentFragment = getParentFragment();
		if (parentFragment != null) {
			duoCombId = ((ContestsFragmentDuo) parentFragment).getDuoCombId();
		}
		// match_id is held as a string on the model and must parse as a long, or Long.parseLong
		// throws before any request is made.
		getWebRequestHelper().GetMatchPlayersDuoOnly(Long.parseLong(getMatchModel().getMatch_id()), duoCombId, this);
	}
	
	@Override
	public void onWebRequestResponse(WebRequest webRequest) {
		super.onWebRequestResponse(webRequest);
		// For response codes 401 and 412, after the base class has handled the reply, nothing is
		// parsed; the loader is hidden only when the reply belongs to the players request.
		if(webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
			if(webRequest.getWebRequestId() == WebRequestConstants.ID_MATCH_PLAYERS)
				updateViewVisibitity(pb_data, View.GONE);
			return;
		}
			
		int req_id = webRequest.getWebRequestId();
		// Replies to any other request id are left to the base class.
		if(req_id == WebRequestConstants.ID_MATCH_PLAYERS){
			updateViewVisibitity(pb_data, View.GONE);
			handleMatchPlayersResponse(webRequest);
		}
	}
	
	MatchModel matchModelWithPlayers;
	private void handleMatchPlayersResponse(WebRequest webRequest) {
		// A reply that cannot be read as MatchPlayersResponseModel leaves the progress bar hidden
		// and the pitch unchanged.
		MatchPlayersResponseModel responseModel = webRequest.getResponsePojo(MatchPlayersResponseModel.class);
		if(responseModel == null)
			return;
		
		if (!responseModel.isError()) {
			// The players are kept in matchModelWithPlayers, which setupView and the three
			// row-filling methods read directly instead of receiving it as an argument.
			matchModelWithPlayers = responseModel.getData();
			if(isFinishing())
				return;
			setupView();
		} else {
			if(isFinishing())
				return;
			showErrorMsg(responseModel.getMessage());
		}
	}
	
	ImageView iv_pitch;
	PlayerViewDuo wicket_keeper1, wicket_keeper2, wicket_keeper3;
	private void setupView() {
		if (matchModelWithPlayers == null)
			return;
		final View view = getView();
		if(view == null)
			return;
		
		final View viewById = getView().findViewById(R.id.ll_data_lay);
		// Posting defers the work until the container has been laid out, so getWidth and getHeight
		// return its measured size rather than zero.
		viewById.post(new Runnable() {
			public void run() {
				int cellWidth =  viewById.getWidth();
				int cellHeight = viewById.getHeight();
				
				int wicketSize = matchModelWithPlayers.getWicketkeapers().size();
				// Each item gets a 3.5th of the container width and a third of its height, less a
				// margin: a 700px by 600px container, with 10dp as 20px and 5dp as 10px, gives
				// items 180px wide and 190px high.
				int perItemSize = Math.round(cellWidth/3.5f) - DeviceScreenUtil.getInstance().convertDpToPixel(10);
				int perItemSizeHeight = Math.round(cellHeight/3.0f) - DeviceScreenUtil.getInstance().convertDpToPixel(5);
				
				wicket_keeper1.setPerItemSize(perItemSize);
				wicket_keeper2.setPerItemSize(perItemSize);
				wicket_keeper3.setPerItemSize(perItemSize);

				wicket_keeper1.setPerItemSizeHeight(perItemSizeHeight);
				wicket_keeper2.setPerItemSizeHeight(perItemSizeHeight);
				wicket_keeper3.setPerItemSizeHeight(perItemSizeHeight);

				// Row counts are chosen only for 3 to 9 players; for any other count no row is
				// given a count here.
				if (wicketSize == 3) {// 0: 3: 0
					wicket_keeper1.setupItems(0);
					wicket_keeper2.setupItems(3);
					wicket_keeper3.setupItems(0);
				} else if (wicketSize == 4) {// 2: 0: 2
					wicket_keeper1.setupItems(2);
					wicket_keeper2.setupItems(0);
					wicket_keeper3.setupItems(2);
				} else if (wicketSize == 5) {//2: 1: 2
					wicket_keeper1.setupItems(2);
					wicket_keeper2.setupItems(1);
					wicket_keeper3.setupItems(2);
				} else if (wicketSize == 6) { // 3: 0: 3
					wicket_keeper1.setupItems(3);
					wicket_keeper2.setupItems(0);
					wicket_keeper3.setupItems(3);
				} else if (wicketSize == 7) { // 3: 1: 3
					wicket_keeper1.setupItems(3);
					wicket_keeper2.setupItems(1);
					wicket_keeper3.setupItems(3);
				} else if (wicketSize == 8) { //3: 2: 3
					wicket_keeper1.setupItems(3);
					wicket_keeper2.setupItems(2);
					wicket_keeper3.setupItems(3);
				} else if (wicketSize == 9) { // 3:3:3
					wicket_keeper1.setupItems(3);
					wicket_keeper2.setupItems(3);
					wicket_keeper3.setupItems(3);
				} 

				// The order matters: rows two and three compute their start index from the item
				// counts of the rows filled before them.
				setupWicketKepper1Data();
				setupWicketKepper2Data();
				setupWicketKepper3Data();
			}
		});
	}

	/**
	 * Row one takes players from index 0 up to its own item count.
	 */
	private void setupWicketKepper1Data() {
		
		List<PlayerModel> wicketKeppers = matchModelWithPlayers.getWicketkeapers();
		List<View> itemViews = wicket_keeper1.getItemViews();
		for (int i = 0; i < itemViews.size(); i++) {
			View view = itemViews.get(i);
			ImageView iv_players_image = (ImageView) view.findViewById(R.id.iv_players_image);
			TextView tv_players_name = (TextView) view.findViewById(R.id.tv_players_name);
			ImageView tv_player_type = (ImageView) view.findViewById(R.id.tv_player_type);
			// The view's tag carries the player id, tying each item view to its player.
			PlayerModel playerModel = wicketKeppers.get(i);
			view.setTag(playerModel.getPlayer_id());
			tv_players_name.setText(playerModel.getName());
			String sortName = playerModel.getPositionSortNameKabaddi();
			// The short position name picks the role icon; any value other than RAI, ALL or DEF
			// sets resource 0, which leaves the icon empty.
			if(sortName.equals("RAI"))
				tv_player_type.setImageResource(R.drawable.duo_kabaddi_rid);
			else if(sortName.equals("ALL"))
				tv_player_type.setImageResource(R.drawable.duo_kabaddi_all);
			else if(sortName.equals("DEF"))
				tv_player_type.setImageResource(R.drawable.duo_kabaddi_def);
			else
				tv_player_type.setImageResource(0);
			
			((AppBaseActivity) getActivity()).loadImage(getActivity(), iv_players_image, null, playerModel.getImage(), R.drawable.no_image);
		}
	}
	
	/**
	 * Row two starts right after row one: with 5 players split 2:1:2, its single item shows the
	 * player at index 2.
	 */
	private void setupWicketKepper2Data() {
		List<PlayerModel> wicketKeppers = matchModelWithPlayers.getWicketkeapers();
		List<View> itemViews = wicket_keeper2.getItemViews();
		
		List<View> prevItemViews = wicket_keeper1.getItemViews();
		int prevListSize = prevItemViews.size();
		
		for (int i = 0; i < itemViews.size(); i++) {
			View view = itemViews.get(i);
			ImageView iv_players_image = (ImageView) view.findViewById(R.id.iv_players_image);
			TextView tv_players_name = (TextView) view.findViewById(R.id.tv_players_name);
			ImageView tv_player_type = (ImageView) view.findViewById(R.id.tv_player_type);
			PlayerModel playerModel = wicketKeppers.get(i + prevListSize);
			view.setTag(playerModel.getPlayer_id());
			tv_players_name.setText(playerModel.getName());
			
			String sortName = playerModel.getPositionSortNameKabaddi();
			if(sortName.equals("RAI"))
				tv_player_type.setImageResource(R.drawable.duo_kabaddi_rid);
			else if(sortName.equals("ALL"))
				tv_player_type.setImageResource(R.drawable.duo_kabaddi_all);
			else if(sortName.equals("DEF"))
				tv_player_type.setImageResource(R.drawable.duo_kabaddi_def);
			else
				tv_player_type.setImageResource(0);
			
			((AppBaseActivity) getActivity()).loadImage(getActivity(), iv_players_image, null, playerModel.getImage(), R.drawable.no_image);
		}
	}
	
	
	/**
	 * Row three starts after rows one and two together: with 8 players split 3:2:3, its items show
	 * the players at indices 5, 6 and 7.
	 */
	private void setupWicketKepper3Data() {
		List<PlayerModel> wicketKeppers = matchModelWithPlayers.getWicketkeapers();
		List<View> itemViews = wicket_keeper3.getItemViews();
		
		List<View> prevItemViews = wicket_keeper1.getItemViews();
		List<View> prevItemViews2 = wicket_keeper2.getItemViews();

		int prevListSize = prevItemViews.size() + prevItemViews2.size();
		
		for (int i = 0; i < itemViews.size(); i++) {
			View view = itemViews.get(i);
			ImageView iv_players_image = (ImageView) view.findViewById(R.id.iv_players_image);
			TextView tv_players_name = (TextView) view.findViewById(R.id.tv_players_name);
			ImageView tv_player_type = (ImageView) view.findViewById(R.id.tv_player_type);
			PlayerModel playerModel = wicketKeppers.get(i + prevListSize);
			view.setTag(playerModel.getPlayer_id());
			tv_players_name.setText(playerModel.getName());
			
			String sortName = playerModel.getPositionSortNameKabaddi();
			if(sortName.equals("RAI"))
				tv_player_type.setImageResource(R.drawable.duo_kabaddi_rid);
			else if(sortName.equals("ALL"))
				tv_player_type.setImageResource(R.drawable.duo_kabaddi_all);
			else if(sortName.equals("DEF"))
				tv_player_type.setImageResource(R.drawable.duo_kabaddi_def);
			else
				tv_player_type.setImageResource(0);
			
			((AppBaseActivity) getActivity()).loadImage(getActivity(), iv_players_image, null, playerModel.getImage(), R.drawable.no_image);
		}
	}
	
}
