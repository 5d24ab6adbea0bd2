/*
 * Binds CharSequence items to radio-button rows for a CvaDialogFragment host. Only the row at
 * host.selectedIndex shows the filled icon; RadioRowClickListener moves selectedIndex on tap,
 * notifies itemListener and redraws through the host's multiItemAdapter, so icons change on the
 * next getView.
 */
package com.braleria.calympic;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

final class RadioListAdapter extends ArrayAdapter {

	final CvaDialogFragment host;
    private Context context;
    private ArrayList items;
    private int layoutResId;
    private LayoutInflater inflater;

    public RadioListAdapter(CvaDialogFragment host, Context context, ArrayList objects) {

    	super(context, R.layout.cvadialog_listrow, objects);
    	
    	this.host = host;
    	
        this.context = context;
        this.layoutResId = R.layout.cvadialog_listrow;
        // The same list given to ArrayAdapter, so getView reads exactly the items the base adapter
        // counts.
        this.items = objects;
        this.inflater = (LayoutInflater) this.context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @SuppressWarnings("deprecation")
	@Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        CharSequence item = (CharSequence) items.get(position);
        // Recycled rows skip inflation, so icon, colours, text and click listener are set again on
        // each bind.
        if (convertView == null) {
            convertView = inflater.inflate(layoutResId, parent, false);
        }

        // A null item leaves the row as inflated or recycled, showing whatever it last held.
        if (item != null) {

        	ImageView imageRadio = (ImageView) convertView.findViewById(R.id.cvadialog_listrow_check);
            
        	imageRadio.setBackgroundColor(Color.TRANSPARENT);
        	// The icons are white, so multiplying by host.iconColor gives them that colour.
        	imageRadio.setColorFilter(host.iconColor, PorterDuff.Mode.MULTIPLY);

        	LinearLayout rowLayout = (LinearLayout) convertView.findViewById(R.id.cvadialog_listrow_layout);
            TextView itemText = (TextView) convertView.findViewById(R.id.cvadialog_listrow_text);

        	ColorDrawable pressed = new ColorDrawable(host.itemPressedColor);
        	ColorDrawable background = new ColorDrawable(host.itemBackgroundColor);
        	// Pressed or selected rows are filled with itemPressedColor; any other row is filled
        	// with itemBackgroundColor.
        	StateListDrawable states = new StateListDrawable();
        	states.addState(new int[] {android.R.attr.state_pressed}, 
        		    pressed);
        	states.addState(new int[] {android.R.attr.state_selected}, 
        		    pressed);
        	states.addState(new int[] {}, 
        		    background);
    		// setBackground exists only from API 16; older releases use the deprecated
    		// setBackgroundDrawable.
    		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
    			rowLayout.setBackground(states);
    		else
    			rowLayout.setBackgroundDrawable(states);
            
        	// A new listener per bind captures the current position, so a recycled row reports its
        	// new index.
        	rowLayout.setOnClickListener(new RadioRowClickListener(this, position));

            if (host.itemLongListener != null)
            rowLayout.setOnLongClickListener(new RadioRowLongClickListener(this, position));

            itemText.setText(item);
            itemText.setTextColor(host.itemTextColor);

            // A selectedIndex outside 0 to count − 1 leaves every row showing the empty icon.
            imageRadio.setImageResource(position == host.selectedIndex ? 
        		R.drawable.ic_radio_button_on_white_24dp : 
        		R.drawable.ic_radio_button_off_white_24dp);
        	
        }

        return convertView;

    }

}
