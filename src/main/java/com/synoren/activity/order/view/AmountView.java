/*
 * Quantity stepper: an EditText between decrease and increase buttons, with the count held in
 * amount and capped above by goods_storage. Clicks change amount and write it to the text field.
 * Every text change, typed or set by code, passes through afterTextChanged, which parses the text,
 * applies the cap and reports to the listener. With the default cap of 1, increase does nothing
 * until setGoods_storage raises it.
 */
package com.synoren.activity.order.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.synoren.activity.R;

public class AmountView extends LinearLayout implements TextWatcher,
		View.OnClickListener {
	private EditText tv_amount;
	private Button btn_decrease;
	private Button btn_increase;
	private int amount = 1;
	private int goods_storage = 1;
	private OnFooterRefreshListener listener;

	public AmountView(Context context) {
		this(context, null);
	}

	public AmountView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.order_amount_view, this);
		tv_amount = (EditText) findViewById(R.id.etAmount);
		btn_decrease = (Button) findViewById(R.id.btnDecrease);
		btn_increase = (Button) findViewById(R.id.btnIncrease);
		btn_decrease.setOnClickListener(this);
		btn_increase.setOnClickListener(this);
		tv_amount.addTextChangedListener(this);

		// button width, edit width, edit text size and button text size from the AmountView attributes
		TypedArray a = getContext().obtainStyledAttributes(attrs,
				R.styleable.AmountView);
		// Attributes are read by index 0 to 3. etWidth defaults to 70 raw pixels, and a text size
		// of 0 keeps the size set in the layout.
		int btnWidth = a.getDimensionPixelSize(0,
				LayoutParams.WRAP_CONTENT);
		int etWidth = a.getDimensionPixelSize(1,
				70);
		int etTextSize = a.getDimensionPixelSize(2,
				0);
		int btnTextSize = a.getDimensionPixelSize(3,
				0);
		a.recycle();

		LayoutParams btnParams = new LayoutParams(btnWidth,
				LayoutParams.MATCH_PARENT);

		btn_decrease.setLayoutParams(btnParams);
		btn_increase.setLayoutParams(btnParams);
		if (btnTextSize != 0) {
			btn_decrease.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTextSize);
			btn_increase.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTextSize);
		}
		tv_amount
				.setLayoutParams(new LayoutParams(etWidth, LayoutParams.MATCH_PARENT));
		// setTextSize(float) reads this pixel value as sp, while the buttons pass COMPLEX_UNIT_PX.
		if (etTextSize != 0)
			tv_amount.setTextSize(etTextSize);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnDecrease:
			if (amount > 1) {
				amount--;
				tv_amount.setText(amount + "");
			}

			break;
		case R.id.btnIncrease:
			if (amount < goods_storage) {
				amount++;
				tv_amount.setText(amount + "");
			}
			break;
		}
		// The listener runs even when no bound moved, e.g. decrease at 1. A changed value has
		// already been reported once, because setText above re-enters afterTextChanged.
		tv_amount.clearFocus();
		if (listener != null) {
			listener.onAmountChange(this, amount);
		}

	}

	@Override
	public void afterTextChanged(Editable s) {
		if (!s.toString().isEmpty()) {
			try {
				// Non-numeric text, or text beyond the int range, is replaced by goods_storage.
				// That setText re-enters this method with a valid number.
				amount = Integer.valueOf(s.toString());
			} catch (NumberFormatException e) {
				tv_amount.setText(goods_storage + "");
				return;
			}
			// amount already holds the over-large value here. Example: cap 5, typed 12 sets amount
			// to 12, the text becomes 5, and re-entry reports 5. Only the upper bound is checked,
			// so a typed 0 is reported as 0.
			if (amount > goods_storage) {
				tv_amount.setText(goods_storage + "");
			} else {
				if (listener != null) {
					listener.onAmountChange(this, amount);
				}
			}

		}
	}

	/**
	 * Changes only the cap; an amount already above the new value stays until the next click or
	 * edit.
	 */
	public void setGoods_storage(int goods_storage) {
		this.goods_storage = goods_storage;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		return;

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		return;
	}

	public void setOnAmountChangeListener(OnFooterRefreshListener itemlistener) {
		this.listener = itemlistener;
	}
}
