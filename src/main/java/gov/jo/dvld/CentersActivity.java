/*
 * Lists the centers held in the app singleton and, when one is tapped, opens the map screen with
 * that center's coordinates, name and location, then closes itself; Back also goes to the map
 * rather than to whichever screen came before.
 */
package gov.jo.dvld;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

public class CentersActivity extends BaseActivity {

    private DvldCenterAdaptor dAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_centers);

        dAdapter = new DvldCenterAdaptor(this);

        ListView dvldsListView = (ListView) findViewById(R.id.listDvlds);

        dvldsListView.setAdapter(dAdapter);
        dvldsListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int pos, long id) {

                        DvldCenter entry = (DvldCenter) parent.getItemAtPosition(pos);

                        Intent intent = new Intent(CentersActivity.this,
                                MapsActivity.class);
                        // The extras keys "ll", "name" and "loc" carry the LatLng, title and
                        // Location of the tapped center.
                        intent.putExtra("ll", entry.latLng);
                        intent.putExtra("name", entry.name);
                        intent.putExtra("loc", entry.location);
                        CentersActivity.this.startActivity(intent);
                        CentersActivity.this.finish();
                    }
                });

        // The adapter is filled after the click listener is attached, from the shared list on
        // MyApp.
        dAdapter.swapRecords(MyApp.getInstance().dvlist);

    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), MapsActivity.class);
        startActivity(intent);
        finish();
    }
}
