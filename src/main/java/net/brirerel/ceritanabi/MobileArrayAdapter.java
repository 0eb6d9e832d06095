/*
 * Binds the row maps from MainActivity.getListData to list rows, inflating the row layout for each
 * position and showing the map's "title" in its text view.
 */
package net.brirerel.ceritanabi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class MobileArrayAdapter extends ArrayAdapter<HashMap<String,String>> {
	  private final Context context;
	  private final ArrayList<HashMap<String,String>> values;

	  public MobileArrayAdapter(Context context,ArrayList<HashMap<String, String>> values) {
		
	    // Passing values to the superclass makes getItem, and so the click listener's
	    // getItemAtPosition, return these maps.
	    super(context, R.layout.row, values);
	    this.context = context;
	    this.values = values;
	  }

	  @Override
	  public View getView(int position, View convertView, ViewGroup parent) {
	    LayoutInflater inflater = (LayoutInflater) context
	        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    View rowView = inflater.inflate(R.layout.row, parent, false);
	    TextView textView = rowView.findViewById(R.id.nama);
	    
	    // Read from the static field at bind time, so a new color appears once MainActivity
	    // rebuilds the list.
	    textView.setTextColor(MainActivity.FONT_COLOR);
	    textView.setText(values.get(position).get("title"));

	    return rowView;
	  }
	}
