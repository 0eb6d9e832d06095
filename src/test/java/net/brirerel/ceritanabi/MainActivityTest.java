/*
 * Robolectric tests for the list screen, MainActivity, plus static helpers that ActionItemsTest
 * imports. The helpers launch through the manifest's launcher intent, choose menu items by title,
 * drive the AmbilWarna colour dialog, check the About dialog and find the action bar's menu view.
 * State is read from the list container's background drawable, the rows' text colour and the
 * "MainActivity" keys LIST_FONT_COLOR and LIST_BACKGROUND_IMG. Their defaults are the mosque
 * drawable, 0xFF8CEEE8 and "DEFAULT".
 */
package net.brirerel.ceritanabi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ActionMenuView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** Starts the activity that the manifest's launcher names. */
	static MainActivity launch() {
		Context context = RuntimeEnvironment.getApplication();
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Fails early if the manifest's launcher names some other activity.
		assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
	}

	static void choose(Activity activity, String title) {
		// The fake item carries only a title, so this reaches handlers that decide by title.
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem().setTitle(title));
		// Idling the main looper runs posted work, such as dialogs shown, before the caller
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Touches the top left corner of AmbilWarna's square, which is white, then presses OK or Cancel. */
	static void pickWhite(boolean ok) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		View square = dialog.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
		square.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// OK hands the picked colour to the caller, while Cancel leaves it unchanged, as
		// fontColourDialogStoresOkAndIgnoresCancel checks.
		dialog.getButton(ok ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void assertAbout(Activity activity) {
		choose(activity, "About");
		Dialog about = ShadowDialog.getLatestDialog();
		assertTrue(about instanceof AboutDialog);
		assertTrue(about.isShowing());
		assertEquals("About this App", shadowOf(about).getTitle());
		// The text view is the content frame's only child, and reads the app name, a space and the
		// manifest version, as AboutDialog builds it.
		assertEquals("Kisah 25 Nabi NE 1.0", ((TextView) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
	}

	/**
	 * Depth-first search of the view tree for the first ActionMenuView, giving null when there is
	 * none. The tests use it to count the items shown on the action bar.
	 */
	static ActionMenuView actionBarMenu(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof ActionMenuView) return (ActionMenuView) child;
			ActionMenuView inside = child instanceof ViewGroup ? actionBarMenu((ViewGroup) child) : null;
			if (inside != null) return inside;
		}
		return null;
	}

	static boolean isMosque(Activity activity) {
		// True only while the list container's background was made from the mosque resource, the
		// default.
		return shadowOf(activity.findViewById(R.id.rltvx1).getBackground()).getCreatedFromResId() == R.drawable.mosque;
	}

	static int rowColor(MainActivity activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.list);
		// Asks the adapter for a fresh row, so the colour is what the adapter draws now, not that
		// of a row already on screen.
		return ((TextView) list.getAdapter().getView(position, null, list)).getCurrentTextColor();
	}

	/** A stored address whose read grant has expired, as after a restart in a new process. */
	@Implements(MediaStore.Images.Media.class)
	public static class ShadowExpiredGrant {
		/**
		 * Makes every MediaStore bitmap read throw SecurityException. This shows that a stored but
		 * unreadable address falls back to the mosque instead of crashing the launch.
		 */
		@Implementation
		protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) {
			throw new SecurityException("Permission Denial: " + uri);
		}
	}

	@Test
	@Config(shadows = ShadowExpiredGrant.class)
	public void startShowsTheTitlesInTheStoredColourOverTheMosque() {
		MainActivity activity = launch();
		ListView list = (ListView) activity.findViewById(R.id.list);
		// There are 25 rows; index 24 is also checked by title below.
		assertEquals(25, list.getAdapter().getCount());
		for (int i = 0; i < 25; i++) {
			TextView row = (TextView) list.getAdapter().getView(i, null, list);
			assertEquals(activity.getListData().get(i).get("title"), row.getText().toString());
			assertEquals(0xFF8CEEE8, row.getCurrentTextColor());
		}
		assertEquals("Nabi Muhammad SAW", ((TextView) list.getAdapter().getView(24, null, list)).getText());
		assertTrue(isMosque(activity));
		// With an image address now stored, the relaunch hits the SecurityException and must still
		// show the mosque.
		activity.getPreferences(0).edit().putString("LIST_BACKGROUND_IMG", "content://media/external/images/media/7").commit();
		assertTrue(isMosque(launch()));
	}

	@Test
	public void tappingARowOpensItsPage() {
		MainActivity activity = launch();
		// Row 13 maps to musa.htm, passed as the "url" extra that ActionItems loads.
		shadowOf((ListView) activity.findViewById(R.id.list)).performItemClick(13);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(ActionItems.class.getName(), opened.getComponent().getClassName());
		assertEquals("musa.htm", opened.getStringExtra("url"));
	}

	@Test
	public void changeBackgroundKeepsAPickedImageAndIgnoresACancel() {
		MainActivity activity = launch();
		choose(activity, "Change Background");
		// The pick request is wrapped in a chooser, so the GET_CONTENT intent is the chooser's
		// EXTRA_INTENT.
		Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
		Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());
		// A cancel with null data must neither change the background nor store anything.
		shadowOf(activity).receiveResult(chooser, Activity.RESULT_CANCELED, null);
		assertTrue(isMosque(activity));
		assertEquals("DEFAULT", activity.getPreferences(0).getString("LIST_BACKGROUND_IMG", "DEFAULT"));
		Uri image = Uri.parse("content://media/external/images/media/7");
		// OK stores the Uri string and shows the image, and the relaunch reads it back from
		// preferences.
		shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(image));
		assertFalse(isMosque(activity));
		assertEquals(image.toString(), activity.getPreferences(0).getString("LIST_BACKGROUND_IMG", null));
		assertFalse(isMosque(launch()));
	}

	@Test
	public void fontColourDialogStoresOkAndIgnoresCancel() {
		MainActivity activity = launch();
		choose(activity, "Change Font Color");
		View opening = ShadowAlertDialog.getLatestAlertDialog().findViewById(yuku.ambilwarna.R.id.ambilwarna_oldColor);
		// The dialog opens on the current colour, the default 0xFF8CEEE8.
		assertEquals(0xFF8CEEE8, ((ColorDrawable) opening.getBackground()).getColor());
		pickWhite(false);
		assertEquals(0xFF8CEEE8, rowColor(activity, 0));
		choose(activity, "Change Font Color");
		pickWhite(true);
		assertEquals(0xFFFFFFFF, rowColor(activity, 0));
		assertEquals(0xFFFFFFFF, activity.getPreferences(0).getInt("LIST_FONT_COLOR", 0));
	}

	@Test
	public void phoneBarShowsOneMenuHoldingTheItems() {
		MainActivity activity = launch();
		ActionMenuView bar = actionBarMenu((ViewGroup) activity.getWindow().getDecorView());
		// On a normal-size screen the bar shows one item, titled Menu, whose submenu holds the
		// actions: Change Background first and About fourth.
		assertEquals(1, bar.getMenu().size());
		assertEquals("Menu", bar.getMenu().getItem(0).getTitle());
		Menu items = bar.getMenu().getItem(0).getSubMenu();
		assertEquals("Change Background", items.getItem(0).getTitle());
		assertEquals("About", items.getItem(3).getTitle());
		assertEquals(1, bar.getChildCount());
	}

	@Test
	@Config(qualifiers = "large")
	public void tabletBarHoldsEachItemAndResetRestoresTheDefaults() {
		// Non-default values are seeded before launch, so Reset has something to undo.
		RuntimeEnvironment.getApplication().getSharedPreferences("MainActivity", 0).edit()
				.putInt("LIST_FONT_COLOR", 0xFF000000).putString("LIST_BACKGROUND_IMG", "content://media/external/images/media/7").commit();
		MainActivity activity = launch();
		assertFalse(isMosque(activity));
		assertEquals(0xFF000000, rowColor(activity, 0));
		ActionMenuView bar = actionBarMenu((ViewGroup) activity.getWindow().getDecorView());
		// With the large qualifier all four actions sit on the bar directly, with Reset third.
		assertEquals(4, bar.getMenu().size());
		assertEquals("Reset", bar.getMenu().getItem(2).getTitle());
		// Passes the real menu item rather than a title-only fake.
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, bar.getMenu().getItem(2));
		assertTrue(isMosque(activity));
		assertEquals(0xFF8CEEE8, rowColor(activity, 0));
		assertEquals(0xFF8CEEE8, activity.getPreferences(0).getInt("LIST_FONT_COLOR", 0));
		assertEquals("DEFAULT", activity.getPreferences(0).getString("LIST_BACKGROUND_IMG", null));
	}

	@Test
	public void aboutOpensTheDialog() {
		assertAbout(launch());
	}

	@Test
	public void readBitmapDecodesAtReducedSizeOrGivesNull() throws Exception {
		File dir = RuntimeEnvironment.getApplication().getCacheDir();
		File image = new File(dir, "big.png");
		// The image is a 400x200 PNG. The asserts allow at most 100x50, so readBitmap must shrink
		// each side by at least 4.
		Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(image));
		MainActivity activity = launch();
		Bitmap read = activity.readBitmap(Uri.fromFile(image));
		assertTrue(read.getWidth() <= 100);
		assertTrue(read.getHeight() <= 50);
		// A missing file gives null rather than an exception.
		assertNull(activity.readBitmap(Uri.fromFile(new File(dir, "missing.png"))));
	}
}
