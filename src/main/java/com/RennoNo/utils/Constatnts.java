/*
 * Shared string constants. The final KEY_ group names the symbol table columns. The non-final
 * group holds service addresses and names of stored settings, such as the regId token key and the
 * buy and sell visibility keys.
 */
package com.RennoNo.utils;

public class Constatnts {


    /**
     * These match MyDatabase's column names. KEY_ISDISPLAY differs from the column isDisplay only
     * in case, which SQLite ignores. KEY_DIFF has no matching column.
     */
    public static final String KEY_SYMBOLID="SymbolId";
    public static final String KEY_SYMBOL="Symbol";
    public static final String KEY_BID="Bid";
    public static final String KEY_ASK="Ask";
    public static final String KEY_HIGH="High";
    public static final String KEY_LOW="Low";
    public static final String KEY_STOCK="Stock";
    public static final String KEY_STATUS="Status";
    public static final String KEY_PRODUCTTYPE="ProductType";
    public static final String KEY_ISDISPLAY="IsDisplay";
    public static final String KEY_DIFF="Diff";
    public static final String KEY_SOURCE="Source";

    /**
     * Both are non-final static fields, so any code may reassign the endpoint or the namespace
     * text at run time.
     */
    public static String URL="http://rates-service.example/webservice/RatesService.asmx";
    public static String LINK="http://tempuri.org/";
    public static String KEY_ISFIRST="isfirst";
    public static String KEY_CLIANTID="cliantid";
    public static String KEY_REGID="regId";
    public static String BOOKING_NO_1="BookingNo1";
    public static String BOOKING_NO_2="BookingNo2";
    public static String BOOKING_NO_3="BookingNo3";
    public static String BOOKING_NO_4="BookingNo4";
    public static String BOOKING_NO_5="BookingNo5";
    public static String MARQUEE="Marquee";
    public static String CONTACT_PERSON_NAME_1="ContactPersonName1";
    public static String CONTACT_PERSON_NAME_2="ContactPersonName2";
    public static String CONTACT_PERSON_NO_1="ContactPersonNo1";
    public static String CONTACT_PERSON_NO_2="ContactPersonNo2";
    public static String CONTACT_NO="ContactNo";
    public static String EMAIL="Email";
    public static String ADDRESS="Address";
    public static String OFF_ADDRESS="OfficeAdd";
    public static String KEY_STATUS_DISPLAY="Display";
    public static String KEY_MSG="DisplayMessage";
    public static String KEY_P_HEADER="ProductHeader";
    public static String KEY_ISINSERT="isInsert";
    public static String KEY_PRODUCT="product";
    public static String KEY_BUY_HEAD="buy_header";
    public static String KEY_SELL_HEAD="sell_header";
    /**
     * Preference keys whose stored text ProductsAdapter compares against "true" and "false" to
     * show or hide its bid and ask cells.
     */
    public static String VALUE_BUY = "buy";
    public static String VALUE_SELL = "sell";


}
