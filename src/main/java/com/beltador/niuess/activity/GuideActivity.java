/*
 * Shows a guide screen whose step button only moves on once the checkbox cb is ticked. The
 * checkbox listener swaps the button background between a pale and a darker green rounded shape.
 * The click listener opens SearchBluetoothDeviceActivity only when cb is checked, so an unchecked
 * tap does nothing.
 */
package com.beltador.niuess.activity;

import android.view.View;

import com.beltador.niuess.R;
import com.beltador.niuess.base.BaseActivity;
import com.beltador.niuess.databinding.ActivityGuideBinding;
import com.beltador.niuess.util.Constact;
import com.beltador.niuess.util.ToolUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class GuideActivity extends BaseActivity<ActivityGuideBinding> {

    @Override
    protected void initData() {
        setTitlePadding(binding.title);
        statusColor(R.color.white);
        // Starts with the same pale shade that the checkbox listener uses for the unchecked state.
        binding.step.setBackground(ToolUtils.getGradientDrawable(Constact.RADIUS_80F, "#A6D5BD"));

    }

    @Override
    protected void initView() {
        binding.step.setOnClickListener(listener);
        // Rebuilds the drawable on each change with the same RADIUS_80F corner constant, so only
        // the colour differs between the two states.
        binding.cb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                binding.step.setBackground(ToolUtils.getGradientDrawable(Constact.RADIUS_80F, "#4FAB7D"));
            } else {
                binding.step.setBackground(ToolUtils.getGradientDrawable(Constact.RADIUS_80F, "#A6D5BD"));
            }
        });
    }

    private Observer<String> observer = new Observer<String>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(String s) {

        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onComplete() {

        }
    };


    private Subscriber<String> subscriber = new Subscriber<String>() {
        @Override
        public void onSubscribe(Subscription s) {
        }

        @Override
        public void onNext(String s) {

        }

        @Override
        public void onError(Throwable t) {

        }

        @Override
        public void onComplete() {

        }
    };

    private View.OnClickListener listener = view -> {
        switch (view.getId()) {
            case R.id.step:
                // The checkbox is read at click time, so an unchecked tap gives no feedback and
                // stays on this screen.
                if (binding.cb.isChecked()) {
                    ToolUtils.startActivity(context, SearchBluetoothDeviceActivity.class);
                }
                break;
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }
}
