package stubserver;

import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;

/**
 * Part of the replacement server (see StubServer): the More section's feedback form, kept in
 * memory, and the download of the APK that the update check (Update) names.
 */
public class More {
	/** The feedback texts received, oldest first. */
	public static final List<String> feedback = new ArrayList<String>();

	static void register() throws Exception {
		StubServer.route("photo.auto.sina.com.cn/interface/iphone/bug_rep.php", More::feedback);
		URI apk = new URI(Update.latest.getString("url"));
		StubServer.route(apk.getHost() + apk.getPath(), More::apk);
	}

	/** type=3&text=<GBK>: stores a non-empty text and answers succ, else fail. */
	static byte[] feedback(StubServer.Request r) throws Exception {
		String text = r.param("text", "GBK");
		boolean ok = "3".equals(r.param("type")) && text != null && text.trim().length() > 0;
		if (ok) feedback.add(text);
		return new JSONObject().put("result", ok ? "succ" : "fail").toString().getBytes("UTF-8");
	}

	/** A small APK-like (zip) archive. */
	static byte[] apk(StubServer.Request r) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		new ZipOutputStream(bos).close();
		return bos.toByteArray();
	}
}
