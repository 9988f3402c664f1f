/*
 * Shows the app languages as a list of checkable rows. initAdapter builds one Menu per entry in
 * the languages string array and marks the entry whose index equals the stored LANGUAGE_KEY. It
 * then attaches a LanguageAdapter to a vertical RecyclerView. covert fills one row from a Menu
 * item and hides the divider on the last row.
 */
package com.beltador.niuess.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lxj.xpopup.core.BasePopupView;
import com.beltador.niuess.R;
import com.beltador.niuess.adapter.BaseAdapter;
import com.beltador.niuess.adapter.LanguageAdapter;
import com.beltador.niuess.base.BaseActivity;
import com.beltador.niuess.base.BaseApplication;
import com.beltador.niuess.bean.Menu;
import com.beltador.niuess.databinding.ActivitySwitchLanguageBinding;
import com.beltador.niuess.util.Constact;
import com.beltador.niuess.util.ShareUtils;
import com.beltador.niuess.util.ToolUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 多语言切换界面
 */
public class SwitchLanguageActivity extends BaseActivity<ActivitySwitchLanguageBinding> implements BaseAdapter.CovertListener {
    private List<Menu> data;
    private BasePopupView popupView = null;
    private LanguageAdapter adapter;
    @Override
    protected void initData() {
        initAdapter();
    }

    @Override
    protected void initView() {
        setTitlePadding(binding.title);
        statusColor(R.color.color_f8f8f8);
        // White rounded-corner background behind the list, using the Constact.RADIUS_10F radius.
        binding.recycleLayout.setBackground(ToolUtils.getGradientDrawable(Constact.RADIUS_10F,"#FFFFFF"));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_switch_language;
    }


    private void initAdapter() {
        data = new ArrayList<>();
        String[] languages = getResources().getStringArray(R.array.languages);
        // Index into the languages array, where the default 0 marks the first entry. Example: with
        // three languages and a stored 2, only the third row is checked; a value outside
        // 0..length-1 leaves every row unchecked.
        int languageKey = ShareUtils.getInt("LANGUAGE_KEY", 0);
        for (int i = 0; i < languages.length; i++) {
            Menu menu = new Menu(languages[i], false);
            if (i == languageKey) {
                menu = new Menu(languages[i], true);
            }
            data.add(menu);
        }

        adapter = new LanguageAdapter(context,data);

        // Vertical linear layout, one language per row.
        LinearLayoutManager manager = new LinearLayoutManager(BaseApplication.getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        binding.recycle.setLayoutManager(manager);
        binding.recycle.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void covert(BaseViewHolder helper, Object item) {
        helper.setText(R.id.language, ((Menu)item).getName());
        helper.setChecked(R.id.cb, ((Menu)item).isChecked());
        // The divider line is hidden on the last row so the list ends without a trailing
        // separator.
        if (helper.getAdapterPosition() == data.size() -1){
            helper.setVisible(R.id.line,false);
        }
    }

}
