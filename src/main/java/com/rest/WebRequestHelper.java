/*
 * Builds and sends the app's server calls. Each public method turns its arguments into a JSON body
 * with body(), gets a Retrofit Call from the WebServices that api() returns for the current base
 * url, and hands both to send(). send() wraps them in a WebRequest that carries the request id and
 * any extras, then starts it. Services are cached per base url in a static map shared by every
 * helper instance. Each one's OkHttp interceptor adds the device, app, token and game headers when
 * a request is made, so a later sign-in or game change takes effect without rebuilding the
 * service.
 */
package com.rest;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.BuildConfig;
import com.R;
import com.app.model.ContestModel;
import com.app.model.GameModel;
import com.app.model.UserModel;
import com.app.model.webrequestmodel.CashFreeWalletCallBackModel;
import com.app.model.webrequestmodel.CreatePrivateContestRequestModel;
import com.app.model.webrequestmodel.CreateTeamRequestModel;
import com.app.model.webrequestmodel.CustomerJoinContestRequestModel;
import com.app.model.webrequestmodel.DepositAmountRequestModel;
import com.app.model.webrequestmodel.EasebuzzWalletCallBackModel;
import com.app.model.webrequestmodel.InvestLeaderBoardRequestModel;
import com.app.model.webrequestmodel.ReactsPostRequestModel;
import com.app.model.webrequestmodel.SerieLeaderBoardRequestModel;
import com.app.model.webrequestmodel.SharePostRequestModel;
import com.app.model.webrequestmodel.UpdateTeamRequestModel;
import com.app.model.webrequestmodel.UpdateVerifyDocRequestModel;
import com.app.model.webrequestmodel.WeekSerieLeaderBoardRequestModel;
import com.app.model.webrequestmodel.WithdrawAmountRequestModel;
import com.app.ui.MyApplication;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obvavo.retrofitwrapper.WebRequest;
import com.obvavo.retrofitwrapper.WebServiceResponseListener;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * Sends every request the screens make: one method per call, each tagging its WebRequest with
 * the id the caller switches on (WebRequestConstants) and sending the headers of
 * WebRequestConstants with the signed-in user's token. The answer reaches the listener.
 */
public class WebRequestHelper implements WebRequestConstants {

    /**
     * Media type of every body that body() builds.
     */
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final Gson GSON = new Gson();
    /**
     * One WebServices per base url (with its trailing slash). Guarded by the lock in api();
     * static, so all helpers share it, and entries are never removed.
     */
    private static final Map<String, WebServices> SERVICES = new HashMap<>();

    private final Context context;

    /**
     * The context is handed to each WebRequest, which shows its invalid-response dialog only when
     * this is an Activity that is not finishing. A helper built with the application context never
     * shows that dialog.
     */
    public WebRequestHelper(Context context) {
        this.context = context;
    }

    /**
     * The system property app.base.url when set, else the string resource base_url.
     */
    public static String getBaseUrl(Context context) {
        // The system property is checked on every call; if it is null or only whitespace, the
        // resource is used.
        String url = System.getProperty("app.base.url");
        if (url == null || url.trim().isEmpty()) url = context.getString(R.string.base_url);
        // Retrofit's base url must end in "/". For example, ".../api" becomes ".../api/" and
        // ".../api/" stays the same, so both spellings map to the same SERVICES key.
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * Called once per request method. Two calls with the same base url share one service; setting
     * a different app.base.url builds and caches a second one.
     */
    private WebServices api() {
        String baseUrl = getBaseUrl(context);
        synchronized (SERVICES) {
            WebServices services = SERVICES.get(baseUrl);
            if (services == null) {
                // The interceptor captures the application context, so the cached service, which
                // outlives any screen, doesn't hold on to an Activity.
                final Context appContext = context.getApplicationContext();
                OkHttpClient client = new OkHttpClient.Builder()
                        .addInterceptor(chain -> chain.proceed(addHeaders(appContext, chain.request().newBuilder()).build()))
                        .build();
                // No converter factory is added, so the calls take a raw RequestBody and return a
                // raw ResponseBody; WebRequest parses the answer itself.
                services = new Retrofit.Builder().baseUrl(baseUrl).client(client).build().create(WebServices.class);
                SERVICES.put(baseUrl, services);
            }
            return services;
        }
    }

    /**
     * Runs inside the interceptor for each request, on OkHttp's calling thread. header() replaces
     * any header of the same name already on the request.
     */
    @SuppressLint("HardwareIds")
    private static Request.Builder addHeaders(Context context, Request.Builder builder) {
        // The app-info header joins version name and code, for example name 2.1 with code 21 gives
        // "2.1(21)".
        builder.header(HEADER_KEY_DEVICETYPE, HEADER_DEVICETYPE_VALUE)
                .header(HEADER_KEY_LANG, HEADER_LANG_VALUE)
                .header(HEADER_KEY_APPINFO, BuildConfig.VERSION_NAME + "(" + BuildConfig.VERSION_CODE + ")")
                .header(HEADER_KEY_APPPKG, context.getPackageName())
                .header(HEADER_KEY_DEVICEINFO, Build.MANUFACTURER + " " + Build.MODEL + " " + Build.VERSION.RELEASE);
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // When ANDROID_ID is null, the device-id header is left off rather than sent empty.
        if (deviceId != null) builder.header(HEADER_KEY_DEVICE_ID, deviceId);
        // With no application instance, neither token nor game headers are added and the request
        // goes out with device headers only.
        MyApplication application = MyApplication.getInstance();
        if (application != null) {
            UserModel user = application.getUserPrefs().getLoggedInUser();
            // The same token is sent under both header names; a null or empty token sends neither.
            if (user != null && user.getJwtToken() != null && !user.getJwtToken().isEmpty()) {
                builder.header(HEADER_KEY_AUTHORIZATION, user.getJwtToken())
                        .header(HEADER_KEY_TOKEN, user.getJwtToken());
            }
            // The sport the screens show: match lists and leaderboards are per game.
            GameModel game = application.getCurrentGame();
            if (game != null) builder.header("GAMEID", String.valueOf(game.getId()));
        }
        return builder;
    }

    /**
     * The request model as JSON (or an empty object), plus the named values (key, value, ...).
     */
    private static RequestBody body(Object model, Object... keyValues) {
        // The model has to serialize to a JSON object, since getAsJsonObject throws for anything
        // else. A null model starts from {}.
        JsonObject object = model == null ? new JsonObject() : GSON.toJsonTree(model).getAsJsonObject();
        // Reads keyValues as key, value pairs, and a trailing key with no value is ignored.
        // Example: body(null, "id", 5L, "match_id", "m1") gives {"id":5,"match_id":"m1"}.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            JsonElement value = GSON.toJsonTree(keyValues[i + 1]);
            // Each key must be a String or the cast throws. A key that matches an earlier pair or
            // a model field replaces that value.
            object.add((String) keyValues[i], value);
        }
        return RequestBody.create(object.toString(), JSON);
    }

    /**
     * Extras use the same key, value pairs as body(), but they stay with the WebRequest for the
     * listener and are never sent to the server.
     */
    private void send(int webRequestId, Call<ResponseBody> call, WebServiceResponseListener listener,
                      Object... extras) {
        WebRequest webRequest = new WebRequest(webRequestId, context);
        for (int i = 0; i + 1 < extras.length; i += 2) {
            webRequest.addExtra((String) extras[i], extras[i + 1]);
        }
        // Returns at once; the call runs on WebRequest's worker thread and the listener hears back
        // later.
        webRequest.send(call, listener);
    }

    /**
     * The match_progress text is sent exactly as given, as the only field.
     */
    public void getUpcomingMatches(String matchProgress, WebServiceResponseListener listener) {
        send(ID_UPCOMING_MATCHES, api().getUpcomingMatches(body(null, "match_progress", matchProgress)), listener);
    }

    /**
     * The body is {}; only the headers say who is asking.
     */
    public void getCustomerUpcomingMatches(WebServiceResponseListener listener) {
        send(ID_CUSTOMER_UPCOMING_MATCHES, api().getCustomerUpcomingMatches(body(null)), listener);
    }

    public void getCustomerLiveMatches(WebServiceResponseListener listener) {
        send(ID_CUSTOMER_LIVE_MATCHES, api().getCustomerLiveMatches(body(null)), listener);
    }

    public void getCustomerPastMatches(WebServiceResponseListener listener) {
        send(ID_CUSTOMER_PAST_MATCHES, api().getCustomerPastMatches(body(null)), listener);
    }

    /**
     * id goes out as a JSON number and matchId as a JSON string.
     */
    public void getMatchContest(long id, String matchId, WebServiceResponseListener listener) {
        send(ID_MATCH_CONTESTS, api().getMatchContest(body(null, "id", id, "match_id", matchId)), listener);
    }

    /**
     * Shares ID_MATCH_CONTESTS with getMatchContest, so a listener can't tell the two apart by id
     * alone.
     */
    public void getMatchContestDuo(long id, String matchId, int duoCombId, WebServiceResponseListener listener) {
        send(ID_MATCH_CONTESTS, api().getMatchContestDuo(body(null, "id", id, "match_id", matchId, "duo_comb_id", duoCombId)), listener);
    }

    public void getMatchContestsDuoComb(long id, String matchId, WebServiceResponseListener listener) {
        send(ID_MATCH_CONTESTS_DUO_COMB, api().getMatchContestsDuoComb(body(null, "id", id, "match_id", matchId)), listener);
    }

    /**
     * This and the duo variant below share ID_GET_CUSTOMER_MATCH_CONTEST.
     */
    public void getCustomerMatchContest(long id, String matchId, WebServiceResponseListener listener) {
        send(ID_GET_CUSTOMER_MATCH_CONTEST, api().getCustomerMatchContest(body(null, "id", id, "match_id", matchId)), listener);
    }

    public void getCustomerMatchContestDuo(long id, String matchId, WebServiceResponseListener listener) {
        send(ID_GET_CUSTOMER_MATCH_CONTEST, api().getCustomerMatchContestDuo(body(null, "id", id, "match_id", matchId)), listener);
    }

    /**
     * The category and favourite lists, plain and duo, all answer under
     * ID_GET_MATCH_CATEGORY_CONTEST.
     */
    public void getMatchCategoryContests(long id, String matchId, String categoryId, WebServiceResponseListener listener) {
        send(ID_GET_MATCH_CATEGORY_CONTEST, api().getMatchCategoryContests(body(null, "id", id, "match_id", matchId, "category_id", categoryId)), listener);
    }

    public void getMatchCategoryContestsDuo(long id, String matchId, String categoryId, int duoCombId, WebServiceResponseListener listener) {
        send(ID_GET_MATCH_CATEGORY_CONTEST, api().getMatchCategoryContestsDuo(body(null, "id", id, "match_id", matchId, "category_id", categoryId, "duo_comb_id", duoCombId)), listener);
    }

    public void getMatchFavContests(long id, String matchId, WebServiceResponseListener listener) {
        send(ID_GET_MATCH_CATEGORY_CONTEST, api().getMatchFavContests(body(null, "id", id, "match_id", matchId)), listener);
    }

    public void getMatchFavContestsDuo(long id, String matchId, int duoCombId, WebServiceResponseListener listener) {
        send(ID_GET_MATCH_CATEGORY_CONTEST, api().getMatchFavContestsDuo(body(null, "id", id, "match_id", matchId, "duo_comb_id", duoCombId)), listener);
    }

    /**
     * is_fav sends the opposite of the current state: a favourite contest sends 0 and any other
     * sends 1. The model is kept under "DATA" so the listener can update that same object.
     */
    public void updateContestFav(ContestModel contestModel, WebServiceResponseListener listener) {
        send(ID_UPDATE_FAV_CONTEST, api().updateContestFav(body(null, "match_contest_id", contestModel.getMatch_contest_id(),
                "is_fav", contestModel.isFavourite() ? 0 : 1)), listener, "DATA", contestModel);
    }

    /**
     * The request model's fields form the whole body; the duo and pre-join variants below send the
     * same model to their own endpoints.
     */
    public void customerJoinContest(CustomerJoinContestRequestModel requestModel, WebServiceResponseListener listener) {
        send(ID_CUSTOMER_JOIN_CONTEST, api().customerJoinContest(body(requestModel)), listener);
    }

    public void customerJoinContestDuo(CustomerJoinContestRequestModel requestModel, WebServiceResponseListener listener) {
        send(ID_CUSTOMER_JOIN_CONTEST, api().customerJoinContestDuo(body(requestModel)), listener);
    }

    /**
     * Pre-join answers under its own id, ID_CUSTOMER_PRE_JOIN_CONTEST, so a screen can handle the
     * check apart from the join.
     */
    public void customerPreJoinContest(CustomerJoinContestRequestModel requestModel, WebServiceResponseListener listener) {
        send(ID_CUSTOMER_PRE_JOIN_CONTEST, api().customerPreJoinContest(body(requestModel)), listener);
    }

    public void customerPreJoinContestDuo(CustomerJoinContestRequestModel requestModel, WebServiceResponseListener listener) {
        send(ID_CUSTOMER_PRE_JOIN_CONTEST, api().customerPreJoinContestDuo(body(requestModel)), listener);
    }

    public void createPrivateContest(CreatePrivateContestRequestModel requestModel, WebServiceResponseListener listener) {
        send(ID_CREATE_PRIVATE_CONTEST, api().createPrivateContest(body(requestModel)), listener);
    }

    public void getMatchContestDetail(long matchContestId, String matchId, WebServiceResponseListener listener) {
        send(ID_MATCH_CONTESTS_DETAIL, api().getMatchContestDetail(body(null, "match_contest_id", matchContestId, "match_id", matchId)), listener);
    }

    public void getMatchScore(String matchId, WebServiceResponseListener listener) {
        send(ID_MATCH_SCORE, api().getMatchScore(body(null, "match_id", matchId)), listener);
    }

    public void getContestWinnerBreakUp(long matchContestId, WebServiceResponseListener listener) {
        send(ID_CONTEST_WINNER_BREAKUP, api().getContestWinnerBreakUp(body(null, "match_contest_id", matchContestId)), listener);
    }

    /**
     * page_no is passed through unchanged; any paging rule is the caller's.
     */
    public void getContestTeams(String matchId, long matchContestId, int pageNo, WebServiceResponseListener listener) {
        send(ID_CONTEST_TEAMS, api().getContestTeams(body(null, "match_id", matchId, "match_contest_id", matchContestId, "page_no", pageNo)), listener);
    }

    /**
     * Same id as getContestTeams; only the endpoint differs.
     */
    public void getContestTeamsDuo(String matchId, long matchContestId, int pageNo, WebServiceResponseListener listener) {
        send(ID_CONTEST_TEAMS, api().getContestTeamsDuo(body(null, "match_id", matchId, "match_contest_id", matchContestId, "page_no", pageNo)), listener);
    }

    public void getMatchContestPdf(long matchContestId, String matchId, WebServiceResponseListener listener) {
        send(ID_CONTEST_PDF, api().getMatchContestPdf(body(null, "match_contest_id", matchContestId, "match_id", matchId)), listener);
    }

    public void getPlayerStats(String matchId, String playerId, WebServiceResponseListener listener) {
        send(ID_PLAYER_STATS, api().getPlayerStats(body(null, "match_id", matchId, "player_id", playerId)), listener);
    }

    public void getMatchPlayersStats(String matchId, WebServiceResponseListener listener) {
        send(ID_MATCH_PLAYERS_STATS, api().getMatchPlayersStats(body(null, "match_id", matchId)), listener);
    }

    /**
     * Duo stats share ID_MATCH_PLAYERS_STATS with the plain list.
     */
    public void getMatchPlayersStatsDuo(String matchId, int duoCombId, WebServiceResponseListener listener) {
        send(ID_MATCH_PLAYERS_STATS, api().getMatchPlayersStatsDuo(body(null, "match_id", matchId, "duo_comb_id", duoCombId)), listener);
    }

    /**
     * Here matchId is a long and goes out as a JSON number, for example "match_id":42, where most
     * other calls send it as a string, "42".
     */
    public void getMatchPlayers(long matchId, WebServiceResponseListener listener) {
        send(ID_MATCH_PLAYERS, api().getMatchPlayers(body(null, "match_id", matchId)), listener);
    }

    /**
     * Same id, ID_MATCH_PLAYERS, as getMatchPlayers, plus duo_comb_id.
     */
    public void GetMatchPlayersDuoOnly(long matchId, int duoCombId, WebServiceResponseListener listener) {
        send(ID_MATCH_PLAYERS, api().GetMatchPlayersDuoOnly(body(null, "match_id", matchId, "duo_comb_id", duoCombId)), listener);
    }

    public void getGetCustomerTeams(String matchId, WebServiceResponseListener listener) {
        send(ID_GET_CUSTOMER_TEAMS, api().getGetCustomerTeams(body(null, "match_id", matchId)), listener);
    }

    public void createCustomerTeam(CreateTeamRequestModel requestModel, WebServiceResponseListener listener) {
        send(ID_CREATE_CUSTOMER_TEAM, api().createCustomerTeam(body(requestModel)), listener);
    }

    public void updateCustomerTeam(UpdateTeamRequestModel requestModel, WebServiceResponseListener listener) {
        send(ID_UPDATE_CUSTOMER_TEAM, api().updateCustomerTeam(body(requestModel)), listener);
    }

    public void getGetCustomerTeamDetail(long customerTeamId, WebServiceResponseListener listener) {
        send(ID_CUSTOMER_TEAM_DETAIL, api().getGetCustomerTeamDetail(body(null, "customer_team_id", customerTeamId)), listener);
    }

    /**
     * The dream team answers under ID_CUSTOMER_TEAM_DETAIL like a customer team, so the same
     * handler receives both.
     */
    public void getDreamTeamDetail(String matchId, WebServiceResponseListener listener) {
        send(ID_CUSTOMER_TEAM_DETAIL, api().getDreamTeamDetail(body(null, "match_id", matchId)), listener);
    }

    /**
     * Sends both team ids and the contest id as JSON numbers.
     */
    public void compareCustomerTeam(long customerTeamId1, long customerTeamId2, long matchContestId, WebServiceResponseListener listener) {
        send(ID_TEAM_COMPARE, api().compareCustomerTeam(body(null, "customer_team_id_1", customerTeamId1, "customer_team_id_2", customerTeamId2, "match_contest_id", matchContestId)), listener);
    }

    /**
     * The old and new team ids go in one request together with the match and contest.
     */
    public void customerSwitchTeam(String matchId, long matchContestId, long oldCustomerTeamId, long customerTeamId, WebServiceResponseListener listener) {
        send(ID_CUSTOMER_SWITCH_TEAM, api().customerSwitchTeam(body(null, "match_id", matchId, "match_contest_id", matchContestId, "old_customer_team_id", oldCustomerTeamId, "customer_team_id", customerTeamId)), listener);
    }

    public void getCustomerTeamStats(long customerTeamId, WebServiceResponseListener listener) {
        send(ID_CUSTOMER_TEAM_STATS, api().getCustomerTeamStats(body(null, "customer_team_id", customerTeamId)), listener);
    }

    public void updateTeamName(String teamName, WebServiceResponseListener listener) {
        send(ID_UPDATE_TEAM_NAME, api().updateTeamName(body(null, "team_name", teamName)), listener);
    }

    public void getPrivateContestSettings(WebServiceResponseListener listener) {
        send(ID_GET_PRIVATE_CONTEST_SETTING, api().getPrivateContestSettings(body(null)), listener);
    }

    /**
     * Size and prize pool go out as strings, for example "10", not as numbers.
     */
    public void getPrivateContestEntryFee(String contestSize, String prizePool, WebServiceResponseListener listener) {
        send(ID_GET_PRIVATE_CONTEST_ENTRY_FEE, api().getPrivateContestEntryFee(body(null, "contest_size", contestSize, "prize_pool", prizePool)), listener);
    }

    public void getPrivateContestWinningBreakup(String contestSize, String prizePool, WebServiceResponseListener listener) {
        send(ID_GET_PRIVATE_CONTEST_WINNING_BREAKUP, api().getPrivateContestWinningBreakup(body(null, "contest_size", contestSize, "prize_pool", prizePool)), listener);
    }

    /**
     * The slug is the only field; the detail call below takes the same slug.
     */
    public void shareContest(String slug, WebServiceResponseListener listener) {
        send(ID_SHARE_CONTEST, api().shareContest(body(null, "slug", slug)), listener);
    }

    public void getMatchPrivateContestDetail(String slug, WebServiceResponseListener listener) {
        send(ID_GET_MATCH_PRIVATE_CONTEST_DETAIL, api().getMatchPrivateContestDetail(body(null, "slug", slug)), listener);
    }

    /**
     * No fields; the profile asked for comes only from the headers.
     */
    public void getProfile(WebServiceResponseListener listener) {
        send(ID_GET_PROFILE, api().getProfile(body(null)), listener);
    }

    public void getCustomerProfile(String customerId, WebServiceResponseListener listener) {
        send(ID_CUSTOMER_PROFILE, api().getCustomerProfile(body(null, "customer_id", customerId)), listener);
    }

    public void getGames(WebServiceResponseListener listener) {
        send(ID_GET_GAMES, api().getGames(body(null)), listener);
    }

    public void getSlider(WebServiceResponseListener listener) {
        send(ID_SLIDER, api().getSlider(body(null)), listener);
    }

    public void getAppCustomIcons(WebServiceResponseListener listener) {
        send(ID_GET_APP_CUSTOM_ICONS, api().getAppCustomIcons(body(null)), listener);
    }

    public void getDynamicSplash(WebServiceResponseListener listener) {
        send(ID_DYNAMIC_SPLASH, api().getDynamicSplash(body(null)), listener);
    }

    /**
     * countryId is sent as a string.
     */
    public void getStates(String countryId, WebServiceResponseListener listener) {
        send(ID_GET_STATES, api().getStates(body(null, "country_id", countryId)), listener);
    }

    public void addVerifyDoc(UpdateVerifyDocRequestModel requestModel, WebServiceResponseListener listener) {
        send(ID_ADD_VERIFY_DOC, api().addVerifyDoc(body(requestModel)), listener);
    }

    public void getPlayingHistory(WebServiceResponseListener listener) {
        send(ID_PLAYING_HISTORY, api().getPlayingHistory(body(null)), listener);
    }

    public void getWalletHistory(int pageNo, WebServiceResponseListener listener) {
        send(ID_WALLET_HISTORY, api().getWalletHistory(body(null, "page_no", pageNo)), listener);
    }

    /**
     * Both overloads share the endpoint and ID_GET_TDS_SUMMARY; this one sends {}.
     */
    public void getTdsSummary(WebServiceResponseListener listener) {
        send(ID_GET_TDS_SUMMARY, api().getTdsSummary(body(null)), listener);
    }

    /**
     * The summary with the TDS breakdown of a withdrawal of requestModel.amount (its type and
     * withdraw_type as the withdrawal would send them).
     */
    public void getTdsSummary(WithdrawAmountRequestModel requestModel, WebServiceResponseListener listener) {
        // Sends the whole withdrawal model, so every one of its fields goes out, not just the
        // amount.
        send(ID_GET_TDS_SUMMARY, api().getTdsSummary(body(requestModel)), listener);
    }

    public void getWithdrawSlab(WebServiceResponseListener listener) {
        send(ID_WITHDRAW_SLAB, api().getWithdrawSlab(body(null)), listener);
    }

    /**
     * Answers under ID_WITHDRAW_AMOUNT_TDS, while the affiliate withdrawal below answers under
     * ID_WITHDRAW_AMOUNT.
     */
    public void customerWithdrawAmount(WithdrawAmountRequestModel requestModel, WebServiceResponseListener listener) {
        send(ID_WITHDRAW_AMOUNT_TDS, api().customerWithdrawAmount(body(requestModel)), listener);
    }

    public void customerAffiliateWithdrawAmount(WithdrawAmountRequestModel requestModel, WebServiceResponseListener listener) {
        send(ID_WITHDRAW_AMOUNT, api().customerAffiliateWithdrawAmount(body(requestModel)), listener);
    }

    /**
     * page_no is passed through unchanged.
     */
    public void getWithdrawHistory(int pageNo, WebServiceResponseListener listener) {
        send(ID_WITHDRAW_HISTORY, api().getWithdrawHistory(body(null, "page_no", pageNo)), listener);
    }

    /**
     * The url is handed to postToUrl together with the body. The request still goes through the
     * cached client, so it carries every header, the token included.
     */
    public void walletCallBackRechargeSDKCashfree(CashFreeWalletCallBackModel model, WebServiceResponseListener listener, String callBackUrl) {
        send(ID_CASHFREE_CALLBACK, api().postToUrl(callBackUrl, body(model)), listener);
    }

    /**
     * Tagged with the literal id 87, so a listener has to switch on that number.
     */
    public void walletCallBackRechargeSDKEasebuzz(EasebuzzWalletCallBackModel model, WebServiceResponseListener listener, String callBackUrl) {
        send(87, api().postToUrl(callBackUrl, body(model)), listener);
    }

    public void walletRechargeSDK(DepositAmountRequestModel requestModel, WebServiceResponseListener listener) {
        send(ID_DEPOSIT_AMOUNT, api().walletRechargeSDK(body(requestModel)), listener);
    }

    /**
     * The key is the camel-case locationDetail, sent as given.
     */
    public void updateLocation(String locationDetail, WebServiceResponseListener listener) {
        send(ID_UPDATE_LOCATION, api().updateLocation(body(null, "locationDetail", locationDetail)), listener);
    }

    /**
     * amount is a float, so it goes out as a JSON number, for example 100.0.
     */
    public void getPromoCodes(float amount, WebServiceResponseListener listener) {
        send(ID_APPLY_PROMO_CODES_LIST, api().getPromoCodes(body(null, "amount", amount)), listener);
    }

    public void applyPromoCode(String promocode, float amount, WebServiceResponseListener listener) {
        send(ID_APPLY_PROMO_CODE, api().applyPromoCode(body(null, "promocode", promocode, "amount", amount)), listener);
    }

    public void getRedeemCoupons(int pageNo, WebServiceResponseListener listener) {
        send(ID_GET_REDEEM_COUPONS, api().getRedeemCoupons(body(null, "page_no", pageNo)), listener);
    }

    /**
     * position is kept only as an extra for the listener; the body carries just coupon_code.
     */
    public void redeemCoupon(String couponCode, int position, WebServiceResponseListener listener) {
        send(ID_REDEEM_COUPON, api().redeemCoupon(body(null, "coupon_code", couponCode)), listener, "position", position);
    }

    public void getGetReact(WebServiceResponseListener listener) {
        send(ID_GET_REACT, api().getGetReact(body(null)), listener);
    }

    /**
     * page_no is passed through unchanged.
     */
    public void getCustomerFeeds(int pageNo, WebServiceResponseListener listener) {
        send(ID_CUSTOMER_FEEDS, api().getCustomerFeeds(body(null, "page_no", pageNo)), listener);
    }

    public void getReactPost(ReactsPostRequestModel requestModel, WebServiceResponseListener listener) {
        send(ID_REACT_POST, api().getReactPost(body(requestModel)), listener);
    }

    public void getCustomerPosts(SharePostRequestModel requestModel, WebServiceResponseListener listener) {
        send(ID_CUSTOMER_POST, api().getCustomerPosts(body(requestModel)), listener);
    }

    /**
     * The team id goes out as a number and the description as a string.
     */
    public void createSharePost(long customerTeamId, String description, WebServiceResponseListener listener) {
        send(ID_CREATE_SHARE_POST, api().createSharePost(body(null, "customer_team_id", customerTeamId, "description", description)), listener);
    }

    public void getReactUserPost(long postId, int pageNo, WebServiceResponseListener listener) {
        send(ID_REACT_USER_POST, api().getReactUserPost(body(null, "post_id", postId, "page_no", pageNo)), listener);
    }

    /**
     * game_id goes in the body, separate from the GAMEID header taken from the current game; the
     * two may differ.
     */
    public void getSeriesList(long gameId, WebServiceResponseListener listener) {
        send(ID_GET_SERIES, api().getSeriesList(body(null, "game_id", gameId)), listener);
    }

    /**
     * Weekly series answer under the same ID_GET_SERIES as getSeriesList.
     */
    public void getWeeklySeriesList(WebServiceResponseListener listener) {
        send(ID_GET_SERIES, api().getWeeklySeriesList(body(null)), listener);
    }

    public void getSerieLeaderboard(SerieLeaderBoardRequestModel requestModel, WebServiceResponseListener listener) {
        send(ID_GET_SERIES_LEADERBORD, api().getSerieLeaderboard(body(requestModel)), listener);
    }

    /**
     * game_id is added to the model's fields and replaces any model field of that name.
     */
    public void getSerieLeaderboardParent(long gameId, SerieLeaderBoardRequestModel requestModel, WebServiceResponseListener listener) {
        send(ID_GET_SERIES_LEADERBORD, api().getSerieLeaderboardParent(body(requestModel, "game_id", gameId)), listener);
    }

    /**
     * Answers under ID_GET_WEEK_SERIES_LEADERBORD, while getWeekSerieLeaderboard below answers
     * under ID_GET_SERIES_LEADERBORD.
     */
    public void getWeekLeaderboard(SerieLeaderBoardRequestModel requestModel, WebServiceResponseListener listener) {
        send(ID_GET_WEEK_SERIES_LEADERBORD, api().getWeekLeaderboard(body(requestModel)), listener);
    }

    public void getWeekSerieLeaderboard(WeekSerieLeaderBoardRequestModel requestModel, WebServiceResponseListener listener) {
        send(ID_GET_SERIES_LEADERBORD, api().getWeekSerieLeaderboard(body(requestModel)), listener);
    }

    /**
     * Answers under its own ID_GET_SERIES_LEADERBORD_CUSTOMER_MATCHES.
     */
    public void getSerieLeaderboardCustomerMatches(SerieLeaderBoardRequestModel requestModel, WebServiceResponseListener listener) {
        send(ID_GET_SERIES_LEADERBORD_CUSTOMER_MATCHES, api().getSerieLeaderboardCustomerMatches(body(requestModel)), listener);
    }

    public void availableInvestmentLeaderboard(WebServiceResponseListener listener) {
        send(ID_AVAILABLE_INVEST_LB, api().availableInvestmentLeaderboard(body(null)), listener);
    }

    /**
     * The whole invest leaderboard request model forms the body.
     */
    public void getInvestmentLeaderboard(InvestLeaderBoardRequestModel requestModel, WebServiceResponseListener listener) {
        send(ID_GET_INVEST_LB, api().getInvestmentLeaderboard(body(requestModel)), listener);
    }
}
