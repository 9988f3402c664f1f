/*
 * Shows the language choices as a checkable list. Tapping a row applies the matching app locale,
 * stores the row index under LANGUAGE_KEY and restarts MainActivity. The row index is the language
 * code: 0 follows the system language, 1 is Chinese, 2 English and 3 Japanese, so the list order
 * must match. The check mark comes from the stored index, not from each Menu's own flag.
 */
package com.beltador.niuess.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.language.MultiLanguages;
import com.beltador.niuess.R;
import com.beltador.niuess.activity.MainActivity;
import com.beltador.niuess.bean.Menu;
import com.beltador.niuess.util.ActivityUtil;
import com.beltador.niuess.util.ShareUtils;
import com.beltador.niuess.util.ToolUtils;

import java.util.List;
import java.util.Locale;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.ViewHolder> {
    private List<Menu> mList;
    private int pos = 0;
    /**
     * The click handler casts this to Activity, so the adapter must be built with an Activity
     * context.
     */
    private Context context;

    public LanguageAdapter(Context ctx, List<Menu> list) {
        mList = list;
        context = ctx;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.language_item, parent, false);
        final ViewHolder holder = new ViewHolder(layout);
        holder.languageLayout.setOnClickListener(d -> {

            pos = holder.getAbsoluteAdapterPosition();
            // The language is cleared first, so an index above 3 ends on the system language while
            // that index is still stored.
            MultiLanguages.clearAppLanguage(context);
            if (pos == 0) {
                MultiLanguages.clearAppLanguage(context);
            } else if (pos == 1) {
                MultiLanguages.setAppLanguage(context, Locale.CHINA);
            } else if (pos == 2) {
                MultiLanguages.setAppLanguage(context, Locale.ENGLISH);
            } else if (pos == 3) {
                MultiLanguages.setAppLanguage(context, Locale.JAPANESE);
            }
            ShareUtils.putInt("LANGUAGE_KEY", pos);
            // The activity is taken out of ActivityUtil's tracking before MainActivity starts and
            // this activity finishes.
            ActivityUtil.getInstance().removeActivity((Activity) context);
            ToolUtils.startActivity(context, MainActivity.class);
            ((Activity) context).finish();

            holder.cb.setChecked(true);

            notifyDataSetChanged();
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Menu menu = mList.get(position);
        holder.language.setText(menu.getName());
        holder.cb.setChecked(menu.isChecked());
        // This overrides the isChecked value set just above. With a stored index of 2, only the
        // English row is checked.
        if (position == ShareUtils.getInt("LANGUAGE_KEY", 0)) {
            holder.cb.setChecked(true);
        } else {
            holder.cb.setChecked(false);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout languageLayout;
        TextView language;
        CheckBox cb;

        public ViewHolder(View itemView) {
            super(itemView);
            languageLayout = (RelativeLayout) itemView.findViewById(R.id.languageLayout);
            language = (TextView) itemView.findViewById(R.id.language);
            cb = (CheckBox) itemView.findViewById(R.id.cb);
        }
    }
}
