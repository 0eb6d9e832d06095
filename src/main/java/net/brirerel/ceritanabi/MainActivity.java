/*
 * Lists the 25 story titles over a background image and opens the chosen story in ActionItems.
 * onCreate first loads the saved font color and background image URI, then sets the background (a
 * picked image or the mosque drawable) and builds the list. Each row map carries a title for
 * display and a page file name that is passed on as the "url" extra. The static THEME and
 * FONT_COLOR are shared state: ActionItems reads THEME, and MobileArrayAdapter reads FONT_COLOR
 * while drawing each row. Menu actions pick a background image through the system chooser, whose
 * result arrives in onActivityResult, choose a font color, reset both, or show an about dialog.
 */
package net.brirerel.ceritanabi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import yuku.ambilwarna.AmbilWarnaDialog;

public class MainActivity extends SherlockActivity {
	/**
	 * Read by ActionItems before its super.onCreate, so the story screen uses the same theme.
	 */
	public static int THEME = R.style.Theme_Sherlock_Light_DarkActionBar;
	/**
	 * Static so MobileArrayAdapter can read it when drawing rows; LoadPreferences replaces it with
	 * the saved value.
	 */
	public static int FONT_COLOR = 0xFF8CEEE8;
	public static int FONT_SIZE = 16;
	
   private ListView lv;
   RelativeLayout rLayout;
   final Context myApp = this;
   /**
    * Either the sentinel "DEFAULT", meaning use the mosque drawable, or a content URI string saved
    * after an image was picked.
    */
   public String BACKGROUND_IMG = "DEFAULT";
   

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Must run before the background and list are built, because both read FONT_COLOR and
        // BACKGROUND_IMG.
        LoadPreferences(); 
        
        setContentView(R.layout.activity_main);
        
                      
        rLayout = (RelativeLayout) findViewById(R.id.rltvx1);
        // Starts as the default image and is replaced only when a stored URI decodes successfully.
        Drawable drawable = getResources().getDrawable(R.drawable.mosque);
         
        // If decoding throws FileNotFoundException, IOException or SecurityException (the read
        // grant on a stored URI has expired), drawable keeps the mosque image.
        if (!BACKGROUND_IMG.equals("DEFAULT")){
        	
        	     //Attempt to load the background file 
        	    Uri targetUri = Uri.parse(BACKGROUND_IMG);
	    		 try {
	    		    // Decodes the whole image at full size through the content resolver.
	    		    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getApplicationContext() .getContentResolver(), targetUri);  		    
	    		    drawable = new BitmapDrawable(getResources(), bitmap);
	    		          		    
	    		 } catch (FileNotFoundException e) {
	    		            e.printStackTrace();
	    		 } catch (IOException e) {
	    		            e.printStackTrace();
	    		 } catch (SecurityException e) {
	    		            e.printStackTrace();
	    		 }
	    		
        } 
        
        rLayout.setBackgroundDrawable(drawable);
        
        
         lv = (ListView) findViewById(R.id.list);
         setListView();
         
               

    }
    
    public void setListView(){
    	 

    	         
    	         // A new adapter is built on each call, so calling setListView again redraws every
    	         // row with the current FONT_COLOR; the color dialog and reset rely on this.
    	         ListAdapter adapter = new MobileArrayAdapter(this, getListData());
    	         
    	         lv.setAdapter(adapter);
    	         lv.setTextFilterEnabled(true);

    	              // ListView Item Click Listener
    	            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

    	               	     	
    	               @Override
    	            public void onItemClick(AdapterView<?> parent, View view,
    	               	              int position, long id) {
    	                     	
    	                     // getting the selected item
    	              HashMap<String, String> o = (HashMap<String, String>) lv.getItemAtPosition(position);
    	                     	
    	                                         // Items are the maps built by getListData; "surl" is
    	                                         // the page file name, for example "adam.htm" for the
    	                                         // first row.
    	                                         tampilkanPilihan(o.get("surl"));
    	                     	                     
    	            }
    	         });

    
    }
    
    /**
     * Passes the file name as the "url" extra, which ActionItems needs because it sets no layout
     * without extras. If starting fails, the exception is only printed and the list stays on
     * screen.
     */
    protected void tampilkanPilihan(String pilihan) {
    	
    	try{
    		Intent i = new Intent(MainActivity.this, ActionItems.class);
    		i.putExtra("url", pilihan);		
    		startActivity(i);
    		
		     	}
			     	
			     	catch (Exception e) 
			     	{
			     	    e.printStackTrace();
			     	}
		
	}
    
    protected ArrayList<HashMap<String,String>> getListData()
    {
					 
            // Each entry pairs a displayed title with its asset page file, and the array order is
            // the list order.
            ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
            
            //list of titles and their page files ..
		    String[][] stories =
		    {
		          {"Nabi Adam AS","adam.htm"},
		          {"Nabi Idris AS","idris.htm"},
		          {"Nabi Nuh AS","nuh.htm"},
		          {"Nabi Hud AS","hud.htm"},
		          {"Nabi Sholeh AS","sholeh.htm"},
		          {"Nabi Ibrahim AS","ibrahim.htm"},
		          {"Nabi Luth AS","luth.htm"},
		          {"Nabi Ismail AS","ismail.htm"},
		          {"Nabi Ishaq AS","ishaq.htm"},
		          {"Nabi Yakub AS","yakub.htm"},
		          {"Nabi Yusuf AS","yusuf.htm"},
		          {"Nabi Ayub AS","ayub.htm"},
		          {"Nabi Syu'aib AS","syuaib.htm"},
		          {"Nabi Musa AS","musa.htm"},
		          {"Nabi Harun AS","harun.htm"},
		          {"Nabi Dzulkifli AS","dzulkifli.htm"},
		          {"Nabi Daud AS","daud.htm"},
		          {"Nabi Sulaiman AS","sulaiman.htm"},
		          {"Nabi Ilyas AS","ilyas.htm"},
		          {"Nabi Ilyasa AS","ilyasa.htm"},
		          {"Nabi Yunus AS","yunus.htm"},
		          {"Nabi Zakaria AS","zakaria.htm"},
		          {"Nabi Yahya AS","yahya.htm"},
		          {"Nabi Isa AS","isa.htm"},
		          {"Nabi Muhammad SAW","muhammad.htm"}
		          
		     };
		            
		        //now populate the item data..
		        for(int i=0;i<stories.length;i++)
		        {
		            // One map per row: MobileArrayAdapter draws "title", and the click listener
		            // reads "surl" back.
		            HashMap<String, String> map = new HashMap<String, String>();
		            map.put("title", stories[i][0]);
		            map.put("surl", stories[i][1]);
		            
		            mylist.add(map);

		        }  
		        
		        return mylist;


          }

    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	
    	    // Picks the inverse icons when true; with false the regular drawables are used.
    	    boolean changeIconColor = false;
    		Resources resources = getResources();
    		DisplayMetrics metrics = resources. getDisplayMetrics();		
    		int w = metrics. widthPixels; // Screen width.
    		int h = metrics. heightPixels; // Screen height.
    		
    		// Phones get one "Menu" submenu pinned to the action bar, while large screens get the
    		// items directly. Titles differ by screen size ("Change Background"/"Change BG",
    		// "Change Font Color"/"Change Color", "Reset Setting"/"Reset"), and
    		// onOptionsItemSelected checks both forms.
    		if (!isTablet (this)) {
    			if (changeIconColor) {
    				
    				SubMenu sub = menu.addSubMenu("Menu").setIcon(R.drawable.ic_compose_inverse);
    				sub.add("Change Background").setIcon(R.drawable.ic_compose_inverse);
    				sub.add("Change Font Color").setIcon(R.drawable.ic_search_inverse);
    				sub.add("Reset Setting").setIcon(R.drawable.ic_refresh_inverse);
    				sub.add("About").setIcon(R.drawable.ic_refresh_inverse);
    				
    				MenuItem mi = sub.getItem();
    				mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
    			} else {
    				
    					SubMenu menus = menu.addSubMenu("Menu").setIcon(R.drawable.ic_action_overflow);
    					menus.add("Change Background").setIcon(R.drawable.ic_content_picture);
    					menus.add("Change Font Color").setIcon(R.drawable.ic_change_background);
    					menus.add("Reset Setting").setIcon(R.drawable.ic_refresh);
    					menus.add("About").setIcon(R.drawable.ic_action_about);
    					
    					
    					// Forcing the submenu's own item to ALWAYS keeps the whole menu visible in
    					// the action bar.
    					MenuItem mi = menus.getItem();
    					mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
    					
    			}
    		} else {
    			if (changeIconColor) {
    				menu.add("Change BG").setIcon(R.drawable.ic_compose_inverse).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
    				menu.add("Change Color").setIcon(R.drawable.ic_compose_inverse).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM| MenuItem.SHOW_AS_ACTION_WITH_TEXT);
    				menu.add("Reset").setIcon(R.drawable.ic_refresh_inverse).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM| MenuItem.SHOW_AS_ACTION_WITH_TEXT);
    				menu.add("About").setIcon(R.drawable.ic_refresh_inverse).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM| MenuItem.SHOW_AS_ACTION_WITH_TEXT);
    			} else {
    				menu.add("Change BG").setIcon(R.drawable.ic_content_picture).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
    				menu.add("Change Color").setIcon(R.drawable.ic_change_background).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM| MenuItem.SHOW_AS_ACTION_WITH_TEXT);
    				menu.add("Reset").setIcon(R.drawable.ic_refresh).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM| MenuItem.SHOW_AS_ACTION_WITH_TEXT);
    				menu.add("About").setIcon(R.drawable.ic_action_about).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM| MenuItem.SHOW_AS_ACTION_WITH_TEXT);
    			}
    			
    		}
    	
           return true;
    }
    
    /**
     * Compares the screen size bits against SCREENLAYOUT_SIZE_LARGE, so large and extra-large
     * screens both count as tablets.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
    
    private void SavePreferences(String key, String value){
    	 // Preferences private to this activity and kept apart from the ActionItems store; the
    	 // keys used here carry a LIST_ prefix.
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
    	// First-run defaults: the same color as the field initializer, and the DEFAULT sentinel
    	// for the background.
    	FONT_COLOR = sharedPreferences.getInt("LIST_FONT_COLOR", 0xFF8CEEE8);
    	BACKGROUND_IMG = sharedPreferences.getString("LIST_BACKGROUND_IMG", "DEFAULT");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

            // Dispatch is by title, so any title added in onCreateOptionsMenu must be matched
            // here; unmatched titles still return true.
            String smenu = item.getTitle().toString();
            
            if (smenu.equals("Change Background") || smenu.equals("Change BG")){
            	
            	FONT_SIZE=17;
            	 // Offers any app that can supply an image. Request code 0 is what
            	 // onActivityResult switches on, so the two must change together.
            	 Intent intent = new Intent();
            	 //restricts the selection to image files
	    		 intent.setType("image/*");
	    		 //allows to select data and return it
	    		 intent.setAction(Intent.ACTION_GET_CONTENT);
	    		 //starts new activity to select file and return data
	    		 startActivityForResult(Intent.createChooser(intent,"Select Picture"), 0);
            	
            } else if (smenu.equals("Zoom Out")){
            	
    			FONT_SIZE = 15;
    			SavePreferences("LIST_FONT_SIZE",FONT_SIZE);
    			
    			
    		} else if (smenu.equals("Change Font Color") || smenu.equals("Change Color")){
    			// The picker starts at the current list color, and onCancel leaves everything as
    			// it is.
    			AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, FONT_COLOR,
    					new AmbilWarnaDialog.OnAmbilWarnaListener() {
    				@Override
    				public void onCancel(AmbilWarnaDialog dialog) {}
                            
    				@Override
    				public void onOk(AmbilWarnaDialog dialog, int color) {
    					// Stored, then applied by rebuilding the adapter, because rows read the
    					// static color only when they are drawn.
    					FONT_COLOR = color;
    					SavePreferences("LIST_FONT_COLOR",FONT_COLOR);
    					
    					 // Logs the color without its alpha: 0xFF8CEEE8 gives "ff8ceee8", then
    					 // "#8ceee8".
    					 String sb="#"+Integer.toHexString(color).substring(2);
    					 Log.d("colors", ":"+sb);
    					setListView();
    				}
    			});
    			dialog.show();

    			} else if (smenu.equals("Reset Setting") || smenu.equals("Reset")){
    				
    				// Reset returns to the values LoadPreferences falls back to and saves both, so
    				// the next launch also starts with the mosque image and default color.
    				FONT_COLOR = 0xFF8CEEE8;
					
    				SavePreferences("LIST_FONT_COLOR",FONT_COLOR);
    				
    				SavePreferences("LIST_BACKGROUND_IMG","DEFAULT");
    				
    				Drawable drawable = getResources().getDrawable(R.drawable.mosque);
    				rLayout.setBackgroundDrawable(drawable);
    			    setListView();
    				

    			} else if (smenu.equals("About")){
    				AboutDialog about = new AboutDialog(this);
    				about.setTitle("About this App");
    				about.show();
    				 
    				 
    			} else if (smenu.equals("Kisah 25 Nabi NE")){
    				
    				// An item with this title closes the list activity.
    				finish();
    				
    				
    			}
    		
    	return true;
	
    	
    }
    
    @Override 
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	 
    	    //check if selection was good
    		switch (requestCode) {
    		      case 0:
    		    	 
    		    	 
    		         // Only a completed pick changes anything; a cancelled chooser leaves the
    		         // background as it was.
    		         if(resultCode == RESULT_OK){
    		    	  //if so try opening the selected image
    		    	  
    		    				    		 
    		    		 try {
    		    		    // data is the chooser's result intent, and its data is the content URI
    		    		    // of the picked image.
    		    		    Uri targetUri = data.getData();
    		    		    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getApplicationContext()  
    		                                 .getContentResolver(), targetUri);
    		                    
    		            	Drawable drawable = new BitmapDrawable(getResources(), bitmap);
    		            	rLayout.setBackgroundDrawable(drawable);
     		            	
    		            	// Saved only after decoding succeeded, so a failed decode never leaves
    		            	// a stored URI that onCreate would try again.
    		            	SavePreferences("LIST_BACKGROUND_IMG",targetUri.toString());
    		    		          		    
    		    		 } catch (FileNotFoundException e) {
    		    		            e.printStackTrace();
    		    		 } catch (IOException e) {
    		    		            e.printStackTrace();
    		    		 }
    		    		    		 
    		    }
    		               
    		}
    	
    }
    
    
    public Bitmap readBitmap(Uri selectedImage) {
        Bitmap bm = null;
        BitmapFactory.Options options = new BitmapFactory.Options();      
        // A sample size above 1 makes the decoder return a smaller bitmap with each side divided
        // down, using much less memory than a full-size decode.
        options.inSampleSize = 5;
        AssetFileDescriptor fileDescriptor = null;
        try {
          fileDescriptor =
            this.getContentResolver().openAssetFileDescriptor(selectedImage, "r");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            // the descriptor stays null when the image could not be opened
            if (fileDescriptor != null) {
                try {
                    // Decodes from the open descriptor, then closes it. bm stays null when the
                    // image could not be opened or decoded.
                    bm = BitmapFactory.decodeFileDescriptor(
                            fileDescriptor.getFileDescriptor(), null, options);
                    fileDescriptor.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bm;
    }
   

}
