package cn.mucang.sdk.weizhang.cityrule.validator;

/**
 * An input line failed its check; the message tells the user what to enter.
 */
public class CarInfoValidateException extends Exception {

	public CarInfoValidateException(String message) {
		super(message);
	}
}
