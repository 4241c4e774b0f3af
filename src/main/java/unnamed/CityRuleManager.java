/*
 * Loads and caches per-city input rules and a grouped city list. Both are read on first use from a
 * file in the application's private files directory or, if that file does not exist, from a
 * bundled classpath resource. getCityRule builds a map from city name to rule data out of a JSON
 * array; each rule holds input lines with length or regex validators, and cities not in the map
 * get a default engine-number and frame-number form. getCitySets parses lines of the form
 * label:city,city. Both caches are static and are filled only once until clearCache resets them.
 */
package unnamed;

import android.text.InputType;

import cn.mucang.sdk.weizhang.WZManager;
import cn.mucang.sdk.weizhang.cityrule.CityRuleData;
import cn.mucang.sdk.weizhang.cityrule.CityRuleLine;
import cn.mucang.sdk.weizhang.cityrule.validator.CarInfoLineValidator;
import cn.mucang.sdk.weizhang.cityrule.validator.LengthValidator;
import cn.mucang.sdk.weizhang.cityrule.validator.RegexValidator;
import cn.mucang.sdk.weizhang.data.CitySet;
import cn.mucang.sdk.weizhang.utils.WZConnUtils;
import cn.mucang.sdk.weizhang.utils.WZLogUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 城市规则缓存
 * 
 */
public class CityRuleManager {

    /**
     * 缓存
     */
    private static Map<String, CityRuleData> cityRuleCache;

    /**
     * Holds the grouped city labels from getCitySets. It is null until first built and again after
     * clearCache.
     */
    private static List<CitySet> cityList;

    private CityRuleManager() {
    }

    /**
     * 获取相应的城市搜索规则
     * 
     * 缓存模式
     */
    public static CityRuleData getCityRule(String city) {

        // The map is created before parsing, so a parse error keeps the cities read before it. The
        // source is not parsed again until clearCache.
        if (cityRuleCache == null) {

            cityRuleCache = new HashMap<String, CityRuleData>();

            String json = readFileOrAsset("city_rule_update", "/validate.json");
            try {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);

                    // The fields city and data, and in each line label, name, hint, input and
                    // content, are required: getString and getJSONObject throw when one is
                    // missing, which ends the whole load. The fields desc and prefix are optional.
                    String cityName = jsonObject.getString("city");

                    CityRuleData ruleData = new CityRuleData();
                    ruleData.setCity(cityName);
                    ruleData.setDesc(jsonObject.optString("desc"));

                    String prefixText = jsonObject.optString("prefix");
                    if (prefixText != null) {
                        // Prefixes are comma-separated, so "A,B" becomes two entries, while an
                        // empty string still yields one empty entry.
                        String[] split = prefixText.split(",");
                        if (split.length > 0) {
                            ruleData.setCarPrefixList(Arrays.asList(split));
                        }
                    }

                    JSONArray dataArray = jsonObject.getJSONArray("data");
                    List<CityRuleLine> lineList = new ArrayList<CityRuleLine>();
                    for (int j = 0; j < dataArray.length(); j++) {
                        JSONObject subJsonObject = dataArray.getJSONObject(j);

                        CityRuleLine rule = new CityRuleLine();
                        rule.setLabel(subJsonObject.getString("label"));
                        rule.setName(subJsonObject.getString("name"));
                        rule.setHint(subJsonObject.getString("hint"));

                        JSONObject inputObject = subJsonObject.getJSONObject("input");
                        rule.setInputType(inputObject.getInt("type"));
                        rule.setInputValue(inputObject.getString("value"));

                        List<CarInfoLineValidator> vrList = new ArrayList<CarInfoLineValidator>();
                        JSONArray contentArray = subJsonObject.getJSONArray("content");
                        for (int k = 0; k < contentArray.length(); k++) {

                            JSONObject contentObject = contentArray.getJSONObject(k);

                            CarInfoLineValidator vr = null;
                            // Type 1000 builds a regex validator and type 2000 a length range. Any
                            // other type adds no validator.
                            int type = contentObject.getInt("type");
                            String value = contentObject.getString("value");
                            switch (type) {
                            case 2000:
                                // length range in the form "min-max"
                                String[] parts = value.split("-");
                                int minL = 0;
                                int maxL = Integer.MAX_VALUE;

                                // Length examples: "6" gives min 6 with no max, "-6" splits into
                                // "" and "6" and gives 0 to 6, and "4-8" gives 4 to 8. A trailing
                                // dash such as "6-" drops the empty tail and acts like "6".
                                if (parts.length == 1) {
                                    minL = Integer.parseInt(parts[0]);
                                }
                                else {
                                    if (parts.length == 2) {
                                        if (parts[0].length() == 0) {
                                            parts[0] = "0";
                                        }
                                        minL = Integer.parseInt(parts[0]);
                                        maxL = Integer.parseInt(parts[1]);
                                    }
                                }

                                // The line's hint also serves as the validator's message.
                                vr = new LengthValidator(minL, maxL, rule.getHint());
                                break;
                            case 1000:
                                vr = new RegexValidator(value, rule.getHint());
                                break;
                            }

                            if (vr != null) {
                                vrList.add(vr);
                            }
                        }

                        rule.setValidatorList(vrList);
                        lineList.add(rule);
                    }

                    ruleData.setLineList(lineList);

                    // A later entry with the same city name replaces an earlier one.
                    cityRuleCache.put(cityName, ruleData);
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        CityRuleData cityRuleData = cityRuleCache.get(city);
        // Cities missing from the rules get a default form with two text fields, 'ein' and 'vin'.
        // Each needs at least one character.
        if (cityRuleData == null) {
            cityRuleData = new CityRuleData();
            cityRuleData.setCity(city);
            cityRuleData.setDesc(city);

            List<CityRuleLine> lineList = new ArrayList<CityRuleLine>();

            CityRuleLine rule = new CityRuleLine();
            rule.setHint("请输入完整的发动机号");
            rule.setInputType(InputType.TYPE_CLASS_TEXT);
            rule.setInputValue("");
            rule.setLabel("发动机号");
            rule.setName("ein");
            LengthValidator lengthRule = new LengthValidator(1, Integer.MAX_VALUE, "请输入完整的发动机号");
            List<CarInfoLineValidator> vrList = new ArrayList<CarInfoLineValidator>();
            vrList.add(lengthRule);
            rule.setValidatorList(vrList);

            lineList.add(rule);

            rule = new CityRuleLine();
            rule.setHint("请输入完整的车架号");
            rule.setInputType(InputType.TYPE_CLASS_TEXT);
            rule.setInputValue("");
            rule.setLabel("车架号");

            rule.setName("vin");
            lengthRule = new LengthValidator(1, Integer.MAX_VALUE, "请输入完整的车架号");
            vrList = new ArrayList<CarInfoLineValidator>();
            vrList.add(lengthRule);
            rule.setValidatorList(vrList);

            lineList.add(rule);

            cityRuleData.setLineList(lineList);

            // The default is cached as well, so later lookups of the same city return this same
            // object.
            cityRuleCache.put(city, cityRuleData);
        }

        return cityRuleData;
    }

    /**
     * Reads the whole stream as text in the given charset. On a read error it returns what it has
     * read so far, and it leaves closing the stream to the caller.
     */
    private static String readStream(InputStream in, String charset) {
        StringBuilder builder = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, charset));
            int numRead = 0;
            char[] buffer = new char[1024];
            while ((numRead = reader.read(buffer)) != -1) {
                builder.append(buffer, 0, numRead);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return builder.toString();
    }

    /**
     * 读取文件
     */
    public static String readFileOrAsset(String file, String defaultAssetFile) {
        String cityRuleText = null;
        // getFileStreamPath resolves the name inside the application's private files directory.
        // That file is used only if it exists.
        File ruleFile = WZManager.getInstance().getApplication().getFileStreamPath(file);
        try {
            if (ruleFile == null || !ruleFile.exists()) {
                ruleFile = null;
            }
            if (ruleFile != null) {
                InputStream is = null;
                is = new FileInputStream(ruleFile);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                try {
                    copyStream(is, baos);
                    byte[] bytes = baos.toByteArray();
                    // Stored files go through WZConnUtils.xorBytes and are then decoded with the
                    // platform default charset, while bundled resources are read as UTF-8.
                    bytes = WZConnUtils.xorBytes(bytes);
                    cityRuleText = new String(bytes);
                }
                finally {
                    closeQuietly(is);
                }
            }
            else {

                // The leading '/' makes the resource name resolve from the classpath root.
                InputStream inputStream = CityRuleManager.class.getResourceAsStream(defaultAssetFile);
                cityRuleText = readStream(inputStream, "UTF-8");
                closeQuietly(inputStream);
            }
        }
        catch (Exception ex) {
            // Any failure is printed, and the text collected so far, possibly null, is returned.
            ex.printStackTrace();
        }
        return cityRuleText;
    }

    public static void clearCache() {
        // Clearing both caches makes the next getCityRule and getCitySets calls read their sources
        // again, so files written since then are picked up.
        cityRuleCache = null;
        cityList = null;
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        }
        catch (Exception ex) {
            // Close failures are logged as warnings and not rethrown.
            WZLogUtils.w("WZDebug", null, ex);
        }
    }

    public static void copyStream(InputStream is, OutputStream os) throws IOException {

        // Copies in 8 KB chunks until the end of the stream. Neither stream is closed, so the
        // caller keeps ownership of both.
        byte[] buffer = new byte[8192];
        int bytes;
        while ((bytes = is.read(buffer)) != -1) {
            os.write(buffer, 0, bytes);
        }

    }

    public static void writeFile(byte[] bytes, File file) throws IOException {
        // Opening the stream truncates an existing file, so the bytes replace its content. The
        // stream is closed even if the write fails.
        FileOutputStream fos = new FileOutputStream(file);
        try {
            fos.write(bytes);
        }
        finally {
            fos.close();
        }
    }

    public static byte[] readBytes(InputStream stream) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Reads the stream to its end and does not close it.
        copyStream(stream, baos);
        return baos.toByteArray();
    }

    public static File getCacheFile(String name) {
        File ruleFile = WZManager.getInstance().getApplication().getFileStreamPath(name);
        if (ruleFile != null) {
            try {
                // Creates the parent directories and an empty file if they are absent. Errors are
                // only printed and the File is returned anyway, so it may not exist on disk.
                ruleFile.getParentFile().mkdirs();
                ruleFile.createNewFile();
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return ruleFile;
    }

    public static List<CitySet> getCitySets() {
        if (cityList == null) {
            cityList = new ArrayList<CitySet>();
            String set = CityRuleManager.readFileOrAsset("city_list_update", "/city_of_weizhang.txt");
            // Each line has the form label:city1,city2, so "A:X,Y" gives label A with cities X and
            // Y.
            List<String> lines = splitLines(set);
            for (String line : lines) {
                String[] split = line.split(":");
                String label = split[0];
                String cityStr = split[1];

                String[] citySplit = cityStr.split(",");
                CitySet citySet = new CitySet();
                // This local list shadows the static field, which is why the static field is named
                // through the class below.
                List<String> cityList = new ArrayList<String>();
                for (String item : citySplit) {
                    cityList.add(item);
                }

                citySet.setCityList(cityList);
                citySet.setLabel(label);
                CityRuleManager.cityList.add(citySet);
            }

        }
        return cityList;
    }

    /**
     * Splits text into lines without their terminators. The finally block closes the reader before
     * either return takes effect.
     */
    private static List<String> splitLines(String text) {
        List<String> lines = new ArrayList<String>();
        BufferedReader bf = null;
        try {
            bf = new BufferedReader(new StringReader(text));
            String lineTxt = null;
            while ((lineTxt = bf.readLine()) != null) {
                lines.add(lineTxt);
            }

            return lines;
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            closeQuietly(bf);
        }
        return lines;
    }
}
