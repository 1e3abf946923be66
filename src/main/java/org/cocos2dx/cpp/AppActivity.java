/*
 * Hosts the game's main Android activity and the static entry points the native game layer calls
 * into. Startup runs in a fixed order: consent is resolved, optionally after an expansion file is
 * ready, then furtherProcess starts billing, ads and the promo dialog exactly once. Static fields
 * such as test1, SourcePath, nameOfFile and the task references carry state between the static
 * JNI-facing methods and the activity instance. Downloads, extraction, billing and version checks
 * all run through asynchronous tasks or library callbacks, and they report back to native code
 * through AndroidJNI calls such as InAppPurchased, getDownloadPercentage and
 * downLoadCancelCallback.
 */
package org.cocos2dx.cpp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.ais.constants.Config;
import com.ais.constants.Constants;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.atmarkplant.cocos2dx.jni.AndroidJNI;
import com.gameicreate.fashiondesignertopmodeldressdesignboutique.R;
import com.gameimax.dialog.AISNewDialog2;
import com.gameimax.dialog.MorePagerAdapter2;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.consent.DebugGeography;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.common.collect.ImmutableList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

import org.cocos2dx.lib.AISActivity;
import org.cocos2dx.lib.AISCommon;
import org.cocos2dx.lib.AsyncExtractor;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class AppActivity extends AISActivity implements PurchasesUpdatedListener {

	/**
	 * Client built in InitilizeInAppSub with this activity as its purchase listener;
	 * handlePurchase acknowledges purchases through it.
	 */
	private BillingClient billingClient;
	/**
	 * Base URL for content packs; DownloadFileFromURL appends the requested file name to it.
	 */
	static String LocalURL ="https://gamefiles.example/packs/";
	/**
	 * Starts with the same base as LocalURL, so both download branches hit the same host unless
	 * one is reassigned.
	 */
	static String LiveURL = LocalURL;
	static String StoreURL = "https://play.google.com/store/apps/details?id=";
	/**
	 * Name of the pack currently being fetched, written by the download task on its background
	 * thread.
	 */
	static String filename;
	static String nameOfFile;
	static public DownloadFileFromURL downloadFileFromURL;
	/**
	 * Process-wide guard so SetupAppInAppSub builds the billing clients only once.
	 */
	static boolean InAppSubSetupCall;
	/**
	 * True from the moment a product query starts until the purchase listener or the query error
	 * path clears it; OpenSubscription ignores requests while it is set.
	 */
	public static boolean isInAppRunning = false;
	public static boolean success;
	private BroadcastReceiver receiver;
	private ConnectivityManager.NetworkCallback networkCallback;
	private Handler handler;


	/**
	 * Zip path and extraction folder set by unzipFile and read later by the delayed extraction
	 * runnable.
	 */
	static String sourceFile;
	static String destFolder;
	/**
	 * Set only by GetVersionCode and never cleared, so once true it stays true for the process.
	 */
	static boolean IsNewVersionAvailable;

	/**
	 * Filled in onCreate and used to size the more-apps pager.
	 */
	int screenWidth,screenHeight;
	/**
	 * Makes furtherProcess run once even though several consent callbacks can each call
	 * initialize.
	 */
	private boolean FutherCalledOnce = false;

	//Consent Related
	ConsentForm form = null;
	/**
	 * Folder returned by the expansion-file step; unzipFile builds zip paths from it, so it stays
	 * null until that step completes.
	 */
	static String SourcePath;
	/**
	 * Static, so initializeAdmob is called at most once per process, even across activity
	 * re-creation.
	 */
	public static boolean MobileAdsCalledOnce=false;

	static String MorenameOfFile;
	String Morefilename = null;
	/**
	 * Holds the latest more-apps task; it is replaced with a fresh instance after every finish or
	 * cancel because an AsyncTask can execute only once.
	 */
	static public DownloadMoreFileFromURL downloadMoreFileFromURL;
	static String MoreLiveURL = "https://morefiles.example/pages/";
	static String MoreLocalURL = MoreLiveURL;

	/**
	 * The virtual-button setting and the ad app id are assigned before super.onCreate runs.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setEnableVirtualButton(false);
		//Add Admobe Id here
		AISCommon.ADMOB_APP_ID = getString(R.string.admob_App_id);
		super.onCreate(savedInstanceState);

		// A second instance that is not the task root stops here, so test1 and all later setup
		// keep pointing to the first instance.
		if (!isTaskRoot()) {
			return;
		}
		// Static reference that every static method in this class reaches the activity through.
		test1=this;

		AISCommon.MyStore = Constants.STORE;
		AISCommon.identifyAccount();
		Config.init();

		if(AISCommon.MyStore != "2"){
			AISCommon.enableFacebookAd = false;
		}

		//Get Screen Width and Screen Height
		if (test1.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			new AISCommon(test1);
			screenHeight = AISCommon.getScreenSizeInPixels()[0];
			new AISCommon(test1);
			screenWidth = AISCommon.getScreenSizeInPixels()[1];
		} else {
			new AISCommon(test1);
			screenHeight = AISCommon.getScreenSizeInPixels()[1];
			new AISCommon(test1);
			screenWidth = AISCommon.getScreenSizeInPixels()[0];
		}
		//Check For OBB File Downlaod
		if(AISCommon.needToUseObb) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					AndroidJNI.downloadIfNotDone(me, AppActivity.class, -1, Constants.STORE, new AndroidJNI.obbProcess() {
						@Override
						public void obbProcessCompleted(String path) {
							SourcePath = path;
							ConsentFormCall(path);
						}
					});
				}
			}, 2000);
		}
		else{
			ConsentFormCall("");
		}
		setKeepScreenOn(true);

		// Failures here are only printed so startup continues without billing.
		try {
			SetupAppInAppSub();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reads the shared connectivity flag as it stands now; the callback that keeps it current
		// is registered later from ConsentFormCall.
		if(isInternetConnected()) {
			try {
				currentVersion = getPackageManager()
						.getPackageInfo(getPackageName(), 0)
						.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			// Runs the store page check; its result is compared against currentVersion set just
			// above.
			new GetVersionCode().execute();
		}
	}

	/**
	 * Every branch ends in initialize(path). For an EEA user with UNKNOWN status the form is
	 * loaded first and its close or error callback calls initialize. Failures at any step fall
	 * through to initialize, so startup never stalls on consent.
	 */
	void ConsentFormCall(String path){
		// Stays null if the resource string is not a valid URL, and the builder then receives
		// null.
		URL privacyUrl = null;
		try {
			privacyUrl = new URL(test1.getString(R.string.privacy_url));
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		try {
			form = new ConsentForm.Builder(this, privacyUrl)
					.withListener(new ConsentFormListener() {
						@Override
						public void onConsentFormLoaded() {
							// Consent form loaded successfully.
							Log.e("Consent form ","Consent form loaded successfully.");
							// Showing waits for the load callback because the form cannot be
							// displayed before it has loaded.
							form.show();
						}
						@Override
						public void onConsentFormOpened() {
							// Consent form was displayed.
							Log.e("Consent form ","Consent form was displayed.");
						}
						@Override
						public void onConsentFormClosed(ConsentStatus consentStatus,Boolean userPrefersAdFree) {
							// Consent form was closed.
							Log.e("Consent form ","Consent form was closed.");
							// A non-personalized choice is recorded as 1 in the shared flag; any
							// other choice leaves it unchanged.
							if(consentStatus==ConsentStatus.NON_PERSONALIZED){
								Log.e("Consent form ","Consent form status===NON_PERSONALIZED");
								AISCommon.UserNPAResponse=1;
							}
							initialize(path);
						}
						@Override
						public void onConsentFormError(String errorDescription) {
							// Consent form error.
							Log.e("Consent form error.","Consent form error.");
							initialize(path);
						}
					})
					.withPersonalizedAdsOption()
					.withNonPersonalizedAdsOption()
					.build();
			// When GDPR testing is enabled, the consent SDK is forced to treat the device as
			// inside the EEA.
			if(AISCommon.enableGDPR) {
				ConsentInformation.getInstance(this).addTestDevice("PUT TEST DEVISE ID HERE");
				ConsentInformation.getInstance(this).setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_EEA);
			}

			ConsentInformation.getInstance(this).requestConsentInfoUpdate(new String[]{test1.getString(R.string.pubId)}, new ConsentInfoUpdateListener() {
				@Override
				public void onConsentInfoUpdated(ConsentStatus consentStatus) {
					Log.e("Consent form", "onConsentInfoUpdated");
					boolean inEEA = ConsentInformation.getInstance(test1).isRequestLocationInEeaOrUnknown();
					if (inEEA) {
						Log.e("Consent form From EEA", "Use IS From EEA");
						Log.e("Consent form Status", "Consent form Status " + consentStatus);
						// Only an undecided EEA user sees the form; a stored decision is applied
						// directly.
						if( consentStatus == ConsentStatus.UNKNOWN) {
							form.load();
						}
						else{
							if(consentStatus==ConsentStatus.NON_PERSONALIZED){
								AISCommon.UserNPAResponse=1;
							}
							initialize(path);
						}
					} else {
						Log.e("Consent form Not From EEA", "UseIS Not From EEA");
						initialize(path);
					}
				}
				@Override
				public void onFailedToUpdateConsentInfo(String errorDescription) {
					Log.e("Consent form", "onFailedToUpdateConsentInfo");
					initialize(path);
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
			initialize(path);
		}
		// Connectivity tracking starts 200 ms after the consent request, not in onCreate.
		try {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						registerNetworkCallback();
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, 200);

		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Makes sure the zip named FileName exists under SourcePath by copying it from assets when
	 * absent, then extracts it into the app files folder only if at least one entry is missing
	 * there. For example, a zip with three entries of which two already exist is extracted again;
	 * if all three exist nothing happens and native code is not called. On completion the
	 * extracted path is sent to AndroidJNI.getMountFilePath.
	 */
	public static void unzipFile(String FileName) {
		File file = null;
		// Password passed to the extractor, fetched from native code.
		String password = AndroidJNI.GetAccessModifier();
		Log.d("Robin", "unzipFile: ");
		sourceFile =SourcePath + "/" + FileName + ".zip";
			destFolder = test1.getFilesDir().toString();
		Log.e("Robin s fi= ", sourceFile);
		Log.e("Robin c fi= ", SourcePath + "/" + FileName + ".zip");
		if(new File(SourcePath + "/" + FileName + ".zip").exists() ){
			Log.e("Robin","exists");

		}
		else {
			Log.e("Robin", "not exists");
			try {

				// Copies in 4096-byte chunks; the loop stops when read returns 0 or -1, and an
				// IOException is printed and the existence check still runs.
				try (InputStream in = test1.getAssets().open(FileName + ".zip");
					 OutputStream out = new FileOutputStream(new File(SourcePath + "/" + FileName + ".zip"))) {
					byte[] buffer = new byte[4096];
					int read;
					while ((read = in.read(buffer)) > 0) {
						out.write(buffer, 0, read);
					}
				}
				Log.e("copied", "true");
				Log.e("Robin Source File %s", sourceFile);
				Log.e("Robin Dest File %s", destFolder);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try {
			file =new File(SourcePath + "/" + FileName + ".zip");
			Log.e("Robin=", "" + file);
			ZipFile zipFile = null;
			try {
				zipFile = new ZipFile(file);
			} catch (ZipException e) {
				e.printStackTrace();
			}
			List<FileHeader> fileHeaders = zipFile.getFileHeaders();
			boolean isAllExists = true;
			Log.e("Robin list",""+fileHeaders.size());
			// Stops at the first entry whose target file is absent, since one missing file is
			// enough to trigger extraction.
			for (int i = 0; i < fileHeaders.size(); i++) {
				String filename = fileHeaders.get(i).getFileName();
				File file1 = new File(destFolder + "/" + filename);
				if (!file1.exists()) {
					isAllExists = false;
					break;
				}
			}
			if(isAllExists)
			{
				Log.e("Robin file exists","true");
			}
			else
			{
				Log.e("Robin file exists","false");
				// Posted to the main looper so the extractor task is started from the main thread
				// even when unzipFile is called from elsewhere.
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
					@Override
					public void run() {
						AsyncExtractor asyncExtractor = new AsyncExtractor(sourceFile, destFolder, test1, password);
						asyncExtractor.setOnCompletedListner(new AsyncExtractor.OnCompleted() {
							@Override
							public void onComplete() {
								Log.e("Robin", "downloadFIleSuccess = " + destFolder + "/" + FileName);
								AndroidJNI.getMountFilePath(destFolder + "/" + FileName);
							}
						});
						asyncExtractor.execute();
					}
				}, 0);
			}

		} catch (ZipException e) {
			e.printStackTrace();
		}

	}

	/**
	 * False until GetVersionCode finishes with a store version different from the installed one.
	 */
	public static boolean CheckInstalledAppVersion(){
		return IsNewVersionAvailable;
	}
	String currentVersion;

	/**
	 * Called from every consent outcome; the path is only logged, and the real work is in
	 * furtherProcess.
	 */
	void initialize(String path) {
		Log.e("Robinobb ", " Process Complete Vk");
		furtherProcess();
		Log.d("Robinobb ","path="+path);
	}

	/**
	 * The first call sets up in-app billing, initializes mobile ads and, 2000 ms after ads report
	 * ready, creates the ad units once. Later calls return immediately. For stores other than "6"
	 * and "7" it also starts the promo dialog task and, 4000 ms later, downloads the more-apps
	 * image.
	 */
	void furtherProcess() {
		if (FutherCalledOnce)
			return;
		FutherCalledOnce = true;
			setupPlayInApp(test1.getString(R.string.base64_encoded_key));
		try {
			MobileAds.initialize(this, new OnInitializationCompleteListener() {
				@Override
				public void onInitializationComplete(InitializationStatus initializationStatus) {
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
						@Override
						public void run() {
							if(!MobileAdsCalledOnce) {
								initializeAdmob(Gravity.TOP, test1.getString(R.string.admob_id), test1.getString(R.string.intersttial_id), test1.getString(R.string.rewardvideo_id), test1.getString(R.string.admob_id));
								MobileAdsCalledOnce = true;
							}
						}
					}, 2000);
				}
			});
		}
		catch (Exception e){
			e.printStackTrace();
		}

		if(!(AISCommon.MyStore.equals("7"))&&!(AISCommon.MyStore.equals("6")) ) {
			new AISDialogTask().execute(AISCommon.MyStore);
		}

		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				if(!(AISCommon.MyStore.equals("7"))&&!(AISCommon.MyStore.equals("6")) ) {
					downloadMoreFileFromURL = new DownloadMoreFileFromURL();
					downloadMoreFileFromURL.execute("moreapps_New.png");
				}
			}
		}, 4000);
	}

	/**
	 * On API 24 and up a default-network callback sets the shared flag on available and lost;
	 * older versions get a connectivity broadcast receiver instead. onDestroy unregisters
	 * whichever one was stored. Any exception here marks the device as offline.
	 */
	public void registerNetworkCallback()
	{
		try {
			ConnectivityManager cm =
					(ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
			Log.e("Check Internet","registerNetworkCallback");
			if (cm != null) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					cm.registerDefaultNetworkCallback(networkCallback = new ConnectivityManager.NetworkCallback() {
						@Override
						public void onAvailable(Network network) {
							AISCommon.IsInternetConnectedOrNot = true;
						}

						@Override
						public void onLost(Network network) {
							AISCommon.IsInternetConnectedOrNot = false;
						}
					});
				} else {
					IntentFilter intentFilter = new IntentFilter();
					intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
					receiver = new BroadcastReceiver() {
						@Override
						public void onReceive(Context context, Intent intent) {
							Log.e("Check Internet", "registerNetworkCallback 1.0");
							String action = intent != null ? intent.getAction() : null;
							if (action == null) {
								return;
							}
							Log.e("Check Internet", "registerNetworkCallback 1.0.0");
							try {
								if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action) && context != null) {
									// Re-reads the state through the static activity reference,
									// not the receiver's context argument.
									isInternetConnectedBrodCastReceiver(getContext());
									Log.e("Check Internet", "registerNetworkCallback 1.1.0");
									Log.e("Check Internet", "registerNetworkCallback" + AISCommon.IsInternetConnectedOrNot);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					};
					registerReceiver(receiver, intentFilter);
				}
			}
		}catch (Exception e)
		{
			AISCommon.IsInternetConnectedOrNot = false;
		}
	}
	/**
	 * Sets the shared flag to true when the active network has capabilities and to false when it
	 * has none; a missing service leaves it unchanged.
	 */
	private static void isInternetConnectedBrodCastReceiver(Context context) {
		try {
			ConnectivityManager m = (ConnectivityManager) getStaticRef().getSystemService(Context.CONNECTIVITY_SERVICE);
				if (m != null) {
					AISCommon.IsInternetConnectedOrNot = m.getNetworkCapabilities(m.getActiveNetwork()) != null;
				}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public static boolean isInternetConnected() {
		return AISCommon.IsInternetConnectedOrNot;
	}


	/**
	 * Casts the shared test1 reference; static callers get null until onCreate has run as task
	 * root.
	 */
	public static AppActivity getStaticRef() {
		return (AppActivity) test1;
	}


	/**
	 * The static guard means later calls from native code are ignored even if the first setup
	 * failed.
	 */
	public static void SetupAppInAppSub() {
		Log.d("Billing", "Billing SetupAppInAppSub Call 1.0");
		if (InAppSubSetupCall)
			return;
		InAppSubSetupCall = true;
		Log.d("Billing", "Billing SetupAppInAppSub Call 1.1");
		getStaticRef().InitilizeInAppSub();
	}

	/**
	 * Builds two clients: billingClient, whose listener is this activity, and, in
	 * setupSubscription, billingClient_Subs, whose lambda listener reports results to native code.
	 * Each step catches its own exceptions so one failing does not stop the other.
	 */
	public void InitilizeInAppSub() {

		try {
			billingClient = BillingClient.newBuilder(test1).enablePendingPurchases().setListener(this).build();
			billingClient.startConnection(new BillingClientStateListener() {
				@Override
				public void onBillingSetupFinished(BillingResult billingResult) {
					if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
						// Billing Setup Done...
						Log.d("Billing", "Billing Setup Done");
					}
				}
				@Override
				public void onBillingServiceDisconnected() {
					Log.d("Billing", "Billing Service Disconnected");
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			setupSubscription();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Purchases on billingClient are not processed here; results for flows launched by
	 * OpenSubscription arrive at the listener built in setupSubscription.
	 */
	@Override
	public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

	}

	/**
	 * Each purchase result is turned into strings for native code. On OK, every purchase is
	 * acknowledged, its quantity is saved under "InAppQuantity" and "YES" plus the first product
	 * id is sent, followed by "purchaseSucceed". Already owned, cancelled and all other codes send
	 * "alreadyPurchased", "purchaseCancled" and "purchaseFailed". isInAppRunning is cleared for
	 * any result.
	 */
	public void setupSubscription(){
		try {
			PurchasesUpdatedListener purchasesUpdatedListener = (billingResult, purchases) -> {
				int responseCode = billingResult.getResponseCode();
				isInAppRunning = false;
				if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
					Log.e("Subscription", "purchasesUpdatedListener purchases: OK ");
					for (Purchase purchase : purchases) {

						handlePurchase(purchase);

						Cocos2dxHelper.setIntegerForKey("InAppQuantity", purchase.getQuantity());
						AndroidJNI.InAppPurchased("YES" + purchase.getProducts().get(0) );
						AndroidJNI.InAppPurchased("purchaseSucceed");
					}
				}
				else  if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
					Log.e("Subscription", "already own Response : ");
					AndroidJNI.InAppPurchased("alreadyPurchased");
				}
				else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
					Log.e("Subscription", "user cancel Response : "+responseCode);
					AndroidJNI.InAppPurchased("purchaseCancled");
				}
				else {
					// Handle any other error codes.
					AndroidJNI.InAppPurchased("purchaseFailed");
					Log.e("Subscription", "responseCode lst Response : "+responseCode);
				}
			};

			billingClient_Subs = BillingClient.newBuilder(test1)
					.setListener(purchasesUpdatedListener)
					.enablePendingPurchases()
					.build();

			// Cache of product details by id, filled by OpenSubscription each time a query
			// returns.
			mSkuDetailsMap_subs = new HashMap<>();

			billingClient_Subs.startConnection(new BillingClientStateListener() {
				@Override
				public void onBillingSetupFinished(BillingResult billingResult) {
					if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
						Log.e("Subscription", "BillingClient is ready : ");

					}
				}
				@Override
				public void onBillingServiceDisconnected() {
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private static BillingClient billingClient_Subs;
	private Map<String, ProductDetails> mSkuDetailsMap_subs;

	/**
	 * Queries owned subscriptions and, for each one, wraps its string form in braces to parse it
	 * as JSON and read the nested purchaseTime. A JSONException is logged and the loop continues
	 * with the next entry. It does nothing if the subscription client has not been built.
	 */
	private static void checkPurchase(){
		if (billingClient_Subs == null) {
			return;
		}
		billingClient_Subs.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(), new PurchasesResponseListener() {
			@Override
			public void onQueryPurchasesResponse(BillingResult billingResult, List list) {
				if(list.size()>0) {
					for (int i = 0; i < list.size(); i++) {
						try {
							String dummyJson = "{" + list.get(i).toString().replace("Purchase. ", "") + "}";

							JSONObject jsonObject = new JSONObject(dummyJson);
							jsonObject = jsonObject.getJSONObject("Json");
							jsonObject.getLong("purchaseTime");
						}
						catch (JSONException e){
							Log.e("Subscription", "Subscription Date 1.10");
							e.printStackTrace();
						}
						Log.e("Subscription", "Subscription QueryPurchasesResponse Detail: "+ list.get(i).toString());
					}
				}
				else {
					Log.e("Subscription", "Subscription QueryPurchasesResponse 1.2");
				}
			}
		});
	}

	/**
	 * Only purchases in the PURCHASED state that are not yet acknowledged are acknowledged;
	 * pending purchases are left alone. The response is ignored.
	 */
	void handlePurchase(Purchase purchase) {
		if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
			if (!purchase.isAcknowledged()) {
				AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
				AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = billingResult -> {

				};
				billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
			}
		}
	}

	/**
	 * Static entry for native code; it needs test1 to be set.
	 */
	public static void OpenSubscriptionStore(String val) {
		Log.e("Subscription","Subs 0.0");
		getStaticRef().OpenSubscription(val);
	}

	/**
	 * Strips a leading "Yes" or "No" prefix, case-insensitively, so "YesGold" or "noGold" become
	 * "Gold". It then queries that product and launches a billing flow for each returned detail.
	 * The busy flag blocks a second request until a result or an error arrives.
	 */
	public void OpenSubscription(String val) {
		Log.e("Subscription","Subs 1.0 "+val);
		if (billingClient_Subs == null || isInAppRunning) {
			return;
		}

		if(val.substring(0,3).equalsIgnoreCase("Yes")) {
			val = val.substring(3);
		}
		else if(val.substring(0,2).equalsIgnoreCase("No")){
			val = val.substring(2);
		}
		Log.e("Subscription","Subs 1.1 "+val);

		QueryProductDetailsParams.Product ListProduct = QueryProductDetailsParams.Product.newBuilder()
				.setProductId(val)
				.setProductType(BillingClient.ProductType.INAPP)
				.build();

		QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
				.setProductList(
						ImmutableList.of(ListProduct)
				)
				.build();

		isInAppRunning = true;

		billingClient_Subs.queryProductDetailsAsync(
				queryProductDetailsParams,  new ProductDetailsResponseListener() {
					public void onProductDetailsResponse(BillingResult billingResult,List<ProductDetails> productDetailsList) {
						// check billingResult
						// process returned productDetailsList
						Log.e("Subscription","productDetailsList 1.0");

						if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {

							Log.e("Subscription","productDetailsList 1.1");

							if (productDetailsList != null) {
								for (ProductDetails productDetail : productDetailsList) {

									mSkuDetailsMap_subs.put(productDetail.getProductId(), productDetail);
									Log.e("Subscription", "productDetailsList 1.4-- " + productDetail.getProductId());
									// When subscription offers exist, the first offer's token is
									// used; one-time products have none and are launched without a
									// token.
									String offerToken = productDetail.getSubscriptionOfferDetails() != null
											? productDetail.getSubscriptionOfferDetails().get(0).getOfferToken()
											: null;

									ImmutableList productDetailsParamsList =
											offerToken == null
													? ImmutableList.of(
													BillingFlowParams.ProductDetailsParams.newBuilder()
															.setProductDetails(productDetail)
															.build())
													: ImmutableList.of(
													BillingFlowParams.ProductDetailsParams.newBuilder()
															.setProductDetails(productDetail)
															.setOfferToken(Objects.requireNonNull(offerToken))
															.build());


									BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
											.setProductDetailsParamsList(productDetailsParamsList)
											.build();
									billingClient_Subs.launchBillingFlow(test1, billingFlowParams);

								}
							}


						} else {
							// Handle error codes
							Log.d("Subscription", " Billing Error");
							// A failed query also clears the busy flag so the next request is
							// accepted.
							AndroidJNI.InAppPurchased("purchaseFailed");
							isInAppRunning = false;
						}
					}
				}
		);

	}

	/**
	 * Runs on the UI thread because an AsyncTask must be started from the main thread. When the
	 * shared flag says offline, a toast is shown and native code gets the cancel callback instead
	 * of a download.
	 */
	public static void downloadFilesFromURL(String name, final int id)
	{
		me.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.e("File Download Step2.1","File Download Step2.1");
				if(!isInternetConnected()) {
					me.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(me, "Check Your Internet Connection", Toast.LENGTH_SHORT).show();
							AndroidJNI.downLoadCancelCallback(true);
						}
					});
				}
				else {
					nameOfFile=name;
					Log.e("File Download Step2.2","File Download Step2.2");
					try {
						try {
							// A fresh task is created for each request, since an AsyncTask can
							// execute only once.
							new DownloadFileFromURL().execute(name);
						}catch (IllegalStateException illegalStateException){
							illegalStateException.printStackTrace();
							AndroidJNI.downLoadCancelCallback(true);
						}
					}catch (Exception e){
						e.printStackTrace();
						AndroidJNI.downLoadCancelCallback(true);
					}
					Log.e("File Download Step2.3","File Download Step2.3");
				}
			}
		});
	}

	/**
	 * Extracts a downloaded zip into the app files folder using the native-supplied password;
	 * completion is not reported to native code.
	 */
	public static void unzippingFile(String source) {
		try {
			String destination = test1.getFilesDir().toString();
			String password = AndroidJNI.GetAccessModifier();
			AsyncExtractor asyncExtractor = new AsyncExtractor(source, destination,test1 , password);
			asyncExtractor.setOnCompletedListner(new AsyncExtractor.OnCompleted() {
				@Override
				public void onComplete() {
				}
			});
			asyncExtractor.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Both variants set whether the more-apps request came from the main screen, then show the
	 * more ad only when the dialog reports it is available.
	 */
	public static void MoreAppBTNOnClickListenerT(){
		Log.e("MoreAppBTNkListener","MoreAppBTNOnClickListenerT");
		AISActivity.isMainScreenForMoreApp = true;
		try {
			if(AISNewDialog2.getMoreStatus()) {
				AISNewDialog2.showMoreAd();
			}
		}catch(Exception e1){
			e1.printStackTrace();
		}
	}
	public static void MoreAppBTNOnClickListenerF(){
		Log.e("MoreAppBTNkListener","MoreAppBTNOnClickListenerF");
		AISActivity.isMainScreenForMoreApp = false;
		try {
			if(AISNewDialog2.getMoreStatus()) {
				AISNewDialog2.showMoreAd();
			}
		}catch(Exception e1){
			e1.printStackTrace();
		}
	}
	public static void mainScreenTrue(){
		AISActivity.mainScreenTrueG();
	}
	public static void mainScreenFalse(){
		AISActivity.mainScreenFalseG();
	}
	public static void getInstance(){
		AISActivity.onKeyDownG();
	}


	public static void adhide()
	{
		AISActivity.adhide();
	}
	public static void adshow()
	{
		AISActivity.adshow();
	}
	public static void showMore(){
		Log.e("showMoreshowMore","showMoreshowMore1");
	}

	/**
	 * Store "6" skips hiding.
	 */
	public static void hideMore(){
		if(!(AISCommon.MyStore.equals("6"))) {
			AISActivity.hideMoreG();
		}
	}
	/**
	 * Exceptions from the superclass lifecycle calls are printed and swallowed so they do not end
	 * the activity.
	 */
	@Override
	protected void onPause() {
		try{
			super.onPause();
		}
		catch (Exception e){
			e.printStackTrace();
		}
	}
	@Override
	protected void onResume() {
		try{
			super.onResume();
		}
		catch (Exception e){
			e.printStackTrace();
		}
	}
	@Override
	public void onStart() {
		try{
			super.onStart();
		}
		catch (Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Unregisters whichever connectivity listener registerNetworkCallback stored before the
	 * superclass teardown.
	 */
	@Override
	protected void onDestroy() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (networkCallback != null)
			cm.unregisterNetworkCallback(networkCallback);
		if (receiver != null)
			unregisterReceiver(receiver);
		super.onDestroy();
	}


	/**
	 * Downloads one pack into the app files folder, publishing whole-number percentages to native
	 * code. A download that ends normally is handed to unzippingFile. Every failure path cancels
	 * the task, and the cancel callbacks report true to native code.
	 */
	static class DownloadFileFromURL extends AsyncTask<String, String, String> {

		String saveLocation;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(final String... f_url) {
			int progress = 0;
			Log.e("File Download Step4.1","File Download Step4.1");
			filename = f_url[0];
			File file = new File(getStaticRef().getFilesDir(), "");
			file.mkdirs();
			// Kept as a field so onPostExecute can pass the same path to the extractor.
			saveLocation = file.getAbsolutePath() + File.separator + filename;
			Log.e("File Download", "PATH : " + saveLocation);
			// The choice depends on whether the store app is installed; both fields currently hold
			// the same base.
			String M_url = LocalURL;
			if (!AISActivity.isAisStoreInstalled(me)) {
				M_url = LiveURL;
			}
			URL url;
			OutputStream output = null;
			HttpURLConnection conn = null;
			InputStream is = null;
			try {
				Log.e("File Download Step55.1","File Download Step55.1");
				url = new URL(M_url + filename);
				Log.e("File Download Step55.1","File Download Step55.2");
				conn = (HttpURLConnection) url.openConnection();
				Log.e("File Download Step55.1","File Download Step55.3");
				conn.connect();
				Log.e("File Download Step55.1","File Download Step55.4");
				// this will be useful so that you can show a tipical 0-100% progress bar
				int lenghtOfFile = conn.getContentLength();
				Log.e("File Download Step55.1","File Download Step55.5");
				// download the file
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK)
				{
					Log.e("File Download Step77.1","File Download Step77.1");
					is = conn.getInputStream();
					output = new FileOutputStream(saveLocation);
					byte[] data = new byte[10240]; //1024, 2048, 4096, 10240
					// download the file
					long total = 0;
					int count;
					while ((count = is.read(data)) != -1) {
						total += count;
						// publishing the progress....
						if (lenghtOfFile > 0) {
							// For example, 5120 bytes read of 20480 gives 25, sent as "25".
							progress = (int) ((total * 100) / lenghtOfFile);
							publishProgress("" + progress);
						}
						output.write(data, 0, count);
					}
					// With an unknown length a single 100 is published after the loop so the
					// completeness check below passes.
					if (lenghtOfFile < 0) {
						progress = 100;
						publishProgress("" + progress);
					}
				}
				else
				{
					Log.e("File Download Step66.1","File Download Step66.1");
					this.cancel(true);
				}

			}
			catch (Exception e){
				e.printStackTrace();
				Log.e("File Download Step88.1","File Download Step88.1");
				this.cancel(true);
			}

			finally {
				Log.e("File Download finally","File Download Step3--- " + progress);
				try {
					if (output != null)
						output.close();
					if (is != null)
						is.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
					this.cancel(true);
				}
				Log.e("File Download Step99.1","File Download Step99.1");
				if (conn != null)
					conn.disconnect();
			}
			// Cancels when the shared flag says offline or progress never reached 100, so a
			// partial file triggers the cancel callback instead of extraction. A zero
			// Content-Length leaves progress at 0 and also cancels.
			if(!isInternetConnected()||(progress<100))
			{
				if(!this.isCancelled()) {
					Log.e("File Download Step999.1","File Download Step999.1");
					this.cancel(true);
				}
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(String... progress) {
			AndroidJNI.getDownloadPercentage(progress[0]);
		}

		@Override
		protected void onCancelled() 
		{
			super.onCancelled();
			AndroidJNI.downLoadCancelCallback(true);
		}

		@Override
		protected void onCancelled(String string)
		{
			super.onCancelled(string);
			AndroidJNI.downLoadCancelCallback(true);
		}

		@Override
		protected void onPostExecute(String file_url) {
			try {
				unzippingFile(saveLocation);
			}catch (Exception e)
			{
				e.printStackTrace();
			}

		}

	}
	public static void GivePerMission(){

	}
	/**
	 * Fetches the store page for this package with a 5-second timeout and takes the text of the
	 * last sibling of any element whose own text contains "Current Version". An IOException or a
	 * missing label gives null, which leaves the flag unchanged.
	 */
	private class GetVersionCode extends AsyncTask<Void, String, String> {
		String newVersion = null;

		@Override
		protected String doInBackground(Void... voids) {
			try {
				Document document = Jsoup.connect(StoreURL + AISActivity.test1.getPackageName() + "&hl=en")
						.timeout(5000)
						.userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
						.referrer("http://www.google.com")
						.get();
				if (document != null) {
					Elements element = document.getElementsContainingOwnText("Current Version");
					for (Element ele : element) {
						if (ele.siblingElements() != null) {
							Elements sibElemets = ele.siblingElements();
							for (Element sibElemet : sibElemets) {
								newVersion = sibElemet.text();
							}
						}
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			return newVersion;
		}

		@Override
		protected void onPostExecute(String onlineVersion) {
			super.onPostExecute(onlineVersion);
			if (onlineVersion != null && !onlineVersion.isEmpty()) {
				// newVersion is the same value that doInBackground returned, so this compares the
				// installed version with the scraped one.
				if(!currentVersion.equals(newVersion)){
					IsNewVersionAvailable = true;
				}
			}
		}
	}

	/**
	 * Loads the promo dialog data in the background and, afterwards, shows the main ad and builds
	 * the more-apps pager. A 7000 ms timer set before the work starts cancels the task; if the
	 * task is cancelled before it finishes, onPostExecute does not run.
	 */
	public class AISDialogTask extends AsyncTask<String,Void,Void>
	{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			handler = new Handler(Looper.getMainLooper());
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if(handler!=null){
						Log.e("Aynccancel"," handler");

					}
					// Clears any other pending messages on this handler before cancelling.
					handler.removeCallbacksAndMessages(null);
					cancelAfterTimeout(true);
				}
			},7000 );
		}
		@Override
		protected Void doInBackground(String... strings) {
			Log.e("Alert","doInBackground");
			AISNewDialog2.setupDialog(test1, test1.getPackageName(), strings[0]);
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// When shouldShowAlert is false the main ad is skipped this time and the flag is set
			// true for the next run.
			if(shouldShowAlert){
				if(!Cocos2dxActivity.checkAd() && AISNewDialog2.getMainStatus()){
					AISNewDialog2.showMainAd();
					AISActivity.scaleUpView();
				}
			}
			else {
				shouldShowAlert=true;
			}
			if(( AISNewDialog2.moreImagesList != null) && (AISNewDialog2.moreImagesList.size()!=0)){
				moreLayout = new RelativeLayout(test1);
				int bmWidth = AISNewDialog2.moreImagesList.get(0).getWidth();
				int bmHeight = AISNewDialog2.moreImagesList.get(0).getHeight();
				// The pager is one sixth of the screen width and keeps the first image's aspect
				// ratio; for example, width 1080 gives 180, and a 200x100 image gives height 90.
				int width = screenWidth/6;
				int height = width * bmHeight/bmWidth;
				RelativeLayout.LayoutParams moreLayoutParams = new RelativeLayout.LayoutParams(width, height);
				moreLayout.setGravity(hGravity|vGravity);

				pager = new ViewPager(test1);
				// Screens taller than 1280 px get 20 px padding, others 5 px.
				if(screenHeight>1280)
					pager.setPadding(20,20,20,20);
				else
					pager.setPadding(5,5,5,5);
				if(AISNewDialog2.frameBitmap!=null) {
					pager.setBackground(new BitmapDrawable(getResources(), AISNewDialog2.frameBitmap));
				}
				pager.setAdapter(new MorePagerAdapter2(test1));

				pager.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AISNewDialog2.showMoreAd();
					}
				});
				Log.e("shouldShow onCreate", shouldShow+" asdasdasd");
				if (!shouldShow) {
					pager.setVisibility(View.INVISIBLE);
				}
				myTimer.start();
				// The pager is attached only when more ads are available, but the empty layout is
				// still added to the content.
				if(AISNewDialog2.getMoreStatus()) {
					moreLayout.addView(pager, moreLayoutParams);
				}
				else {
					Log.e("Attention:", "Webservice issue occured");
				}

				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT);
				addContentView(moreLayout, layoutParams);
				pager.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Returning false lets the touch continue to the pager's other handlers
						// after the ad is shown.
						if (event.getAction() == MotionEvent.ACTION_DOWN ) {
							AISNewDialog2.showMoreAd();
							AISActivity.scaleUpView();
							isFromMoreButton = true;
							Log.e("Pager","onclicklistener");

						}
						return false;
					}
				});
			}
		}
		private void cancelAfterTimeout(boolean b) {
			Log.e("Aynccancel"," true");
			cancel(b);
		}
	}
	/**
	 * Inner task that downloads the more-apps image into the app files folder and passes its saved
	 * path to native code through getMorePath. Progress values are computed but the progress
	 * callback does nothing. Finish and both cancel paths store a fresh task in
	 * downloadMoreFileFromURL so a later call has an unused instance.
	 */
	class DownloadMoreFileFromURL extends AsyncTask<String, String, String> {
		String saveLocation;

		@Override
		protected void onPreExecute() {
			Log.e("More Download Step3","More Download Step3");
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... f_url){
			int count; 
			Morefilename = f_url[0];
			Log.e("More Download Step4","More Download Step4");
			Log.e("More name",Morefilename);
			File file = new File(getFilesDir(), "");
			file.mkdirs();
			saveLocation = file.getAbsolutePath() + File.separator + Morefilename;
			Log.e("More SAVE LOCATION", "PATH : " + saveLocation);
			String M_url = MoreLocalURL;
			if(!AISActivity.isAisStoreInstalled(me))
			{
				M_url = MoreLiveURL;

			}
			OutputStream output = null;
			HttpURLConnection conn = null;
			InputStream is = null;
			try
			{
				Log.e("More Download Step5","More Download Step5");
				URL url = new URL(M_url+Morefilename);
				conn  = (HttpURLConnection) url.openConnection();
				conn.connect();
				// this will be useful so that you can show a tipical 0-100% progress bar
				int lenghtOfFile = conn.getContentLength();
				// download the file
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					Log.e("More Download Step6","More Download Step6");
					is = conn.getInputStream();
					output = new FileOutputStream(saveLocation);
					byte[] data = new byte[1024 * 10]; //1024, 2048, 4096, 10240
					// download the file
					long total = 0;
					while ((count = is.read(data)) != -1) {
						total += count;
						// publishing the progress....
						int progress = (int) ((total * 100) / lenghtOfFile);
						publishProgress("" + progress);
						output.write(data, 0, count);
					}
				}
				else {
					Log.e("HttpURLConnection","HttpURLConnection Not OK : "+conn.getResponseCode());
					cancel(true);
				}
			}

			catch (Exception e){
				e.printStackTrace();
				cancel(true);
			}

			finally {
				try {
					if (output != null)
						output.close();
					if (is != null)
						is.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
					cancel(true);
				}
				if (conn != null)
					conn.disconnect();
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(String... progress) {
		}
		
		@Override
		protected void onCancelled() 
		{
			super.onCancelled();
			Log.e("More Download CANCELED","CANCELED");
			downloadMoreFileFromURL = new DownloadMoreFileFromURL();
		}

		@Override
		protected void onCancelled(String string)
		{
			super.onCancelled(string);
			downloadMoreFileFromURL = new DownloadMoreFileFromURL();
			Log.e("More Download CANCELED","CANCELED");
		}
		@Override
		protected void onPostExecute(String s) {
			Log.e("More Download Step7","More Download Step7");
			downloadMoreFileFromURL = new DownloadMoreFileFromURL();
			AndroidJNI.getMorePath(saveLocation);
			Log.e("More Download Step8","More Download Step8    "+Morefilename);
		}
	}
	/**
	 * Creates the inner task through the static activity reference because it is not a static
	 * class; offline requests only show a toast and never notify native code.
	 */
	public static void downloadMoreFilesFromURL(String name, final int id)
	{
		me.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(!isInternetConnected())
				{
					me.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(me, "Please check your internet connection to download content from cloud server.", Toast.LENGTH_SHORT).show();
						}
					});
				}
				else
				{
					MorenameOfFile=name;
					try {
						downloadMoreFileFromURL = getStaticRef().new DownloadMoreFileFromURL();
						downloadMoreFileFromURL.execute(name);
					}catch (Exception e){
						e.printStackTrace();
					}
				}

			}
		});
	}
	/**
	 * Implemented in native code, not in Java.
	 */
	private static native void downloadFIleSuccess(String results);
}
