/*
 * Shows the user's profile screen: a nickname and avatar that are refreshed on every resume, and a
 * four-row settings menu. Tapping the first row opens a bottom dialog for choosing Celsius or
 * Fahrenheit. The choice is saved under "UNIT_KEY" in ShareUtils and shown as that row's value.
 * The other rows each start an activity. One click listener serves the header and both dialogs,
 * using the dialogs built in initDialog and the list and position set in initAdapter, so both must
 * run before any click arrives.
 */
package com.beltador.niuess.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.navigation.NavArgument;
import androidx.navigation.NavGraph;
import androidx.navigation.fragment.NavHostFragment;

import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.language.MultiLanguages;
import com.beltador.niuess.R;
import com.beltador.niuess.activity.AboutActivity;
import com.beltador.niuess.activity.HelpActivity;
import com.beltador.niuess.activity.MineSettingActivity;
import com.beltador.niuess.activity.SwitchLanguageActivity;
import com.beltador.niuess.adapter.BaseAdapter;
import com.beltador.niuess.base.BaseFragment;
import com.beltador.niuess.bean.Menu;
import com.beltador.niuess.bean.UserInfo;
import com.beltador.niuess.databinding.FragmentMineBinding;
import com.beltador.niuess.util.OnClickUtil;
import com.beltador.niuess.util.ShareUtils;
import com.beltador.niuess.util.ToolUtils;
import com.beltador.niuess.view.BottomDialogCommon;
import com.beltador.niuess.view.DialogCommon;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the adapter's CovertListener, so the adapter calls covert to fill each menu row.
 */
public class MineFragment extends BaseFragment<FragmentMineBinding> implements BaseAdapter.CovertListener {

    private TextView cancel, sexDialogCancel;
    private RadioButton manCb;
    private RadioButton girlCb;
    private DialogCommon coverDialog;
    private RelativeLayout coverLayout;
    private View coverDialogView;
    private View sexDialogView;
    private BaseAdapter<Menu> adapter;
    private List<Menu> data;
    /**
     * Index of the last tapped menu row. The unit handlers write into data at this index; it is 0
     * whenever the unit dialog was opened, because only row 0 opens it.
     */
    private int pos;
    private BottomDialogCommon dialogCommon;
    /**
     * Stays 0 unless the nav graph supplies a default for "upgradeFlag"; a value of -1 shows the
     * red tip on row 3.
     */
    private int upgradeFlag;
    private UserInfo.Result result;

    /**
     * Inflates and wires the temperature-unit bottom dialog and the background dialog, caching
     * their views in fields for the click listener.
     */
    private void initDialog() {
        float[] radius = {10, 10, 10, 10, 10, 10, 10, 10};
        sexDialogView = LayoutInflater.from(context).inflate(R.layout.dialog_sex_select, null, false);
        manCb = sexDialogView.findViewById(R.id.manCb);
        girlCb = sexDialogView.findViewById(R.id.girlCb);
        sexDialogCancel = sexDialogView.findViewById(R.id.sexCancel);
        TextView title = sexDialogView.findViewById(R.id.title);
        TextView value1 = sexDialogView.findViewById(R.id.value1);
        TextView value2 = sexDialogView.findViewById(R.id.value2);
        title.setText(getString(R.string.temp_unit));
        value1.setText(getString(R.string.C));
        value2.setText(getString(R.string.F));
        // With nothing stored, the default is the Celsius string, so manCb starts checked; any
        // other stored value checks girlCb.
        if (getString(R.string.C).equals(ShareUtils.getString("UNIT_KEY", getString(R.string.C)))) {
            manCb.setChecked(true);
            girlCb.setChecked(false);
        } else {
            girlCb.setChecked(true);
            manCb.setChecked(false);
        }
        // These two listeners uncheck the other button whenever one becomes checked, so at most
        // one unit appears selected.
        girlCb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                manCb.setChecked(false);
            }
        });
        manCb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                girlCb.setChecked(false);
            }
        });

        LinearLayout sexSelectLayout = sexDialogView.findViewById(R.id.sexSelectLayout);

        sexSelectLayout.setBackground(ToolUtils.getGradientDrawable(radius, "#FFFFFF"));
        sexDialogCancel.setBackground(ToolUtils.getGradientDrawable(radius, "#FFFFFF"));

        RelativeLayout manLayout = sexDialogView.findViewById(R.id.manLayout);
        // Both option rows and the cancel text go to the shared listener, which tells them apart
        // by view id.
        manLayout.setOnClickListener(listener);
        RelativeLayout girlLayout = sexDialogView.findViewById(R.id.girlLayout);
        girlLayout.setOnClickListener(listener);
        dialogCommon = new BottomDialogCommon(context, sexDialogView);
        sexDialogCancel.setOnClickListener(listener);

        binding.mineBg.setOnClickListener(listener);

        //select BG
        coverDialogView = LayoutInflater.from(context).inflate(R.layout.dialog_change_bg, null, false);
        coverLayout = coverDialogView.findViewById(R.id.coverLayout);
        coverLayout.setBackground(ToolUtils.getGradientDrawable(radius, "#FFFFFF"));
        cancel = coverDialogView.findViewById(R.id.cancel);
        cancel.setBackground(ToolUtils.getGradientDrawable(radius, "#FFFFFF"));
        cancel.setOnClickListener(listener);
        coverDialog = new DialogCommon(context, coverDialogView);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Maps the saved language index: 1 is Chinese, 2 English, 3 Japanese, and 0 or any other
        // value clears the app-level override.
        int i = ShareUtils.getInt("LANGUAGE_KEY", 0);
        if (i == 1) {
            MultiLanguages.setAppLanguage(context, Locale.CHINA);
        } else if (i == 2) {
            MultiLanguages.setAppLanguage(context, Locale.ENGLISH);
        } else if (i == 3) {
            MultiLanguages.setAppLanguage(context, Locale.JAPANESE);
        } else {
            MultiLanguages.clearAppLanguage(context);
        }
    }

    @Override
    protected void initData() {
        statusColor(R.color.transparent);
        binding.nickNameLayout.setOnClickListener(listener);
        // The flag comes from the graph's argument default, not from this fragment's arguments. If
        // it is missing or null, upgradeFlag keeps 0. The cast unboxes, so a non-Integer default
        // would throw ClassCastException.
        NavGraph graph = NavHostFragment.findNavController(this).getGraph();
        NavArgument navArgument = graph.getArguments().get("upgradeFlag");
        if (null != navArgument && navArgument.getDefaultValue() != null) {
            upgradeFlag = (int) navArgument.getDefaultValue();
        }

        initAdapter();
    }

    private void initAdapter() {
        // The row order is fixed, because the click branches and covert's check for position 3
        // both rely on these indexes.
        data = new ArrayList<>();
        // Row 0 shows the stored unit, falling back to the Celsius string when nothing is saved
        // yet.
        data.add(new Menu(R.drawable.mine_menu_01, getString(R.string.mine_menu_01), ShareUtils.getString("UNIT_KEY", getString(R.string.C))));
        data.add(new Menu(R.drawable.mine_menu_03, getString(R.string.mine_menu_03), ""));
        data.add(new Menu(R.drawable.mine_menu_05, getString(R.string.mine_menu_05), ""));
        data.add(new Menu(R.drawable.mine_menu_06, getString(R.string.mine_menu_06), ""));
        adapter = new BaseAdapter<>(R.layout.mine_menu_item, data, this);
        ToolUtils.initAdapter(binding.recycle, adapter, 1);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // pos is recorded before the throttle check, so a tap that is ignored as too fast
            // still updates it.
            pos = position;
            if (OnClickUtil.isTooFast()) {
                return;
            }
            if (position == 0) {
                //temp unit
                dialogCommon.show();
            } else if (position == 1) {
                ToolUtils.startActivity(context, SwitchLanguageActivity.class);
            } else if (position == 2) {
                ToolUtils.startActivity(context, HelpActivity.class);
            } else if (position == 3) {
                ToolUtils.startActivity(context, AboutActivity.class);
            }
        });
    }

    /**
     * Drops rapid repeat clicks through OnClickUtil, then dispatches on view id.
     */
    private View.OnClickListener listener = view -> {
        if (OnClickUtil.isTooFast()) {
            return;
        }
        if (view.getId() == R.id.nickNameLayout) {
            ToolUtils.startActivity(getActivity(), MineSettingActivity.class);
        } else if (view.getId() == R.id.sexCancel) {
            //dismiss cancel
            ToolUtils.dismissDialog(dialogCommon);
        } else if (view.getId() == R.id.manLayout) {
            //Celsius
            ToolUtils.dismissDialog(dialogCommon);
            manCb.setChecked(true);
            girlCb.setChecked(false);
            // Updates the in-memory row and persists the unit, then refreshes only row pos instead
            // of the whole list.
            data.get(pos).setValue(getString(R.string.C));
            ShareUtils.putString("UNIT_KEY", getString(R.string.C));
            adapter.notifyItemChanged(pos);
        } else if (view.getId() == R.id.girlLayout) {
            //Fahrenheit
            ToolUtils.dismissDialog(dialogCommon);
            manCb.setChecked(false);
            girlCb.setChecked(true);
            // Same as the Celsius branch, except that here the row is refreshed before the value
            // is saved, which makes no difference because both calls run synchronously.
            data.get(pos).setValue(getString(R.string.F));
            adapter.notifyItemChanged(pos);
            ShareUtils.putString("UNIT_KEY", getString(R.string.F));
        } else if (view.getId() == R.id.cancel) {
            ToolUtils.dismissDialog(coverDialog);
        }

    };


    @Override
    protected void initView() {
        initDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so changes made in MineSettingActivity appear when the user
        // returns. A null result leaves the previous nickname and avatar in place.
        result = ToolUtils.getUserInfo();
        if (null != result) {
            binding.nickName.setText(result.getNickname());
            // R.drawable.default_avatar is passed as the fallback image for loading the picture.
            ToolUtils.loadImage(context, result.getPicture(), binding.avatar, R.drawable.default_avatar);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void covert(BaseViewHolder helper, Object item) {
        helper.setText(R.id.name, ((Menu) item).getName());
        helper.setText(R.id.value, ((Menu) item).getValue());
        helper.setImageResource(R.id.icon, ((Menu) item).getIcon());
        // Takes the row's adapter position. For example, the About row at index 3 with upgradeFlag
        // -1 makes the red tip visible; every other case leaves the tip as it already is.
        int pos = helper.getAbsoluteAdapterPosition();
        if (pos == 3 && upgradeFlag == -1) {
            helper.setVisible(R.id.redTip, true);
        }

    }
}
