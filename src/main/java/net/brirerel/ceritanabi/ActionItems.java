/*
 * Shows one story page from the app's assets in a WebView and lets the reader adjust how it looks.
 * MainActivity starts it with a "url" extra naming the page file. onCreate loads the saved font
 * size and background color, and the WebView client reapplies both after every page load by
 * setting the default font size and running the page's changeBackground JavaScript. Menu items are
 * matched by their titles: they raise or lower the font size, pick a background color in a dialog,
 * reset both, or show an about dialog. Each change is written to this activity's own preferences,
 * so the next opening starts with it.
 */
package net.brirerel.ceritanabi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import yuku.ambilwarna.AmbilWarnaDialog;

public class ActionItems extends SherlockActivity {
	

/**
 * Set in onCreate; the menu handlers use it to run JavaScript in the loaded page.
 */
WebView browser;
/**
 * Settings of the browser, assigned in onCreate; the zoom handlers read the current default font
 * size from it, so it must be assigned before any menu action runs.
 */
WebSettings settings;
final Context myApp = this;
/**
 * -1 is 0xFFFFFFFF, opaque white, the same default LoadPreferences uses; the hex conversion used
 * below turns it into "#ffffff".
 */
public int BACKGROUND_COLOR = -1;
public int FONT_COLOR = 0x000000;
/**
 * Default font size handed to WebSettings; LoadPreferences replaces it with the saved value, or 16
 * when nothing was saved.
 */
public int FONT_SIZE = 16;
public String BACKGROUND_IMAGE = "";

int initialColor = 0xff0000ff;

@Override
public boolean onCreateOptionsMenu(Menu menu) {
	// Chooses between the inverse icon set and the regular one; with false the regular drawables
	// are used.
	boolean changeIconColor = false;
	Resources resources = getResources();
	DisplayMetrics metrics = resources. getDisplayMetrics();
	int w = metrics. widthPixels;
	int h = metrics. heightPixels;
	
	  // Phones get a single "Menu" submenu pinned to the action bar, while large screens get each
	  // item directly in the bar where room allows. The titles differ ("Change Background" versus
	  // "Change BG", "Reset Setting" versus "Reset"), and onOptionsItemSelected matches both
	  // spellings, so a renamed title must be renamed there too.
	  if (!isTablet(myApp)) {
		if (changeIconColor) {
			SubMenu sub = menu.addSubMenu("Menu").setIcon(R.drawable.ic_compose_inverse);
			sub.add("Change Background").setIcon(R.drawable.ic_compose_inverse);
			sub.add("Zoom In").setIcon(R.drawable.ic_search_inverse);
			sub.add("Zoom Out").setIcon(R.drawable.ic_refresh_inverse);
			sub.add("Reset Setting").setIcon(R.drawable.ic_refresh_inverse);
			sub.add("About").setIcon(R.drawable.ic_refresh_inverse);
			
			// The submenu's own item is what appears in the action bar; forcing it to ALWAYS keeps
			// the whole menu reachable instead of moving it into overflow.
			MenuItem mi = sub.getItem();
			mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
			
		} else {		
				SubMenu menus = menu.addSubMenu("Menu").setIcon(R.drawable.ic_action_overflow);
				menus.add("Change Background").setIcon(R.drawable.ic_change_background);
				menus.add("Zoom In").setIcon(R.drawable.ic_action_zoomin);
				menus.add("Zoom Out").setIcon(R.drawable.ic_action_zoomout);
				menus.add("Reset Setting").setIcon(R.drawable.ic_refresh);
				menus.add("About").setIcon(R.drawable.ic_action_about);
				
				MenuItem mi = menus.getItem();
				mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
				
		}
	} else {
		if (changeIconColor) {
			menu.add("Change BG").setIcon(R.drawable.ic_compose_inverse).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
			menu.add("Zoom In").setIcon(R.drawable.ic_compose_inverse).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
			menu.add("Zoom Out").setIcon(R.drawable.ic_search_inverse).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM| MenuItem.SHOW_AS_ACTION_WITH_TEXT);
			menu.add("Reset").setIcon(R.drawable.ic_refresh_inverse).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM| MenuItem.SHOW_AS_ACTION_WITH_TEXT);
			menu.add("About").setIcon(R.drawable.ic_refresh_inverse).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM| MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		} else {
			menu.add("Change BG").setIcon(R.drawable.ic_change_background).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
			menu.add("Zoom In").setIcon(R.drawable.ic_action_zoomin).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM| MenuItem.SHOW_AS_ACTION_WITH_TEXT);
			menu.add("Zoom Out").setIcon(R.drawable.ic_action_zoomout).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM| MenuItem.SHOW_AS_ACTION_WITH_TEXT);
			menu.add("Reset").setIcon(R.drawable.ic_refresh).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM| MenuItem.SHOW_AS_ACTION_WITH_TEXT);
			menu.add("About").setIcon(R.drawable.ic_action_about).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM| MenuItem.SHOW_AS_ACTION_WITH_TEXT);

		}
		
	}

	return true;
	
}

/**
 * Masks out the size bits of screenLayout; large and extra-large layouts compare at or above
 * SCREENLAYOUT_SIZE_LARGE, so both count as tablets.
 */
public static boolean isTablet(Context context) {
    return (context.getResources().getConfiguration().screenLayout
            & Configuration.SCREENLAYOUT_SIZE_MASK)
            >= Configuration.SCREENLAYOUT_SIZE_LARGE;
}

@SuppressLint("SetJavaScriptEnabled")
@Override
protected void onCreate(Bundle savedInstanceState) {
	
// The theme only takes effect when set before super.onCreate and before any view is inflated;
// MainActivity.THEME supplies it, so both screens share one theme.
setTheme(MainActivity.THEME);

	super.onCreate(savedInstanceState);
	
	Bundle extras = getIntent().getExtras();
	
	// Without extras no layout is set, and browser and settings stay null.
	if (extras != null){
		setContentView(R.layout.article);
		
		 // Loaded before the WebView client exists, so the first onPageFinished already uses the
		 // saved size and color.
		 LoadPreferences();
		 
		// A page file name such as "adam.htm", resolved below under the assets page folder.
		String url = extras.getString("url");
		 browser = (WebView)findViewById(R.id.webkit);
		 
		  browser.setWebViewClient(new WebViewClient() {
	            @Override
	            public void onPageFinished(WebView view, String url) {
	            	
	            	 // toHexString of an opaque color gives eight digits with the alpha first, and
	            	 // substring(2) drops the alpha: 0xFFFFFFFF gives "ffffffff", then "#ffffff".
	            	 String sb="#"+Integer.toHexString(BACKGROUND_COLOR).substring(2);
	            	 
	            	 settings.setDefaultFontSize(FONT_SIZE);
		        	 // Calls the changeBackground function of the loaded page; a javascript: URL
		        	 // only runs because JavaScript is enabled on settings below, before loadUrl
		        	 // starts the page.
		        	 browser.loadUrl("javascript:changeBackground('"+sb+"')");

	            }
	        });
		
		 // Assigned after the client is installed but before loading, so settings is already set
		 // when onPageFinished first reads it.
		 settings = browser.getSettings();
		 settings.setJavaScriptEnabled(true);
		 browser.loadUrl("file:///android_asset/page/"+url);
		 
		  ActionBar ab = getSupportActionBar();
		  ab.setDisplayHomeAsUpEnabled(true);  
		 
		 AdView adview = (AdView) findViewById(R.id.adView);
			adview.loadAd(new AdRequest());
		
		
	}
}

protected void setContent(TextView content) {

	
	
}

@Override
public boolean onOptionsItemSelected(MenuItem item) {

	// Items are dispatched by their visible title, so every title added in onCreateOptionsMenu
	// needs a matching string here; unmatched titles fall through and still return true.
	String smenu = item.getTitle().toString();
	
	
	// Zoom steps are relative to the size the WebView currently uses: 16 becomes 17 on Zoom In or
	// 15 on Zoom Out, and the new value is saved.
	int textsize = settings.getDefaultFontSize();
	
	if (smenu.equals("Zoom In")){
		FONT_SIZE = textsize+1;
		settings.setDefaultFontSize(FONT_SIZE);
		
		SavePreferences("FONT_SIZE",FONT_SIZE);
	} else if (smenu.equals("Zoom Out")){
		FONT_SIZE = textsize-1;
		settings.setDefaultFontSize(FONT_SIZE);
		
		SavePreferences("FONT_SIZE",FONT_SIZE);
		
	} else if (smenu.equals("Change Background") || smenu.equals("Change BG")){

		// The picker opens on the current background color. Only onOk changes state: it stores the
		// color and repaints the page at once through the same JavaScript call used after each
		// load.
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, BACKGROUND_COLOR, new AmbilWarnaDialog.OnAmbilWarnaListener() {
	            @Override
	            public void onOk(AmbilWarnaDialog dialog, int color) {
	                // color is the color selected by the user.
	            	BACKGROUND_COLOR = color;
	            	SavePreferences("BACKGROUND_COLOR", color); 
	            	String sb="#"+Integer.toHexString(color).substring(2);
	 	    	 	browser.loadUrl("javascript:changeBackground('"+sb+"')");
	            }
	                
	            @Override
	            public void onCancel(AmbilWarnaDialog dialog) {
	                // cancel was selected by the user
	            }
	        });

		dialog.show();
			 	     
		
		 
	} else if (smenu.equals("Reset Setting") || smenu.equals("Reset")){
		          // Reset restores 16 and opaque white, the same values LoadPreferences falls back
		          // to, and saves them so they also apply at the next opening.
		          FONT_SIZE = 16;
		          settings.setDefaultFontSize(FONT_SIZE);
		          SavePreferences("FONT_SIZE",FONT_SIZE);
		          
		       	  int color=0xFFFFFFFF;
		       	  BACKGROUND_COLOR = color;
		       	  SavePreferences("BACKGROUND_COLOR", color);
		       	 
		       	  String sb="#"+Integer.toHexString(color).substring(2);
		       	 browser.loadUrl("javascript:changeBackground('"+sb+"')");
		       	 
	} else if (smenu.equals("About")){
		         AboutDialog about = new AboutDialog(this);
				 about.setTitle("About this App");
				 about.show();	 
				 
	} else if (smenu.equals("Kisah 25 Nabi NE")){
		
		// An item with this title closes the activity, returning to the activity that started it.
		finish();
		
		
	}
	return true;
	
}

private void SavePreferences(String key, String value){
	 // getPreferences uses a file tied to this activity class, so these keys are kept apart from
	 // MainActivity's; commit writes synchronously before returning.
	 SharedPreferences sharedPreferences = getPreferences(Context.MODE_PRIVATE);
	 SharedPreferences.Editor editor = sharedPreferences.edit();
	 editor.putString(key, value);
	 editor.commit();
}

private void SavePreferences(String key, int value){
 SharedPreferences sharedPreferences = getPreferences(Context.MODE_PRIVATE);
 SharedPreferences.Editor editor = sharedPreferences.edit();
 editor.putInt(key, value);
 editor.commit();
}

private void LoadPreferences(){
	SharedPreferences sharedPreferences = getPreferences(Context.MODE_PRIVATE);
	// First-run defaults, used before anything was saved: opaque black text, opaque white
	// background and size 16.
	FONT_COLOR = sharedPreferences.getInt("FONT_COLOR", 0xFF000000);
	BACKGROUND_COLOR = sharedPreferences.getInt("BACKGROUND_COLOR", 0xFFFFFFFF);
	FONT_SIZE = sharedPreferences.getInt("FONT_SIZE", 16);

}

}
