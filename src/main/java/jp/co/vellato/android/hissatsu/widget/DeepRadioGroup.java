/*
 * A LinearLayout that, once inflated, walks its whole child tree and joins every RadioButton it
 * finds into one group. Any button checked by the user, or an id passed to check(), unchecks all
 * the other buttons and then notifies the listener. The mChanging flag stops the setChecked calls
 * inside check() from re-entering it through the buttons' own callbacks.
 */
package jp.co.vellato.android.hissatsu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 子孫のレイアウトの中にある RadioButton もまとめて一つのグループとして扱う RadioGroup.
 * 行ごとの LinearLayout に並べたボタンのうち、常に一つだけがチェックされる.
 */
public class DeepRadioGroup extends LinearLayout {

	public interface OnCheckedChangeListener {
		void onCheckedChanged(DeepRadioGroup group, int checkedId);
	}

	/**
	 * Filled only by collect() from onFinishInflate, so it holds just the buttons present in the
	 * inflated layout, in depth-first order.
	 */
	private final List<RadioButton> mButtons = new ArrayList<RadioButton>();
	private OnCheckedChangeListener mListener;
	/**
	 * True only while check() runs its loop.
	 */
	private boolean mChanging = false;

	public DeepRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// onFinishInflate runs after every child from the XML exists, so the walk sees the whole
		// tree.
		collect(this);
	}

	/**
	 * Recurses into each nested ViewGroup; a RadioButton is taken as a leaf and its children are
	 * not searched.
	 */
	private void collect(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof RadioButton) {
				final RadioButton button = (RadioButton) child;
				mButtons.add(button);
				button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton view, boolean isChecked) {
						// Uncheck events are ignored. While check() runs, setChecked(true) on the
						// target fires this callback again, and mChanging keeps it from calling
						// check() a second time.
						if (isChecked && !mChanging) {
							// Buttons are matched by id, so buttons that share an id are all
							// checked together.
							check(view.getId());
						}
					}
				});
			} else if (child instanceof ViewGroup) {
				collect((ViewGroup) child);
			}
		}
	}

	/**
	 * id のボタンをチェックし、他のボタンのチェックを外してリスナーに通知する
	 */
	public void check(int id) {
		mChanging = true;
		for (RadioButton button : mButtons) {
			button.setChecked(button.getId() == id);
		}
		mChanging = false;
		// An id that matches no button leaves every button unchecked and is still reported to the
		// listener.
		if (mListener != null) {
			mListener.onCheckedChanged(this, id);
		}
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		mListener = listener;
	}
}
