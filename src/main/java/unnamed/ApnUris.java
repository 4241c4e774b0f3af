/*
 * Holds the content URI of the telephony carriers (APN) table.
 */
package unnamed;

import android.net.Uri;

public final class ApnUris {
    /**
     * 获取内置apn表URI
     */
    public static final Uri CARRIERS_URI = Uri.parse("content://telephony/carriers");
}
