/*
 * Plain holder for one row of symbol rates, filled field by field through its setters and read
 * back through its getters; nothing is parsed or checked, so every rate keeps the text it arrived
 * with and may be a non-number such as "--".
 */
package com.RennoNo.database;

/**
 * One row of symbol_table: a symbol's rates as the live-rate service sends them.
 */
public class SymbolModel {
    private int SymbolId;
    private String Symbol;
    private String Bid;
    private String Ask;
    private String High;
    private String Low;
    private String Stock;
    /**
     * In the tests "up" colours the rate cells green, "down" red, and "eq" leaves them plain.
     */
    private String Status;
    /**
     * In the tests "0" rows go to the main list, "1" to the future list and "2" to the spot
     * section.
     */
    private String ProductType;
    private String IsDisplay;
    /**
     * In the tests only rows holding "true" here are listed; "false" rows are stored but left off
     * the board.
     */
    private String W_display;
    private String Source;

    public int getSymbolId() {
        return SymbolId;
    }

    public void setSymbolId(int SymbolId) {
        this.SymbolId = SymbolId;
    }

    public String getSymbol() {
        return Symbol;
    }

    public void setSymbol(String Symbol) {
        this.Symbol = Symbol;
    }

    public String getBid() {
        return Bid;
    }

    public void setBid(String Bid) {
        this.Bid = Bid;
    }

    public String getAsk() {
        return Ask;
    }

    public void setAsk(String Ask) {
        this.Ask = Ask;
    }

    public String getHigh() {
        return High;
    }

    public void setHigh(String High) {
        this.High = High;
    }

    public String getLow() {
        return Low;
    }

    public void setLow(String Low) {
        this.Low = Low;
    }

    public String getStock() {
        return Stock;
    }

    public void setStock(String Stock) {
        this.Stock = Stock;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public String getProductType() {
        return ProductType;
    }

    public void setProductType(String ProductType) {
        this.ProductType = ProductType;
    }

    public String getIsDisplay() {
        return IsDisplay;
    }

    public void setIsDisplay(String IsDisplay) {
        this.IsDisplay = IsDisplay;
    }

    public String getW_display() {
        return W_display;
    }

    public void setW_display(String W_display) {
        this.W_display = W_display;
    }

    public String getSource() {
        return Source;
    }

    public void setSource(String Source) {
        this.Source = Source;
    }
}
