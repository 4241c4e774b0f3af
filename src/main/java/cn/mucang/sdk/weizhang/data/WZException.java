package cn.mucang.sdk.weizhang.data;

/**
 * The query engine could not be set up.
 */
public class WZException extends Exception {

	public WZException(Throwable cause) {
		super(cause);
	}
}
