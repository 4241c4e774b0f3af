/*
 * Rejects a value whose character count lies outside the inclusive range min to max, throwing the
 * configured hint as the exception message.
 */
package cn.mucang.sdk.weizhang.cityrule.validator;

/**
 * The value's length lies in [min, max].
 */
public class LengthValidator implements CarInfoLineValidator {

	private final int min;
	private final int max;
	private final String hint;

	public LengthValidator(int min, int max, String hint) {
		this.min = min;
		this.max = max;
		this.hint = hint;
	}

	@Override
	public void validate(String value) throws CarInfoValidateException {
		// A null value counts as length 0, so it passes whenever min is 0 or less.
		int length = value == null ? 0 : value.length();
		if (length < min || length > max) {
			throw new CarInfoValidateException(hint);
		}
	}
}
