/*
 * Shows live product rates in three lists (main, future and spot), loaded from MyDatabase by
 * category, together with buy/sell headers and a product title taken from PreferenceUtils.
 * onCreate builds one ProductsAdapter per list and then calls updateUI, which reruns UpdateUI
 * every 600 ms on the main thread until onDestroy removes the pending callback. Each pass rereads
 * preferences and the database, refills the adapters and works out again which sections and which
 * "rates not available" message are visible.
 */
package com.RennoNo;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.RennoNo.adapter.ProductsAdapter;
import com.RennoNo.database.MyDatabase;
import com.RennoNo.database.SymbolModel;
import com.RennoNo.utils.Constatnts;
import com.RennoNo.utils.NonScrollListView;
import com.RennoNo.utils.PreferenceUtils;

import java.util.ArrayList;

public class LiveRates extends AppCompatActivity {

    Context context;
    PreferenceUtils utils;

    NonScrollListView main, spot, future;
    ProductsAdapter mainAdapter, spotAdapter, futureAdapter;
    ArrayList<SymbolModel> mainProducts,spotProducts, futureProducts;

    TextView txt_como;
    TextView hdr_buy, hdr_sell, textRateNA;

    LinearLayout main_layout,spot_layout,future_layout;

    Handler handler;
    Runnable runnable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.liverates);
        this.context = this;
        utils = new PreferenceUtils(context);
        spotProducts = new ArrayList<>();
        mainProducts = new ArrayList<>();
        futureProducts = new ArrayList<>();

        main_layout = (LinearLayout) findViewById(R.id.main_layout);
        spot_layout = (LinearLayout) findViewById(R.id.spot_layout);
        future_layout = (LinearLayout) findViewById(R.id.future_layout);

        txt_como = (TextView) findViewById(R.id.txt_como);
        hdr_buy = (TextView) findViewById(R.id.hdr_buy);
        hdr_sell = (TextView) findViewById(R.id.hdr_sell);
        textRateNA = (TextView) findViewById(R.id.textRateNA);

        main = (NonScrollListView) findViewById(R.id.main);
        main.setFocusable(false);
        // Only the main list's adapter gets true as its third argument; spot and future get false.
        mainAdapter = new ProductsAdapter(context, mainProducts, true);
        main.setAdapter(mainAdapter);


        spot = (NonScrollListView) findViewById(R.id.spot);
        spot.setFocusable(false);
        spotAdapter = new ProductsAdapter(context, spotProducts, false);
        spot.setAdapter(spotAdapter);


        future = (NonScrollListView) findViewById(R.id.future);
        future.setFocusable(false);
        futureAdapter = new ProductsAdapter(context, futureProducts, false);
        future.setAdapter(futureAdapter);

        // This starts the refresh loop. handler and runnable are set only here, and onDestroy
        // relies on them being non-null.
        updateUI();
    }

    /**
     * Performs one refresh pass; updateUI below schedules it repeatedly.
     */
    private void UpdateUI() {
        // Fresh lists are made on every pass. The adapters still hold the lists they were built
        // with and receive the new contents through refill.
        spotProducts = new ArrayList<>();
        mainProducts = new ArrayList<>();
        futureProducts = new ArrayList<>();

        String buy_head = utils.getPrefrence(Constatnts.KEY_BUY_HEAD, "");
        String buy_value = utils.getPrefrence(Constatnts.VALUE_BUY, "");

        String sell_head = utils.getPrefrence(Constatnts.KEY_SELL_HEAD, "");
        String sell_value = utils.getPrefrence(Constatnts.VALUE_SELL, "");

        txt_como.setText(utils.getPrefrence(Constatnts.KEY_PRODUCT, ""));

        // The flags are compared trimmed and case-insensitively, so " TRUE" counts as true. Any
        // other value, such as an unset empty one, matches no branch and leaves both headers as
        // they were.
        if(buy_value.toLowerCase().trim().equals("false") && sell_value.toLowerCase().trim().equals("false")){
            hdr_buy.setVisibility(View.GONE);
            hdr_sell.setVisibility(View.GONE);
        }
        else if(buy_value.toLowerCase().trim().equals("true") && sell_value.toLowerCase().trim().equals("false")) {
            hdr_buy.setVisibility(View.VISIBLE);
            hdr_sell.setVisibility(View.GONE);
            hdr_buy.setText(buy_head);
        }
        else if(buy_value.toLowerCase().trim().equals("false") && sell_value.toLowerCase().trim().equals("true")) {
            hdr_sell.setVisibility(View.VISIBLE);
            hdr_buy.setVisibility(View.GONE);
            hdr_sell.setText(sell_head);
        }
        else if(buy_value.toLowerCase().trim().equals("true") && sell_value.toLowerCase().trim().equals("true")) {
            hdr_sell.setVisibility(View.VISIBLE);
            hdr_buy.setVisibility(View.VISIBLE);
            hdr_buy.setText(buy_head);
            hdr_sell.setText(sell_head);
        }

        try {
            // Category "0" feeds main, "1" feeds future and "2" feeds spot. If one query throws,
            // the lists after it stay empty for this pass.
            mainProducts.addAll(MyDatabase.getAllProducts("0"));
            futureProducts.addAll(MyDatabase.getAllProducts("1"));
            spotProducts.addAll(MyDatabase.getAllProducts("2"));

        } catch (Exception e) {
            Log.e("Error_kek", e.toString());
            Log.e("SIZE",""+spotProducts.size());
            e.printStackTrace();
        }
        String displaymsg = utils.getPrefrence(Constatnts.KEY_MSG, "");
        String isdisplay = utils.getPrefrence(Constatnts.KEY_STATUS_DISPLAY, "");

        // Both sections are shown first and then settled again after the refill below.
        spot_layout.setVisibility(View.VISIBLE);
        future_layout.setVisibility(View.VISIBLE);

        try {

            // Unlike the buy/sell flags, this check is exact and untrimmed. Only "true" shows
            // rates; any other value hides the main list and shows the stored message instead.
            if (isdisplay.equals("true")) {
                textRateNA.setVisibility(View.GONE);
                if (mainProducts.size() > 0) {
                    main_layout.setVisibility(View.VISIBLE);
                } else {
                    main_layout.setVisibility(View.GONE);
                }
            } else {
                main_layout.setVisibility(View.GONE);
                textRateNA.setVisibility(View.VISIBLE);
                textRateNA.setText(displaymsg);
            }
            spotAdapter.refill(spotProducts);
            mainAdapter.refill(mainProducts);
            futureAdapter.refill(futureProducts);
            
            
        } catch (Exception e) {
            e.printStackTrace();
        }

            if (spotProducts.size() > 0) {
                spot_layout.setVisibility(View.VISIBLE);
            } else {
                spot_layout.setVisibility(View.GONE);
            }

            // The future section stays visible while spot has items even if future itself is
            // empty. For example, spot with 3 items and future with 0 shows both sections.
            if (futureProducts.size() > 0 || spotProducts.size() > 0) {
                future_layout.setVisibility(View.VISIBLE);
            } else {
                future_layout.setVisibility(View.GONE);
            }
    }




    public void updateUI() {
        // new Handler() binds to the looper of the calling thread, here the main thread, so
        // UpdateUI may change views.
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                UpdateUI();
                // The runnable reposts itself, so a pass runs about every 600 ms after the first
                // one, which is posted with zero delay.
                handler.postDelayed(this, 600);
            }
        };
        handler.postDelayed(runnable, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the pending pass so the loop stops together with the activity.
        handler.removeCallbacks(runnable);
    }
}
