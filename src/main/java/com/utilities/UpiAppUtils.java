package com.utilities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.R;
import com.app.model.UpiAppModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
A utility class to get available UPI apps. It takes the help of
 PackageManager to get all the packages that are capable of
 paying through UPI
*/
public class UpiAppUtils   {
	/**
	 * Builds a new map on every call. Keys are package names so they match
	 * ActivityInfo.packageName exactly, and a repeated key would replace the earlier entry.
	 */
	private static HashMap<String, UpiAppModel> getOurUpiApps(){        // the packages that we support, keyed by package name
		HashMap<String, UpiAppModel> supportedApps = new HashMap<>();

		UpiAppModel app = new UpiAppModel();
		app.setPackageName("com.google.android.apps.nbu.paisa.user");
		app.setApplicationName("GPay");
		app.setLogo(R.drawable.paymentapp_gpay);
		supportedApps.put(app.getPackageName() , app);

		app = new UpiAppModel();
		app.setPackageName("net.one97.paytm");
		app.setApplicationName("PayTm");
		app.setLogo(R.drawable.paymentapp_paytm);
		supportedApps.put(app.getPackageName() , app);

		app = new UpiAppModel();
		app.setPackageName("com.phonepe.app");
		app.setApplicationName("PhonePe");
		app.setLogo(R.drawable.paymentapp_phonepe);
		supportedApps.put(app.getPackageName() , app);

		app = new UpiAppModel();
		app.setPackageName("in.amazon.mShop.android.shopping");
		app.setApplicationName("AmazonPay");
		app.setLogo(R.drawable.paymentapp_amazonpay);
		supportedApps.put(app.getPackageName() , app);

		app = new UpiAppModel();
		app.setPackageName("in.org.npci.upiapp");
		app.setApplicationName("BHIM");
		app.setLogo(R.drawable.paymentapp_gpay);
		supportedApps.put(app.getPackageName() , app);

		app = new UpiAppModel();
		app.setPackageName("com.whatsapp");
		app.setApplicationName("WhatsApp");
		app.setLogo(R.drawable.paymentapp_gpay);
		supportedApps.put(app.getPackageName() , app);

		app = new UpiAppModel();
		app.setPackageName("com.dreamplug.androidapp");
		app.setApplicationName("CRED");
		app.setLogo(R.drawable.paymentapp_cred);
		supportedApps.put(app.getPackageName() , app);

		return supportedApps;
	}
	public static List<UpiAppModel> getInstalledUPIApps(PackageManager packageManager){          // Sets the data for installed UPI apps with the help of
		HashMap<String , UpiAppModel> supportedApps = UpiAppUtils.getOurUpiApps();   // PackageManager
		List<UpiAppModel> apps = new ArrayList<>();

		String scheme = "upi";                // the URI scheme of a UPI payment
		Uri uri = Uri.parse(String.format("%s://%s", scheme, "pay"));
		Intent intent = new Intent();
		intent.setData(uri);
		// Gets all the packages that are registered to
		// handle the UPI intent
		List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		if(resolveInfos != null) {
			// A package that declares several matching activities is added once for each of them.
			for (ResolveInfo resolveInfo : resolveInfos) {
				 ActivityInfo info = resolveInfo.activityInfo;

				 // Only apps that both handle the intent and appear in the supported map are
				 // returned. The map supplies just the logo.
				 if(supportedApps.containsKey(info.packageName)){  // checks if out of the installed apps we support it or not
					UpiAppModel app = new UpiAppModel();

					//set package name for the app
					app.setPackageName(info.packageName);

					//set application name for the app
					String applicationName = packageManager.getApplicationLabel(info.applicationInfo).toString();
					// Uses the installed app's own label, which may differ from the name stored in
					// the supported map.
					app.setApplicationName(applicationName);

					//set logo for the app
					app.setLogo(supportedApps.get(info.packageName).getLogo());

					// -1 marks an unknown version.
					long version = -1;
					try {
						PackageInfo packageInfo = packageManager.getPackageInfo(info.packageName, 0);
						version = packageInfo.versionCode;
					} catch (PackageManager.NameNotFoundException e) {
						// version stays -1 when the package cannot be found
					}
					// sets the version of the application in the model
					app.setVersion(version);

					//add this app to the return list
					apps.add(app);
				}
			}
		}

		// Empty, never null, when nothing matches or resolveInfos is null.
		return apps;  // returns the list containing the model class of the apps
	}
}
