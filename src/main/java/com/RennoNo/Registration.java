/*
 * Collects a name, mobile number and city, checks them, and sends them with a device id to the
 * ClientRegistrationDetails SOAP call in a background task. On an "ok" reply it stores the client
 * id and clears the first-run flag, then starts DeviceToken. The onPost callback opens
 * MainActivity and closes this screen.
 */
package com.RennoNo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.RennoNo.utils.Constatnts;
import com.RennoNo.utils.Functions;
import com.RennoNo.utils.PreferenceUtils;

import java.io.IOException;

import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParserException;

public class Registration extends AppCompatActivity implements DeviceToken.OnPostListener {
    Context context;
    LinearLayout forsnake;
    EditText name, number, city;

    PreferenceUtils pu;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);
        context = this;
        pu = new PreferenceUtils(context);
        forsnake = (LinearLayout) findViewById(R.id.forsnake);
        name = (EditText) findViewById(R.id.name);
        number = (EditText) findViewById(R.id.number);
        city = (EditText) findViewById(R.id.city);
    }

    /**
     * Copied from the inputs in submit, so the background task reads plain strings rather than the
     * EditText views.
     */
    String NAME, NUMBER, CITY;

    /**
     * Checks run in order and only the first failure is shown. The number is checked by length
     * only, so "12345" fails while any ten or more characters pass.
     */
    public void submit(View v) {
        NAME = name.getText().toString().trim();
        NUMBER = number.getText().toString().trim();
        CITY = city.getText().toString().trim();

        if (NAME.isEmpty()) {
            Functions.BuildSnake(context, forsnake, "Please Enter Your Name.");
        } else if (NUMBER.length() < 10) {
            Functions.BuildSnake(context, forsnake, "Please Enter Valid Mobile Number.");
        } else if (CITY.isEmpty()) {
            Functions.BuildSnake(context, forsnake, "Please Enter Your City.");
        } else if (Functions.isOnline(context)) {
            new Register().execute();
        } else {
            Toast.makeText(context, "Please Check Your Internet Connection..", Toast.LENGTH_SHORT).show();
        }
    }

    private class Register extends AsyncTask<String, String, String> {
        boolean error = false;
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = ProgressDialog.show(context, "", "Please Wait..");
        }

        @Override
        protected String doInBackground(String... params) {
            if (Functions.isOnline(context)) {
                SoapObject request = new SoapObject(Constatnts.LINK, "ClientRegistrationDetails");
                request.addProperty("Name", "" + NAME);
                request.addProperty("MobileNo", "" + NUMBER);
                request.addProperty("City", "" + CITY);
                request.addProperty("Mac", "" + Functions.getUniqueId(context));
                try {
                    String regresponse = Functions.loadService(request, "ClientRegistrationDetails");
                    Log.d("login_response", regresponse);
                    // Any reply containing "ok" in any letter case counts as success. The client
                    // id is the text after the first "~", so "OK~57" stores "57".
                    if (regresponse.toLowerCase().contains("ok")) {
                        // With KEY_ISFIRST false, SplashScreen skips registration on later
                        // launches.
                        pu.setPrefrences(Constatnts.KEY_ISFIRST, false);
                        String cliantid = regresponse.split("~")[1];
                        pu.setPrefrences(Constatnts.KEY_CLIANTID,cliantid);
                    } else {
                        error = true;
                    }
                } catch (IOException | XmlPullParserException e) {
                    e.printStackTrace();
                    error = true;
                }
            } else {
                error = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The dialog is closed on both outcomes. On error nothing else happens and the form
            // stays open for another try.
            if (pd.isShowing()) {
                pd.dismiss();
            }
            if (! error) {
                new DeviceToken(context).execute();
            }
        }
    }

    /**
     * Ends the flow: it opens the main screen with a fade and finishes this activity, so Back does
     * not return to the form.
     */
    @Override
    public void onPost() {
        startActivity(new Intent(Registration.this, MainActivity.class));
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        finish();
    }
}
