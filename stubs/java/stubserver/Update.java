package stubserver;

import org.json.JSONObject;

/**
 * Part of the replacement server (see StubServer): the update check, which compares the version
 * asked with the one in stubs/data/update.json.
 */
public class Update {

	/** The release the server offers, read from stubs/data/update.json at start. */
	public static JSONObject latest;

	static void register() throws Exception {
		latest = new JSONObject(StubServer.data("update.json"));
		StubServer.route("photo.autos.example/interface/iphone/iphoto/ad_update.php", Update::check);
	}

	static byte[] check(StubServer.Request r) throws Exception {
		boolean newer = compare(latest.getString("version"), r.param("ver")) > 0;
		JSONObject o = new JSONObject().put("update", newer ? "1" : "0").put("txt", latest.getString("txt"));
		if (newer) o.put("url", latest.getString("url"));
		return o.toString().getBytes("UTF-8");
	}

	/** Compares dotted versions part by part. */
	static int compare(String a, String b) {
		String[] x = a.split("\\."), y = (b == null ? "" : b).split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? Integer.parseInt(x[i]) : 0, q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
			if (p != q) return p < q ? -1 : 1;
		}
		return 0;
	}
}
