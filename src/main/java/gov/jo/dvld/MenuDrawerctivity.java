/*
 * Home menu screen: each button opens a feature activity, and a side drawer offers language change
 * and logout. Four buttons check MyApp.getInstance().LoggedIn. When it is set, they open their
 * screen directly; otherwise they open LoginActivity with a "nav" extra whose value differs per
 * button. The map and radio buttons show a progress dialog first; onResume hides it when this
 * screen comes back and onDestroy dismisses it. buttonStateOpen records whether this code last
 * opened the drawer, so the action bar button alternates between opening and closing it.
 */
package gov.jo.dvld;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

public class MenuDrawerctivity extends BaseActivity {
    /**
     * One dialog reused for every tap; it stays visible until this activity resumes again.
     */
    ProgressDialog progress;
    private ListView mDrawerList;
    private ArrayAdapter<String> mAdapter;
    Button actionBarButton;
    /**
     * Set to false in onCreate before any listener can read it. Only the action bar button, the
     * logout item and a back press that closes the drawer change it.
     */
    Boolean buttonStateOpen;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_drawerctivity);
        progress = new ProgressDialog(this);
        progress.setMessage(getText(R.string.pleasewait));
        buttonStateOpen = false;
        // Declared final because the action bar and drawer item listeners close over it.
        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView)findViewById(R.id.navList);
        // Must run after mDrawerList is looked up, since it installs the adapter on that list.
        addDrawerItems();
        Button btnVM = (Button) findViewById(R.id.btnVision);
        Button btnEser = (Button) findViewById(R.id.btnE_Services);
        Button btnEper = (Button) findViewById(R.id.btnEpermit);
        Button btnMyReq = (Button) findViewById(R.id.btnMyRequest);
        Button btnCompSug = (Button) findViewById(R.id.btnCompAndSug);
        Button btnNearest = (Button) findViewById(R.id.btnNearstDVLD);
        Button btnAmenFM = (Button) findViewById(R.id.btnAmenFM);
        btnNearest.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shown before startActivity so the dialog is already visible while the map screen
                // is being created.
                progress.show();
                Intent intent = new Intent(getApplicationContext(),MapsActivity.class);
                startActivity(intent);

            }
        });
        btnAmenFM.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                progress.show();
                Intent intent = new Intent(getApplicationContext(),RadioActivity.class);
                startActivity(intent);

            }
        });
        btnCompSug.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a login, LoginActivity receives "nav" = "com"; the other gated buttons
                // pass "per", "enq" and "req" in the same way.
                if(MyApp.getInstance().LoggedIn) {
                    Intent intent = new Intent(getApplicationContext(), ComplaintsActivity.class);
                    startActivity(intent);
                }
                else{
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    intent.putExtra("nav","com");
                    startActivity(intent);
                }
            }
        });
        btnEper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(MyApp.getInstance().LoggedIn) {
                    Intent intent = new Intent(getApplicationContext(), PermitActivity.class);
                    startActivity(intent);
                }
                else{
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    intent.putExtra("nav","per");
                    startActivity(intent);
                }
            }
        });
        btnEser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(MyApp.getInstance().LoggedIn) {
                    Intent intent = new Intent(getApplicationContext(), EnqueryActivity.class);
                    startActivity(intent);
                }
                else{
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    intent.putExtra("nav","enq");
                    startActivity(intent);
                }
            }
        });
        btnMyReq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(MyApp.getInstance().LoggedIn) {
                    Intent intent = new Intent(getApplicationContext(), MyRequestsActivity.class);
                    startActivity(intent);
                }
                else{
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    intent.putExtra("nav","req");
                    startActivity(intent);
                }
            }
        });
        btnVM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), VisionMissionActivity.class);
                startActivity(intent);
            }
        });
        actionBarButton = (Button) findViewById(R.id.actionBarButton);
        actionBarButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Each tap runs exactly one branch, since the flag is only ever set to false or
                // true here.
                if(buttonStateOpen == false) {
                    drawer.openDrawer(Gravity.START);
                    buttonStateOpen = true;
                }else if(buttonStateOpen == true){
                    drawer.closeDrawer(Gravity.START);
                    buttonStateOpen = false;
                }
            }
        });

        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,	View view, int position, long id){
                // Position 0 is the change-language entry from addDrawerItems. It reopens
                // MainActivity with "tsr" set to "vd" and finishes this screen so it is not left
                // behind on the back stack.
                if(position == 0){
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    intent.putExtra("tsr","vd");
                    startActivity(intent);
                    finish();
                }
                else if (position == 1){
                    // Logout clears LoggedIn, UN and P on the shared MyApp and shows a message.
                    // When nobody is logged in, it only closes the drawer, with no message.
                    if(MyApp.getInstance().LoggedIn){
                        MyApp.getInstance().LoggedIn = false;
                        MyApp.getInstance().UN = "";
                        MyApp.getInstance().P = "";
                        WebUtils.showMsg(getResources().getString(R.string.logoutMsg));
                    }
                    buttonStateOpen = false;
                    drawer.closeDrawer(Gravity.START);
                }
            }
        });

    }
    private void addDrawerItems() {
        // The order here fixes the positions the item click listener tests: 0 is change language
        // and 1 is logout.
        String[] drawerItems = {getText(R.string.changeLanguage).toString(),getText(R.string.logout).toString() };
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, drawerItems);
        mDrawerList.setAdapter(mAdapter);
    }
    @Override
    public void onBackPressed() {
        DrawerLayout  drawer = (DrawerLayout)findViewById(R.id.drawer_layout);
        // Back first closes an open drawer and keeps the screen; only with the drawer closed does
        // it leave the activity.
        if(drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
            buttonStateOpen = false;
        }
        else {
            super.onBackPressed();

        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // hide rather than dismiss keeps the dialog for the next button tap; onDestroy dismisses
        // it for good.
        progress.hide();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        progress.dismiss();
    }
}
