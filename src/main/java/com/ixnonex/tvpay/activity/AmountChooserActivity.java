/*
 * Fills the subclass's layout with one price choice per Constants.ProductItem, focuses the first
 * choice, and passes the clicked product to onPayButtonClick.
 */
package com.ixnonex.tvpay.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnonex.tvpay.Constants;
import com.ixnonex.tvpay.R;

/**
 * Shows the layout of {@link #getContentResource()}, whose ixnonex_scroll gets one choice for each
 * product, and passes the chosen product to {@link #onPayButtonClick}.
 */
public abstract class AmountChooserActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before findViewById, and it must contain ixnonex_scroll.
		setContentView(getContentResource());

		ViewGroup choices = findViewById(R.id.ixnonex_scroll);
		for (final Constants.ProductItem item : Constants.ProductItem.values()) {
			// Passing false leaves attaching to the addView below, so each choice is added once.
			TextView choice = (TextView) getLayoutInflater().inflate(R.layout.layout_amount_chooser, choices, false);
			// A price of 6 shows as 6元.
			choice.setText(item.price + "元");
			choice.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					onPayButtonClick(item);
				}
			});
			choices.addView(choice);
		}
		// Needs at least one product.
		choices.getChildAt(0).requestFocus();
	}

	protected abstract int getContentResource();

	/**
	 * Does nothing unless a subclass overrides it.
	 */
	protected void onPayButtonClick(Constants.ProductItem productItem) {
	}
}
