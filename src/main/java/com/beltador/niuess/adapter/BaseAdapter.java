/*
 * Lets a caller fill each row through a CovertListener instead of writing a subclass. convert
 * hands each holder and item straight to that listener.
 */
package com.beltador.niuess.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 万能的适配器
 */

public class BaseAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    private CovertListener covertListener;

    public BaseAdapter(int layoutId, List<T> da, CovertListener covert) {
        super(layoutId, da);
        this.covertListener = covert;
    }

    public interface CovertListener<T> {
        public void covert(BaseViewHolder helper, T item);
    }


    @Override
    protected void convert(BaseViewHolder helper, T item) {
        // The listener is called without a null check, so the constructor must be given one.
        covertListener.covert(helper, item);

    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so a holder made for one
        // position is not bound at another.
        return position;
    }
}
