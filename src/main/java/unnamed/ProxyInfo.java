/*
 * Holds a proxy host and port read from the active APN's settings.
 */
package unnamed;

public final class ProxyInfo {
    public int port;

    /**
     * 代理服务器地址
     */
    public String host;
}
