package cn.mucang.sdk.weizhang;

import android.app.Application;

import cn.mucang.sdk.weizhang.cityrule.CityRuleData;
import cn.mucang.sdk.weizhang.data.CarData;
import cn.mucang.sdk.weizhang.data.WZException;
import cn.mucang.sdk.weizhang.utils.WZConnUtils;

import java.io.IOException;

import unnamed.CityRuleManager;
import unnamed.QueryHelper;
import unnamed.WeizhangQueryTask;

/**
 * Entry point of the violation query engine.
 */
public final class WZManager {

	private static final WZManager instance = new WZManager();

	private volatile Application application;
	private volatile boolean initialized;

	private WZManager() {
	}

	public static WZManager getInstance() {
		return instance;
	}

	/**
	 * Keeps the application and fetches the current city rules and city list from the violation
	 * server into the files that CityRuleManager reads. Blocks; call it off the main thread.
	 */
	public void init(Application application) throws WZException {
		this.application = application;
		try {
			WZTask task = new WZTask(null);
			update(task, "validate.json", "city_rule_update");
			update(task, "city_of_weizhang.txt", "city_list_update");
		} catch (IOException e) {
			throw new WZException(e);
		}
		CityRuleManager.clearCache();
		initialized = true;
	}

	private static void update(WZTask task, String path, String file) throws IOException {
		String text = task.get(WZConnUtils.BASE_URL + path, "UTF-8", null, null);
		if (QueryHelper.isNotEmpty(text)) {
			CityRuleManager.writeFile(WZConnUtils.xorBytes(text.getBytes("UTF-8")),
					CityRuleManager.getCacheFile(file));
		}
	}

	public boolean isInitialized() {
		return initialized;
	}

	public Application getApplication() {
		return application;
	}

	public CityRuleData getCityRuleData(String city) {
		return CityRuleManager.getCityRule(city);
	}

	/**
	 * Starts a query; the callback hears of it on the main thread.
	 */
	public void queryWeizhang(CarData car, WZResutCallback callback) {
		new WeizhangQueryTask(car, callback).start();
	}
}
