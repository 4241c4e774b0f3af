package unnamed;

/**
 * One row of the system APN table (ApnUris.CARRIERS_URI), read by QueryHelper.queryApnList.
 */
public final class ApnInfo {
    public String apn;
    public String current;
    public String mcc;
    public String mmsc;
    public String mmsport;
    public String mmsproxy;
    public String mnc;
    public String name;
    public String numeric;
    public String password;
    public String port;
    public String proxy;
    public String server;
    public String type;
    public String user;
}
