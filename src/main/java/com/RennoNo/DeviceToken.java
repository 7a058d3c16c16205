/*
 * Registers this device through the SOAP service's AutoRegistration call on a background thread.
 * It sends the stored client id and device token, the fixed type "android" and the value of
 * Functions.getUniqueId. The context that starts the task may implement OnPostListener; if so, its
 * onPost runs on the main thread when the task ends, whether or not the call succeeded.
 */
package com.RennoNo;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.RennoNo.utils.Constatnts;
import com.RennoNo.utils.Functions;
import com.RennoNo.utils.PreferenceUtils;

import java.io.IOException;

import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParserException;

public class DeviceToken extends AsyncTask<String, String, String>{

    private Context context;
    private PreferenceUtils utils;
    private OnPostListener post;

    public DeviceToken(Context context) {
        this.context = context;
        this.utils = new PreferenceUtils(context);
        try {
            // A context that does not implement OnPostListener throws ClassCastException here. The
            // exception is caught, post stays null and onPostExecute skips the callback.
            this.post = (OnPostListener)context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String doInBackground(String... params) {
        // When offline, no request is sent and the task ends at once, but onPost still fires.
        if (Functions.isOnline(context)) {
            SoapObject request = new SoapObject(Constatnts.LINK, "AutoRegistration");
            request.addProperty("ClientId", ""+utils.getPrefrence(Constatnts.KEY_CLIANTID,""));
            request.addProperty("DeviceToken", ""+utils.getPrefrence(Constatnts.KEY_REGID,""));
            request.addProperty("DeviceType", "android");
            request.addProperty("Mac", ""+ Functions.getUniqueId(context));

            try {
                // The response is only logged. Network or parse failures are logged and swallowed
                // too, so the result handed on is always null.
                String response = Functions.loadService(request, "AutoRegistration");
                Log.e("response_token", response);
            } catch (IOException | XmlPullParserException e) {
                Log.e("Error_DEVICE_TOKEN", e.toString());
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        if (post!=null)
            post.onPost();
    }

    interface OnPostListener {
        public void onPost();
    }
}
