/*
 * Shows the stored office address, contact numbers and email address, each inside its own row.
 * onCreate reads each value from PreferenceUtils and hides its row when the stored value is
 * exactly "0"; any other value, including an empty one, is shown as text. Tapping the number opens
 * a dialog that lists the comma-separated numbers and passes the chosen one to Functions.call.
 * Tapping the email turns its text into an email link.
 */
package com.RennoNo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.util.Linkify;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.RennoNo.utils.Constatnts;
import com.RennoNo.utils.Functions;
import com.RennoNo.utils.PreferenceUtils;

public class ContactUs extends AppCompatActivity implements View.OnClickListener{

    TextView contact_no, tv_mail, tv_add;
    Context context;
    PreferenceUtils utils;
    LinearLayout email,contact,address;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_us_new);
        this.context = this;
        utils = new PreferenceUtils(context);

        address = (LinearLayout) findViewById(R.id.address);
        contact = (LinearLayout) findViewById(R.id.contact);
        email = (LinearLayout) findViewById(R.id.email);

        tv_add = (TextView) findViewById(R.id.tv_add);

        // Only the string "0" hides the row. An unset key reads as "" and leaves the row visible
        // with blank text.
        if(utils.getPrefrence(Constatnts.OFF_ADDRESS, "").equals("0"))
            address.setVisibility(View.GONE);
        else {
            address.setVisibility(View.VISIBLE);
            tv_add.setText(utils.getPrefrence(Constatnts.OFF_ADDRESS, ""));
        }

        contact_no = (TextView) findViewById(R.id.contact_no);
        // The listener is attached before visibility is decided, but a row hidden with GONE takes
        // no taps.
        contact_no.setOnClickListener(this);
        if(utils.getPrefrence(Constatnts.CONTACT_NO, "").equals("0"))
            contact.setVisibility(View.GONE);
        else {
            contact.setVisibility(View.VISIBLE);
            contact_no.setText(utils.getPrefrence(Constatnts.CONTACT_NO,""));
        }
        tv_mail = (TextView) findViewById(R.id.tv_mail);
        tv_mail.setOnClickListener(this);

        if(utils.getPrefrence(Constatnts.EMAIL, "").equals("0"))
            email.setVisibility(View.GONE);
        else {
            email.setVisibility(View.VISIBLE);
            tv_mail.setText(utils.getPrefrence(Constatnts.EMAIL, ""));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.contact_no:
                openNumbers();
                break;
            case R.id.tv_mail:
                // Links are added only once the text is tapped, so the address becomes a clickable
                // email link from then on. Later taps repeat the same call.
                Linkify.addLinks(tv_mail, Linkify.EMAIL_ADDRESSES);
                tv_mail.setLinkTextColor(Color.WHITE);
                break;
            default:
                break;
        }
    }

    /**
     * Splits the stored numbers on commas without trimming, so "111, 222" gives the items "111"
     * and " 222". nums is final so that the anonymous listener can index into it.
     */
    private void openNumbers() {
        AlertDialog alt;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final String[] nums = utils.getPrefrence(Constatnts.CONTACT_NO,"").split(",");
        ArrayAdapter<String> adp = new ArrayAdapter<String>(context,
                android.R.layout.simple_list_item_1,
                nums);
        builder.setAdapter(adp, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // which is the position of the tapped list item, and it matches the order of nums.
                Functions.call(context,nums[which]);
            }
        });
        alt = builder.create();
        alt.setTitle("Select Number");
        alt.show();
    }
}
