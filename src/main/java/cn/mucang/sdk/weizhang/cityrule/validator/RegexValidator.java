/*
 * Accepts a value only when the pattern matches the entire string, not just part of it; otherwise
 * throws the hint as the exception message.
 */
package cn.mucang.sdk.weizhang.cityrule.validator;

import java.util.regex.Pattern;

/**
 * The whole value matches a regular expression.
 */
public class RegexValidator implements CarInfoLineValidator {

	private final Pattern pattern;
	private final String hint;

	public RegexValidator(String regex, String hint) {
		// Compiling here means a malformed regex fails when the validator is built, not when a
		// value is checked.
		this.pattern = Pattern.compile(regex);
		this.hint = hint;
	}

	@Override
	public void validate(String value) throws CarInfoValidateException {
		// Null is always rejected, even by a pattern that would match the empty string.
		if (value == null || !pattern.matcher(value).matches()) {
			throw new CarInfoValidateException(hint);
		}
	}
}
