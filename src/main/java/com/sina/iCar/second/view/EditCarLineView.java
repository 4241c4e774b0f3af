package com.sina.iCar.second.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.mucang.sdk.weizhang.cityrule.CityRuleLine;
import cn.mucang.sdk.weizhang.cityrule.validator.CarInfoLineValidator;
import cn.mucang.sdk.weizhang.cityrule.validator.CarInfoValidateException;

/**
 * One form row of a city's violation query rule: the line's label and an input with its hint,
 * input type and initial value. getName() is the car parameter the input fills.
 */
public class EditCarLineView extends LinearLayout {

	private CityRuleLine line;
	private EditText input;

	public EditCarLineView(Context context, CityRuleLine line) {
		super(context);
		this.line = line;
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);

		TextView label = new TextView(context);
		label.setText(line.getLabel());
		addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		input = new EditText(context);
		input.setHint(line.getHint());
		input.setInputType(line.getInputType());
		input.setText(line.getInputValue());
		input.setSingleLine(true);
		addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	public String getName() {
		return line.getName();
	}

	/** The text typed, trimmed. */
	public String getValue() {
		return input.getText().toString().trim();
	}

	/**
	 * Runs the line's validators on the value; the first that fails throws with its hint.
	 */
	public void checkValidate() throws CarInfoValidateException {
		for (CarInfoLineValidator validator : line.getValidatorList()) {
			validator.validate(getValue());
		}
	}
}
