/*
 * Declares the server API as a Retrofit interface whose every endpoint method takes a prebuilt
 * RequestBody and returns an unconverted Call<ResponseBody>, so callers build the request bytes
 * and parse the reply themselves. Fixed relative paths pick the server route, and postToUrl is the
 * one method whose target the caller supplies. The static helpers are not seen by Retrofit's
 * proxy; they build web page addresses by string concatenation from the same base URL the helper
 * reports, fetched again on each call.
 */
package com.rest;

import com.app.ui.MyApplication;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The server's endpoints: each call is a POST of a JSON body to the base url plus the path named
 * here (WebRequestHelper sends them). The static getters give the pages the app opens in a web
 * view.
 */
public interface WebServices {

    /**
     * Paths have no leading slash, so Retrofit resolves them under the base URL's own path; a
     * leading slash would drop that path and resolve against the host root. A RequestBody
     * parameter skips Retrofit's converters, so the bytes and content type go out exactly as the
     * caller built them.
     */
    @POST("matches/upcoming")
    Call<ResponseBody> getUpcomingMatches(@Body RequestBody body);

    /**
     * A returned Call runs once only; a retry needs call.clone(). Whoever reads the ResponseBody
     * must close it, or OkHttp keeps the connection tied up.
     */
    @POST("matches/customer_upcoming")
    Call<ResponseBody> getCustomerUpcomingMatches(@Body RequestBody body);

    @POST("matches/customer_live")
    Call<ResponseBody> getCustomerLiveMatches(@Body RequestBody body);

    @POST("matches/customer_past")
    Call<ResponseBody> getCustomerPastMatches(@Body RequestBody body);

    @POST("contests/match")
    Call<ResponseBody> getMatchContest(@Body RequestBody body);

    @POST("contests/match_duo")
    Call<ResponseBody> getMatchContestDuo(@Body RequestBody body);

    @POST("contests/duo_combs")
    Call<ResponseBody> getMatchContestsDuoComb(@Body RequestBody body);

    @POST("contests/customer_match")
    Call<ResponseBody> getCustomerMatchContest(@Body RequestBody body);

    @POST("contests/customer_match_duo")
    Call<ResponseBody> getCustomerMatchContestDuo(@Body RequestBody body);

    @POST("contests/category")
    Call<ResponseBody> getMatchCategoryContests(@Body RequestBody body);

    @POST("contests/category_duo")
    Call<ResponseBody> getMatchCategoryContestsDuo(@Body RequestBody body);

    @POST("contests/favourites")
    Call<ResponseBody> getMatchFavContests(@Body RequestBody body);

    @POST("contests/favourites_duo")
    Call<ResponseBody> getMatchFavContestsDuo(@Body RequestBody body);

    /**
     * The path contains update_favourite, but like every method here it is a POST whose reply is
     * the raw body, so any success check is the caller's.
     */
    @POST("contests/update_favourite")
    Call<ResponseBody> updateContestFav(@Body RequestBody body);

    @POST("contests/join")
    Call<ResponseBody> customerJoinContest(@Body RequestBody body);

    @POST("contests/join_duo")
    Call<ResponseBody> customerJoinContestDuo(@Body RequestBody body);

    @POST("contests/pre_join")
    Call<ResponseBody> customerPreJoinContest(@Body RequestBody body);

    @POST("contests/pre_join_duo")
    Call<ResponseBody> customerPreJoinContestDuo(@Body RequestBody body);

    @POST("private_contests/create")
    Call<ResponseBody> createPrivateContest(@Body RequestBody body);

    @POST("contests/detail")
    Call<ResponseBody> getMatchContestDetail(@Body RequestBody body);

    @POST("matches/score")
    Call<ResponseBody> getMatchScore(@Body RequestBody body);

    @POST("contests/winner_breakup")
    Call<ResponseBody> getContestWinnerBreakUp(@Body RequestBody body);

    @POST("contests/teams")
    Call<ResponseBody> getContestTeams(@Body RequestBody body);

    @POST("contests/teams_duo")
    Call<ResponseBody> getContestTeamsDuo(@Body RequestBody body);

    /**
     * The raw ResponseBody return lets a non-JSON reply be read as a stream through byteStream()
     * rather than as a string.
     */
    @POST("contests/pdf")
    Call<ResponseBody> getMatchContestPdf(@Body RequestBody body);

    @POST("players/stats")
    Call<ResponseBody> getPlayerStats(@Body RequestBody body);

    @POST("players/match_stats")
    Call<ResponseBody> getMatchPlayersStats(@Body RequestBody body);

    @POST("players/match_stats_duo")
    Call<ResponseBody> getMatchPlayersStatsDuo(@Body RequestBody body);

    @POST("players/match")
    Call<ResponseBody> getMatchPlayers(@Body RequestBody body);

    /**
     * The method name starts with a capital letter, unlike its neighbours; Retrofit maps by
     * annotation, not by name, so the route is players/match_duo regardless.
     */
    @POST("players/match_duo")
    Call<ResponseBody> GetMatchPlayersDuoOnly(@Body RequestBody body);

    @POST("teams/list")
    Call<ResponseBody> getGetCustomerTeams(@Body RequestBody body);

    @POST("teams/create")
    Call<ResponseBody> createCustomerTeam(@Body RequestBody body);

    @POST("teams/update")
    Call<ResponseBody> updateCustomerTeam(@Body RequestBody body);

    @POST("teams/detail")
    Call<ResponseBody> getGetCustomerTeamDetail(@Body RequestBody body);

    @POST("teams/dream_team")
    Call<ResponseBody> getDreamTeamDetail(@Body RequestBody body);

    @POST("teams/compare")
    Call<ResponseBody> compareCustomerTeam(@Body RequestBody body);

    @POST("teams/switch")
    Call<ResponseBody> customerSwitchTeam(@Body RequestBody body);

    @POST("teams/stats")
    Call<ResponseBody> getCustomerTeamStats(@Body RequestBody body);

    @POST("profile/update_team_name")
    Call<ResponseBody> updateTeamName(@Body RequestBody body);

    @POST("private_contests/settings")
    Call<ResponseBody> getPrivateContestSettings(@Body RequestBody body);

    @POST("private_contests/entry_fee")
    Call<ResponseBody> getPrivateContestEntryFee(@Body RequestBody body);

    @POST("private_contests/winning_breakup")
    Call<ResponseBody> getPrivateContestWinningBreakup(@Body RequestBody body);

    @POST("private_contests/share")
    Call<ResponseBody> shareContest(@Body RequestBody body);

    @POST("private_contests/detail")
    Call<ResponseBody> getMatchPrivateContestDetail(@Body RequestBody body);

    @POST("profile/get")
    Call<ResponseBody> getProfile(@Body RequestBody body);

    @POST("profile/customer")
    Call<ResponseBody> getCustomerProfile(@Body RequestBody body);

    @POST("app/games")
    Call<ResponseBody> getGames(@Body RequestBody body);

    @POST("app/sliders")
    Call<ResponseBody> getSlider(@Body RequestBody body);

    @POST("app/custom_icons")
    Call<ResponseBody> getAppCustomIcons(@Body RequestBody body);

    @POST("app/dynamic_splash")
    Call<ResponseBody> getDynamicSplash(@Body RequestBody body);

    @POST("app/states")
    Call<ResponseBody> getStates(@Body RequestBody body);

    @POST("profile/add_verify_doc")
    Call<ResponseBody> addVerifyDoc(@Body RequestBody body);

    @POST("profile/playing_history")
    Call<ResponseBody> getPlayingHistory(@Body RequestBody body);

    @POST("wallet/history")
    Call<ResponseBody> getWalletHistory(@Body RequestBody body);

    @POST("wallet/tds_summary")
    Call<ResponseBody> getTdsSummary(@Body RequestBody body);

    @POST("wallet/withdraw_slab")
    Call<ResponseBody> getWithdrawSlab(@Body RequestBody body);

    /**
     * wallet/withdraw and wallet/affiliate_withdraw below are separate routes with an identical
     * signature, so which one a caller picks alone decides the route.
     */
    @POST("wallet/withdraw")
    Call<ResponseBody> customerWithdrawAmount(@Body RequestBody body);

    @POST("wallet/affiliate_withdraw")
    Call<ResponseBody> customerAffiliateWithdrawAmount(@Body RequestBody body);

    @POST("wallet/withdraw_history")
    Call<ResponseBody> getWithdrawHistory(@Body RequestBody body);

    /**
     * The route is wallet/deposit; a follow-up post to a URL taken from the reply goes through
     * postToUrl, not through a fixed path here.
     */
    @POST("wallet/deposit")
    Call<ResponseBody> walletRechargeSDK(@Body RequestBody body);

    @POST("wallet/update_location")
    Call<ResponseBody> updateLocation(@Body RequestBody body);

    @POST("wallet/promo_codes")
    Call<ResponseBody> getPromoCodes(@Body RequestBody body);

    @POST("wallet/apply_promo_code")
    Call<ResponseBody> applyPromoCode(@Body RequestBody body);

    @POST("coupons/list")
    Call<ResponseBody> getRedeemCoupons(@Body RequestBody body);

    @POST("coupons/redeem")
    Call<ResponseBody> redeemCoupon(@Body RequestBody body);

    @POST("feeds/reactions")
    Call<ResponseBody> getGetReact(@Body RequestBody body);

    @POST("feeds/list")
    Call<ResponseBody> getCustomerFeeds(@Body RequestBody body);

    @POST("feeds/react")
    Call<ResponseBody> getReactPost(@Body RequestBody body);

    @POST("feeds/customer_posts")
    Call<ResponseBody> getCustomerPosts(@Body RequestBody body);

    @POST("feeds/share_team")
    Call<ResponseBody> createSharePost(@Body RequestBody body);

    @POST("feeds/post_reactions")
    Call<ResponseBody> getReactUserPost(@Body RequestBody body);

    @POST("leaderboards/series")
    Call<ResponseBody> getSeriesList(@Body RequestBody body);

    @POST("leaderboards/weekly_series")
    Call<ResponseBody> getWeeklySeriesList(@Body RequestBody body);

    @POST("leaderboards/series_leaderboard")
    Call<ResponseBody> getSerieLeaderboard(@Body RequestBody body);

    @POST("leaderboards/series_leaderboard_parent")
    Call<ResponseBody> getSerieLeaderboardParent(@Body RequestBody body);

    @POST("leaderboards/weeks")
    Call<ResponseBody> getWeekLeaderboard(@Body RequestBody body);

    @POST("leaderboards/week_leaderboard")
    Call<ResponseBody> getWeekSerieLeaderboard(@Body RequestBody body);

    @POST("leaderboards/customer_matches")
    Call<ResponseBody> getSerieLeaderboardCustomerMatches(@Body RequestBody body);

    @POST("leaderboards/investment_available")
    Call<ResponseBody> availableInvestmentLeaderboard(@Body RequestBody body);

    @POST("leaderboards/investment")
    Call<ResponseBody> getInvestmentLeaderboard(@Body RequestBody body);

    /**
     * Posts to a full URL the server handed out (the payment callback_url).
     */
    @POST
    Call<ResponseBody> postToUrl(@Url String url, @Body RequestBody body);

    /**
     * Joins the helper's base URL, the literal pages/ and the slug with no separator added, so the
     * base URL must already end with a slash; otherwise the slug runs into the last path segment.
     * For example, with base B ending in a slash, page("faq") gives B followed by pages/faq.
     */
    static String page(String name) {
        return WebRequestHelper.getBaseUrl(MyApplication.getInstance()) + "pages/" + name;
    }

    /**
     * This and every getter below only pass a fixed slug to page, so each result follows whatever
     * base URL the helper returns at call time; nothing is cached.
     */
    static String ReferHowItWorks() {
        return page("refer_how_it_works");
    }

    static String ReferFairPlay() {
        return page("refer_fair_play");
    }

    /**
     * Returns the fantasy_points page under the pages/ prefix of the current base URL.
     */
    static String GetFantasyPoints() {
        return page("fantasy_points");
    }

    static String GetHowToPlay() {
        return page("how_to_play");
    }

    static String GetAboutUs() {
        return page("about_us");
    }

    /**
     * Returns the legality page; like the others it is only a string, and loading it is left to
     * the caller.
     */
    static String GetLegality() {
        return page("legality");
    }

    static String GetWithdrawPolicy() {
        return page("withdraw_policy");
    }

    /**
     * The slug here is terms, which differs from the method name, so a search by slug must use
     * terms.
     */
    static String GetTnc() {
        return page("terms");
    }

    static String GetResponsibleGaming() {
        return page("responsible_gaming");
    }

    /**
     * Returns the contact page under pages/.
     */
    static String GetContact() {
        return page("contact");
    }

    static String GetFaq() {
        return page("faq");
    }

    /**
     * Returns the affiliate_details page under pages/.
     */
    static String GetAffiliateDetails() {
        return page("affiliate_details");
    }

    static String GetPrivacyPolicy() {
        return page("privacy_policy");
    }

    /**
     * Returns the tds_learn page under pages/.
     */
    static String GetTdsLearn() {
        return page("tds_learn");
    }

    static String GetBankTncAffiliate() {
        return page("bank_tnc_affiliate");
    }

    /**
     * Last page getter; a new page needs only another method like this one passing its slug to
     * page.
     */
    static String GetPaytmTnc() {
        return page("paytm_tnc");
    }
}
