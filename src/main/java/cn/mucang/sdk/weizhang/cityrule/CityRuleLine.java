package cn.mucang.sdk.weizhang.cityrule;

import cn.mucang.sdk.weizhang.cityrule.validator.CarInfoLineValidator;

import java.util.List;

/**
 * One input line of a city rule: its label, the parameter name it fills, a hint, the input type
 * (an android.text.InputType class, 1 text, 2 number) with its initial value, and its checks.
 */
public class CityRuleLine {

	private String label;
	private String name;
	private String hint;
	private int inputType;
	private String inputValue;
	private List<CarInfoLineValidator> validatorList;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHint() {
		return hint;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public int getInputType() {
		return inputType;
	}

	public void setInputType(int inputType) {
		this.inputType = inputType;
	}

	public String getInputValue() {
		return inputValue;
	}

	public void setInputValue(String inputValue) {
		this.inputValue = inputValue;
	}

	public List<CarInfoLineValidator> getValidatorList() {
		return validatorList;
	}

	public void setValidatorList(List<CarInfoLineValidator> validatorList) {
		this.validatorList = validatorList;
	}
}
