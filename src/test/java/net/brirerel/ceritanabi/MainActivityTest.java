package net.brirerel.ceritanabi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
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
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** Starts the activity that the manifest's launcher names. */
	static MainActivity launch() {
		Context context = RuntimeEnvironment.getApplication();
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
	}

	static void choose(Activity activity, String title) {
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem().setTitle(title));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Touches the top left corner of AmbilWarna's square, which is white, then presses OK or Cancel. */
	static void pickWhite(boolean ok) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		View square = dialog.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
		square.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		dialog.getButton(ok ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void assertAbout(Activity activity) {
		choose(activity, "About");
		Dialog about = ShadowDialog.getLatestDialog();
		assertTrue(about instanceof AboutDialog);
		assertTrue(about.isShowing());
		assertEquals("About this App", shadowOf(about).getTitle());
		assertEquals("Kisah 25 Nabi NE 1.0", ((TextView) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
	}

	static ActionMenuView actionBarMenu(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof ActionMenuView) return (ActionMenuView) child;
			if (child instanceof ViewGroup && actionBarMenu((ViewGroup) child) != null) return actionBarMenu((ViewGroup) child);
		}
		return null;
	}

	static boolean isMosque(Activity activity) {
		Drawable background = activity.findViewById(R.id.rltvx1).getBackground();
		return shadowOf(background).getCreatedFromResId() == R.drawable.mosque;
	}

	static int rowColor(MainActivity activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.list);
		return ((TextView) list.getAdapter().getView(position, null, list)).getCurrentTextColor();
	}

	@Test
	public void startShowsTheTitlesInTheStoredColourOverTheMosque() {
		MainActivity activity = launch();
		ListView list = (ListView) activity.findViewById(R.id.list);
		assertEquals(25, list.getAdapter().getCount());
		for (int i = 0; i < 25; i++) {
			TextView row = (TextView) list.getAdapter().getView(i, null, list);
			assertEquals(activity.getListData().get(i).get("title"), row.getText().toString());
			assertEquals(0xFF8CEEE8, row.getCurrentTextColor());
		}
		assertEquals("Nabi Muhammad SAW", ((TextView) list.getAdapter().getView(24, null, list)).getText());
		assertTrue(isMosque(activity));
	}
}
