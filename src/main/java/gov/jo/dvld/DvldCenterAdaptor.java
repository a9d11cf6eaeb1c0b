/*
 * Shows DvldCenter items in a list, one row per item inflated from a single item layout with only
 * the center's name filled in; swapRecords replaces every item at once.
 */
package gov.jo.dvld;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class DvldCenterAdaptor extends ArrayAdapter<DvldCenter> {
    public DvldCenterAdaptor(Context context) {
        super(context, R.layout.dvld_center_item);
    }

    /**
     * Clears first, so each call replaces the content rather than appending to it; a null list
     * throws on the loop.
     */
    public void swapRecords(List<DvldCenter> objects){
        this.clear();
        for(DvldCenter object : objects){
            this.add(object);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when the list passes no recycled row; a reused row just has its name text
        // overwritten.
        if(convertView == null){
            convertView = LayoutInflater.from(this.getContext())
                    .inflate(R.layout.dvld_center_item, parent, false);
        }
        TextView txtName = (TextView) convertView.findViewById(R.id.txtCenterName);
        txtName.setText(getItem(position).name);
        return convertView;
    }

}
