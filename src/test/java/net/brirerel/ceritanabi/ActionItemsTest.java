/*
 * Robolectric tests for the story screen, ActionItems, reached as a user reaches it: MainActivity
 * is launched, its first row tapped, and the intent it starts is used to build ActionItems. Font
 * size and background colour are seeded in the "ActionItems" preferences file before opening. The
 * page's onPageFinished is then fired by hand, after which the tests expect the size and colour to
 * be applied. Menu choices, the colour dialog and the About check come from MainActivityTest's
 * static helpers.
 */
package net.brirerel.ceritanabi;

import static net.brirerel.ceritanabi.MainActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.google.ads.AdRequest;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActionItemsTest {

	/** Taps the first row of the list and starts the story screen with the intent that it sends. */
	static ActionItems open() {
		MainActivity list = launch();
		shadowOf((ListView) list.findViewById(R.id.list)).performItemClick(0);
		return Robolectric.buildActivity(ActionItems.class, shadowOf(list).getNextStartedActivity()).setup().get();
	}

	/**
	 * Writes to the file named "ActionItems", which the tests read back through
	 * story.getPreferences(0), Android's per-activity file named after the class. Call it before
	 * open() so the screen finds the values when it starts.
	 */
	static void store(int size, int color) {
		RuntimeEnvironment.getApplication().getSharedPreferences("ActionItems", 0).edit()
				.putInt("FONT_SIZE", size).putInt("BACKGROUND_COLOR", color).commit();
	}

	/**
	 * Calls the shadow's registered client with the last loaded URL, standing in for the page
	 * finishing. The tests then expect the stored size to be set and the last URL to become the
	 * changeBackground javascript call.
	 */
	static WebView finishLoading(ActionItems story) {
		WebView web = (WebView) story.findViewById(R.id.webkit);
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		return web;
	}

	@Test
	public void openLoadsThePageAndAppliesTheStoredSizeAndColour() {
		store(20, 0xFF112233);
		ActionItems story = open();
		WebView web = (WebView) story.findViewById(R.id.webkit);
		// Row 0's page, adam.htm, is loaded from the assets' page folder.
		assertEquals("file:///android_asset/page/adam.htm", shadowOf(web).getLastLoadedUrl());
		finishLoading(story);
		assertEquals(20, web.getSettings().getDefaultFontSize());
		// 0xFF112233 is sent without its alpha byte as '#112233', in lowercase hex, as '#ffffff'
		// for white shows below.
		assertEquals("javascript:changeBackground('#112233')", shadowOf(web).getLastLoadedUrl());
		// The AdView stub keeps the request as its tag, so this shows loadAd was called.
		assertTrue(story.findViewById(R.id.adView).getTag() instanceof AdRequest);
		assertTrue((story.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
	}

	@Test
	public void zoomStepsFromTheCurrentSizeAndIsStored() {
		ActionItems story = open();
		WebView web = finishLoading(story);
		// Nothing is stored here, so the size starts at the default 16. One step in gives 17 and
		// two steps out give 15, so each step is 1 from the current size.
		choose(story, "Zoom In");
		assertEquals(17, web.getSettings().getDefaultFontSize());
		choose(story, "Zoom Out");
		choose(story, "Zoom Out");
		assertEquals(15, web.getSettings().getDefaultFontSize());
		assertEquals(15, story.getPreferences(0).getInt("FONT_SIZE", 0));
	}

	@Test
	public void changeBackgroundStoresAndAppliesThePickedColour() {
		store(16, 0xFF000000);
		ActionItems story = open();
		WebView web = finishLoading(story);
		choose(story, "Change Background");
		// White is picked and confirmed with OK, so it must be both stored and sent to the page.
		pickWhite(true);
		assertEquals(0xFFFFFFFF, story.getPreferences(0).getInt("BACKGROUND_COLOR", 0));
		assertEquals("javascript:changeBackground('#ffffff')", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void resetStoresAndAppliesTheDefaults() {
		store(20, 0xFF000000);
		ActionItems story = open();
		WebView web = finishLoading(story);
		// The defaults are size 16 and white, whatever was stored before.
		choose(story, "Reset Setting");
		assertEquals(16, web.getSettings().getDefaultFontSize());
		assertEquals(16, story.getPreferences(0).getInt("FONT_SIZE", 0));
		assertEquals(0xFFFFFFFF, story.getPreferences(0).getInt("BACKGROUND_COLOR", 0));
		assertEquals("javascript:changeBackground('#ffffff')", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void aboutOpensTheDialog() {
		assertAbout(open());
	}

	@Test
	public void upClosesTheStory() {
		ActionItems story = open();
		View up = story.getWindow().getDecorView().findViewById(android.R.id.home);
		while (!up.isClickable()) up = (View) up.getParent();
		up.performClick();
		// Runs posted work so that the finish requested by the up handler has happened before the
		// check.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(story.isFinishing());
	}

	@Test
	public void everyListedPageDefinesChangeBackground() throws Exception {
		MainActivity list = launch();
		// Every page the list names must contain its own title and the exact changeBackground
		// function the story screen calls through javascript.
		for (HashMap<String, String> row : list.getListData()) {
			String page = new String(list.getAssets().open("page/" + row.get("surl")).readAllBytes(), "UTF-8");
			assertTrue(page.contains(row.get("title")));
			assertTrue(page.contains("function changeBackground(color){document.body.style.backgroundColor=color;}"));
		}
	}
}
