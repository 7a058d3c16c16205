/*
 * Hosts four tabbed screens behind a row of four custom buttons and keeps a local symbol table
 * refreshed from a SOAP service. onCreate opens the shared static database, builds the tabs, shows
 * the stored marquee text and picks the starting tab. It then wires slide animations to tab
 * changes and starts a Handler loop that launches a liveratedb task every 700 ms. Each task stores
 * the response's status, message and header fields in preferences and writes the remaining rows
 * into the symbol table. A connectivity receiver shows or hides the no-internet banner, and
 * onDestroy removes the loop callback and unregisters the receiver.
 */
package com.RennoNo;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;

import com.RennoNo.database.MyDatabase;
import com.RennoNo.database.SymbolModel;
import com.RennoNo.utils.Constatnts;
import com.RennoNo.utils.Functions;
import com.RennoNo.utils.PreferenceUtils;
import com.RennoNo.utils.ScrollTextView;

import java.io.IOException;

import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParserException;

public class MainActivity extends TabActivity implements View.OnClickListener {
	TabHost tabHost;
	TabHost.TabSpec spec;
	FrameLayout firstButton, secondButton, thirdButton, forthButton;
	ScrollTextView marquee_txt;
	Context context;
	PreferenceUtils utils;
    RelativeLayout no_internet;
	/**
	 * previousView and currentTab remember the last shown tab, so the change listener can tell
	 * whether the user moved right or left and which view to slide out.
	 */
	View previousView=null;
	int currentTab=0;
	Animation slide_in_left,slide_in_right,slide_out_left,slide_out_right;

    /**
     * Registered in onCreate before no_internet is looked up. onReceive runs on the main thread,
     * so it cannot run until onCreate has returned and the field is set.
     */
    private BroadcastReceiver mConnReceiver= new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (Functions.isOnline(MainActivity.this)) {
                no_internet.setVisibility(View.GONE);

            } else {

                no_internet.setVisibility(View.VISIBLE);

            }
        }
    };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

        registerReceiver(mConnReceiver,
                new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
		// The static handle must be open before createAllTables and before any liveratedb task
		// writes through MyDatabase.mDatabase.
		// A handle left by an earlier instance, as after rotation, is closed first.
		if (MyDatabase.mDatabase != null) {
			MyDatabase.mDatabase.close();
		}
		MyDatabase.mDatabase = openOrCreateDatabase(
				"RENNONO_DATABASE.db", MODE_PRIVATE, null);
		MyDatabase.createAllTables();
		
		context = this;
		utils = new PreferenceUtils(context);
        no_internet=(RelativeLayout)findViewById(R.id.no_internet);
		firstButton = (FrameLayout) findViewById(R.id.firstButton);
		firstButton.setOnClickListener(this);

		secondButton = (FrameLayout) findViewById(R.id.secondButton);
		secondButton.setOnClickListener(this);

		thirdButton = (FrameLayout) findViewById(R.id.thirdButton);
		thirdButton.setOnClickListener(this);

		forthButton = (FrameLayout) findViewById(R.id.forthButton);
		forthButton.setOnClickListener(this);


		
	
		marquee_txt = (ScrollTextView) findViewById(R.id.marquee_txt);

		// initTabHost must run before setSelection, which reads the tabHost field it assigns.
		initTabHost();
		
		// Needs marquee_txt, found just above; the text comes from the MARQUEE preference that
		// SplashScreen's LoadQuotesAsync stores.
		insertdetail();
		
		// A launch carrying a "notification" extra opens index 1, the Updates web page tab; any
		// other launch opens live rates.
		if(getIntent().hasExtra("notification")){
			setSelection(1);
		}else{
			setSelection(0);
		}
		// Seeds previousView so the first tab change has a view to slide out.
		previousView = getTabHost().getCurrentView();
		getTabHost().setOnTabChangedListener(new TabHost.OnTabChangeListener() {

				@Override
				public void onTabChanged(String arg) {
				// The four animations are loaded again on every change, so each view gets fresh
				// Animation objects.
				slide_in_left = AnimationUtils.loadAnimation(context, R.anim.slide_in_left);
				slide_in_right = AnimationUtils.loadAnimation(context, R.anim.slide_in_right);
				slide_out_left = AnimationUtils.loadAnimation(context, R.anim.slide_out_left);
				slide_out_right = AnimationUtils.loadAnimation(context, R.anim.slide_out_right);

				View currentView = getTabHost().getCurrentView();
				// Direction comes from comparing the new index with the one remembered last time.
				// Going from 0 to 2 slides the new view in from the right and the old one out to
				// the left; going from 3 to 1 does the reverse.
				if (getTabHost().getCurrentTab() > currentTab) {
				currentView.setAnimation(slide_in_right);
				previousView.setAnimation(slide_out_left);
				} else {
					currentView.setAnimation(slide_in_left);
					previousView.setAnimation(slide_out_right);
				}
				// Both values must be updated after the animations are set, since the next change
				// compares against them.
				currentTab = getTabHost().getCurrentTab();
				previousView = getTabHost().getCurrentView();
				}
		});

        Log.e("Token_ID", utils.getPrefrence(Constatnts.KEY_REGID, ""));

		updateUI();

	}

	/**
	 * Tab indices follow the order of addTab: 0 live rates, 1 updates page, 2 booking, 3 contact.
	 * setSelection and onClick rely on that order. clearAllTabs keeps a second call from adding
	 * duplicates. The indicators are empty because the four FrameLayout buttons are what the user
	 * taps to switch tabs.
	 */
	private void initTabHost() {
		tabHost = getTabHost();
        tabHost.clearAllTabs();
		Intent intent;
		intent = new Intent().setClass(this, LiveRates.class);
		spec = tabHost.newTabSpec("Liverate").setIndicator("").setContent(intent);
		tabHost.addTab(spec);

		intent = new Intent().setClass(this, WebPages.class);
        intent.putExtra("url", "http://rates.example/androidnews.aspx");
        spec = tabHost.newTabSpec("Updates").setIndicator("").setContent(intent);
        tabHost.addTab(spec);

        intent = new Intent().setClass(this, BookingNo.class);
        spec = tabHost.newTabSpec("Booking No").setIndicator("").setContent(intent);
        tabHost.addTab(spec);

        intent = new Intent().setClass(this, ContactUs.class);
        spec = tabHost.newTabSpec("Contact Us").setIndicator("").setContent(intent);
        tabHost.addTab(spec);
	}

	
    /**
     * Shows the stored marquee text and starts it scrolling; an empty value or "0" hides the view
     * instead.
     */
    public void insertdetail()
    {
    	
    	String mar=utils.getPrefrence(Constatnts.MARQUEE, "");
if(!mar.isEmpty()&&!mar.equals("0"))
{
	marquee_txt.setVisibility(View.VISIBLE);
	marquee_txt.setText(mar);
	marquee_txt.startScroll();
	
}else{
	marquee_txt.setVisibility(View.GONE);

}   	
    }
	/**
	 * Switches the tab and marks exactly one of the four buttons selected when pos is 0 to 3, so
	 * the button row mirrors the current tab. The call from onCreate happens before the change
	 * listener is attached, so the first selection is not animated.
	 */
	private void setSelection(int pos) {
		tabHost.setCurrentTab(pos);
		firstButton.setSelected(pos == 0);
		secondButton.setSelected(pos == 1);
		thirdButton.setSelected(pos == 2);
		forthButton.setSelected(pos == 3);
	}

	@Override
	public void onClick(View v) {
		// Each button maps to the tab index of the same position; other ids are ignored.
		switch (v.getId()) {
		case R.id.firstButton:
			setSelection(0);
			break;

		case R.id.secondButton:
			setSelection(1);
			break;
		case R.id.thirdButton:
			setSelection(2);
			break;
		case R.id.forthButton:
			setSelection(3);
			break;
		
		default:
			break;
		}

	}
	/**
	 * Kept as fields so onDestroy can remove the exact runnable that keeps reposting itself.
	 */
	private Handler handler;
	Runnable runnable;
	/**
	 * Starts the refresh loop. The runnable runs at once, starts a new liveratedb task and
	 * schedules itself again 700 ms later, also when execute throws, so the loop stops only
	 * through removeCallbacks in onDestroy. A new task is started on each pass whether or not the
	 * previous one has finished.
	 */
	public void updateUI(){
	    handler =new Handler();
	   runnable = new Runnable() {
	         @Override
	         public void run() {
	             try{
                     new liveratedb().execute();
	               handler.postDelayed(this, 700);
	            }catch(Exception e){
	            	 handler.postDelayed(this, 700);
	            }
	        }
	   };
	   handler.postDelayed(runnable, 0);
	}

   /**
    * Hides the banner only until the next connectivity broadcast finds the device offline again.
    */
   public void closeInternetView(View view){
          no_internet.setVisibility(View.GONE);
   }


    /**
     * Fetches GetLiveRatesRennoNo and writes the result to preferences and the symbol table on the
     * background thread. It has no onPostExecute, so its "1" result is never read.
     */
    private class liveratedb extends AsyncTask<String, String, String>
    {

        SoapObject res;
        @Override
        protected String doInBackground(String... params) {

            // Offline, the task does nothing and returns at once.
            if (Functions.isOnline(context)) {
                SoapObject request = new SoapObject(Constatnts.LINK, "GetLiveRatesRennoNo");
                try {
                    res = Functions.loadServiceObject(request, "GetLiveRatesRennoNo");

                    // A null res makes this throw NullPointerException, which the catch below logs
                    // like a network error.
                    if(res.getProperty("NewDataSet")!=null) {
                        SoapObject details = (SoapObject) res.getProperty("NewDataSet");
                        if (details.getPropertyCount() != 0) {

                            // Rows 0-2 hold display status, message and header; the rest are symbols.
                            for (int i = 0; i < details.getPropertyCount(); i++) {
                                // The index i counts every property, so a non-SoapObject entry is
                                // skipped but still takes up one of the header positions 0 to 2.
                                Object property = details.getProperty(i);


                                if (property instanceof SoapObject) {
                                    SoapObject inner_property = (SoapObject) property;



                                    if(i==0)
                                    {
                                        utils.setPrefrences(Constatnts.KEY_STATUS_DISPLAY,
                                                inner_property.getProperty(Constatnts.KEY_STATUS_DISPLAY).toString());

                                    }
                                    else if(i==1){
                                        utils.setPrefrences(Constatnts.KEY_MSG,
                                                inner_property.getProperty(Constatnts.KEY_MSG).toString());
                                    }
                                    else if(i==2){
                                        String product_header =inner_property.getProperty(Constatnts.KEY_P_HEADER).toString();

                                        utils.setPrefrences(Constatnts.KEY_P_HEADER,
                                                product_header);
                                        // Header fields are separated by "~". For example,
                                        // "Sell~10~Buy~20~Gold" gives sell label "Sell", sell
                                        // value "10", buy label "Buy", buy value "20" and product
                                        // header "Gold". Missing fields are read as empty.
                                        String hdr[]=(product_header+"~~~~").split("~", -1);
                                        String Sell = hdr[0];
                                        String Sell_val = hdr[1];

                                        String Buy = hdr[2];
                                        String Buy_val = hdr[3];

                                        String Head_product= hdr[4];

                                        utils.setPrefrences(Constatnts.KEY_BUY_HEAD,Buy);
                                        utils.setPrefrences(Constatnts.VALUE_BUY,Buy_val);
                                        utils.setPrefrences(Constatnts.KEY_SELL_HEAD,Sell);
                                        utils.setPrefrences(Constatnts.VALUE_SELL,Sell_val);
                                        utils.setPrefrences(Constatnts.KEY_PRODUCT,Head_product);
                                    }
                                    else {

                                        // Every symbol row built here is marked isDisplay "1"; the
                                        // cleanup after the loop uses that mark.
                                        SymbolModel sm = new SymbolModel();
                                        sm.setSymbolId(Integer.valueOf(inner_property.getProperty(Constatnts.KEY_SYMBOLID).toString()));
                                        sm.setSymbol(inner_property.getProperty(Constatnts.KEY_SYMBOL).toString());
                                        sm.setBid(inner_property.getProperty(Constatnts.KEY_BID).toString());
                                        sm.setAsk(inner_property.getProperty(Constatnts.KEY_ASK).toString());
                                        sm.setHigh(inner_property.getProperty(Constatnts.KEY_HIGH).toString());
                                        sm.setLow(inner_property.getProperty(Constatnts.KEY_LOW).toString());
                                        sm.setSource(inner_property.getProperty(Constatnts.KEY_SOURCE).toString());
                                        sm.setStock(inner_property.getProperty(Constatnts.KEY_STOCK).toString());
                                        sm.setProductType(inner_property.getProperty(Constatnts.KEY_PRODUCTTYPE).toString());
                                        sm.setStatus(inner_property.getProperty(Constatnts.KEY_STATUS).toString());
                                        sm.setIsDisplay("1");
                                        sm.setW_display(inner_property.getProperty(Constatnts.KEY_ISDISPLAY).toString());
                                        // KEY_ISINSERT is "true" only after a round has finished
                                        // the loop; before that, rows are inserted without a
                                        // lookup. Later rounds look up the symbol id and update
                                        // when getID finds a row, otherwise they insert.
                                        if (utils.getPrefrence(Constatnts.KEY_ISINSERT, "").equals("true")) {

                                            String id = MyDatabase.getID(inner_property.getProperty(Constatnts.KEY_SYMBOLID).toString());
                                            if (id != null) {
                                                MyDatabase.updateSymbolData(sm);
                                            } else {
                                                MyDatabase.insertSymbolData(sm);
                                            }
                                        } else {

                                            MyDatabase.insertSymbolData(sm);
                                        }
                                    }

                                }
                            }

                            // Set after the first full pass, so later rounds switch to the lookup
                            // path above.
                            utils.setPrefrences(Constatnts.KEY_ISINSERT, "true");
                            // Rows still at isDisplay 0 are deleted, then rows at 1 are reset to
                            // 0. Each round therefore starts with every row at 0, and only rows
                            // carrying a 1 at cleanup time survive it.
                            MyDatabase.mDatabase.delete(MyDatabase.SYMBOL_TABLE, "isDisplay=0", null);

                            ContentValues cv = new ContentValues();

                            cv.put("isDisplay", "0");
                            MyDatabase.mDatabase.update(MyDatabase.SYMBOL_TABLE, cv,
                                    "isDisplay=1", null);

                            return "1";
                        }
                    }
                    return "1";
                }   catch (IOException | XmlPullParserException | NullPointerException e) {
                    e.printStackTrace();
                    Log.e("Error_rates",e.toString());
                }

            }
            return "1";
        }


    }


	  /**
	   * Removing the callback stops new tasks from being started; a task already running still
	   * completes its background work.
	   */
	  @Override
	    protected void onDestroy() {
	        if (handler != null) {
	            handler.removeCallbacks(runnable);
	        }
	        if (mConnReceiver != null) {
	            unregisterReceiver(mConnReceiver);
	        }
	        super.onDestroy();
	    }
		
}
