/*
 * Static access to one SQLite table of symbol quotes through the shared mDatabase handle, which
 * must be opened and assigned before any method runs. createAllTables creates the table if it is
 * missing. Two read methods turn rows into SymbolModel objects by column position 0 to 11, and the
 * write methods set all twelve columns by name. Reading by position only works while the column
 * order in the CREATE statement stays as it is.
 */
package com.RennoNo.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class MyDatabase {

  public static SymbolModel[] symbolData;
  /**
   * Supplied from outside; every method here dereferences it without a check.
   */
  public static SQLiteDatabase mDatabase;
  public static String CREATE_SYMBOL_TABLE;
  public static String SYMBOL_TABLE = "symbol_table";

  public static void createAllTables()
  {
     MyDatabase.createSymbolTable();
  }

  public static void createSymbolTable() {
      // IF NOT EXISTS leaves an existing table untouched even if its columns differ. The table has
      // no key, so several rows may share a SymbolId.
      CREATE_SYMBOL_TABLE = "CREATE TABLE IF NOT EXISTS " + SYMBOL_TABLE
              + "(SymbolId INTEGER,Symbol TEXT,Bid TEXT,Ask TEXT,High TEXT,Low TEXT,Stock TEXT,Status TEXT,ProductType TEXT,isDisplay TEXT,W_display TEXT,Source TEXT);";
      mDatabase.execSQL(CREATE_SYMBOL_TABLE);
  }


  public static SymbolModel[] getAllSymbolData() {
      Cursor c = mDatabase.query(SYMBOL_TABLE, null, null, null, null, null,null);
      // The array is sized from the cursor's row count, so each row fills one slot. On an empty
      // table moveToFirst finds no row, isAfterLast is already true, and a zero-length array is
      // returned. The result is also kept in the static symbolData field.
      symbolData = new SymbolModel[c.getCount()];
      int i = 0;
      c.moveToFirst();
      while (!c.isAfterLast()) {
          symbolData[i] = new SymbolModel();
          symbolData[i].setSymbolId(c.getInt(0));
          symbolData[i].setSymbol(c.getString(1));
          symbolData[i].setBid(c.getString(2));
          symbolData[i].setAsk(c.getString(3));
          symbolData[i].setHigh(c.getString(4));
          symbolData[i].setLow(c.getString(5));
          symbolData[i].setStock(c.getString(6));
          symbolData[i].setStatus(c.getString(7));
          symbolData[i].setProductType(c.getString(8));
          symbolData[i].setIsDisplay(c.getString(9));
          symbolData[i].setW_display(c.getString(10));
          symbolData[i].setSource(c.getString(11));
          i++;
          c.moveToNext();
      }
      c.close();
      return symbolData;
  }

  /**
   * Returns the SymbolId text of the last matching row, or null when no row has that id.
   */
  public static String getID(String SymbolId) {
      String is_id = null;
      Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + SYMBOL_TABLE+ " WHERE SymbolId=?", new String[]{SymbolId});
      while (cursor.moveToNext()) {
          is_id = cursor.getString(cursor.getColumnIndex("SymbolId"));
      }
      cursor.close();

      return is_id;
  }


    public static ArrayList<SymbolModel> getAllProducts(String type) {
        ArrayList<SymbolModel> products = new ArrayList<>();
        // Keeps only rows of the given ProductType whose W_display is exactly the text 'true'.
        // SQLite's default comparison is case-sensitive, so 'True' is excluded. Returns an empty
        // list when nothing matches.
        Cursor c = mDatabase.rawQuery("SELECT * FROM " +SYMBOL_TABLE+" WHERE ProductType =? AND W_display='true'",new String[]{type});
        c.moveToFirst();
        while (!c.isAfterLast()) {
            SymbolModel symbolData = new SymbolModel();
            symbolData.setSymbolId(c.getInt(0));
            symbolData.setSymbol(c.getString(1));
            symbolData.setBid(c.getString(2));
            symbolData.setAsk(c.getString(3));
            symbolData.setHigh(c.getString(4));
            symbolData.setLow(c.getString(5));
            symbolData.setStock(c.getString(6));
            symbolData.setStatus(c.getString(7));
            symbolData.setProductType(c.getString(8));
            symbolData.setIsDisplay(c.getString(9));
            symbolData.setW_display(c.getString(10));
            symbolData.setSource(c.getString(11));
            products.add(symbolData);
            c.moveToNext();
        }
        c.close();
        return products;
    }

    public static void insertSymbolData(SymbolModel sm) {
        ContentValues cv = new ContentValues();

        cv.put("SymbolId", sm.getSymbolId());
        cv.put("Symbol", sm.getSymbol());
        cv.put("Bid", sm.getBid());
        cv.put("Ask", sm.getAsk());
        cv.put("High", sm.getHigh());
        cv.put("Low", sm.getLow());
        cv.put("Stock", sm.getStock());
        cv.put("Status", sm.getStatus());
        cv.put("ProductType", sm.getProductType());
        cv.put("isDisplay", sm.getIsDisplay());
        cv.put("W_display", sm.getW_display());
        cv.put("Source", sm.getSource());

        // Adds a new row every time without checking for an existing SymbolId; updateSymbolData is
        // the path that overwrites.
        mDatabase.insert(SYMBOL_TABLE, null, cv);
    }

    public static void updateSymbolData(SymbolModel sm) {
        ContentValues cv = new ContentValues();
        cv.put("SymbolId", sm.getSymbolId());
        cv.put("Symbol", sm.getSymbol());
        cv.put("Bid", sm.getBid());
        cv.put("Ask", sm.getAsk());
        cv.put("High", sm.getHigh());
        cv.put("Low", sm.getLow());
        cv.put("Stock", sm.getStock());
        cv.put("Status", sm.getStatus());
        cv.put("ProductType", sm.getProductType());
        cv.put("isDisplay", sm.getIsDisplay());
        cv.put("W_display", sm.getW_display());
        cv.put("Source", sm.getSource());

        // Matches on the id written into the WHERE text, so every row with that SymbolId gets all
        // twelve columns overwritten. If none match, nothing is written, and the returned count is
        // ignored.
        mDatabase.update(SYMBOL_TABLE, cv, "SymbolId= "+sm.getSymbolId(), null);
    }


}
