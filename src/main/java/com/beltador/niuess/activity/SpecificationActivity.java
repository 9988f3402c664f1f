/*
 * Shows the specification sheet for the device whose serial is stored under ITEM_SERIAL_NUMBER,
 * looking the device up through BindDeviceManager. initData fills the header image and name, then
 * builds a one-column list of key figures whose rows covert binds, and then a grouped list with an
 * input group and an output group, drawn by GroupRecyclerAdapter through two holder types. Models
 * "NE-700" and "NE-700PRO" share one string set with a few per-model choices; any other model gets
 * the 1200 strings. Temperature rows switch to the F strings when UNIT_KEY equals the F string.
 */
package com.beltador.niuess.activity;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.githang.groundrecycleradapter.GroupItemDecoration;
import com.githang.groundrecycleradapter.GroupRecyclerAdapter;
import com.beltador.niuess.R;
import com.beltador.niuess.adapter.BaseAdapter;
import com.beltador.niuess.base.BaseActivity;
import com.beltador.niuess.bean.Menu;
import com.beltador.niuess.bean.RegisterDevice;
import com.beltador.niuess.bean.SpecificationItem;
import com.beltador.niuess.databinding.ActivitySpecificationBinding;
import com.beltador.niuess.util.ShareUtils;
import com.beltador.niuess.util.ToolUtils;
import com.beltador.niuess.util.devicebind.BindDeviceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品规格参数
 */
public class SpecificationActivity extends BaseActivity<ActivitySpecificationBinding> implements BaseAdapter.CovertListener {

    @Override
    protected void initData() {
        setTitlePadding(binding.title);
        statusColor(R.color.white);
        String itemSn = ShareUtils.getString("ITEM_SERIAL_NUMBER", "");
        if (!TextUtils.isEmpty(itemSn)) {
            // The returned device is used without a null check, so the serial must belong to a
            // bound device.
            RegisterDevice.Result data = BindDeviceManager.getInstance(context).getDevice(itemSn);
            binding.image.setImageResource(data.getModelImageRes());
            binding.name.setText( data.getTypeName());
        }
        initAdapter();
        initFootAdapter();
    }

    /**
     * Builds five rows in order: capacity, weight, charge temperature, discharge temperature and
     * cycle count. Nothing is shown when the serial is empty.
     */
    private void initAdapter() {
        List<Menu> list = new ArrayList<>();
        String itemSerialNumber = ShareUtils.getString("ITEM_SERIAL_NUMBER", "");
        if (!TextUtils.isEmpty(itemSerialNumber)) {
            RegisterDevice.Result data = BindDeviceManager.getInstance(context).getDevice(itemSerialNumber);
            // For example "NE-700PRO" gets capacity_hint and cycle_count_hint, while "NE-700" gets
            // capacity_hint_700 and the cycle_count_hint_1200 string.
            if (data.getModel().equals("NE-700") || data.getModel().equals("NE-700PRO")) {
                if (data.getModel().equals("NE-700")) {
                    list.add(new Menu(R.drawable.capacity, getString(R.string.capacity), getString(R.string.capacity_hint_700)));
                } else {
                    list.add(new Menu(R.drawable.capacity, getString(R.string.capacity), getString(R.string.capacity_hint)));
                }
                list.add(new Menu(R.drawable.weight, getString(R.string.weight), getString(R.string.weight_hint)));
                // UNIT_KEY defaults to "", which never equals the F string, so an unset unit gets
                // the non-F strings.
                if (ShareUtils.getString("UNIT_KEY", "").equals(getString(R.string.F))) {
                    list.add(new Menu(R.drawable.charge, getString(R.string.charging_temperature), getString(R.string.charging_temperature_hint_F)));
                    list.add(new Menu(R.drawable.discharge, getString(R.string.discharge_temperature), getString(R.string.discharge_temperature_hint_F)));
                } else {
                    list.add(new Menu(R.drawable.charge, getString(R.string.charging_temperature), getString(R.string.charging_temperature_hint)));
                    list.add(new Menu(R.drawable.discharge, getString(R.string.discharge_temperature), getString(R.string.discharge_temperature_hint)));
                }
                if (data.getModel().equals("NE-700")) {
                    list.add(new Menu(R.drawable.count, getString(R.string.cycle_count), getString(R.string.cycle_count_hint_1200)));
                } else {
                    list.add(new Menu(R.drawable.count, getString(R.string.cycle_count), getString(R.string.cycle_count_hint)));
                }
            } else {
                //todo 1200
                list.add(new Menu(R.drawable.capacity, getString(R.string.capacity), getString(R.string.capacity_hint_1200)));
                list.add(new Menu(R.drawable.weight, getString(R.string.weight), getString(R.string.weight_hint_1200)));
                if (ShareUtils.getString("UNIT_KEY", "").equals(getString(R.string.F))) {
                    list.add(new Menu(R.drawable.charge, getString(R.string.charging_temperature), getString(R.string.charging_temperature_hint_1200_F)));
                    list.add(new Menu(R.drawable.discharge, getString(R.string.discharge_temperature), getString(R.string.discharge_temperature_hint_1200_F)));
                } else {
                    list.add(new Menu(R.drawable.charge, getString(R.string.charging_temperature), getString(R.string.charging_temperature_hint_1200)));
                    list.add(new Menu(R.drawable.discharge, getString(R.string.discharge_temperature), getString(R.string.discharge_temperature_hint_1200)));
                }
                list.add(new Menu(R.drawable.count, getString(R.string.cycle_count), getString(R.string.cycle_count_hint_1200)));
                if ("com.beltador.niuess.aboard".contains("diapod")) {
                    binding.image.setImageResource(data.getModelImageRes());
                }
            }
            // The same list is passed to the constructor and again to setNewData after the adapter
            // is attached with one column.
            BaseAdapter<Menu> adapter = new BaseAdapter<>(R.layout.specification_title_item, list, this);
            ToolUtils.initAdapter(binding.gridView, adapter, 1);
            adapter.setNewData(list);
        }
    }


    @Override
    protected void initView() {
        String sn = ShareUtils.getString("SERIAL_NUMBER", "");
        if (!TextUtils.isEmpty(sn)) {
            // Reads SERIAL_NUMBER, a different preference key from the ITEM_SERIAL_NUMBER used for
            // the device lookup.
            binding.sn.setText("SN：" + ShareUtils.getString("SERIAL_NUMBER", ""));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_specification;
    }

    @Override
    public void covert(BaseViewHolder helper, Object data) {
        helper.setImageDrawable(R.id.image, getDrawable(((Menu) data).getIcon()));
        helper.setText(R.id.name, ((Menu) data).getName());
        helper.setText(R.id.value, ((Menu) data).getValue());
    }

    /**
     * Builds two groups, input and output, and binds them to a grouped RecyclerView whose header
     * rows and child rows use separate holders.
     */
    private void initFootAdapter() {
        List<SpecificationItem> list = new ArrayList<>();
        // i is 0 for the input group and 1 for the output group; each group is appended even when
        // the serial is empty, with no title or menus set.
        for (int i = 0; i < 2; i++) {
            SpecificationItem specificationItem = new SpecificationItem();
            List<Menu> menuList = new ArrayList<>();
            // The serial is read again and the device is looked up again on each of the two
            // passes.
            String serialNumberSN = ShareUtils.getString("ITEM_SERIAL_NUMBER", "");
            if (!TextUtils.isEmpty(serialNumberSN)) {
                RegisterDevice.Result data = BindDeviceManager.getInstance(context).getDevice(serialNumberSN);
                // The NE-700 family output has five rows, while other models add a plain USB-A row
                // for six.
                if (data.getModel().equals("NE-700") || data.getModel().equals("NE-700PRO")) {
                    if (i == 0) {
                        specificationItem.setTitle(getString(R.string.common_input));
                        if (data.getModel().equals("NE-700")) {
                            menuList.add(new Menu(R.drawable.spec_01, getString(R.string.common_ac), getString(R.string.alternating_current_hint)));
                        } else {
                            menuList.add(new Menu(R.drawable.spec_01, getString(R.string.common_ac),
                                    getString(R.string.alternating_current_hint_700p)));
                        }
                        menuList.add(new Menu(R.drawable.spec_02, getString(R.string.solar_energy), getString(R.string.solar_energy_hint)));
                        specificationItem.setMenus(menuList);
                    } else if (i == 1) {
                        specificationItem.setTitle(getString(R.string.common_output));
                        menuList.add(new Menu(R.drawable.spec_01, getString(R.string.common_ac),
                                getString(R.string.alternating_current_hint1)));
                        menuList.add(new Menu(R.drawable.spec_03, getString(R.string.car_filling), getString(R.string.car_filling_hint)));
                        menuList.add(new Menu(R.drawable.spec_02, getString(R.string.dc_name), getString(R.string.dc_name_Hint)));
                        menuList.add(new Menu(R.drawable.spec_04, getString(R.string.usb_a_fast), getString(R.string.usb_a_fast_hint)));
                        menuList.add(new Menu(R.drawable.spec_04, getString(R.string.usb_c_fast),
                                getString(R.string.usb_c_fast_hint)));
                        specificationItem.setMenus(menuList);
                    }
                } else {
                    //todo 1200
                    if (i == 0) {
                        specificationItem.setTitle(getString(R.string.common_input));
                        menuList.add(new Menu(R.drawable.spec_01, getString(R.string.common_ac), getString(R.string.alternating_current_hint_1200)));
                        menuList.add(new Menu(R.drawable.spec_02, getString(R.string.solar_energy), getString(R.string.solar_energy_hint_1200)));
                        specificationItem.setMenus(menuList);
                    } else if (i == 1) {
                        specificationItem.setTitle(getString(R.string.common_output));
                        menuList.add(new Menu(R.drawable.spec_01, getString(R.string.common_ac),
                                getString(R.string.alternating_current_hint1_1200)));
                        menuList.add(new Menu(R.drawable.spec_03, getString(R.string.car_filling), getString(R.string.car_filling_hint)));
                        menuList.add(new Menu(R.drawable.spec_02, getString(R.string.dc_name), getString(R.string.dc_name_Hint)));
                        menuList.add(new Menu(R.drawable.spec_02, getString(R.string.usb_a), getString(R.string.usb_a_value)));
                        menuList.add(new Menu(R.drawable.spec_04, getString(R.string.usb_a_fast), getString(R.string.usb_a_fast_hint)));
                        menuList.add(new Menu(R.drawable.spec_04, getString(R.string.usb_c_fast), getString(R.string.usb_c_fast_hint_1200)));
                        specificationItem.setMenus(menuList);
                    }
                }
            }
            list.add(specificationItem);
        }
        binding.recycle.setLayoutManager(new LinearLayoutManager(this));
        LayoutInflater inflater = LayoutInflater.from(context);
        GroupRecyclerAdapter<SpecificationItem, TeamViewHolder, MemberViewHolder> mAdapter = new GroupRecyclerAdapter<SpecificationItem, TeamViewHolder, MemberViewHolder>(list) {
            @Override
            protected TeamViewHolder onCreateGroupViewHolder(ViewGroup parent) {
                return new TeamViewHolder(inflater.inflate(R.layout.specification_body_item, parent, false));
            }

            @Override
            protected MemberViewHolder onCreateChildViewHolder(ViewGroup parent) {
                return new MemberViewHolder(inflater.inflate(R.layout.specification_footer_item, parent, false));
            }

            @Override
            protected void onBindGroupViewHolder(TeamViewHolder holder, int groupPosition) {
                holder.update(getGroup(groupPosition));
                // The divider view above the header is hidden for the first group only.
                if (groupPosition == 0) {
                    holder.itemView.findViewById(R.id.view1).setVisibility(View.GONE);
                } else {
                    holder.itemView.findViewById(R.id.view1).setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected void onBindChildViewHolder(MemberViewHolder holder, int groupPosition, int childPosition) {
                holder.update(getGroup(groupPosition).getMenus().get(childPosition));
                // Stripes rows by child position within each group: even rows are white and odd
                // rows are f8f8f8, so five output rows go white, grey, white, grey, white.
                if (childPosition % 2 == 0) {
                    holder.footerBg.setBackgroundColor(Color.parseColor("#ffffff"));
                } else {
                    holder.footerBg.setBackgroundResource(R.color.color_f8f8f8);
                }
            }

            @Override
            protected int getChildCount(SpecificationItem group) {
                // The child count comes from the group's menu list, which the bind call above
                // indexes by childPosition.
                return group.getMenus().size();
            }
        };
        binding.recycle.setAdapter(mAdapter);
        // The decoration draws the line colour drawable between children of a group.
        GroupItemDecoration groupItemDecoration = new GroupItemDecoration(mAdapter);
        groupItemDecoration.setChildDivider(ResourcesCompat.getDrawable(getResources(), R.color.line, null));
        binding.recycle.addItemDecoration(groupItemDecoration);
    }

    /**
     * Holds the header row of a group and shows its title.
     */
    class TeamViewHolder extends RecyclerView.ViewHolder {

        TextView mTitleView;

        TeamViewHolder(View itemView) {
            super(itemView);
            mTitleView = (TextView) itemView.findViewById(R.id.title);
        }

        void update(SpecificationItem team) {
            mTitleView.setText(team.getTitle());
        }
    }


    /**
     * Holds one specification row: icon, name, value and the background that gets striped.
     */
    class MemberViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        TextView value;
        ImageView image;
        LinearLayout footerBg;

        MemberViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            value = (TextView) itemView.findViewById(R.id.value);
            image = (ImageView) itemView.findViewById(R.id.image);
            footerBg = (LinearLayout) itemView.findViewById(R.id.footerBg);
        }

        void update(Menu me) {
            value.setText(me.getValue());
            name.setText(me.getName());
            // Decodes the icon resource to a bitmap on every bind.
            image.setImageBitmap(BitmapFactory.decodeResource(getResources(), me.getIcon()));
        }


    }


}
