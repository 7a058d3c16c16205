/*
 * Static helpers with no shared state: a connectivity check, two SOAP entry points that share one
 * private send, and small wrappers for a phone call, a snackbar and the device's Android id. The
 * two SOAP methods differ only in how they read the answer: one casts it to a SoapObject for
 * nested result tables, the other returns its text.
 */
package com.RennoNo.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.view.View;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * Helpers shared by the screens: connectivity, the SOAP calls to the rates service, phone calls,
 * snackbars and the device id.
 */
public class Functions {

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives null, which counts as offline.
        return info != null && info.isConnected();
    }

    /**
     * Calls the method at Constatnts.URL and returns its result element, the one that holds
     * NewDataSet.
     */
    public static SoapObject loadServiceObject(SoapObject request, String method) throws IOException, XmlPullParserException {
        return (SoapObject) send(request, method).getResponse();
    }

    /**
     * Calls the method at Constatnts.URL and returns the text of its result.
     */
    public static String loadService(SoapObject request, String method) throws IOException, XmlPullParserException {
        return send(request, method).getResponse().toString();
    }

    private static SoapSerializationEnvelope send(SoapObject request, String method) throws IOException, XmlPullParserException {
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // The dotNet flag sets ksoap2 to the encoding ASP.NET services expect.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        // The SOAPAction is LINK followed by the method name; the call blocks until the answer is
        // parsed into the envelope, so it must not run on the main thread.
        new HttpTransportSE(Constatnts.URL).call(Constatnts.LINK + method, envelope);
        return envelope;
    }

    public static void call(Context context, String number) {
        context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
    }

    /**
     * Snackbar.make looks for a suitable parent starting at the view, so the view must be attached
     * to a layout.
     */
    public static void BuildSnake(Context context, View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    public static String getUniqueId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
