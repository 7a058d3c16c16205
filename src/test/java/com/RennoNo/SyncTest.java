/*
 * Starts the rates service, sets its header and symbols, builds MainActivity, and checks that the
 * symbol rows and header preferences match what was served. It then changes the service data
 * between waits and checks that later polls drop, update and re-rate rows, reading everything back
 * through MyDatabase and PreferenceUtils.
 */
package com.RennoNo;

import com.RennoNo.database.MyDatabase;
import com.RennoNo.database.SymbolModel;
import com.RennoNo.utils.Constatnts;
import com.RennoNo.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;

/** MainActivity's live-rate sync into symbol_table. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    PreferenceUtils prefs = new PreferenceUtils(RuntimeEnvironment.getApplication());

    /**
     * Keyed by symbol id in a TreeMap, so keySet prints sorted, as [1, 2, 3, 4, 5]; put returns
     * the earlier row for a repeated id, and that fails the assertion.
     */
    private static Map<Integer, SymbolModel> table() {
        Map<Integer, SymbolModel> rows = new TreeMap<>();
        for (SymbolModel row : MyDatabase.getAllSymbolData()) {
            assertEquals("one row per symbol", null, rows.put(row.getSymbolId(), row));
        }
        return rows;
    }

    @Test
    public void pollsMirrorTheServiceIntoSymbolTable() throws Exception {
        Host.startService();
        Host.edit("Sell~true~Buy~true~Product", "Ask~false~Bid~true~Metal");
        // Rows must exist by the end of setup, since the table is read next with no idle in
        // between.
        Robolectric.buildActivity(MainActivity.class).setup();

        Map<Integer, SymbolModel> rows = table();
        assertEquals("[1, 2, 3, 4, 5]", rows.keySet().toString());
        SymbolModel spot = rows.get(4);
        assertEquals("GOLD SPOT|1325.5|1326.0|1330.0|1320.0|1|2|COMEX",
                String.join("|", spot.getSymbol(), spot.getBid(), spot.getAsk(), spot.getHigh(), spot.getLow(),
                        spot.getStock(), spot.getProductType(), spot.getSource()));
        assertEquals("false", rows.get(5).getW_display());
        assertEquals("true", prefs.getPrefrence(Constatnts.KEY_STATUS_DISPLAY, ""));
        assertEquals("Rates will be back shortly", prefs.getPrefrence(Constatnts.KEY_MSG, ""));
        // The header Ask~false~Bid~true~Metal splits on ~ into sell head, sell flag, buy head, buy
        // flag and product, in that order.
        assertEquals("Ask", prefs.getPrefrence(Constatnts.KEY_SELL_HEAD, ""));
        assertEquals("false", prefs.getPrefrence(Constatnts.VALUE_SELL, ""));
        assertEquals("Bid", prefs.getPrefrence(Constatnts.KEY_BUY_HEAD, ""));
        assertEquals("true", prefs.getPrefrence(Constatnts.VALUE_BUY, ""));
        assertEquals("Metal", prefs.getPrefrence(Constatnts.KEY_PRODUCT, ""));

        // A dropped symbol is swept out; a changed bid is updated in place with its status.
        Host.edit("2|SILVER 999|41200|41260|41500|41000|MCX|1|0|true\n", "");
        Host.edit("1|GOLD 999|30120", "1|GOLD 999|30130");
        Host.idle(700);
        rows = table();
        assertEquals("[1, 3, 4, 5]", rows.keySet().toString());
        assertEquals("30130", rows.get(1).getBid());
        // Status compares the bid with the previous poll: 30120 to 30130 is up, 30130 to 30110
        // below is down, and a further poll with the bid unchanged is eq.
        assertEquals("up", rows.get(1).getStatus());

        Host.edit("1|GOLD 999|30130", "1|GOLD 999|30110");
        Host.idle(700);
        assertEquals("down", table().get(1).getStatus());
        Host.idle(700);
        assertEquals("eq", table().get(1).getStatus());

        // A header short of its five fields leaves the missing ones empty, and the rates go on.
        Host.edit("Ask~false~Bid~true~Metal", "Ask~false");
        Host.edit("1|GOLD 999|30110", "1|GOLD 999|30100");
        Host.idle(700);
        assertEquals("30100", table().get(1).getBid());
        assertEquals("Ask", prefs.getPrefrence(Constatnts.KEY_SELL_HEAD, ""));
        // The default x makes a missing key fail here, so the test proves the buy head was written
        // as empty.
        assertEquals("", prefs.getPrefrence(Constatnts.KEY_BUY_HEAD, "x"));
    }
}
