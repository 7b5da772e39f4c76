/*
 * A menu screen whose rows each open another screen or a web page. initializeComponent binds every
 * row, icon and label, shows the installed version name and makes this activity the click handler
 * for every row. It then applies the app-wide CustomIconModel through setupCustomIcons, which
 * shows or hides ten of the rows and sets their names and images. customIconUpdate reruns that
 * step whenever a new icon model is delivered. onClick turns the tapped row's id into a Bundle,
 * with the title under "DATA1" and a URL under "DATA", and passes it to a navigation method.
 */
package com.app.ui.main.dashboard.more;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.appupdater.AppUpdateUtils;
import com.app.model.CustomIconModel;
import com.app.model.UserModel;
import com.app.ui.AppCustomIconsHelper;
import com.app.ui.MyApplication;
import com.app.ui.main.ToolbarFragment;
import com.rest.WebServices;

/**
 * Relies on AppBaseActivity to inflate the layout, call initializeComponent, route row taps to
 * onClick and deliver icon updates to customIconUpdate.
 */
public class KnowmoreActivity extends AppBaseActivity {

	@Override
	public int getLayoutResourceId() {
		return R.layout.activity_knowmore;
	}

	/**
	 * Stays null unless the toolbar container holds an AppBaseFragment, so later code must not
	 * assume it is set.
	 */
	ToolbarFragment toolbarFragment;
	ImageView img_invite,img_contest,img_redeem_code,img_graph,img_play,img_helpdesk,img_about,img_ligality,img_withdraw_policy,img_affiliate;
	ImageView img_terms_services,img_contect,img_faq, img_responsible_gaming, img_privacy_policy, img_tds_learn;
	TextView txt_invite,txt_invite_code,txt_redeem_code,tv_graph,tv_play,tv_helpdesk,tv_about,tv_ligality,tv_withdraw_policy,tv_affiliate;
	TextView  tv_terms_services,tv_contect,tv_faq, tv_responsible_gaming, tv_privacy_policy, tv_tds_learn;

	/**
	 * Clickable row containers. Their ids are the case labels in onClick, so a row added here also
	 * needs a listener in initializeComponent and a case there.
	 */
	RelativeLayout rl_invite,rl_contest_invite_code,rl_redeem_code,rl_point_system,rl_how_to_play,rl_helpdesk,rl_about_us,rl_legality,rl_withdraw_policy,rl_affiliate;
	RelativeLayout rl_privacy_policy;
	RelativeLayout  rl_terms_services,rl_contact,rl_faq,rl_know_more, rl_responsible_gaming,rl_tds_learn;
	TextView tv_app_version;

	@Override
	public void initializeComponent() {
		super.initializeComponent();
		// The toolbar fragment is set up before the rows so that its view is ready while the rest
		// of the screen is bound.
		Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
		if (fragment instanceof AppBaseFragment) {
			toolbarFragment = (ToolbarFragment) fragment;
			toolbarFragment.initializeComponent();
			toolbarFragment.setToolbarView(this);
		}

		img_invite = (ImageView)findViewById(R.id.img_invite);
		txt_invite = (TextView)findViewById(R.id.txt_invite);
		img_contest = (ImageView)findViewById(R.id.img_contest);
		txt_invite_code = (TextView)findViewById(R.id.txt_invite_code);
		img_redeem_code = (ImageView)findViewById(R.id.img_redeem_code);
		txt_redeem_code = (TextView)findViewById(R.id.txt_redeem_code);
		img_graph = (ImageView)findViewById(R.id.img_graph);
		tv_graph = (TextView)findViewById(R.id.tv_graph);
		img_play = (ImageView) findViewById(R.id.img_play);
		tv_play = (TextView) findViewById(R.id.tv_play);
		img_helpdesk = (ImageView) findViewById(R.id.img_helpdesk);
		tv_helpdesk = (TextView) findViewById(R.id.tv_helpdesk);
		img_about = (ImageView) findViewById(R.id.img_about);
		tv_about = (TextView) findViewById(R.id.tv_about);
		img_ligality = (ImageView)findViewById(R.id.img_ligality);
		tv_ligality = (TextView)findViewById(R.id.tv_ligality);
		img_withdraw_policy = (ImageView) findViewById(R.id.img_withdraw_policy);
		tv_withdraw_policy = (TextView)findViewById(R.id.tv_withdraw_policy);
		img_terms_services = (ImageView)findViewById(R.id.img_terms_services);
		tv_terms_services = (TextView)findViewById(R.id.tv_terms_services);
		img_contect = (ImageView)findViewById(R.id.img_contect);
		tv_contect = (TextView)findViewById(R.id.tv_contect);
		img_faq = (ImageView)findViewById(R.id.img_faq);
		tv_faq = (TextView)findViewById(R.id.tv_faq);
		img_affiliate = (ImageView)findViewById(R.id.img_affiliate);
		tv_affiliate = (TextView)findViewById(R.id.tv_affiliate);
		img_responsible_gaming = (ImageView) findViewById(R.id.img_responsible_gaming);
		tv_responsible_gaming = (TextView) findViewById(R.id.tv_responsible_gaming);
		img_privacy_policy = (ImageView) findViewById(R.id.img_privacy_policy);
		tv_privacy_policy = (TextView) findViewById(R.id.tv_privacy_policy);
		img_tds_learn = (ImageView) findViewById(R.id.img_tds_learn);
		tv_tds_learn = (TextView) findViewById(R.id.tv_tds_learn);

		// rl_know_more has no icon or label field of its own. Its click reuses the FAQ label and
		// URL.
		rl_invite = (RelativeLayout) findViewById(R.id.rl_invite);
		rl_contest_invite_code = (RelativeLayout) findViewById(R.id.rl_contest_invite_code);
		rl_redeem_code = (RelativeLayout) findViewById(R.id.rl_redeem_code);
		rl_point_system = (RelativeLayout) findViewById(R.id.rl_point_system);
		rl_how_to_play = (RelativeLayout) findViewById(R.id.rl_how_to_play);
		rl_helpdesk = (RelativeLayout) findViewById(R.id.rl_helpdesk);
		rl_about_us = (RelativeLayout)findViewById(R.id.rl_about_us);
		rl_legality = (RelativeLayout)findViewById(R.id.rl_legality);
		rl_withdraw_policy = (RelativeLayout)findViewById(R.id.rl_withdraw_policy);
		rl_responsible_gaming = (RelativeLayout) findViewById(R.id.rl_responsible_gaming);
		rl_terms_services= (RelativeLayout)findViewById(R.id.rl_terms_services);
		rl_contact = (RelativeLayout)findViewById(R.id.rl_contact);
		rl_faq = (RelativeLayout)findViewById(R.id.rl_faq);
		rl_affiliate = (RelativeLayout)findViewById(R.id.rl_affiliate);
		rl_know_more = (RelativeLayout)findViewById(R.id.rl_know_more);
		rl_privacy_policy = (RelativeLayout) findViewById(R.id.rl_privacy_policy);
		rl_tds_learn = (RelativeLayout) findViewById(R.id.rl_tds_learn);

		tv_app_version = (TextView)findViewById(R.id.tv_app_version);
		// The label shows the installed version name returned by AppUpdateUtils, prefixed with
		// "Version ".
		tv_app_version.setText("Version "+AppUpdateUtils.getAppInstalledVersionName(this));


		// Every row, including those that setupCustomIcons may hide, sends its clicks to the
		// single onClick switch. A row left out here would do nothing when tapped.
		rl_invite.setOnClickListener(this);
		rl_contest_invite_code.setOnClickListener(this);
		rl_redeem_code.setOnClickListener(this);
		rl_point_system.setOnClickListener(this);
		rl_how_to_play.setOnClickListener(this);
		rl_helpdesk.setOnClickListener(this);
		rl_about_us.setOnClickListener(this);
		rl_legality.setOnClickListener(this);
		rl_withdraw_policy.setOnClickListener(this);
		rl_terms_services.setOnClickListener(this);
		rl_contact.setOnClickListener(this);
		rl_faq.setOnClickListener(this);
		rl_affiliate.setOnClickListener(this);
		rl_know_more.setOnClickListener(this);
		rl_responsible_gaming.setOnClickListener(this);

		rl_privacy_policy.setOnClickListener(this);
		rl_tds_learn.setOnClickListener(this);

		// This must come after all findViewById calls, because setupCustomIcons exits early while
		// img_invite is still null. AppCustomIconsHelper is started only after the current model
		// has been applied.
		setupCustomIcons();
		new AppCustomIconsHelper().start();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registration is paired with removal in onPause, so the activity is listed with the user
		// preferences only while it is in the foreground. Both calls skip the step when no
		// preferences object exists.
		if (getUserPrefs() != null)
			getUserPrefs().addListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		if (getUserPrefs() != null)
			getUserPrefs().removeListener(this);
	}

	/**
	 * The base handling runs first, then the rows are rebuilt. setupCustomIcons reads
	 * MyApplication's model rather than the argument, so the argument only matters if the base
	 * class stores it there.
	 */
	@Override
	public void customIconUpdate(CustomIconModel customIconModel) {
		super.customIconUpdate(customIconModel);
		setupCustomIcons();
	}

	/**
	 * The same pattern repeats for ten rows. If the model has an entry for a row, that row is
	 * shown with the entry's name and image. If not, the row is hidden, its label cleared and its
	 * icon reset. Invite, contest code, redeem code, point system, how to play, affiliate and know
	 * more are never changed here.
	 */
	private void setupCustomIcons() {
		// img_invite is the first view bound in initializeComponent, so null means the views are
		// not bound yet. A finishing activity is skipped so that no image loads start for a screen
		// that is closing.
		if (img_invite==null || isFinishing())
			return;

		CustomIconModel customIconModel= MyApplication.getInstance().getCustomIconModel();
		// With no model at all, every row keeps the visibility and text it has from the layout or
		// from the last successful pass. Nothing is hidden in that case.
		if (customIconModel==null)
			return;

		CustomIconModel.IconModel more_helpdesk=customIconModel.getMore_helpdesk();
		if (more_helpdesk != null) {
			updateViewVisibitity(rl_helpdesk,View.VISIBLE);
			tv_helpdesk.setText(more_helpdesk.getName());
			// The mipmap passed here is the same one the else branch sets directly, so a shown row
			// and a hidden row fall back to the same icon.
			loadImage(KnowmoreActivity.this,img_helpdesk,null,more_helpdesk.getImage(),R.mipmap.ic_launcher_notification,-1);
		}else{
			// Clearing the text and resetting the icon keeps a row removed by a later update from
			// holding stale content if it is shown again. This matters because onClick reads these
			// labels as page titles.
			updateViewVisibitity(rl_helpdesk,View.GONE);
			tv_helpdesk.setText("");
			img_helpdesk.setImageResource(R.mipmap.ic_launcher_notification);
		}

		CustomIconModel.IconModel more_aboutus=customIconModel.getMore_aboutus();
		if (more_aboutus != null) {
			updateViewVisibitity(rl_about_us,View.VISIBLE);
			tv_about.setText(more_aboutus.getName());
			loadImage(KnowmoreActivity.this,img_about,null,more_aboutus.getImage(),R.mipmap.ic_launcher_notification,-1);
		}else{
			updateViewVisibitity(rl_about_us,View.GONE);
			tv_about.setText("");
			img_about.setImageResource(R.mipmap.ic_launcher_notification);
		}

		CustomIconModel.IconModel more_legality=customIconModel.getMore_legality();
		if (more_legality != null) {
			updateViewVisibitity(rl_legality,View.VISIBLE);
			tv_ligality.setText(more_legality.getName());
			loadImage(KnowmoreActivity.this,img_ligality,null,more_legality.getImage(),R.mipmap.ic_launcher_notification,-1);
		}else{
			updateViewVisibitity(rl_legality,View.GONE);
			tv_ligality.setText("");
			img_ligality.setImageResource(R.mipmap.ic_launcher_notification);
		}

		CustomIconModel.IconModel more_withdraw_policy=customIconModel.getMore_withdraw_policy();
		if (more_withdraw_policy != null) {
			updateViewVisibitity(rl_withdraw_policy,View.VISIBLE);
			tv_withdraw_policy.setText(more_withdraw_policy.getName());
			loadImage(KnowmoreActivity.this,img_withdraw_policy,null,more_withdraw_policy.getImage(),R.mipmap.ic_launcher_notification,-1);
		}else{
			updateViewVisibitity(rl_withdraw_policy,View.GONE);
			tv_withdraw_policy.setText("");
			img_withdraw_policy.setImageResource(R.mipmap.ic_launcher_notification);
		}

		CustomIconModel.IconModel more_terms_of_services=customIconModel.getMore_terms_of_services();
		if (more_terms_of_services != null) {
			updateViewVisibitity(rl_terms_services,View.VISIBLE);
			tv_terms_services.setText(more_terms_of_services.getName());
			loadImage(KnowmoreActivity.this,img_terms_services,null,more_terms_of_services.getImage(),R.mipmap.ic_launcher_notification,-1);
		}else{
			updateViewVisibitity(rl_terms_services,View.GONE);
			tv_terms_services.setText("");
			img_terms_services.setImageResource(R.mipmap.ic_launcher_notification);
		}

		CustomIconModel.IconModel more_responsible_gaming=customIconModel.getMore_responsible_gaming();
		if (more_responsible_gaming != null) {
			updateViewVisibitity(rl_responsible_gaming,View.VISIBLE);
			tv_responsible_gaming.setText(more_responsible_gaming.getName());
			loadImage(KnowmoreActivity.this,img_responsible_gaming,null,more_responsible_gaming.getImage(),R.mipmap.ic_launcher_notification,-1);
		}else{
			updateViewVisibitity(rl_responsible_gaming,View.GONE);
			tv_responsible_gaming.setText("");
			img_responsible_gaming.setImageResource(R.mipmap.ic_launcher_notification);
		}

		CustomIconModel.IconModel more_contact=customIconModel.getMore_contact();
		if (more_contact != null) {
			updateViewVisibitity(rl_contact,View.VISIBLE);
			tv_contect.setText(more_contact.getName());
			loadImage(KnowmoreActivity.this,img_contect,null,more_contact.getImage(),R.mipmap.ic_launcher_notification,-1);
		}else{
			updateViewVisibitity(rl_contact,View.GONE);
			tv_contect.setText("");
			img_contect.setImageResource(R.mipmap.ic_launcher_notification);
		}

		CustomIconModel.IconModel more_faq=customIconModel.getMore_faq();
		if (more_faq != null) {
			updateViewVisibitity(rl_faq,View.VISIBLE);
			tv_faq.setText(more_faq.getName());
			loadImage(KnowmoreActivity.this,img_faq,null,more_faq.getImage(),R.mipmap.ic_launcher_notification,-1);
		}else{
			updateViewVisibitity(rl_faq,View.GONE);
			tv_faq.setText("");
			img_faq.setImageResource(R.mipmap.ic_launcher_notification);
		}

		CustomIconModel.IconModel more_privacy_policy=customIconModel.getMore_privacy_policy();
		if (more_privacy_policy != null) {
			updateViewVisibitity(rl_privacy_policy,View.VISIBLE);
			tv_privacy_policy.setText(more_privacy_policy.getName());
			loadImage(KnowmoreActivity.this,img_privacy_policy,null,more_privacy_policy.getImage(),R.mipmap.ic_launcher_notification,-1);
		}else{
			updateViewVisibitity(rl_privacy_policy,View.GONE);
			tv_privacy_policy.setText("");
			img_privacy_policy.setImageResource(R.mipmap.ic_launcher_notification);
		}

		// This is the last configured row. The tds label it sets becomes the page title when
		// rl_tds_learn is tapped.
		CustomIconModel.IconModel more_tds_learn=customIconModel.getMore_tds_learn();
		if (more_tds_learn != null) {
			updateViewVisibitity(rl_tds_learn,View.VISIBLE);
			tv_tds_learn.setText(more_tds_learn.getName());
			loadImage(KnowmoreActivity.this,img_tds_learn,null,more_tds_learn.getImage(),R.mipmap.ic_launcher_notification,-1);
		}else{
			updateViewVisibitity(rl_tds_learn,View.GONE);
			tv_tds_learn.setText("");
			img_tds_learn.setImageResource(R.mipmap.ic_launcher_notification);
		}
	}

	@Override
	public void onClick(View v) {
		// One Bundle is built for every click. Web pages read their title from "DATA1" and their
		// URL from "DATA", and the other screens get only the keys their case puts in.
		Bundle bundle = new Bundle();
		switch (v.getId()) {

		case R.id.rl_invite:
			// The invite screen gets null instead of the Bundle.
			goToInviteActivity(null);
			break;

		case R.id.rl_contest_invite_code:
			// The contest invite screen gets a single boolean true under "DATA".
			bundle.putBoolean("DATA", true);
			goToContestInviteActivity(bundle);
			break;

		case R.id.rl_redeem_code:
			// The redeem screen gets the empty Bundle.
			goToRedeemCodeActivity(bundle);
			break;

		case R.id.rl_point_system:
			// The title is the row's current label text. For rows handled by setupCustomIcons this
			// is the name from the icon model. Point system and how to play are not handled there,
			// so they keep their layout text.
			bundle.putString("DATA1",tv_graph.getText().toString());
			bundle.putString("DATA",WebServices.GetFantasyPoints());
			goToWebViewActivity(bundle);
			break;

		case R.id.rl_how_to_play:
			bundle.putString("DATA1",tv_play.getText().toString());
			bundle.putString("DATA",WebServices.GetHowToPlay());
			goToWebViewActivity(bundle);
			break;

		case R.id.rl_helpdesk:
			bundle.putString("DATA1",tv_helpdesk.getText().toString());
			// The help desk screen gets only a title, with no URL.
			goToHelpDeskActivity(bundle);
			break;

		case R.id.rl_about_us:
			bundle.putString("DATA1",tv_about.getText().toString());
			bundle.putString("DATA",WebServices.GetAboutUs());
			goToWebViewActivity(bundle);
			break;

		case R.id.rl_legality:
			bundle.putString("DATA1",tv_ligality.getText().toString());
			bundle.putString("DATA",WebServices.GetLegality());
			goToWebViewActivity(bundle);
			break;

		case R.id.rl_withdraw_policy:
			bundle.putString("DATA1",tv_withdraw_policy.getText().toString());
			bundle.putString("DATA",WebServices.GetWithdrawPolicy());
			goToWebViewActivity(bundle);
			break;

		case R.id.rl_terms_services:
			bundle.putString("DATA1",tv_terms_services.getText().toString());
			bundle.putString("DATA",WebServices.GetTnc());
			goToWebViewActivity(bundle);
			break;

		case R.id.rl_responsible_gaming:
			bundle.putString("DATA1",tv_responsible_gaming.getText().toString());
			bundle.putString("DATA",WebServices.GetResponsibleGaming());
			goToWebViewActivity(bundle);
			break;

		case R.id.rl_contact:
			bundle.putString("DATA1",tv_contect.getText().toString());
			bundle.putString("DATA",WebServices.GetContact());
			goToWebViewActivity(bundle);
			break;

		case R.id.rl_faq:
			bundle.putString("DATA1",tv_faq.getText().toString());
			bundle.putString("DATA",WebServices.GetFaq());
			goToWebViewActivity(bundle);
			break;

		case R.id.rl_know_more:
			// Know more opens exactly the same FAQ page and title as rl_faq, so the two rows
			// differ only in their place on screen.
			bundle.putString("DATA1",tv_faq.getText().toString());
			bundle.putString("DATA",WebServices.GetFaq());
			goToWebViewActivity(bundle);
			break;

		case R.id.rl_affiliate:
			// The affiliate page opens only for a logged-in user marked as an affiliate. Any other
			// tap returns without action, which has the same effect as break because nothing
			// follows the switch.
			UserModel userModel=getUserModel();
			if (userModel==null || ! userModel.isAffiliate())
				return;
			// The user's JWT is appended as the secToken query parameter. For a token abc the URL
			// becomes the affiliate endpoint followed by ?secToken=abc. The value is added without
			// encoding, so the endpoint must accept the token in that form.
			String url = WebServices.GetAffiliateDetails()+"?secToken="+userModel.getJwtToken();
			Bundle bundleAffiliate=new Bundle();
			// This row uses its own Bundle with the fixed title "My Affiliate", because it has no
			// label that setupCustomIcons sets.
			bundleAffiliate.putString("DATA1", "My Affiliate");
			bundleAffiliate.putString("DATA", url);
			goToWebViewActivity(bundleAffiliate);
			break;

			case R.id.rl_privacy_policy:
				// The privacy policy label comes from the icon model. A row hidden by
				// setupCustomIcons cannot be tapped, so an empty title is not expected here in
				// normal use.
				bundle.putString("DATA1",tv_privacy_policy.getText().toString());
				bundle.putString("DATA",WebServices.GetPrivacyPolicy());
				goToWebViewActivity(bundle);
				break;

			case R.id.rl_tds_learn:
				bundle.putString("DATA1",tv_tds_learn.getText().toString());
				bundle.putString("DATA",WebServices.GetTdsLearn());
				goToWebViewActivity(bundle);
			break;

		}
	}

}
