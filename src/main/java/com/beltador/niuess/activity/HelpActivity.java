/*
 * Shows the signed-in user's bound devices, one entry per device type with its name and model
 * image, and opens a help page in WebActivity for the tapped type. initData builds the adapter
 * over the `data` list and, only when a token is stored, fills it from BindDeviceManager. Devices
 * with bind state 2 or 3 are dropped, duplicates by type name are removed, and the result is shown
 * and saved as JSON under "DEVICES_LIST". A "/device/user/devices" response is deduplicated and
 * shown the same way, then loadLocalData runs again.
 */
package com.beltador.niuess.activity;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.beltador.niuess.R;
import com.beltador.niuess.adapter.BaseAdapter;
import com.beltador.niuess.base.BaseActivity;
import com.beltador.niuess.bean.RegisterDevice;
import com.beltador.niuess.databinding.ActivityHelpBinding;
import com.beltador.niuess.http.HttpTools;
import com.beltador.niuess.util.Constact;
import com.beltador.niuess.util.ShareUtils;
import com.beltador.niuess.util.ToolUtils;
import com.beltador.niuess.util.devicebind.BindDeviceManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.stream.Collectors;

import okhttp3.Call;

public class HelpActivity extends BaseActivity<ActivityHelpBinding> implements BaseAdapter.CovertListener<RegisterDevice.Result>, HttpTools.HttpListenerCallback {

    private BaseAdapter<RegisterDevice.Result> adapter;
    /**
     * Backing list first handed to the adapter; loadLocalData may replace it with a new list, so
     * each refresh also passes it to adapter.setNewData.
     */
    private List<RegisterDevice.Result> data = new ArrayList<>();

    @Override
    protected void initData() {
        adapter = new BaseAdapter<RegisterDevice.Result>(R.layout.item_help_devices, data, this);
        ToolUtils.initAdapter(binding.devices, adapter, 3, 1);

        getDevices();

        // Reads the tapped item from adapter.getData() rather than the field, so it matches
        // whatever list setNewData last gave the adapter.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            Map<String, String> map = new HashMap<>();
            map.put("type", "HELP");
            map.put("title", ((List<RegisterDevice.Result>) adapter.getData()).get(position).getTypeName());
            map.put("id", ((List<RegisterDevice.Result>) adapter.getData()).get(position).getId());
            ToolUtils.startActivity(this, WebActivity.class, map);
        });
    }

    @Override
    protected void initView() {
        statusColor(R.color.color_f8f8f8);
        setTitlePadding(binding.titleLayout);

        binding.devicesBg.setBackground(ToolUtils.getGradientDrawable(Constact.RADIUS_20F, "#ffffff"));
        binding.back.setOnClickListener(listener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help;
    }

    private final View.OnClickListener listener = v -> {
        if (v.getId() == R.id.back) {
            finish();
        }
    };

    /**
     * Binds one entry: the type name as text and the model's image resource.
     */
    @Override
    public void covert(BaseViewHolder helper, RegisterDevice.Result item) {
        helper.setText(R.id.deviceType, item.getTypeName());
        helper.setImageResource(R.id.image, item.getModelImageRes());
    }

    /**
     * @des 获取用户绑定的设备
     */
    private void getDevices() {
        //未登录不请求
        if (!TextUtils.isEmpty(ShareUtils.getString("TOKEN", ""))) {
            // Only runs when the "TOKEN" preference is non-empty, i.e. after a successful login
            // stored it.
            loadLocalData();
        }
    }

    /**
     * Rebuilds the list from the locally bound devices. If nothing is left after filtering, the
     * views, adapter and saved "DEVICES_LIST" stay as they were.
     */
    private void loadLocalData() {
        if (data.size() > 0) {
            data.clear();
        }
        data.addAll(BindDeviceManager.getInstance(getApplication()).getDevices());
        // Removing through the iterator avoids a ConcurrentModificationException while filtering
        // in place.
        for (Iterator<RegisterDevice.Result> iterator = data.iterator(); iterator.hasNext(); ) {
            int state = iterator.next().getBindState();
            if (state == 2 || state == 3) {
                iterator.remove();
            }
        }
        if (data != null && data.size() > 0) {
            //去重
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The TreeSet keeps the first element for each type name, because add ignores an
                // element that compares equal, and it sorts by name. Example: [A(id 1), B, A(id
                // 2)] becomes [A(id 1), B].
                data = data.stream().collect(Collectors.collectingAndThen(Collectors.toCollection(
                        () -> new TreeSet<>(Comparator.comparing(RegisterDevice.Result::getTypeName))), ArrayList::new));
            } else {
                //低版本手动去重
                for (int i = 0; i < data.size() - 1; i++) {
                    // Walks j down from the end so removing index j never shifts an index still to
                    // be checked. The first of each name is kept and the order is preserved.
                    // Example: [A,B,A,A] with i=0 removes index 3 and then 2, leaving [A,B].
                    for (int j = data.size() - 1; j > i; j--) {
                        if (data.get(j).getTypeName().equals(data.get(i).getTypeName())) {
                            data.remove(j);
                        }
                    }
                }
            }
            if (data.size() > 0) {
                binding.noDataLayout.setVisibility(View.GONE);
                binding.devicesBg.setVisibility(View.VISIBLE);
            } else {
                binding.noDataLayout.setVisibility(View.INVISIBLE);
                binding.devicesBg.setVisibility(View.GONE);
            }
            // Needed because `data` may now be a different list than the adapter holds.
            adapter.setNewData(data);
            //持久化
            ShareUtils.putString("DEVICES_LIST", ToolUtils.toJson(data));
        }
    }

    @Override
    public void onError(String url, Call call, IOException e) {
    }

    @Override
    public void onSuccess(String url, String data) {
        if ("/device/user/devices".equals(url)) {
            // This `data` is the response body; it shadows the field.
            RegisterDevice device = ToolUtils.toObject(data, RegisterDevice.class);
            List<RegisterDevice.Result> deviceList = device.getData();
            //去重
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                deviceList = deviceList.stream().collect(Collectors.collectingAndThen(Collectors.toCollection(
                        () -> new TreeSet<>(Comparator.comparing(RegisterDevice.Result::getTypeName))), ArrayList::new));
            } else {
                //低版本手动去重
                for (int i = 0; i < deviceList.size() - 1; i++) {
                    for (int j = deviceList.size() - 1; j > i; j--) {
                        if (deviceList.get(j).getTypeName().equals(deviceList.get(i).getTypeName())) {
                            deviceList.remove(j);
                        }
                    }
                }
            }
            // The parsed server list is shown at once and saved only when non-empty.
            adapter.setNewData(deviceList);
            //持久化
            if (deviceList.size() > 0) {
                ShareUtils.putString("DEVICES_LIST", ToolUtils.toJson(deviceList));
            }
            // Reloads from BindDeviceManager. Whenever the filtered local list is non-empty, it
            // replaces both the displayed server list and the saved "DEVICES_LIST".
            loadLocalData();
        }
    }

    @Override
    public void onFail(String url, int code, String msg) {
    }

    @Override
    public void refresh(String tag) {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Responses reach onSuccess only while registered, between onStart and onStop.
        instance.addHttpListenerCallback(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        instance.removeHttpListenerCallback(this);
    }
}
