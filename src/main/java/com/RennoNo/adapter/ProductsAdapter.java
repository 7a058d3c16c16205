/*
 * Binds a list of SymbolModel rows to list_item views showing each symbol's name, bid and ask.
 * Each inflated view keeps its three text views in a Holder set as its tag, so recycled views skip
 * the lookups. When built with main true, the bid and ask cells are shown or hidden from the "buy"
 * and "sell" string preferences, read again on every getView call. Each price cell's background
 * follows the row status. refill swaps in a new list and redraws.
 */
package com.RennoNo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.RennoNo.R;
import com.RennoNo.database.SymbolModel;
import com.RennoNo.utils.AutoScaleTextView;
import com.RennoNo.utils.Constatnts;
import com.RennoNo.utils.PreferenceUtils;

import java.util.ArrayList;

public class ProductsAdapter extends BaseAdapter {
    /**
     * Held by reference rather than copied, so changes to the caller's list show up after the next
     * notifyDataSetChanged.
     */
    private ArrayList<SymbolModel> data;
    private LayoutInflater inflater;
    /**
     * Only when true does getView apply the buy/sell visibility preferences; otherwise both cells
     * keep the visibility they already had.
     */
    private boolean main;
    private PreferenceUtils utils;
    public ProductsAdapter(Context context, ArrayList<SymbolModel> data, boolean main){
        this.data = data;
        this.main = main;
        inflater=LayoutInflater.from(context);
        utils = new PreferenceUtils(context);
    }
    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public SymbolModel getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable across refill or reordering.
        return i;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        Holder holder;
        // A null view means nothing can be recycled, so inflate and cache the lookups once; a
        // recycled view already carries its Holder as its tag.
        if (view==null){
            view=inflater.inflate(R.layout.list_item,null);
            holder=new Holder();
            holder.name=(AutoScaleTextView) view.findViewById(R.id.list_layout_txtName);
            holder.buy=(AutoScaleTextView) view.findViewById(R.id.list_layout_txtBid);
            holder.sell=(AutoScaleTextView) view.findViewById(R.id.list_layout_txtAsk);
            view.setTag(holder);
        }else {
            holder=(Holder) view.getTag();
        }
        // The default "" matches none of the four branches below, so until both preferences are
        // written the cells keep their current visibility: the layout default, or whatever a
        // recycled row last had.
        final String buy_value = utils.getPrefrence(Constatnts.VALUE_BUY,"");
        final String sell_value = utils.getPrefrence(Constatnts.VALUE_SELL,"");
        holder.name.setText(getItem(i).getSymbol());
        holder.buy.setText(getItem(i).getBid());
        holder.sell.setText(getItem(i).getAsk());
        if(main) {
            // Comparisons are trimmed and case-insensitive, so " TRUE " counts as true. Any other
            // pairing, such as "true" with "", changes nothing.
            if (buy_value.toLowerCase().trim().equals("false") && sell_value.toLowerCase().trim().equals("false")) {
                holder.buy.setVisibility(View.GONE);
                holder.sell.setVisibility(View.GONE);
            } else if (buy_value.toLowerCase().trim().equals("true") && sell_value.toLowerCase().trim().equals("false")) {
                holder.buy.setVisibility(View.VISIBLE);
                holder.sell.setVisibility(View.GONE);
            } else if (buy_value.toLowerCase().trim().equals("false") && sell_value.toLowerCase().trim().equals("true")) {
                holder.sell.setVisibility(View.VISIBLE);
                holder.buy.setVisibility(View.GONE);
            } else if (buy_value.toLowerCase().trim().equals("true") && sell_value.toLowerCase().trim().equals("true")) {
                holder.sell.setVisibility(View.VISIBLE);
                holder.buy.setVisibility(View.VISIBLE);
            }
        }
        // "down" paints non-placeholder cells red and "up" paints them green. "eq" clears both. A
        // "--" placeholder gets resource 0, which removes the background. Any other status leaves
        // the backgrounds a recycled view already had.
        if (getItem(i).getStatus().equals("down")){
            if (getItem(i).getBid().equals("--")){
                holder.buy.setBackgroundResource(0);
            }else {
                holder.buy.setBackgroundResource(R.drawable.redbg);
            }
            if (getItem(i).getAsk().equals("--")){
                holder.sell.setBackgroundResource(0);
            }else {
                holder.sell.setBackgroundResource(R.drawable.redbg);
            }
        }else if (getItem(i).getStatus().equals("up")){
            if (getItem(i).getBid().equals("--")){
                holder.buy.setBackgroundResource(0);
            }else {
                holder.buy.setBackgroundResource(R.drawable.bggreen);
            }
            if (getItem(i).getAsk().equals("--")){
                holder.sell.setBackgroundResource(0);
            }else {
                holder.sell.setBackgroundResource(R.drawable.bggreen);
            }
        }else if (getItem(i).getStatus().equals("eq")){
            holder.buy.setBackgroundResource(0);
            holder.sell.setBackgroundResource(0);
        }
        return view;
    }

    private class Holder{
        AutoScaleTextView name;
        AutoScaleTextView buy;
        AutoScaleTextView sell;
    }

    /**
     * Replaces the backing list and tells the attached list view to rebind every visible row.
     */
    public void refill(ArrayList<SymbolModel> data){
        this.data=data;
        notifyDataSetChanged();
    }
}
