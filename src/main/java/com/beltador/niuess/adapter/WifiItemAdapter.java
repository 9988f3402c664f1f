/*
 * Shows Wi-Fi scan results by SSID, with a lock icon on networks that ToolUtils.getEncryption does
 * not report as OPEN. A tapped row's result is passed to the listener set with
 * setOnItemClickListener. setData keeps the given list by reference and ignores an empty list, so
 * the old rows stay on screen when a scan finds nothing.
 */
package com.beltador.niuess.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beltador.niuess.R;
import com.beltador.niuess.bean.ScanResultInfo;
import com.beltador.niuess.util.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class WifiItemAdapter extends RecyclerView.Adapter<WifiItemAdapter.WifiItemViewHolder> {

    public void setData(List<ScanResultInfo> infoList) {
        if (infoList.isEmpty()) {
            return;
        }
        // Clearing empties the list held so far, which may be a list an earlier caller passed in
        // and still uses.
        results.clear();
        this.results = infoList;
        notifyDataSetChanged();
    }

    public static class WifiItemViewHolder extends RecyclerView.ViewHolder {
        private final FrameLayout wifiItem;
        private final TextView deviceName;
        private final ImageView wifiLock;

        public WifiItemViewHolder(@NonNull View itemView) {
            super(itemView);
            wifiItem = itemView.findViewById(R.id.wifiItem);
            deviceName = itemView.findViewById(R.id.deviceName);
            wifiLock = itemView.findViewById(R.id.wifiLock);
        }
    }

    /**
     * Starts empty, so the adapter shows no rows before the first non-empty setData.
     */
    private List<ScanResultInfo> results = new ArrayList<>();

    @NonNull
    @Override
    public WifiItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wifi, parent, false);
        return new WifiItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WifiItemViewHolder holder, int position) {

        holder.deviceName.setText(results.get(position).getSsid());
        // Any result whose encryption text is not exactly "OPEN" shows the lock.
        if (ToolUtils.getEncryption(results.get(position).getCapabilities()).equals("OPEN")){
            holder.wifiLock.setVisibility(View.GONE);
        }else {
            holder.wifiLock.setVisibility(View.VISIBLE);

        }
        // 注册点击事件
        holder.wifiItem.setOnClickListener(v -> itemClickListener.onItemClick(results.get(position)));

    }

    @Override
    public int getItemCount() {

        return results.size();
    }

    private OnItemClickListener itemClickListener;

    /**
     * 定义点击事件的接口
     */
    public interface OnItemClickListener {
        void onItemClick(ScanResultInfo item);
    }

    /**
     * 设置点击事件的接口
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

}
