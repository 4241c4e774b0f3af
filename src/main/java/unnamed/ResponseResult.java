package unnamed;

/**
 * Outcome of a request: a success flag with an accompanying message.
 */
public final class ResponseResult {
    public String message;

    /**
     * 是否请求成功
     */
    public boolean success;
}
