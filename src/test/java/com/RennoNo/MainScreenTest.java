/*
 * Robolectric tests of MainActivity's tab host and the screen in each tab. No service is started:
 * setUp takes the network away, so the tests run on preferences and symbol rows they write
 * themselves, then build MainActivity, click or wait, and read views back. Row cells are checked
 * by asking a list's adapter for the row view, and colours by the drawable resource each cell's
 * background was made from.
 */
package com.RennoNo;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.RennoNo.database.MyDatabase;
import com.RennoNo.database.SymbolModel;
import com.RennoNo.utils.Constatnts;
import com.RennoNo.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity and the screens it runs in its tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    PreferenceUtils prefs = new PreferenceUtils(RuntimeEnvironment.getApplication());
    MainActivity main;
    /**
     * The network setUp replaced, kept so offlineBannerFollowsConnectivityAndCloses can bring it
     * back.
     */
    NetworkInfo online;

    @Before
    public void setUp() {
        online = Host.network(null);
    }

    /**
     * Clicks one bottom button and, after letting the main looper run for 600 ms, returns the
     * activity the tab now shows.
     */
    private Activity open(int button) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(button).performClick();
        Host.idle(600);
        return main.getCurrentActivity();
    }

    /**
     * Sets only the fields the rate board tests read and stores the row through MyDatabase, where
     * the live rates screen picks it up.
     */
    private static void addSymbol(int id, String name, String bid, String ask, String type, String status, String shown) {
        SymbolModel sm = new SymbolModel();
        sm.setSymbolId(id);
        sm.setSymbol(name);
        sm.setBid(bid);
        sm.setAsk(ask);
        sm.setProductType(type);
        sm.setStatus(status);
        sm.setW_display(shown);
        MyDatabase.insertSymbolData(sm);
    }

    /**
     * Builds the row through the adapter instead of reading the list's children, which need not
     * exist until layout.
     */
    private static View row(Activity live, int list, int position) {
        ListView view = live.findViewById(list);
        return view.getAdapter().getView(position, null, view);
    }

    /**
     * 0 stands for no background, so it can be told apart from any drawable resource id.
     */
    private static int background(View row, int cell) {
        return row.findViewById(cell).getBackground() == null ? 0
                : shadowOf(row.findViewById(cell).getBackground()).getCreatedFromResId();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Takes the next started activity from the application, fails if it is not a call, and returns
     * its tel: URI.
     */
    private static String nextCall() {
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        return call.getData().toString();
    }

    /**
     * Writes every preference the rate board reads for its header, closed message and column
     * flags; the flags are passed as text, so a test can try values such as " TRUE ".
     */
    private void headers(String status, String buy, String sell) {
        prefs.setPrefrences(Constatnts.KEY_STATUS_DISPLAY, status);
        prefs.setPrefrences(Constatnts.KEY_MSG, "Closed today");
        prefs.setPrefrences(Constatnts.KEY_PRODUCT, "Product");
        prefs.setPrefrences(Constatnts.KEY_BUY_HEAD, "Buy");
        prefs.setPrefrences(Constatnts.KEY_SELL_HEAD, "Sell");
        prefs.setPrefrences(Constatnts.VALUE_BUY, buy);
        prefs.setPrefrences(Constatnts.VALUE_SELL, sell);
    }

    @Test
    public void bottomButtonsPickTheirTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] buttons = {R.id.firstButton, R.id.secondButton, R.id.thirdButton, R.id.forthButton};
        Class<?>[] screens = {LiveRates.class, WebPages.class, BookingNo.class, ContactUs.class};
        // The order 0, 3, 1, 2, 0 reaches every tab and comes back to the first, so each click
        // leaves a different tab.
        for (int tab : new int[]{0, 3, 1, 2, 0}) {
            main.findViewById(buttons[tab]).performClick();
            assertEquals(tab, main.getTabHost().getCurrentTab());
            assertEquals(screens[tab], main.getCurrentActivity().getClass());
            for (int other = 0; other < 4; other++) {
                assertEquals(other == tab, main.findViewById(buttons[other]).isSelected());
            }
        }
    }

    @Test
    public void marqueeScrollsTheSavedTextAndHidesOnZeroOrEmpty() {
        prefs.setPrefrences(Constatnts.MARQUEE, "Markets open at 10:00");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView marquee = main.findViewById(R.id.marquee_txt);
        assertEquals(View.VISIBLE, marquee.getVisibility());
        assertEquals("Markets open at 10:00", marquee.getText().toString());
        // The marquee is expected to move on its own: after 100 ms of looper time its scroll
        // offset has grown.
        int x = marquee.getScrollX();
        Host.idle(100);
        assertTrue(marquee.getScrollX() > x);

        // Both "0" and an empty string mean no marquee, each checked on a freshly built
        // MainActivity.
        for (String hidden : new String[]{"0", ""}) {
            prefs.setPrefrences(Constatnts.MARQUEE, hidden);
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertEquals(View.GONE, main.findViewById(R.id.marquee_txt).getVisibility());
        }
    }

    @Test
    public void offlineBannerFollowsConnectivityAndCloses() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup banner = main.findViewById(R.id.no_internet);
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // setUp left no active network, so this first change must show the banner.
        main.sendBroadcast(change);
        // The broadcast reaches MainActivity's receiver through the main looper, so idle(0)
        // delivers it before the check.
        Host.idle(0);
        assertEquals(View.VISIBLE, banner.getVisibility());
        Host.network(online);
        main.sendBroadcast(change);
        Host.idle(0);
        assertEquals(View.GONE, banner.getVisibility());
        Host.offline();
        main.sendBroadcast(change);
        Host.idle(0);
        // Child 1 of the banner is taken as its close control.
        banner.getChildAt(1).performClick();
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void ratesBoardShowsShownRowsBySectionWithTheirColours() {
        headers("true", "true", " TRUE ");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Rows are inserted after MainActivity is up, so the 600 ms wait below is what lets the
        // board show them.
        addSymbol(1, "GOLD", "100", "101", "0", "up", "true");
        addSymbol(2, "SILVER", "50", "--", "0", "down", "true");
        // HIDDEN is stored with W_display "false" and so must not be counted in the main list
        // below.
        addSymbol(3, "HIDDEN", "1", "1", "0", "up", "false");
        addSymbol(4, "GOLD FUTURE", "102", "103", "1", "eq", "true");
        Host.idle(600);
        Activity live = main.getCurrentActivity();

        assertEquals("Product", text(live, R.id.txt_como));
        assertEquals("Buy", text(live, R.id.hdr_buy));
        assertEquals("Sell", text(live, R.id.hdr_sell));
        assertEquals(View.VISIBLE, live.findViewById(R.id.main_layout).getVisibility());
        assertEquals(View.GONE, live.findViewById(R.id.textRateNA).getVisibility());
        // GOLD and SILVER are the two product-type-0 rows shown; GOLD FUTURE, type 1, is the one
        // future row.
        assertEquals(2, ((ListView) live.findViewById(R.id.main)).getAdapter().getCount());
        assertEquals(1, ((ListView) live.findViewById(R.id.future)).getAdapter().getCount());
        // No type-2 row exists, so the spot section stays hidden.
        assertEquals(View.GONE, live.findViewById(R.id.spot_layout).getVisibility());

        View gold = row(live, R.id.main, 0);
        assertEquals("GOLD", text(gold, R.id.list_layout_txtName));
        assertEquals("100", text(gold, R.id.list_layout_txtBid));
        // "up" paints both GOLD cells green; "down" paints SILVER's bid red, but its "--" ask gets
        // no background, and "eq" leaves the future row plain.
        assertEquals(R.drawable.bggreen, background(gold, R.id.list_layout_txtBid));
        assertEquals(R.drawable.bggreen, background(gold, R.id.list_layout_txtAsk));
        View silver = row(live, R.id.main, 1);
        assertEquals(R.drawable.redbg, background(silver, R.id.list_layout_txtBid));
        assertEquals(0, background(silver, R.id.list_layout_txtAsk));
        assertEquals(0, background(row(live, R.id.future, 0), R.id.list_layout_txtBid));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void ratesBoardRules() {
        // Both the board switch and the buy column are off here, so one run covers the closed
        // message, a hidden column and a spot row.
        headers("false", "false", "true");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        addSymbol(1, "GOLD", "100", "101", "0", "up", "true");
        // Product type "2" marks a spot row.
        addSymbol(2, "GOLD SPOT", "10", "11", "2", "eq", "true");
        Host.idle(600);
        Activity live = main.getCurrentActivity();

        // A display status other than "true" shows the stored message instead of the main rates.
        assertEquals(View.GONE, live.findViewById(R.id.main_layout).getVisibility());
        assertEquals("Closed today", text(live, R.id.textRateNA));
        // Only the sell column is flagged.
        assertEquals(View.GONE, live.findViewById(R.id.hdr_buy).getVisibility());
        assertEquals(View.VISIBLE, live.findViewById(R.id.hdr_sell).getVisibility());
        View gold = row(live, R.id.main, 0);
        assertEquals(View.GONE, gold.findViewById(R.id.list_layout_txtBid).getVisibility());
        assertEquals(View.VISIBLE, gold.findViewById(R.id.list_layout_txtAsk).getVisibility());
        // Spot rows keep the future section, which holds them, visible.
        assertEquals(View.VISIBLE, live.findViewById(R.id.future_layout).getVisibility());
        assertEquals(View.VISIBLE, live.findViewById(R.id.spot_layout).getVisibility());
    }

    @Test
    public void updatesTabLoadsItsPage() {
        Activity updates = open(R.id.secondButton);
        WebView web = updates.findViewById(R.id.web);
        // The page address reaches WebPages from MainActivity's updates tab; WebPages loads it as
        // given and turns JavaScript on.
        assertEquals("http://rates.example/androidnews.aspx", shadowOf(web).getLastLoadedUrl());
        assertEquals(true, web.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void bookingNumbersShowAndCall() {
        // Only numbers 1 and 3 are set, so rows 2 and 5 must hide and row 3 keeps its own number.
        prefs.setPrefrences(Constatnts.BOOKING_NO_1, "111");
        prefs.setPrefrences(Constatnts.BOOKING_NO_3, "333");
        Activity booking = open(R.id.thirdButton);
        assertEquals(BookingNo.class, booking.getClass());
        assertEquals("111", text(booking, R.id.GtextView1));
        assertEquals(View.GONE, booking.findViewById(R.id.laybooking2).getVisibility());
        assertEquals("333", text(booking, R.id.GtextView3));
        assertEquals(View.GONE, booking.findViewById(R.id.laybooking5).getVisibility());
        // Clicking the row layout, not only its text, places the call.
        booking.findViewById(R.id.laybooking3).performClick();
        assertEquals("tel:333", nextCall());
    }

    @Test
    public void contactPageHidesZeroAndCallsThePickedNumber() {
        // The value "0" hides the address, as it hides the marquee.
        prefs.setPrefrences(Constatnts.OFF_ADDRESS, "0");
        // Comma-separated numbers become the choices of the dialog the contact field opens.
        prefs.setPrefrences(Constatnts.CONTACT_NO, "111,222");
        prefs.setPrefrences(Constatnts.EMAIL, "info@rates.example");
        Activity contact = open(R.id.forthButton);
        assertEquals(View.GONE, contact.findViewById(R.id.address).getVisibility());
        assertEquals(View.VISIBLE, contact.findViewById(R.id.email).getVisibility());

        contact.findViewById(R.id.contact_no).performClick();
        ListView numbers = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(2, numbers.getCount());
        // Picks position 1, the second number.
        numbers.performItemClick(null, 1, 1);
        assertEquals("tel:222", nextCall());

        TextView mail = contact.findViewById(R.id.tv_mail);
        // The mail text has no link until clicked; the click adds a mailto link and, as the last
        // check shows, starts no activity.
        assertEquals(0, mail.getUrls().length);
        mail.performClick();
        assertEquals("mailto:info@rates.example", mail.getUrls()[0].getURL());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
