package cn.mucang.sdk.weizhang.cityrule.validator;

/**
 * A check of one input line of a city rule.
 */
public interface CarInfoLineValidator {

	/**
	 * Throws, with the rule's hint as message, when value doesn't pass.
	 */
	void validate(String value) throws CarInfoValidateException;
}
