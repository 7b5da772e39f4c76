/*
 * Exercises the add-cash flow against the server: the opening amount from the joining shortfall,
 * promo codes checked by the server, and three gateway screens that end without crediting. It also
 * covers a credited result that returns the join data and the location checks that come before any
 * payment. setUp signs in the server's own user, grants coarse location and sets a last known
 * location. Tests compare a copy of the server's wallet, and the last order, before and after.
 * Gateway screens are built straight from a deposit request in DATA, the way AddCashActivity
 * starts them.
 */
package com.app.ui.main.addcash;

import static com.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.ServerRule;
import com.app.model.UserModel;
import com.app.model.webrequestmodel.DepositAmountRequestModel;
import com.app.model.webresponsemodel.DepositWalletResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.dialogs.LocationOnDialog;
import com.app.ui.dialogs.LocationPermissionDialog;
import com.app.ui.dialogs.RestricatedStateDialog;
import com.app.ui.dialogs.paymentActivity.CashfreePaymentActivity;
import com.app.ui.dialogs.paymentActivity.EasebuzzPaymentActivity;
import com.app.ui.dialogs.paymentActivity.PhonePayPaymentActivity;
import com.easebuzz.payment.kit.PWECouponsActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Add cash: the shortfall, promo codes, each gateway ending unpaid with the wallet unchanged, and
 * the location gate (permission, location on, restricted states).
 */
@RunWith(RobolectricTestRunner.class)
public class AddCashTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void setUp() throws Exception {
        // The server's own user JSON is used, so ids and wallet agree with what the server
        // answers.
        MyApplication.getInstance().getUserPrefs().updateLoggedInUser(
                new Gson().fromJson(server.state().user().toString(), UserModel.class));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // With the permission granted and a last known network location, the location check lets
        // payment go ahead; these coordinates come back as locationDetail in the deposit request.
        setLocation(19.076, 72.8777);
    }

    private static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    private static void setLocation(double lat, double lng) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        shadowOf(locationManager()).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
    }

    /**
     * Measuring and laying out at a fixed size makes RecyclerViews attach rows, so holders and
     * children can be found.
     */
    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    private JsonObject wallet() {
        // deepCopy keeps a snapshot, since later requests may change the server's object in place;
        // assertEquals then compares JSON contents.
        return server.state().user().getAsJsonObject("wallet").deepCopy();
    }

    private JsonObject order() {
        // The last order the server recorded; the call throws when there is none.
        return server.state().list("orders").get(server.state().list("orders").size() - 1);
    }

    /**
     * Builds the screen with the extras a contest join passes: DATA holds the pre-join JSON with
     * need_pay, DATA1 and DATA2 are longs and DATA3 is a string. After a credited deposit the
     * result carries 3 under DATA, 7 under DATA1 and the empty string under DATA2.
     */
    private AddCashActivity openAddCash(String preJoinedJson) {
        Bundle extras = new Bundle();
        extras.putString("DATA", preJoinedJson);
        extras.putLong("DATA1", 7);
        extras.putLong("DATA2", 3);
        extras.putString("DATA3", "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddCashActivity.class).putExtras(extras);
        return Robolectric.buildActivity(AddCashActivity.class, intent).setup().get();
    }

    private static Intent runGateway(Class<? extends Activity> gateway, DepositAmountRequestModel request) {
        return new Intent(RuntimeEnvironment.getApplication(), gateway).putExtra("DATA", new Gson().toJson(request));
    }

    /**
     * The promo code is empty and locationDetail is left unset; a test sets it when the server
     * must see a location.
     */
    private static DepositAmountRequestModel deposit(float amount, String method) {
        DepositAmountRequestModel request = new DepositAmountRequestModel();
        request.amount = amount;
        request.paymentmethod = method;
        request.promocode = "";
        return request;
    }

    @Test
    public void opensWithTheShortfallAndAppliesAPromoCodeToTheAmount() throws Exception {
        AddCashActivity activity = openAddCash("{\"need_pay\":150.5,\"to_pay\":2500}");
        EditText amount = activity.findViewById(R.id.et_amount);
        RecyclerView promos = activity.findViewById(R.id.recycler_view);
        // need_pay 150.5 shows with two decimals both in the amount field and in the message.
        assertEquals("150.50", amount.getText().toString());
        assertEquals("Add ₹150.50 more to join this contest", ((TextView) activity.findViewById(R.id.tv_need_pay)).getText().toString());
        // The three promo codes come from the server, so the list fills only once its answer is
        // handled.
        await(() -> promos.getAdapter().getItemCount() == 3);

        // FLAT50 applies from 200 up: refused for the shortfall.
        ((EditText) activity.findViewById(R.id.et_promo_code)).setText("FLAT50");
        activity.findViewById(R.id.tv_apply_promo).performClick();
        // The refusal comes back from the server and is shown as a toast.
        await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("This promo code applies to deposits from 200 to 10000.", ShadowToast.getTextOfLatestToast());

        // Picking FIRST100 (100% bonus up to 100) from the list for 500.
        amount.setText("500");
        // Layout is needed before holders can be read; it is done again after applying so the
        // rebound row shows its activated state.
        layout(activity);
        promos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_apply).performClick();
        TextView message = activity.findViewById(R.id.tv_promo_message);
        await(() -> message.getText().length() > 0);
        assertEquals("Promo code applied: you get 100 bonus.", message.getText().toString());
        layout(activity);
        assertTrue(promos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_apply).isActivated());

        activity.findViewById(R.id.tv_add_cash).performClick();
        // Add cash passes the location check before starting the gateway, so the start is awaited
        // instead of read at once.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent payment = shadowOf(activity).getNextStartedActivity();
        assertEquals(CashfreePaymentActivity.class.getName(), payment.getComponent().getClassName());
        DepositAmountRequestModel request = new Gson().fromJson(payment.getStringExtra("DATA"), DepositAmountRequestModel.class);
        // Expected: the typed amount, the applied code, CASHFREE since no other gateway was
        // picked, and the setUp location as latitude,longitude.
        assertEquals(500f, request.amount, 0f);
        assertEquals("FIRST100", request.promocode);
        assertEquals("CASHFREE", request.paymentmethod);
        assertEquals("19.076,72.8777", request.locationDetail);
    }

    @Test
    public void cashfreeCheckoutEndsCancelledAndTheWalletIsUnchanged() throws Exception {
        JsonObject before = wallet();
        CashfreePaymentActivity activity = Robolectric.buildActivity(CashfreePaymentActivity.class,
                runGateway(CashfreePaymentActivity.class, deposit(100, "CASHFREE"))).setup().get();
        // The gateway screen finishes by itself once its checkout ends without payment; the order
        // stays PENDING and the wallet matches the copy taken before.
        await(activity::isFinishing);
        assertNotEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("PENDING", order().get("status").getAsString());
        assertEquals(before, wallet());
    }

    @Test
    public void easebuzzKitEndsFailedAndTheWalletIsUnchanged() throws Exception {
        JsonObject before = wallet();
        EasebuzzPaymentActivity activity = Robolectric.buildActivity(EasebuzzPaymentActivity.class,
                runGateway(EasebuzzPaymentActivity.class, deposit(100, "EASEBUZZ"))).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        await(() -> shadow.peekNextStartedActivity() != null);
        Intent kitIntent = shadow.getNextStartedActivity();
        assertEquals(PWECouponsActivity.class.getName(), kitIntent.getComponent().getClassName());
        // The kit is started with an access key built from the order the server just created, a
        // fixed prefix followed by its orderId.
        assertEquals("stand-in-access-" + order().get("orderId").getAsString(), kitIntent.getStringExtra("access_key"));

        PWECouponsActivity kit = Robolectric.buildActivity(PWECouponsActivity.class, kitIntent).setup().get();
        // The kit's own result code and intent are fed back to the gateway screen, as the system
        // would deliver them.
        shadow.receiveResult(kitIntent, shadowOf(kit).getResultCode(), shadowOf(kit).getResultIntent());
        assertTrue(activity.isFinishing());
        assertNotEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("PENDING", order().get("status").getAsString());
        assertEquals(before, wallet());
    }

    @Test
    public void easebuzzKitClosedWithoutDataFinishesUnpaid() throws Exception {
        JsonObject before = wallet();
        EasebuzzPaymentActivity activity = Robolectric.buildActivity(EasebuzzPaymentActivity.class,
                runGateway(EasebuzzPaymentActivity.class, deposit(100, "EASEBUZZ"))).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        await(() -> shadow.peekNextStartedActivity() != null);
        // A cancelled result with a null intent must still finish the screen unpaid.
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
        assertNotEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(before, wallet());
    }

    @Test
    public void phonePeUpiPaymentIsRefusedAndAddCashShowsIt() throws Exception {
        // A UPI app on the device, which reports the payment as failed.
        PackageInfo upiApp = new PackageInfo();
        upiApp.packageName = "com.phonepe.app";
        upiApp.applicationInfo = new ApplicationInfo();
        upiApp.applicationInfo.packageName = upiApp.packageName;
        upiApp.applicationInfo.nonLocalizedLabel = "PhonePe";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(upiApp);
        ResolveInfo resolveInfo = new ResolveInfo();
        resolveInfo.activityInfo = new ActivityInfo();
        resolveInfo.activityInfo.packageName = upiApp.packageName;
        resolveInfo.activityInfo.name = "UpiPay";
        resolveInfo.activityInfo.applicationInfo = upiApp.applicationInfo;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent().setData(Uri.parse("upi://pay")), resolveInfo);
        JsonObject before = wallet();

        AddCashActivity addCash = openAddCash("");
        ((EditText) addCash.findViewById(R.id.et_amount)).setText("100");
        // Choosing this radio button routes the deposit to PhonePayPaymentActivity instead of the
        // default gateway.
        addCash.findViewById(R.id.rb_phonepe).performClick();
        addCash.findViewById(R.id.tv_add_cash).performClick();
        await(() -> shadowOf(addCash).peekNextStartedActivity() != null);
        Intent paymentIntent = shadowOf(addCash).getNextStartedActivity();
        assertEquals(PhonePayPaymentActivity.class.getName(), paymentIntent.getComponent().getClassName());

        PhonePayPaymentActivity payment = Robolectric.buildActivity(PhonePayPaymentActivity.class, paymentIntent).setup().get();
        layout(payment);
        RecyclerView apps = payment.findViewById(R.id.recycler_view);
        assertEquals("PhonePe", ((TextView) apps.getChildAt(0).findViewById(R.id.tv_app_name)).getText().toString());
        apps.getChildAt(0).performClick();
        ShadowActivity shadow = shadowOf(payment);
        await(() -> shadow.peekNextStartedActivity() != null);
        Intent upiIntent = shadow.getNextStartedActivity();
        assertEquals("com.phonepe.app", upiIntent.getPackage());
        // The reply echoes the intent's tr query parameter as txnRef, so the app can tie the
        // FAILURE status to its order.
        Intent upiResult = new Intent().putExtra("Status", "FAILURE").putExtra("txnRef", upiIntent.getData().getQueryParameter("tr"));
        shadow.receiveResult(upiIntent, Activity.RESULT_OK, upiResult);
        await(payment::isFinishing);

        // The payment screen still finishes with RESULT_OK; the failure travels in its result
        // intent, which add cash reads to show the toast and stay open.
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        shadowOf(addCash).receiveResult(paymentIntent, shadow.getResultCode(), shadow.getResultIntent());
        assertEquals("Payment not completed. Your wallet is unchanged.", ShadowToast.getTextOfLatestToast());
        assertFalse(addCash.isFinishing());
        // Here the server marks the order FAILED, where the other gateway tests leave it PENDING.
        assertEquals("FAILED", order().get("status").getAsString());
        assertEquals(before, wallet());
    }

    @Test
    public void creditedDepositReturnsTheJoinKeys() throws Exception {
        AddCashActivity addCash = openAddCash("{\"need_pay\":20}");
        addCash.findViewById(R.id.tv_add_cash).performClick();
        await(() -> shadowOf(addCash).peekNextStartedActivity() != null);
        Intent paymentIntent = shadowOf(addCash).getNextStartedActivity();
        // A credited answer built by hand; its deposit_wallet of 520 is expected in the user model
        // afterwards.
        String credited = "{\"error\":false,\"message\":\"₹20 added to your wallet.\",\"data\":{\"wallet\":{\"deposit_wallet\":520}}}";
        shadowOf(addCash).receiveResult(paymentIntent, Activity.RESULT_OK, new Intent().putExtra("DATA", credited));

        assertTrue(addCash.isFinishing());
        Intent result = shadowOf(addCash).getResultIntent();
        // The join extras come back rearranged: input DATA2 (3) under DATA, DATA1 (7) under DATA1
        // and DATA3 ("") under DATA2.
        assertEquals(3, result.getLongExtra("DATA", -1));
        assertEquals(7, result.getLongExtra("DATA1", -1));
        assertEquals("", result.getStringExtra("DATA2"));
        assertEquals("520", addCash.getUserModel().getWallet().getDeposit_walletText());
    }

    @Test
    public void withoutThePermissionItIsAskedForAndOnGrantThePaymentStarts() throws Exception {
        // Without the permission, add cash shows LocationPermissionDialog and starts nothing.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        AddCashActivity addCash = openAddCash("{\"need_pay\":20}");
        addCash.findViewById(R.id.tv_add_cash).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LocationPermissionDialog dialog = (LocationPermissionDialog) addCash.getFm().findFragmentByTag("LocationPermissionDialog");
        assertNull(shadowOf(addCash).peekNextStartedActivity());

        dialog.getView().findViewById(R.id.tv_proceed).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(addCash).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, request.requestedPermissions[0]);
        // The permission prompt is recorded as a started activity, so it is taken off here; the
        // next peek then sees only the gateway.
        shadowOf(addCash).getNextStartedActivity(); // the system's permission prompt
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // The grant is given in the shadow too, so a later permission check passes, and then
        // delivered by hand with the request's own code.
        addCash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        await(() -> shadowOf(addCash).peekNextStartedActivity() != null);
        assertEquals(CashfreePaymentActivity.class.getName(), shadowOf(addCash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withTheLocationOffItOpensTheLocationSettings() throws Exception {
        // With location off, add cash shows LocationOnDialog, and proceeding leads to the system
        // location settings.
        shadowOf(locationManager()).setLocationEnabled(false);
        AddCashActivity addCash = openAddCash("{\"need_pay\":20}");
        addCash.findViewById(R.id.tv_add_cash).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LocationOnDialog dialog = (LocationOnDialog) addCash.getFm().findFragmentByTag("LocationOnDialog");
        assertNull(shadowOf(addCash).peekNextStartedActivity());

        dialog.getView().findViewById(R.id.tv_proceed).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(addCash).getNextStartedActivity().getAction());
    }

    @Test
    public void aRestrictedStateIsRefusedBeforeAndAtTheDeposit() throws Exception {
        // A location the server treats as restricted; the toast below names its state.
        setLocation(26.1445, 91.7362);
        // Counting orders first lets the end check that the refused deposit created none.
        int orders = server.state().list("orders").size();
        AddCashActivity addCash = openAddCash("{\"need_pay\":20}");
        addCash.findViewById(R.id.tv_add_cash).performClick();
        // The state check waits on a server answer, so the dialog is awaited instead of looked up
        // at once.
        await(() -> addCash.getFm().findFragmentByTag("RestricatedStateDialog") instanceof RestricatedStateDialog);
        assertNull(shadowOf(addCash).peekNextStartedActivity());

        // The deposit itself is refused there too, and no order is made.
        DepositAmountRequestModel request = deposit(100, "CASHFREE");
        request.locationDetail = "26.1445,91.7362";
        CashfreePaymentActivity payment = Robolectric.buildActivity(CashfreePaymentActivity.class,
                runGateway(CashfreePaymentActivity.class, request)).setup().get();
        await(payment::isFinishing);
        // This toast uses its own layout, so its text is read from tv_toast_message in the toast's
        // view.
        assertEquals("Adding cash is not available in Assam.",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_message)).getText().toString());
        assertEquals(orders, server.state().list("orders").size());
    }
}
