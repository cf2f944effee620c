/*
 * Lets the user choose how Wi-Secure applies protection: an adaptive mode, a user-based mode with
 * one access-point level, or a customized mode with a Dangerous, Intermediate or Low choice for
 * each installed app. onCreate loads the package and app-name pairs, and SetChecker shows the
 * stored mode. Radio clicks only record pending choices in the static tempUserData, tempAPData and
 * AppChangeData fields. On Back, those pending values are compared with DatabaseHelper through
 * checkUserSettings, checkAPSettings and checkChangeAppSettings, and a Save Changes dialog runs
 * updateData when something differs. All pending state lives in static fields, so onCreate resets
 * it before the screen is built.
 */
package com.torroro.zaeempc.wi_secure.Screens;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torroro.zaeempc.wi_secure.CriticalResources.AdaptiveSecurity;
import com.torroro.zaeempc.wi_secure.Local_Database.DatabaseHelper;
import com.torroro.zaeempc.wi_secure.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SettingsActivity extends AppCompatActivity {

    /**
     * Static view references are reassigned in every onCreate; the helper methods below read them,
     * so they must be set before SetChecker runs.
     */
    static RadioButton adapt, user, custom;
    static ScrollView list;
    static RadioGroup radioGroup, radioGroup_AP ;
    static LinearLayout ll;
    static TextView textView_AP;

    public static int ID_USERAPPS = 1;
    static int AppCount = 0 ;       //count of listed applications, excluding Wi-Secure itself
    static String IniDBSettings = null ;
    /**
     * Pending mode ("adaptive", "userbased", "customized") and pending access-point level ("high",
     * "medium", "low") chosen on screen; null means nothing chosen since onCreate.
     */
    static String tempUserData = null, tempAPData = null ;
    /**
     * Pending per-app choices, one row per changed app: [0] app name, [1] package, [2] level, [3]
     * button id as text. Rows fill from index 0 and are never emptied, so the first null name
     * marks the end, which updateData and checkChangeAppSettings rely on.
     */
    static String[][] AppChangeData;
    /**
     * Row i holds the package name in [0] and the display name in [1]; the index i also builds
     * that app's view ids.
     */
    static String[][] PkgApp ;

    /**
     * Fixed key passed with the access-point level to setAPData.
     */
    String APMacAddress = "SomeMacAddress" ;

    /**
     * Set to 1 when the user saves from the Back dialog.
     */
    public static int settingsFlag = 0;

    //SA Declaration
    static TextView[] Tview;
    /**
     * Rebuilt by each SetApplicationsChecker call, one entry per PkgApp row.
     */
    static RadioGroup[] Rgroup ;
    static RadioButton[][] Rbutton ;
    static ArrayList<String> myStringList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);

            //Fetching IDs from Activity Layout
        adapt = (RadioButton)findViewById(R.id.radio_adapt);
        user = (RadioButton)findViewById(R.id.radio_user);
        custom = (RadioButton)findViewById(R.id.radio_custom);

        list = (ScrollView)findViewById(R.id.ScrollView) ;
        ll = (LinearLayout)findViewById(R.id.llayout);

        radioGroup = (RadioGroup)findViewById(R.id.radio_group);

        textView_AP = (TextView)findViewById(R.id.textView_AP);
        radioGroup_AP = (RadioGroup)findViewById(R.id.radio_group_AP); // AP == Access Point

            //SA
        List<String> myStringTemp = new ArrayList<String>();

        AdaptiveSecurity AS = new AdaptiveSecurity();
        // The loop below reads this list as alternating entries: package name, then app name.
        myStringTemp = AS.PackageAndAppNames(getPackageManager());

         //remove wi_secure app
        Iterator<String> iter=myStringTemp.iterator();

        // Drops entries naming this app itself. Both its package entry and its name entry must go,
        // or every later pair shifts by one.
        while(iter.hasNext()) {
            String value=iter.next();
            if (value.contains("wi_secure")||value.contains("Wi-Secure")) iter.remove();
        }

        // Two list entries per app; for example, 10 entries left give AppCount 5.
        AppCount = myStringTemp.size()/2 ;

        PkgApp = new String[AppCount][2] ;
        AppChangeData = new String[AppCount][4] ;

        // Run after the allocation so no pending per-app choice carries into this visit.
        cacheArrayNuller(AppChangeData);
        // The pending mode and level of an earlier visit are cleared too, or Back would ask again.
        tempUserData = null;
        tempAPData = null;


        Log.i("SetTest", "\n \n \n" + myStringTemp + "\n \n \n");

        Log.i("SetTest", "PckApp initialized");

        // Steps by two: entry i goes to PkgApp[i/2][0] and entry i+1 to PkgApp[i/2][1].
        for (int i = 0; i < myStringTemp.size(); i+=2 ) {
            PkgApp[i/2][0] = myStringTemp.get(i);
            PkgApp[i/2][1] = myStringTemp.get(i+1);

            Log.i("Wi-Secure", "Package Name->" + PkgApp[i/2][0]);
            Log.i("Wi-Secure", "App Name->" + PkgApp[i/2][1] + "\n \n");
        }

        //Checks the radio groups according to the stored settings
        this.SetChecker();

    }

    /**
     * Sets all AppCount×4 cells of the shared AppChangeData to null. The loop bounds come from
     * AppCount, so AppCount must already match that array's size.
     */
    public void cacheArrayNuller(String[][] tempArr){

        for(int i =0; i < AppCount ; i++){
            for(int j = 0; j < 4 ; j++ ){

                AppChangeData[i][j] = null;
            }
        }
    } //End of cacheArrayNuller


    /**
     * Shows the access-point section and hides the app list. Clearing ll here and in
     * APvisibilityOff removes earlier per-app rows, so SetApplicationsChecker can rebuild them
     * without duplicates.
     */
    private void APvisibilityOn(){
        textView_AP.setVisibility(View.VISIBLE);
        radioGroup_AP.setVisibility(View.VISIBLE);
        ll.removeAllViews();
        list.setVisibility(View.INVISIBLE);
    }
    /**
     * Hides both the access-point section and the app list; the customized path makes the list
     * visible again afterwards.
     */
    private void APvisibilityOff(){
        textView_AP.setVisibility(View.INVISIBLE);
        radioGroup_AP.setVisibility(View.INVISIBLE);
        ll.removeAllViews();
        list.setVisibility(View.INVISIBLE);
    }
    /**
     * Shows the stored mode from the database: checks its radio button and opens the matching
     * section. Any value other than the three known modes falls back to adaptive. It does not set
     * tempUserData.
     */
    private void SetChecker(){
        DatabaseHelper mydb = new DatabaseHelper(getApplicationContext()) ;

        Log.i("SAUserData", "mydb.getUserData()-->" + mydb.getUserData());
        switch(mydb.getUserData()){
            case "adaptive":
                radioGroup.check(R.id.radio_adapt);
                APvisibilityOff();
                break ;
            case "userbased":
                radioGroup.check(R.id.radio_user);
                APvisibilityOn();
                this.SetCheckerAP();
                break ;
            case "customized":
                radioGroup.check(R.id.radio_custom);
                APvisibilityOff();
                Log.i("SetAppChecker","---Before SAC---");
                list.setVisibility(View.VISIBLE);
                this.SetApplicationsChecker() ;
                Log.i("SetAppChecker", "---After SAC---");
                break ;
            default:
                radioGroup.check(R.id.radio_adapt);
                APvisibilityOff();
                break ;
        }
    }

    /**
     * Builds, inside ll, one name label and a three-button group per app, and preselects each
     * group from the database. It attaches click listeners that record the choice in AppChangeData
     * without writing to the database.
     */
    private void SetApplicationsChecker(){


        Log.i("SetAppChecker", "---In SAC---");

        DatabaseHelper mydb = new DatabaseHelper(getApplicationContext());

        Tview = new TextView[AppCount]; //list of text view for each application on user's device
        Rgroup = new RadioGroup[AppCount];
        Rbutton = new RadioButton[AppCount][3];

        LinearLayout.LayoutParams  param =new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);

        // A failure stops building the remaining rows, but the list is still made visible below.
        try{
            Log.i("SetAppChecker", "\n In try");
            for(int i = 0 ; i < AppCount ; i++ ){
                final String packageName = PkgApp[i][0];
                final String applicationName = PkgApp[i][1];
                // Copied to a final local so each listener keeps its own row index.
                final int loopCount = i;

                //Creating TextView for Application name
                Tview[i] = new TextView(getApplicationContext());
                Tview[i].setText(applicationName);
                Tview[i].setTextColor(Color.WHITE);

                //Creating RadioGroup for Application name
                Rgroup[i] = new RadioGroup(getApplicationContext());
                // Ids are built by appending digits to the row index: row 3 gets group 3786 and
                // buttons 37860, 37861 and 37862 for Dangerous, Intermediate and Low.
                Rgroup[i].setId(Integer.parseInt(i + "786"));
                Rgroup[i].setOrientation(RadioGroup.HORIZONTAL);
                Rgroup[i].setLayoutParams(param);

                //Creating RadioButtons for Application's RadioGroups
                Rbutton[i][0] = new RadioButton(getApplicationContext());
                Rbutton[i][0].setText("Dangerous");
                Rbutton[i][0].setTextColor(Color.WHITE);
                Rbutton[i][0].setId(Integer.parseInt(i + "7860"));
                Rbutton[i][1] = new RadioButton(getApplicationContext());
                Rbutton[i][1].setText("Intermediate");
                Rbutton[i][1].setTextColor(Color.WHITE);
                Rbutton[i][1].setId(Integer.parseInt(i + "7861"));
                Rbutton[i][2] = new RadioButton(getApplicationContext());
                Rbutton[i][2].setText("Low");
                Rbutton[i][2].setTextColor(Color.WHITE);
                Rbutton[i][2].setId(Integer.parseInt(i + "7862"));

                //Adding RadioButtons in RadioGroup
                Rgroup[i].addView(Rbutton[i][0]);
                Rgroup[i].addView(Rbutton[i][1]);
                Rgroup[i].addView(Rbutton[i][2]);

                // -1 means no stored row for this app name. Any other value is a stored button id,
                // whose last digit picks the button in this row.
                int selectID = mydb.getApplicationsData(applicationName);
                Log.i("ApplicationChecker", "\n \n Select id: " + selectID + "; where i = "+ i +"\n \n");
                //Setting checker of each RG for each Application from database
                if (selectID != -1){
                    // Example: a stored id of 57861 gives 57861 % 10 = 1, so row i checks i7861
                    // (Intermediate) even if the app's row index has changed since it was stored.
                    Rgroup[i].check(Integer.parseInt(i + "786" + selectID % 10));
                } else{
                    // The first time an app appears, it is stored as "high" with its Dangerous
                    // button id, and that button is checked, so every listed app has a database
                    // row after this call.
                    mydb.setApplicationsDataNew(applicationName, packageName, "high", Integer.parseInt(i + "7860"));
                    Rgroup[i].check(Integer.parseInt(i + "7860")) ;
                }


                // Dangerous maps to level "high". Each listener first updates the row this app
                // already filled, found by its captured name string, and otherwise takes the first
                // empty row, so an app holds at most one row and its last click wins.
                Rbutton[i][0].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("SetAppChecker", "Inside " + packageName + " onclick of id "+Integer.parseInt(loopCount + "7860") );
                        int flag = 0;
                        for(int i = 0; i < AppCount; i++){
                            if (AppChangeData[i][0] != null) {
                                if (AppChangeData[i][0] == applicationName) {
                                    flag = 1;
                                    AppChangeData[i][2] = "high";
                                    AppChangeData[i][3] = loopCount+"7860";
                                    break;
                                }
                            }
                        }
                        if (flag == 0) {
                            for(int i = 0; i < AppCount; i++){
                                if (AppChangeData[i][0] == null) {
                                    AppChangeData[i][0] = applicationName;
                                    AppChangeData[i][1] = packageName;
                                    AppChangeData[i][2] = "high";
                                    AppChangeData[i][3] = loopCount+"7860";
                                    break;
                                }

                            }
                        }

                    }

                });
                // Same bookkeeping as the Dangerous listener, recording level "medium" and the
                // i7861 id.
                Rbutton[i][1].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("SetAppChecker", "Inside " + packageName + " onclick of id "+Integer.parseInt(loopCount + "7861") );
                        int flag = 0;
                        for(int i = 0; i < AppCount; i++){
                            if (AppChangeData[i][0] != null) {
                                if (AppChangeData[i][0] == applicationName) {
                                    flag = 1;
                                    AppChangeData[i][2] = "medium";
                                    AppChangeData[i][3] = loopCount+"7861";
                                    break;
                                }
                            }
                        }
                        if (flag == 0) {
                            for(int i = 0; i < AppCount; i++){
                                if (AppChangeData[i][0] == null) {
                                    AppChangeData[i][0] = applicationName;
                                    AppChangeData[i][1] = packageName;
                                    AppChangeData[i][2] = "medium";
                                    AppChangeData[i][3] = loopCount+"7861";
                                    break;
                                }

                            }
                        }

                    }
                });
                // Same bookkeeping, recording level "low" and the i7862 id.
                Rbutton[i][2].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("SetAppChecker", "Inside " + packageName + " onclick of id "+Integer.parseInt(loopCount + "7862") );
                        int flag = 0;
                        for(int i = 0; i < AppCount; i++){
                            if (AppChangeData[i][0] != null) {
                                if (AppChangeData[i][0] == applicationName) {
                                    flag = 1;
                                    AppChangeData[i][2] = "low";
                                    AppChangeData[i][3] = loopCount+"7862";
                                    break;
                                }
                            }
                        }
                        if (flag == 0) {
                            for(int i = 0; i < AppCount; i++){
                                if (AppChangeData[i][0] == null) {
                                    AppChangeData[i][0] = applicationName;
                                    AppChangeData[i][1] = packageName;
                                    AppChangeData[i][2] = "low";
                                    AppChangeData[i][3] = loopCount+"7862";
                                    break;
                                }

                            }
                        }

                    }
                });

                //Adding TextView and RadioGroup in Linear Layout on layout
                ll.addView(Tview[i]);
                ll.addView(Rgroup[i]);

                // Logs the whole pending table after each row is added.
                for (int x = 0; x < AppCount ; x++ ) {
                    for( int j = 0; j < 4; j++){
                        Log.i("appdChange", "i = " + i + ", j = " + j + ", ==> " + AppChangeData[x][j]);
                    }
                }

            }
            Log.i("SetAppChecker", "\n SetAppChecker completed --> 1");
        }catch(Exception ex){
            ex.printStackTrace();
        }


        list.setVisibility(View.VISIBLE);
        Log.i("SetAppChecker", "\n \n \n SetAppChecker completed --> 2");
    }

    /**
     * Checks the access-point level radio stored in the database; an unknown value shows "high".
     */
    private void SetCheckerAP(){
        DatabaseHelper mydb = new DatabaseHelper(getApplicationContext()) ;
        Log.i("SAAPData", "mydb.getAPData()-->" + mydb.getAPData());
        switch(mydb.getAPData()){
            case "high":
                radioGroup_AP.check(R.id.radio_high_AP);
                break ;
            case "medium":
                radioGroup_AP.check(R.id.radio_med_AP);
                break ;
            case "low":
                radioGroup_AP.check(R.id.radio_low_AP);
                break ;
            default:
                radioGroup_AP.check(R.id.radio_high_AP);
                break ;
        }
    }

    /**
     * Shows a message with one button; its null listener means a tap only dismisses the dialog.
     */
    public void createAlertDialog(String title, String message) {
        AlertDialog dialog = new AlertDialog.Builder(SettingsActivity.this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("GOT IT", null)
                .create();
        dialog.show();
    }

    /* when any of imageButtons are clicked */
    public void onImageButtonClicked(View view) {
        // Each help button explains one of the three modes.
        switch(view.getId()) {
            case R.id.imageButton1:
                Log.i("ImgBut", "In image press button 1");

                createAlertDialog("Adaptive Settings Manual", "In this mode, Wi-Secure will automatically adjust the type of permissions to be blocked based on the security level of the network such as WPA, WPA2 or WEP.");

                break ;
            case R.id.imageButton2:
                Log.i("ImgBut", "In image press button 2");
                createAlertDialog("User Based Settings Manual", "In this mode, user manually selects the network security. Hence, Wi-Secure will block the permissions based on the user’s option.\n\nHigh Level: It is a secure network.\n\nMedium Level: The network may be vulnerable to an attack.\n\nLow Level: It is an open network ");

                break ;
            case R.id.imageButton3:
                Log.i("ImgBut", "In image press button 3");
                createAlertDialog("Customized Settings Manual", "This mode is for advanced users. In this mode user has a liberty to block permissions for each application irrespective of the status of the network security.\n\n" +
                        "Dangerous Permissions: Those permission accessing critical resources such as camera or contacts.\n\n" +
                        "Intermediate Permission: Those permissions accessing personal data such as calendar.\n\n" +
                        "Low Permissions: Those permssions which an application can access freely like logs");

                break ;

            default:
                break;
        }
    }

    /**
     * Writes the pending choices to the database in a fixed order. The mode is saved first, so the
     * later getUserData reads already see a newly chosen "customized" mode, and its app rows get
     * saved in the same pass.
     */
    public void updateData(){
        DatabaseHelper mydb = new DatabaseHelper(getApplicationContext()) ;
        Log.i("testDataAP", mydb.getAPData() + " --Last-- " + tempAPData) ;

        // A result of 0 means a pending mode that differs from the stored one.
        if (checkUserSettings(tempUserData) == 0){
            mydb.setUserData("Users", tempUserData) ;
        }

        // The access-point level is saved only under user-based mode, stored or pending, and only
        // when the pending level differs from the stored one.
        if ((mydb.getUserData() == "userbased" && checkAPSettings(tempAPData) == 0) ||
                (tempUserData == "userbased" && checkAPSettings(tempAPData) == 0)){

            mydb.setAPData(APMacAddress, tempAPData);
        }

        Log.i("testACData", "Before testACData:- " + mydb.getUserData());

        // Example: pending rows for two apps are saved as rows 0 and 1, and the loop stops at row
        // 2, the first null name.
        if (mydb.getUserData().equalsIgnoreCase("customized") && AppChangeData[0][0] != null){
            Log.i("testACData", "Inside testACData --begin--");
            for (int i = 0; i < AppCount; i++) {

                if(AppChangeData[i][0] == null ) break ;

                Log.i ("testACData","AppChangeData[" + i + "][0] = " + AppChangeData[i][0] +
                        ", AppChangeData["+i+"][2] = "+AppChangeData[i][2] +
                        ", AppChangeData["+i+"][3] = "+AppChangeData[i][3]);

                // Column 3 holds the button id as text, such as "37861", and is parsed back to an
                // int here.
                mydb.setApplicationsDataMod(AppChangeData[i][0], AppChangeData[i][2], Integer.parseInt(AppChangeData[i][3]));
            }
        }

        mydb.close();
    }

    /**
     * Returns 0 when the pending mode differs from the stored one (ignoring case), 1 when they
     * match, and 2 when no mode is pending.
     */
    public int checkUserSettings(String tempData){

        int result = 1 ;
        DatabaseHelper mydb = new DatabaseHelper(getApplicationContext()) ;
        String DBdata =  mydb.getUserData() ;
        Log.i("testDataUser", DBdata + " ---- " + tempData);
        if (tempData!= null){
            if (!DBdata.equalsIgnoreCase(tempData)) {
                //Different Data
                result = 0;
            }
        }else result = 2 ; //null tempData

        return result;
    }

    /**
     * Same three results as checkUserSettings, for the access-point level.
     */
    public int checkAPSettings(String tempData){

        int result = 1 ;
        DatabaseHelper mydb = new DatabaseHelper(getApplicationContext()) ;
        String DBdata =  mydb.getAPData() ;
        Log.i("testDataAP", DBdata + " ---- " + tempData);
        if (tempData != null){
            if (! DBdata.equalsIgnoreCase(tempData)){
                //Different Data
                result = 0 ;
            }
        }else result = 2 ; //null tempData
        return result ;
    }

    /**
     * Returns -1 when no app rows are pending, or when tempData neither matches the stored mode
     * nor is "customized". Otherwise it returns 1 as soon as verifyApplicationsData gives 0 for a
     * pending row, and 0 when no row does. Only tempArray[0][0] is read from the argument; the
     * loop reads AppChangeData.
     */
    public int checkChangeAppSettings(String[][] tempArray, String tempData) {
        int result = 0 ;
        DatabaseHelper mydb = new DatabaseHelper(getApplicationContext()) ;
        if ( (mydb.getUserData().equalsIgnoreCase(tempData)||tempData.equalsIgnoreCase("customized")) && tempArray[0][0] != null) {

            for (int i = 0; i < AppCount; i++) {
                if(AppChangeData[i][0] == null ) break ;
                if(mydb.verifyApplicationsData(AppChangeData[i][0], AppChangeData[i][2]) == 0) {
                    mydb.close();
                    return 1;
                }
            }
            mydb.close();
            return result;
        } else {
            mydb.close();
            return -1;
        }
    }

    /**
     * Leaves at once when nothing pending differs from the database; otherwise asks whether to
     * save.
     */
    @Override
    public void onBackPressed() {

        DatabaseHelper mydb = new DatabaseHelper(getApplicationContext()) ;
        // With no mode clicked, the stored mode is taken as pending when app rows are pending
        // under customized mode, or when the mode is userbased. The checks below then compare the
        // app or access-point changes made under it.
        if (tempUserData == null && mydb.getUserData().equalsIgnoreCase("customized") && AppChangeData[0][0] != null){
            tempUserData = "customized" ;
        } else if (tempUserData == null && mydb.getUserData().equalsIgnoreCase("userbased") ){
            tempUserData = "userbased" ;
        }
        // No prompt when the mode is unchanged or unset, no access-point level is pending or it
        // matches, and no app change is pending. Also no prompt when the mode is unchanged and
        // every pending app change already matches the database.
        if (  (checkUserSettings(tempUserData) == 1 && checkAPSettings(tempAPData) == 2 && AppChangeData[0][0] == null) ||
                ( checkUserSettings(tempUserData) == 1 && checkAPSettings(tempAPData) == 1 &&   AppChangeData[0][0] == null ) ||
                ( checkUserSettings(tempUserData) == 2 && checkAPSettings(tempAPData) == 2 &&   AppChangeData[0][0] == null ) ||
                ( checkUserSettings(tempUserData) != 0 && checkChangeAppSettings(AppChangeData, tempUserData) == 0 )   ) {
            // Reached, for example, when the stored mode is adaptive and nothing was clicked: both
            // checks return 2 and no app row is pending.
            Log.i("elseData", "Inside ifyy");
            super.onBackPressed();
        } else {
            // Example: the stored mode is userbased with stored level "high", and the user taps
            // Medium. tempUserData becomes "userbased", checkUserSettings gives 1, checkAPSettings
            // gives 0, and checkChangeAppSettings gives -1 with no app rows, so none of the four
            // clauses hold and the dialog appears.
            Log.i("elseData", "Inside else aasdsad");
            //AlertDialog

                new android.app.AlertDialog.Builder(this)
                        .setTitle("Save Changes")
                        .setMessage("Would you like to save the changes?")
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                // Leaves without writing; the pending static values are cleared by
                                // the next onCreate.
                                SettingsActivity.super.onBackPressed();
                            }

                        }).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {

                                    // Saving runs before settingsFlag is set and before the
                                    // activity closes.
                                    updateData() ;

                                settingsFlag = 1;
                                SettingsActivity.super.onBackPressed();

                            }
                        }).create().show();

        }

    }

    /**
     * Mode buttons record the pending mode and switch the section shown; access-point buttons only
     * record the pending level. Apart from seeding a missing access-point level, nothing here
     * writes to the database.
     */
    public void onRadioButtonClicked(View view) {

            DatabaseHelper mydb = new DatabaseHelper(getApplicationContext()) ;

            switch(view.getId()) {
                case R.id.radio_adapt:
                    tempUserData = "adaptive" ;
                    APvisibilityOff();
                    Log.i("cUserData", "tempUserData data-->" + tempUserData);
                    break;
                case R.id.radio_user:
                    tempUserData = "userbased" ;

                    // With no stored level, "high" is written at once, outside the Save dialog, so
                    // SetCheckerAP has a value to show.
                    if (mydb.getAPData()== null){
                        mydb.setAPData(APMacAddress, "high");
                    }
                    APvisibilityOn();
                    this.SetCheckerAP();

                    Log.i("cUserData", "tempUserData data-->" + tempUserData);
                    break;
                case R.id.radio_custom:
                    tempUserData = "customized" ;
                    APvisibilityOff();
                    // APvisibilityOff has just cleared ll, so the rows are built once. Earlier
                    // pending clicks in AppChangeData stay, since the rebuild does not clear them.
                    this.SetApplicationsChecker();
                    Log.i("cUserData", "tempUserData data-->" + tempUserData);
                    break;
                case R.id.radio_high_AP:
                    tempAPData = "high" ;
                    Log.i("cAPData", "SA data-->" + mydb.getAPData());
                    break;
                case R.id.radio_med_AP:
                    tempAPData = "medium" ;
                    Log.i("cAPData", "SA data-->" + mydb.getAPData());
                    break;
                case R.id.radio_low_AP:
                    tempAPData = "low" ;
                    Log.i("cAPData", "SA data-->" + mydb.getAPData());
                    break;
            }
    }
}
