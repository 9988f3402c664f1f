/*
 * Builds a title bar from a shared layout and configures it once, in the constructor, from
 * attributes declared in XML: the background, a left back button, a centre title, and a right
 * image and right text. Each attribute is read by its position in the styleable array and falls
 * back to a default when it is absent. After construction, callers change the bar through the
 * returned child views, the title setter and the right-text click setter.
 */
package com.beltador.niuess.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltador.niuess.R;

/**
 * 自定义View
 */
public class CustomTitleBar extends RelativeLayout {

    private ImageView titleBarLeftBtn;
    private ImageView titleRightImage;
    private TextView titleBarTitle;
    private TextView titleRightText;
    private RelativeLayout layout_title;

    public CustomTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_title, this, true);
        titleBarLeftBtn = findViewById(R.id.left);
        layout_title = findViewById(R.id.layout_title);
        // Replaces the inner layout's params with wrap-content on both axes and zero margins,
        // overriding what the inflated layout declared.
        LayoutParams llp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        llp.setMargins(0, 0, 0, 0);
        layout_title.setLayoutParams(llp);
        titleRightImage = findViewById(R.id.title_right_image);
        titleRightText = findViewById(R.id.title_right_text);
        titleBarTitle = findViewById(R.id.title_bar_title);
        TypedArray array = context.obtainStyledAttributes(attrs,R.styleable.CustomTitleBar);
        if (array == null) {
            return;
        }

        // Indices into R.styleable.CustomTitleBar
        int custom_title_bg = array.getResourceId(9, R.color.white);
        layout_title.setBackgroundResource(custom_title_bg);

        // The back button is shown by default. Its click finishes the host, so the context must be
        // an Activity or the click throws a ClassCastException.
        boolean custom_is_left_button =  array.getBoolean(3,true);
        if(custom_is_left_button){
            titleBarLeftBtn.setVisibility(View.VISIBLE);
            titleBarLeftBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Activity) context).finish();
                    ((Activity) context).overridePendingTransition(R.anim.popup_show, R.anim.popup_hide);
                }
            });
        }else{
            titleBarLeftBtn.setVisibility(View.INVISIBLE);
        }

        // A title background takes precedence: the visibility, text and colour attributes are then
        // never read, so a title given both a background and text shows only the background.
        int custom_title_string_bg = array.getResourceId(12, -1);
        if(custom_title_string_bg != -1){
            titleBarTitle.setBackgroundResource(custom_title_string_bg);
        }else{
            boolean custom_is_title_string_text = array.getBoolean(13,true);
            titleBarTitle.setVisibility(VISIBLE);
            if(!custom_is_title_string_text){
                titleBarTitle.setVisibility(INVISIBLE);
            }

            // An absent or empty string leaves the layout's own title text in place.
            String translation_title = array.getString(10);
            if (!TextUtils.isEmpty(translation_title)) {
                titleBarTitle.setText(translation_title);
            }

            int custom_title_text_color = array.getColor(11, getResources().getColor(R.color.color_151515));
            titleBarTitle.setTextColor(custom_title_text_color);
        }

        // The right image is hidden by default while the right text is shown by default. INVISIBLE
        // keeps their space in the layout.
        boolean custom_is_right_button = array.getBoolean(5,false);
        if(custom_is_right_button){
            titleRightImage.setVisibility(VISIBLE);
        }else{
            titleRightImage.setVisibility(INVISIBLE);
        }
        int right_button_bg_ico = array.getResourceId(4, -1);
        if(right_button_bg_ico != -1){
            titleRightImage.setBackgroundResource(right_button_bg_ico);
        }
        boolean custom_is_right_text = array.getBoolean(8,true);
        if(custom_is_right_text){
            titleRightText.setVisibility(VISIBLE);
        }else{
            titleRightText.setVisibility(INVISIBLE);
        }
        // The right text colour is applied only when right text is supplied, so a colour given
        // alone leaves the layout's colour unchanged.
        String right_text = array.getString(6);
        if (!TextUtils.isEmpty(right_text)) {
            titleRightText.setText(right_text);

            int right_text_color = array.getColor(7, getResources().getColor(R.color.color_151515));
            titleRightText.setTextColor(right_text_color);
        }

        // Returns the array to the pool, so no attribute may be read after this.
        array.recycle();
    }

    /**
     * Attaches to the right text, not the title. A null listener is ignored, and any earlier
     * listener stays.
     */
    public void setTitleClickListener(OnClickListener onClickListener) {
        if (onClickListener != null){
            titleRightText.setOnClickListener(onClickListener);
        }
    }

    public ImageView getTitleBarLeftBtn() {
        return titleBarLeftBtn;
    }

    public ImageView getTitleBarRightBtn() {
        return titleRightImage;
    }

    public TextView getTitleBarTitle() {
        return titleBarTitle;
    }

    public void setTitleBarTitle(int id) {
        titleBarTitle.setText(id);
    }

    public RelativeLayout getLayoutTitle() {
        return layout_title;
    }

}
