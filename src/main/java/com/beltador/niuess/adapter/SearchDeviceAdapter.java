/*
 * Lists BLE scan results between a header row and a footer row. The header shows search progress
 * and a retry button. The row of the device being connected shows a spinner in place of its
 * button. Adapter position 0 is the header, positions 1 to size are devices at data index position
 * minus 1, and size plus 1 is the footer. setSearching and setConnecting update holders already on
 * screen directly, and the fields keep the state for rows bound later.
 */
package com.beltador.niuess.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.beltador.niuess.R;
import com.beltador.niuess.databinding.SearchBluetoothItemBinding;
import com.beltador.niuess.databinding.SubviewScanningBinding;
import com.beltador.niuess.util.Constact;
import com.beltador.niuess.util.ToolUtils;
import com.beltador.niuess.util.deviceconnect.BLEScanManager;

import java.util.ArrayList;

public class SearchDeviceAdapter extends RecyclerView.Adapter<SearchDeviceAdapter.VH> {
    private ArrayList<BLEScanManager.ScanDevice> mData;
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_FOOTER = 1;
    private static final int VIEW_TYPE_ITEM = 2;
    /**
     * Read each time the header is bound, so a header scrolled back into view shows the current
     * search state.
     */
    private boolean mSearching;
    /**
     * A data index, not an adapter position. It is -1 when no device is connecting.
     */
    private int mConnectingPosition;
    private final OnClickConnectListener mOnClickConnectListener;
    private final OnClickRetryListener mOnClickRetryListener;
    private static final String TAG = "ScanAdapter";

    public SearchDeviceAdapter(OnClickConnectListener onClickConnectListener, OnClickRetryListener onClickRetryListener) {
        mData = new ArrayList<>();
        mConnectingPosition = -1;
        mOnClickConnectListener = onClickConnectListener;
        mOnClickRetryListener = onClickRetryListener;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        VH viewHolder;
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                viewHolder = new HeaderVH(SubviewScanningBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false), mOnClickRetryListener);
                break;
            case VIEW_TYPE_FOOTER:
                viewHolder = new VH(LayoutInflater.from(parent.getContext()).inflate(R.layout.subview_search_bluetooth_footer, parent, false));
                break;
            default:
                // The default case takes VIEW_TYPE_ITEM, the only other type getItemViewType
                // returns.
                viewHolder = new ItemVH(SearchBluetoothItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false), mOnClickConnectListener);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        switch (holder.getItemViewType()) {
            case VIEW_TYPE_HEADER:
                ((HeaderVH) holder).setSearching(mSearching);
                break;
            case VIEW_TYPE_FOOTER:
                break;
            default:
                ((ItemVH) holder).setData(mData.get(position - 1));
                // setData has just reset the spinner, so a recycled holder only shows connecting
                // when this is the connecting row.
                if (position - 1 == mConnectingPosition) {
                    ((ItemVH) holder).setConnecting(true);
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The two extra rows are the header and footer, so an empty list still gives a count of 2.
        return mData.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        if (position == 0) {
            viewType = VIEW_TYPE_HEADER;
        } else if (position == mData.size() + 1) {
            viewType = VIEW_TYPE_FOOTER;
        } else {
            viewType = VIEW_TYPE_ITEM;
        }
        return viewType;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setNewData(ArrayList<BLEScanManager.ScanDevice> data) {
        // The list is held by reference, not copied. A new list ends the connecting state, as the
        // activity drops its connecting device whenever it hands over a list.
        mData = data;
        mConnectingPosition = -1;
        notifyDataSetChanged();
    }

    public void setSearching(RecyclerView recyclerView, boolean searching) {
        // The holder lookups below only find this adapter's rows on a RecyclerView bound to it.
        if (recyclerView.getAdapter() != this) {
            throw new AssertionError("传入的RecyclerView使用的Adapter并非本类");
        }
        mSearching = searching;
        // If the header is not laid out, only the field changes, and the next bind of the header
        // applies it.
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForLayoutPosition(0);
        if (viewHolder == null) {
            return;
        }
        ((HeaderVH) viewHolder).setSearching(mSearching);
    }


    /**
     * Only one row shows the connecting state, because the previous one is reset before the new
     * one is set. An unknown item is logged and changes nothing. A row rebound later keeps its
     * connecting state.
     */
    public void setConnecting(RecyclerView recyclerView, BLEScanManager.ScanDevice item, boolean connecting) {
        if (recyclerView.getAdapter() != this) {
            throw new AssertionError("传入的RecyclerView使用的Adapter并非本类");
        }
        // indexOf matches by the ScanDevice's equals, so the item must be in the list given to
        // setNewData.
        int position = mData.indexOf(item);
        if (position < 0) {
            Log.e(TAG, "传入的BLEScanManager.ScanDevice不存在");
            return;
        }
        if (mConnectingPosition >= 0) {
            // Adding 1 turns the data index into the adapter position past the header.
            setConnectingInner(recyclerView, mConnectingPosition + 1, false);
        }
        if (connecting) {
            mConnectingPosition = position;
            setConnectingInner(recyclerView, mConnectingPosition + 1, true);
        } else {
            // When connecting is false, the row cleared is the one stored before, whichever listed
            // item was passed.
            mConnectingPosition = -1;
        }
    }

    private static void setConnectingInner(RecyclerView recyclerView, int position, boolean connecting) {
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForLayoutPosition(position);
        // The instanceof check also rejects null, which findViewHolderForLayoutPosition returns
        // when that row is not laid out.
        if (viewHolder instanceof ItemVH) {
            ((ItemVH) viewHolder).setConnecting(connecting);
        }
    }

    public static class VH extends RecyclerView.ViewHolder {

        public VH(@NonNull View itemView) {
            super(itemView);
        }
    }

    public static class ItemVH extends VH {
        private final SearchBluetoothItemBinding viewBinding;
        private final SearchDeviceAdapter.OnClickConnectListener listener;

        public ItemVH(@NonNull SearchBluetoothItemBinding viewBinding, SearchDeviceAdapter.OnClickConnectListener listener) {
            super(viewBinding.getRoot());
            this.viewBinding = viewBinding;
            this.listener = listener;
        }

        public void setData(BLEScanManager.ScanDevice scanDevice) {
            // A device with an empty name shows the literal text "null".
            viewBinding.name.setText(TextUtils.isEmpty(scanDevice.getName()) ? "null" : scanDevice.getName());
            viewBinding.btn.setBackground(ToolUtils.getGradientDrawable(Constact.RADIUS_20F, "#4FAB7D"));
            // This stops any spinner left from an earlier bind of a recycled holder.
            setConnecting(false);
            viewBinding.btn.setVisibility(View.VISIBLE);
            viewBinding.pro.setVisibility(View.GONE);
            // The click sends the device bound now, so a recycled holder reports its current
            // device.
            viewBinding.itemBg.setOnClickListener(v -> listener.onClickConnect(scanDevice));
        }

        public void setConnecting(boolean connecting) {
            if (connecting) {
                viewBinding.pro.start();
                viewBinding.btn.setVisibility(View.GONE);
                viewBinding.pro.setVisibility(View.VISIBLE);
            } else {
                viewBinding.pro.stop();
                viewBinding.btn.setVisibility(View.VISIBLE);
                viewBinding.pro.setVisibility(View.GONE);
            }
        }
    }

    public static class HeaderVH extends VH {
        private final SubviewScanningBinding viewBinding;

        public HeaderVH(@NonNull SubviewScanningBinding viewBinding, final SearchDeviceAdapter.OnClickRetryListener listener) {
            super(viewBinding.getRoot());
            this.viewBinding = viewBinding;
            // The retry listener is set once, when the holder is created, because the header has
            // no per-bind data.
            viewBinding.bluetoothRetryIv.setOnClickListener(v -> listener.onClickRetry());
        }

        public void setSearching(boolean searching) {
            if (searching) {
                // The GIF is loaded again each time searching starts, with no disk caching.
                Glide.with(itemView.getContext()).asGif().load(R.drawable.search_blue).diskCacheStrategy(DiskCacheStrategy.NONE).into(viewBinding.bluetoothConnectingIv);
                viewBinding.bluetoothRetryIv.setVisibility(View.INVISIBLE);
            } else {
                viewBinding.bluetoothRetryIv.setVisibility(View.VISIBLE);
                // A static image replaces the animated GIF when searching stops.
                viewBinding.bluetoothConnectingIv.setImageResource(R.drawable.bluetooth_connecting);
            }
        }
    }

    public interface OnClickConnectListener {
        /**
         * 请求连接该ScanDevice
         *
         * @param device 待连接的ScanDevice
         */
        void onClickConnect(BLEScanManager.ScanDevice device);
    }

    public interface OnClickRetryListener {
        /**
         * 点击重试按钮
         */
        void onClickRetry();
    }
}
