package unnamed;

/**
 * The redirect in a query reply: where to go, and whether the jump is forced.
 */
public final class ResponseResult {
    public String url;

    /**
     * 是否为强制跳转
     */
    public boolean force;
}
