/*
 * Fetches a JSON promo feed, keeps each listed app other than this one whose image decodes, and
 * publishes three parallel lists (images, names and store links) plus a frame image. setupDialog
 * does blocking network reads, so it has to run off the UI thread, and it must finish before the
 * status and show methods have anything to work with. The show methods take one snapshot of the
 * lists and build their dialogs on the UI thread of the activity that setupDialog last received. A
 * click becomes a market link opened with a view intent.
 */
package com.gameimax.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import org.cocos2dx.lib.AISCommon;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Cross-promotion: the publisher's other apps, read from the promo feed of this account and store. */
public class AISNewDialog2 {
	/** Where the promo feeds and their images are: FEED_URL + account + "/" + store + ".json". */
	public static String FEED_URL = "https://promo.example/feed/";
	/**
	 * Stays null when the feed or its frame image could not be read.
	 */
	public static Bitmap frameBitmap;
	/**
	 * The three lists run in parallel: index i of images, names and links always belongs to the
	 * same app.
	 */
	public static List<Bitmap> moreImagesList = new ArrayList<>();
	private static List<String> appNames = new ArrayList<>();
	private static List<String> appLinks = new ArrayList<>();
	private static Activity activity;

	/** Reads the feed (on a background thread), leaving this app out, and loads the images. */
	public static void setupDialog(Activity activity, String packageName, String store) {
		AISNewDialog2.activity = activity;
		List<Bitmap> images = new ArrayList<>();
		List<String> names = new ArrayList<>();
		List<String> links = new ArrayList<>();
		Bitmap frame = null;
		try {
			JSONObject feed;
			// For account "ais" and store "2" this reads "ais/2.json" relative to FEED_URL.
			// readAllBytes loads the whole feed before parsing.
			try (InputStream in = open(AISCommon.account + "/" + store + ".json")) {
				feed = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			}
			JSONArray apps = feed.getJSONArray("apps");
			for (int i = 0; i < apps.length(); i++) {
				JSONObject app = apps.getJSONObject(i);
				String appPackage = app.getString("package");
				// This app's own entry gets no image, and decodeStream yields null for data it
				// cannot decode. Both cases drop the entry here, which keeps the three lists
				// aligned.
				Bitmap image = appPackage.equals(packageName) ? null : image(app.getString("image"));
				if (image != null) {
					images.add(image);
					names.add(app.getString("name"));
					links.add("market://details?id=" + appPackage);
				}
			}
			// The frame is read after the apps, so an IOException on any app image also leaves the
			// frame null.
			frame = image(feed.getString("frame"));
		} catch (IOException | JSONException e) {
			// An IOException on one image ends the loop, so later apps are not read.
			Log.e("AISNewDialog2", "promo feed: " + e);
		}
		// Publishing happens after the try in every case. A failed read therefore replaces the old
		// lists with whatever was gathered, possibly nothing, and each field gets a new list
		// rather than a changed one.
		frameBitmap = frame;
		appNames = names;
		appLinks = links;
		moreImagesList = images;
	}

	private static InputStream open(String name) throws IOException {
		// The two-argument URL constructor resolves name against FEED_URL, so a relative name
		// lands under the feed folder. Both 5 s timeouts make a dead server fail the read instead
		// of hanging it.
		URLConnection connection = new URL(new URL(FEED_URL), name).openConnection();
		connection.setConnectTimeout(5000);
		connection.setReadTimeout(5000);
		return connection.getInputStream();
	}

	private static Bitmap image(String name) throws IOException {
		try (InputStream in = open(name)) {
			// Try-with-resources closes the connection's stream after decoding.
			return BitmapFactory.decodeStream(in);
		}
	}

	/** The main promo is the first app of the list. */
	public static boolean getMainStatus() {
		// A main promo exists exactly when the list holds at least one app.
		return getMoreStatus();
	}

	public static boolean getMoreStatus() {
		return !moreImagesList.isEmpty();
	}

	/**
	 * Expects getMainStatus() to be true. With an empty list, get(0) throws inside the UI
	 * runnable.
	 */
	public static void showMainAd() {
		// All three fields are read now, so a setupDialog that swaps the lists before the runnable
		// runs cannot mix two feeds.
		List<Bitmap> images = moreImagesList;
		List<String> names = appNames;
		List<String> links = appLinks;
		activity.runOnUiThread(() -> {
			ImageView image = new ImageView(activity);
			image.setImageBitmap(images.get(0));
			image.setOnClickListener(v -> openLink(links.get(0)));
			new AlertDialog.Builder(activity)
					.setTitle(names.get(0))
					.setView(image)
					.setPositiveButton("Open", (dialog, which) -> openLink(links.get(0)))
					.setNegativeButton("Close", null)
					.show();
		});
	}

	public static void showMoreAd() {
		List<String> names = appNames;
		List<String> links = appLinks;
		// The item index maps straight into links because names and links were filled in step.
		activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
				.setTitle("More apps")
				.setItems(names.toArray(new String[0]), (dialog, which) -> openLink(links.get(which)))
				.setNegativeButton("Close", null)
				.show());
	}

	private static void openLink(String link) {
		try {
			// With no app to handle the link, the exception is logged and the click does nothing.
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
		} catch (ActivityNotFoundException e) {
			Log.e("AISNewDialog2", "no app opens " + link);
		}
	}
}
