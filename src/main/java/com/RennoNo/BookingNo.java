/*
 * Shows up to five stored booking numbers, each in its own tappable row. onCreate binds the five
 * text views and row layouts and registers the activity as click listener on every row.
 * insertdetails then reads the five values from PreferenceUtils and hides each row whose value is
 * empty. A tap on a row hands the matching cached string to Functions.call, so taps rely on
 * insertdetails having run first.
 */
package com.RennoNo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.RennoNo.utils.Constatnts;
import com.RennoNo.utils.Functions;
import com.RennoNo.utils.PreferenceUtils;

public class BookingNo extends AppCompatActivity implements View.OnClickListener{

    Context context;
    PreferenceUtils utils;

    /**
     * Slot n of these text views, the strings and the rows below belong together.
     */
    TextView tv_fb1,tv_fb2,tv_fb3,tv_fb4,tv_fb5;
    /**
     * These cache the preference values, so onClick uses what insertdetails last read rather than
     * reading preferences again.
     */
    String S_fb1,S_fb2,S_fb3,S_fb4,S_fb5;

    LinearLayout l_fb1,l_fb2,l_fb3,l_fb4,l_fb5;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.booking_no);

        this.context = this;
        utils = new PreferenceUtils(context);
        tv_fb1 = (TextView) findViewById(R.id.GtextView1);
        tv_fb2 = (TextView) findViewById(R.id.GtextView2);
        tv_fb3 = (TextView) findViewById(R.id.GtextView3);
        tv_fb4 = (TextView) findViewById(R.id.GtextView4);
        tv_fb5 = (TextView) findViewById(R.id.GtextView5);
        l_fb1 =(LinearLayout) findViewById(R.id.laybooking1);
        // The activity itself handles taps on all five rows, and onClick tells them apart by view
        // id.
        l_fb1.setOnClickListener(this);
        l_fb2 =(LinearLayout) findViewById(R.id.laybooking2);
        l_fb2.setOnClickListener(this);
        l_fb3 =(LinearLayout) findViewById(R.id.laybooking3);
        l_fb3.setOnClickListener(this);
        l_fb4 =(LinearLayout) findViewById(R.id.laybooking4);
        l_fb4.setOnClickListener(this);
        l_fb5 =(LinearLayout) findViewById(R.id.laybooking5);
        l_fb5.setOnClickListener(this);

        // This is the only call, so the rows show preferences as they were when the screen was
        // created. A later change appears only once the activity is created again.
        insertdetails();

    }

    /**
     * Each slot is read with an empty default, so a key that was never stored counts as empty. An
     * empty value hides the row with GONE, which also frees its space; otherwise the row is shown
     * and its text set. For example, the values "123", "", "", "", "" leave only the first row on
     * screen.
     */
    public void insertdetails() {
        S_fb1 = utils.getPrefrence(Constatnts.BOOKING_NO_1,"");
        S_fb2 = utils.getPrefrence(Constatnts.BOOKING_NO_2,"");
        S_fb3 = utils.getPrefrence(Constatnts.BOOKING_NO_3,"");
        S_fb4 = utils.getPrefrence(Constatnts.BOOKING_NO_4, "");
        S_fb5 = utils.getPrefrence(Constatnts.BOOKING_NO_5,"");
        if(S_fb1.equals("")) {
            l_fb1.setVisibility(View.GONE);
        } else {
            l_fb1.setVisibility(View.VISIBLE);
            tv_fb1.setText(S_fb1);
        }
        if(S_fb2.equals("")) {
            l_fb2.setVisibility(View.GONE);
        } else {
            l_fb2.setVisibility(View.VISIBLE);
            tv_fb2.setText(S_fb2);
        }
        if(S_fb3.equals("")) {
            l_fb3.setVisibility(View.GONE);
        } else {
            l_fb3.setVisibility(View.VISIBLE);
            tv_fb3.setText(S_fb3);
        }
        if(S_fb4.equals("")) {
            l_fb4.setVisibility(View.GONE);
        } else {
            l_fb4.setVisibility(View.VISIBLE);
            tv_fb4.setText(S_fb4);
        }
        if(S_fb5.equals("")) {
            l_fb5.setVisibility(View.GONE);
        } else {
            l_fb5.setVisibility(View.VISIBLE);
            tv_fb5.setText(S_fb5);
        }
    }

    @Override
    public void onClick(View v) {
        // A row hidden with GONE receives no taps, so each case fires only for a slot with a
        // non-empty value.
        switch (v.getId()) {
            case R.id.laybooking1:
                Functions.call(context,S_fb1);
                break;
            case R.id.laybooking2:
                Functions.call(context,S_fb2);
                break;
            case R.id.laybooking3:
                Functions.call(context,S_fb3);
                break;
            case R.id.laybooking4:
                Functions.call(context,S_fb4);
                break;
            case R.id.laybooking5:
                Functions.call(context,S_fb5);
                break;
            // Only the five rows register this listener, so other ids do not reach here in
            // practice.
            default:
                break;
        }
    }
}
