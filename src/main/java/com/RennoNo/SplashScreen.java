/*
 * Routes a launch to Registration or MainActivity after a short delay, and when online also
 * refreshes booking and contact details in the background. A stored KEY_ISFIRST of false marks a
 * registered user. Online, such a user goes through a store version check that either shows the
 * update prompt or continues to MainActivity, while first-run users go to Registration after 3 s.
 * Offline, the choice is made from the same flag after 2 s. LoadQuotesAsync runs alongside this
 * routing and nothing waits for it.
 */
package com.RennoNo;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.RennoNo.utils.Constatnts;
import com.RennoNo.utils.Functions;
import com.RennoNo.utils.PreferenceUtils;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParserException;

public class SplashScreen extends AppCompatActivity {
    Context context;
    PreferenceUtils utils;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);

        context=this;
        utils=new PreferenceUtils(context);

        if(Functions.isOnline(context))
        {
            new LoadQuotesAsync().execute();
        }

        if (Functions.isOnline(context)) {
            // The default true means a device that never stored the flag is treated as a first
            // run.
            boolean isfirst=utils.getPrefrence(Constatnts.KEY_ISFIRST,true);
            if(!isfirst){
                new GetVersionCode().execute();
            }else
            {

            // Used as a one-shot delay: only onFinish does work, opening Registration and
            // finishing the splash.
            new CountDownTimer(3000, 4000) {

                public void onTick(long millisUntilFinished) {
                    System.out.println("tick");
                }

                public void onFinish() {
                    startActivity(new Intent(SplashScreen.this,Registration.class));
                    overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                    finish();
                }
            }.start();}

        } else {

            new CountDownTimer(2000, 4000) {

                public void onTick(long millisUntilFinished) {
                    System.out.println("tick");
                }

                public void onFinish() {
                    // The flag is read when the timer ends, not when it starts.
                    boolean isfirst=utils.getPrefrence(Constatnts.KEY_ISFIRST,true);
                    if(!isfirst) {
                        startActivity(new Intent(SplashScreen.this, MainActivity.class));
                        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                        finish();
                    }else{
                        startActivity(new Intent(SplashScreen.this, Registration.class));
                        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                        finish();
                    }
                }
            }.start();


        }
    }

    /**
     * Update prompt. Cancelling it finishes the splash screen without opening MainActivity;
     * "remind later" opens MainActivity.
     */
    public void postVersion(){

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater= LayoutInflater.from(context);
        View dialogView=inflater.inflate(R.layout.update_available,null);
        TextView update_txt=(TextView)dialogView.findViewById(R.id.update_txt);
        // The prompt text is the update string followed by the app name.
        update_txt.setText(getString(R.string.update_txt)+" "+getString(R.string.app_name));
        builder.setView(dialogView);

        final AlertDialog alt=builder.create();
        alt.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
               dialog.dismiss();
                finish();
            }
        });
        alt.show();
        // The button listeners are attached to views inside dialogView after show; both dismiss
        // the dialog before leaving.
        dialogView.findViewById(R.id.remindLater).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alt.dismiss();
                startActivity(new Intent(SplashScreen.this, MainActivity.class));
                overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                finish();
            }
        });
        dialogView.findViewById(R.id.updateNow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alt.dismiss();
                // The market scheme asks an installed store app to open this package's page.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                myAppLinkToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(myAppLinkToMarket);
                    // After the store opens, the back action ends the splash without opening
                    // MainActivity. If no app handles the link, only a toast appears and the
                    // splash stays, with the dialog already dismissed.
                    onBackPressed();
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "unable to find market app", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    private class GetVersionCode extends AsyncTask<Void, String, String> {

        String currentVersion;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The version compared against the store text is fixed here, so it must be changed
            // with each release for the check to pass.
            currentVersion = "1.0.8";
        }

        @Override
        protected String doInBackground(Void... voids) {
            String online = null;
            try {
                // Reads the text of the first element marked softwareVersion on the store page,
                // with a 30 s timeout. If no such element exists, first() gives null and the
                // chained call throws, which the empty catch turns into a null result.
                online = Jsoup.connect("https://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=it")
                        .timeout(30000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get()
                        .select("div[itemprop=softwareVersion]")
                        .first()
                        .ownText();
                return online;
            } catch (Exception e) {
            }
            return online;
        }

        @Override
        protected void onPostExecute(String onlineVersion) {
            super.onPostExecute(onlineVersion);

            Log.e("version_check", onlineVersion+" lolza");
            // A null or empty result, such as from a failed fetch, continues to MainActivity after
            // 3 s as if no update existed.
            if (onlineVersion != null && ! onlineVersion.isEmpty()) {
                // The comparison is exact text, so any difference prompts the update, including a
                // store version lower than the fixed one or one formatted differently.
                if (! currentVersion.equals(onlineVersion)) {
                    postVersion();
                }else {
                    new CountDownTimer(3000, 4000) {

                        public void onTick(long millisUntilFinished) {
                            System.out.println("tick");
                        }

                        public void onFinish() {
                            startActivity(new Intent(SplashScreen.this, MainActivity.class));
                            overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                            finish();
                        }
                    }.start();
                }
            } else {
                new CountDownTimer(3000, 4000) {

                    public void onTick(long millisUntilFinished) {
                        System.out.println("tick");
                    }

                    public void onFinish() {
                        startActivity(new Intent(SplashScreen.this, MainActivity.class));
                        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                        finish();
                    }
                }.start();
            }

        }
    }


    /**
     * Fetches GetBooking_Contactdetail; parsing and storing happen in onPostExecute on the main
     * thread.
     */
    private class LoadQuotesAsync extends AsyncTask<String, String, String> {
        boolean error = false;
        String response;
        @Override

        protected String doInBackground(String... params) {

            if (Functions.isOnline(context)) {
                SoapObject object = new SoapObject(Constatnts.LINK, "GetBooking_Contactdetail");

                try {
                    response = Functions.loadService(object, "GetBooking_Contactdetail");
                    Log.e("response_contact", response);
                } catch (IOException | XmlPullParserException e) {
                    e.printStackTrace();
                }
            } else {
                error = true;
            }

            // The result is always "1"; success is judged in onPostExecute by whether the response
            // parses.
            return "1";

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try {

                // The response is cut at "^", the second part is split on "~~", and the first nine
                // fields are stored in order. For example, "x^a~~b~~c~~d~~e~~m~~o~~p~~q" stores
                // booking numbers a to e, marquee m, office address o, contact number p and email
                // q. A null response throws at once and nothing is stored. A reply with fewer
                // fields stores those before the missing one and stops.
                String[] Values = response.split("\\^")[1].split("~~");
                utils.setPrefrences(Constatnts.BOOKING_NO_1, Values[0]);
                utils.setPrefrences(Constatnts.BOOKING_NO_2, Values[1]);
                utils.setPrefrences(Constatnts.BOOKING_NO_3, Values[2]);
                utils.setPrefrences(Constatnts.BOOKING_NO_4, Values[3]);
                utils.setPrefrences(Constatnts.BOOKING_NO_5, Values[4]);
                utils.setPrefrences(Constatnts.MARQUEE, Values[5]);
                utils.setPrefrences(Constatnts.OFF_ADDRESS, Values[6]);
                utils.setPrefrences(Constatnts.CONTACT_NO, Values[7]);
                utils.setPrefrences(Constatnts.EMAIL, Values[8]);
            } catch (Exception e) {
                e.printStackTrace();

            }
        }

    }
}
