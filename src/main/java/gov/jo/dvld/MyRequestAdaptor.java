/*
 * Fills myrequest_item rows with a MyRequest's number, date, status and type; swapRecords replaces
 * the whole content at once.
 */
package gov.jo.dvld;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class MyRequestAdaptor extends ArrayAdapter<MyRequest> {
    public MyRequestAdaptor(Context context) {
        super(context, R.layout.myrequest_item);
    }

    /**
     * Clears, re-adds each record and notifies once, so the list redraws showing only the new
     * records.
     */
    public void swapRecords(List<MyRequest> objects){
        this.clear();
        for(MyRequest object : objects){
            this.add(object);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when the list supplies one; a row is inflated only when
        // convertView is null, and its text views are looked up again on every call.
        if(convertView == null){
            convertView = LayoutInflater.from(this.getContext())
                    .inflate(R.layout.myrequest_item, parent, false);
        }
        TextView textNo = (TextView) convertView.findViewById(R.id.txtReqNo);
        TextView txtDate = (TextView) convertView.findViewById(R.id.txtReqDate);
        TextView txtS = (TextView) convertView.findViewById(R.id.txtReqStatus);
        TextView txtT = (TextView) convertView.findViewById(R.id.txtReqType);
        MyRequest req = getItem(position);
        textNo.setText(req.Number);
        txtDate.setText(req.Date);
        txtS.setText(req.Status);
        txtT.setText(req.Type);
        return convertView;
    }

}
