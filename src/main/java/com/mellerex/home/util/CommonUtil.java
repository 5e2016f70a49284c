/*
 * Static helpers for an Android app, with no fields of their own. The groups are: reading typed
 * values from loosely typed maps, formatting numbers, distances and addresses, saving objects and
 * files in app storage, setting up a WebView and calling page functions in it, sizing views to the
 * screen, reading contacts, and sharing or sending texts. The city helpers all work on the city
 * list, location city and user held by MyApplication. loadCityData fills that list on a background
 * thread, so every city lookup returns nothing until the load has finished. Most methods catch
 * their own exceptions and return a default instead of throwing.
 */
package com.mellerex.home.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.mellerex.home.base.MyApplication;
import com.mellerex.home.bean.Citys;
import com.mellerex.home.bean.UserInfo;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtil {
    /**
     * Returns the versionName from this app's own PackageInfo, or "" if the package lookup fails.
     */
    public static String getVersion(Context context) {
        PackageManager manager = context.getPackageManager();
        String versionName = "";
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 解析请求状态
     */
    public static boolean checkStatus(JSONObject data) {
        int status = 0;
        try {
            status = data.getInt("code");
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        if (status == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A missing key, a null map, a null value, and the literal strings "" and "null" all give "".
     * Any other value goes through toString, so the number 5 gives "5".
     */
    public static String getMapStringValue(Map map, String key) {
        if (map != null && map.containsKey(key)) {
            if (map.get(key) == null || ("".equals(map.get(key)) || "null".equals(map.get(key))))
                return "";
            else
                return map.get(key).toString();
        }
        return "";

    }

    /**
     * The value is parsed from its toString form. A missing key, null, or text such as "abc" gives
     * 0f, while "2.5" gives 2.5f.
     */
    public static Float getMapFloatValue(Map map, String key) {
        //默认值0
        if (map != null && map.containsKey(key)) {
            if (map.get(key) == null) {
                return 0f;
            } else {
                try {
                    return Float.parseFloat(map.get(key).toString());
                } catch (Exception e) {
                    return 0f;
                }
            }
        }
        return 0f;
    }

    /**
     * The value is cast, not parsed. A stored String "true" throws ClassCastException, and a key
     * mapped to null returns null rather than false.
     */
    public static Boolean getMapBooleanValue(Map map, String key) {
        if (map != null && map.containsKey(key)) {
            return (Boolean) map.get(key);
        }
        return false;
    }

    /**
     * Follows the same rules as getMapFloatValue: the value is parsed from its text, and 0.0 is
     * returned for a missing, null or unparseable value.
     */
    public static Double getMapDoubleValue(Map map, String key) {
        //默认值0
        if (map != null && map.containsKey(key)) {
            if (map.get(key) == null) {
                return 0.0;
            } else {
                try {
                    return Double.parseDouble(map.get(key).toString());
                } catch (Exception e) {
                    return 0.0;
                }
            }
        }
        return 0.0;
    }

    /**
     * Reads the value as a double, defaulting to 0.0, and then applies the two-decimal trimming of
     * getDouble2ValueStr.
     */
    public static String getMapDouble2ValueStr(Map map, String key) {
        return CommonUtil.getDouble2ValueStr(getMapDoubleValue(map, key));
    }

    /**
     * Integer.parseInt rejects decimals, so a stored "3.5" or 3.5 gives 0, not 3.
     */
    public static Integer getMapIntValue(Map map, String key) {
        //默认值0
        if (map != null && map.containsKey(key)) {
            if (map.get(key) == null) {
                return 0;
            } else {
                try {
                    return Integer.parseInt(map.get(key).toString());
                } catch (Exception e) {
                    return 0;
                }
            }
        }
        return 0;
    }

    /**
     * Like getMapIntValue, but parses a long; "12.0" fails to parse and gives 0.
     */
    public static Long getMapLongValue(Map map, String key) {
        //默认值0
        if (map != null && map.containsKey(key)) {
            if (map.get(key) == null) {
                return 0l;
            } else {
                try {
                    return Long.parseLong(map.get(key).toString());
                } catch (Exception e) {
                    return 0l;
                }
            }
        }
        return 0l;
    }


    /**
     * String 保留二位小数，去掉末尾的0 default 0
     */
    public static String getDouble2ValueStr(Object val) {
        String str = "0";
        try {
            str = new DecimalFormat("0.00").format(new BigDecimal(val.toString()).setScale(2,
                    BigDecimal.ROUND_HALF_UP).doubleValue());
            //包含小数点的情况
            if (str.indexOf(".") != 0 && str.lastIndexOf("0") == str.length() - 1) {
                str = str.substring(0, str.length() - 1);
                if (str.lastIndexOf("0") == str.length() - 1) {
                    str = str.substring(0, str.length() - 2);
                }
            }
        } catch (Exception e) {

        }
        return str;
    }

    /**
     * 读取文件数据
     */
    public static Object loadFileData(Context activity, String file) {
        ObjectInputStream oin = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(new File(activity.getFilesDir(), file));
            oin = new ObjectInputStream(fis);
            return oin.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (oin != null) {
                try {
                    oin.close();

                } catch (IOException e) {
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }

        }
    }

    /**
     * Overwrites the named file in the files directory with the serialized object. The object
     * graph must be Serializable. Opening the stream truncates the file first, so a failed write
     * leaves it empty or partial, and the error is only printed.
     */
    public static void saveFileData(Context activity, Object obj, String file) {
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            fos = new FileOutputStream(new File(activity.getFilesDir(), file));
            oos = new ObjectOutputStream(fos);
            oos.writeObject(obj);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (Exception e) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }

        }
    }

    /**
     * 删除文件
     */

    public static void deleteFileData(Context activity, String file) {
        // Removes the file that saveFileData wrote under the same name. A missing file is ignored.
        File dirFile = new File(activity.getFilesDir(), file);
        if (dirFile != null && dirFile.exists()) {
            dirFile.delete();
        }

    }


    /**
     * 返回当前用户信息
     */
    public static UserInfo getUserInfo() {
        // Returns the single user instance held by the application object, which is shared by
        // every caller.
        return MyApplication.getApplication().getUserInfo();
    }

    /**
     * Decodes %XX escapes as UTF-8 and turns '+' into a space. A null or malformed input returns
     * "".
     */
    public static String decode(String str) {
        String decodeValue = "";
        try {
            decodeValue = URLDecoder.decode(str, "UTF-8");
        } catch (Exception e) {
            decodeValue = "";
            e.printStackTrace();
        }
        return decodeValue;
    }

    public static String getString(Context context, int id, Object... formatArgs) {
        // Looks up the string resource and fills its placeholders with String.format in the
        // default locale.
        return String.format(context.getResources().getString(id), formatArgs);
    }

    @SuppressLint("NewApi")
    public static void initWebViewSettings(WebView wv) {
        // Clears the cache, history, form data and find matches, so the view starts empty before
        // it is configured.
        wv.clearCache(true);
        wv.clearHistory();
        wv.clearFormData();
        wv.clearMatches();
        WebSettings webSettings = wv.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);


        //是否支持双指缩放
        webSettings.setSupportZoom(true);

        // support app view port tag (<meta name="viewport" ...>)
        webSettings.setUseWideViewPort(true);
        // don't support multiple windows
        webSettings.setSupportMultipleWindows(false);
        // don't cache anything
        webSettings.setAppCacheEnabled(false);
        // DOM storage and JavaScript must be on for the page functions called by the webViewInit*
        // methods to run.
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);

        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        //支持插件
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
    }

    /**
     * 初始化用户信息
     */
    public static void webViewInitUser(WebView wv, String id, String token, long accountId, int isCompany) {
        // Calls the page's initUser function. id and token are passed as quoted strings, while
        // accountId and isCompany are inserted as bare numbers. The page must already define
        // initUser when this runs.
        String initUserParam = "javascript:initUser(" + toJsString(id) + "," + toJsString(token) + "," + accountId + "," + isCompany + ")";
        wv.loadUrl(initUserParam);
    }

    public static void webViewInitTitle(WebView wv, String title) {
        // Passes the title to the page's initTitle function as a quoted JavaScript string.
        String scriptInitTitle1 = "javascript:initTitle(" + toJsString(title) + ")";
        wv.loadUrl(scriptInitTitle1);
    }

    public static void webViewInitContent(WebView wv, String content) {
        // Passes the content to the page's initContent function, using the same quoting as the
        // title.
        String scriptInitContent = "javascript:initContent(" + toJsString(content) + ")";
        wv.loadUrl(scriptInitContent);
    }

    private static String toJsString(String value) {
        return JSONObject.quote(String.valueOf(value)).replace("%", "\\u0025");
    }


    /**
     * 判断是否安装 通过读取是否存在data/data/ 目录来判断
     */

    public static boolean isInstallByread(String packageName) {
        // Checks only whether the package's data directory path exists from this process; it does
        // not ask PackageManager.
        return new File("/data/data/" + packageName).exists();
    }


    /**
     * Splits the screen width into three cells with four gaps of DensityUtil.dip2px(15) each. For
     * example, if the screen is 1080 px wide and dip2px returns 45, the cell width is (1080 - 180)
     * / 3 = 300.
     */
    public static int getUploadImgWidth(Context activity) {
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        int cellWidth = (int) (width - 4 * DensityUtil.dip2px(activity, 15)) / 3;
        return cellWidth;
    }

    /**
     * 设置图片
     */
    public static void setUploadImgWidth(Context activity, View view) {
        int width = getUploadImgWidth(activity);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Keeps a 182:98 width-to-height ratio in integer math, so a width of 300 gives a height
        // of 29400 / 182 = 161. The view's existing LayoutParams are changed in place, so the view
        // must already have them.
        lp.height = width * 98 / 182;
        lp.width = width;
    }

    /**
     * 设置自适应宽度
     */
    public static void setAutoImgWidth(Context activity, View view, int w, int h) {
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);

        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // w is a width on a 640-wide design, and it is scaled to the real screen width. On a 1080
        // px screen, w = 320 gives 540. The height then keeps the w:h ratio, so h = 180 gives 540
        // * 180 / 320 = 303. w must not be 0.
        lp.width = outMetrics.widthPixels * w / 640;

        lp.height = lp.width * h / w;

        System.out.println(" ------  width:" + lp.width + " height" + lp.height);

    }


    /**
     * 将输入流转换为文件
     */
    public static void inputStreamtoFile(InputStream stream, File file) {
        // Copies the stream to the file in 8 KB chunks, overwriting the file. Both streams are
        // closed at the end, including the caller's input stream. Errors are printed, not thrown.
        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
            int bytesRead = 0;
            byte[] buffer = new byte[8192];
            while ((bytesRead = stream.read(buffer, 0, 8192)) != -1) {
                os.write(buffer, 0, bytesRead);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 由内容Uri获取文件路径
     */
    public static String getRealPathFromURI(Context activity, Uri contentUri) {
        // Queries the MediaStore DATA column for the uri and returns the first row's path. It
        // returns null when the query gives no cursor or no rows.
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = activity.getContentResolver().query(contentUri, proj, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                return cursor.getString(column_index);
            }
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 保存图片
     */
    public static void saveBitmapFile(Bitmap bitmap, File file) {

        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            // Writes the bitmap as JPEG at quality 100. JPEG has no alpha channel, so transparent
            // pixels are not kept.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 转换为JSONObject
     */
    public static JSONObject getJSONObject(Map<String, Object> obj) {
        // Copies each entry into a new JSONObject. A null map or a rejected value, such as a NaN
        // double, ends the copy silently, so the result may be empty or partial.
        JSONObject result = new JSONObject();
        try {
            Set<String> keys = obj.keySet();

            for (String key : keys) {
                result.put(key, obj.get(key));
            }
        } catch (Exception e) {

        }

        return result;
    }

    //复制sdcard下的文件
    public static int copySdcardFile(String fromFile, String toFile) {

        // Returns 0 after copying the whole file byte for byte, or -1 if opening, reading or
        // writing fails. The close calls in finally run again after the explicit closes; closing a
        // second time does nothing.
        InputStream fosfrom = null;
        OutputStream fosto = null;
        try {
            fosfrom = new FileInputStream(fromFile);
            fosto = new FileOutputStream(toFile);
            byte bt[] = new byte[1024];
            int c;
            while ((c = fosfrom.read(bt)) > 0) {
                fosto.write(bt, 0, c); //将内容写到新文件当中
            }
            fosfrom.close();
            fosto.close();
            return 0;

        } catch (Exception ex) {
            return -1;
        } finally {
            if (fosfrom != null) {
                try {
                    fosfrom.close();
                } catch (IOException e) {
                }
            }
            if (fosto != null) {
                try {
                    fosto.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * 初始化URL
     */
    public static String initUrl(String url) {
        // A relative path starting with "/" gets the fixed resource host in front of it. Full URLs
        // pass through unchanged, and null gives "".
        if (url == null)
            return "";
        if (url.indexOf("/") == 0) {
            return "http://res.app.example" + url;
        } else {
            return url;
        }

    }

    /**
     * 创建文件夹
     */

    public static void createFile(String path) {
        // mkdirs creates the whole path, including parents, as directories, not as a file.
        File p = new File(path);
        if (!p.exists()) {
            p.mkdirs();
        }
    }

    public static String getDistanceInfo(long distance) {
        // Distances are rounded up to the next unit. 250 gives 3 hundreds, "300米", and 1500 gives
        // 1 + 1, "2公里". Note that exactly 2000 also rounds up, giving "3公里". Exactly 1000 has its
        // own case, and anything at or below 100, including negative values, shows "100米".
        if (distance < 1000 && distance > 100) {
            return (distance / 100 + 1) + "00米";
        } else if (distance == 1000) {
            return "1000米";
        } else if (distance > 1000) {
            return (distance / 1000 + 1) + "公里";
        }
        return "100米";//小于等100米的都只显示为100米
    }

    public static String getDistanceInfo(double d) {
        // The "0" pattern rounds to a whole number (half-even), so 250.4 becomes "250", which is
        // then parsed and handled by the long overload.
        DecimalFormat df = new DecimalFormat("0");
        String key = df.format(d);
        return getDistanceInfo(Long.parseLong(key));
    }

    /**
     * Builds a one-element sort list ordering by create_time descending, in the snake_case field
     * form.
     */
    public static JSONArray getJsonOrder() {
        List<Map<String, Object>> orderList = new ArrayList<Map<String, Object>>();
        Map<String, Object> order = new HashMap<String, Object>();
        order.put("property", "create_time");
        order.put("direction", "DESC");
        orderList.add(order);
        return new JSONArray(orderList);
    }

    /**
     * Same as getJsonOrder, but with the camelCase field name createTime.
     */
    public static JSONArray getJsonORDER() {
        List<Map<String, Object>> orderList = new ArrayList<Map<String, Object>>();
        Map<String, Object> order = new HashMap<String, Object>();
        order.put("property", "createTime");
        order.put("direction", "DESC");
        orderList.add(order);
        return new JSONArray(orderList);
    }

    /**
     * 加载城市列表
     */
    public static void loadCityData(final Context activity) {
        // Reads the asset on a background thread, so callers return before the list is filled. The
        // lines are collected into a local list and added to the shared list in one addAll at the
        // end, so a read failure adds nothing. Calling this twice adds every city twice.
        new Thread() {
            @Override
            public void run() {
                InputStream is = null;
                InputStreamReader ir = null;
                BufferedReader br = null;
                try {
                    is = activity.getAssets().open("city.txt");
                    ir = new InputStreamReader(is);
                    br = new BufferedReader(ir);
                    String str;
                    List<Citys> list = new ArrayList<>();
                    while ((str = br.readLine()) != null) {
                        // Each line of the asset becomes one Citys entry.
                        list.add(new Citys(str));
                    }
                    br.close();
                    ir.close();
                    is.close();
                    MyApplication.getApplication().getCityList().addAll(list);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }.start();

    }

    public static void setCityData(String str) {
        List<Citys> list = MyApplication.getApplication().getCityList();
        // For names longer than two characters, the 县 suffix is removed before matching. The first
        // city whose name starts with the result becomes the location city. With no match, the
        // location city is left unchanged.
        if (str.length() > 2) {
            str = str.replace("县", "");
        }
        for (Citys citys : list) {
            if (citys.getName().indexOf(str) == 0) {
                MyApplication.getApplication().setLocationCity(citys);
                return;
            }
        }
    }

    public static Citys getCityData(String str) {
        // Returns the first city in list order whose name starts with str, or null.
        List<Citys> list = MyApplication.getApplication().getCityList();
        for (Citys citys : list) {
            if (citys.getName().indexOf(str) == 0) {
                return citys;
            }
        }
        return null;
    }

    public static Citys getCityByArea(String str) {
        List<Citys> list = MyApplication.getApplication().getCityList();
        // First looks for the code made of str's first four digits plus "00", then for its first
        // two digits plus "0000". For example, "123456" tries "123400" and then "120000". str must
        // have at least four characters.
        String first = str.substring(0, 4) + "00";
        for (Citys citys : list) {
            if (first.equals(citys.getCode())) {
                return citys;
            }
        }
        String second = str.substring(0, 2) + "0000";
        for (Citys citys : list) {
            if (second.equals(citys.getCode())) {
                return citys;
            }
        }

        return null;
    }

    public static List<Citys> getCityProvince() {
        // Keeps only entries of type 0 or 1, in list order.
        List<Citys> list = MyApplication.getApplication().getCityList();
        List<Citys> backlist = new ArrayList<Citys>();
        for (Citys citys : list) {
            if (citys.getType() == 0 || citys.getType() == 1) {
                backlist.add(citys);
            }
        }
        return backlist;
    }

    public static List<Citys> getCity(Citys country) {
        List<Citys> list = MyApplication.getApplication().getCityList();
        List<Citys> backlist = new ArrayList<Citys>();
        // A type 0 entry gets its type 2 children, and a type 1 entry gets its type 3 children.
        // Both are matched by containProvince on its code. Any other type gives an empty list.
        if (country.getType() == 0) {
            for (Citys citys : list) {
                if (citys.getType() == 2 && citys.containProvince(country.getCode())) {
                    backlist.add(citys);
                }
            }
        } else if (country.getType() == 1) {
            for (Citys citys : list) {
                if (citys.getType() == 3 && citys.containProvince(country.getCode())) {
                    backlist.add(citys);
                }
            }
        }


        return backlist;
    }

    public static List<Citys> getCityArea() {
        List<Citys> backlist = new ArrayList<Citys>();
        List<Citys> list = MyApplication.getApplication().getCityList();
        // Uses the current location city. For a type 1 location, it returns every entry in that
        // province except the location itself. For other types, it returns the type 3 entries
        // inside the location city. With no location set, the list is empty.
        Citys pcBean = MyApplication.getApplication().getLocationCity();
        if (pcBean != null) {
            if (pcBean.getType() == 1) {
                for (Citys citys : list) {
                    if (citys.containProvince(pcBean.getCode()) && !citys.getCode().equals(pcBean.getCode())) {
                        backlist.add(citys);
                    }
                }
            } else {
                for (Citys citys : list) {
                    if (citys.getType() == 3 && citys.containCity(pcBean.getCode())) {
                        backlist.add(citys);
                    }
                }
            }
        }
        return backlist;
    }

    /**
     * Same rules as the no-argument getCityArea, but for a city passed in rather than the stored
     * location.
     */
    public static List<Citys> getCityArea(Citys pcBean) {
        List<Citys> backlist = new ArrayList<Citys>();
        List<Citys> list = MyApplication.getApplication().getCityList();
        if (pcBean != null) {
            if (pcBean.getType() == 1) {
                for (Citys citys : list) {
                    if (citys.containProvince(pcBean.getCode()) && !citys.getCode().equals(pcBean.getCode())) {
                        backlist.add(citys);
                    }
                }
            } else {
                for (Citys citys : list) {
                    if (citys.getType() == 3 && citys.containCity(pcBean.getCode())) {
                        backlist.add(citys);
                    }
                }
            }
        }
        return backlist;
    }


    /**
     * A type 1 location returns its own code. Other types return their first four characters
     * followed by "00". When no location is set, a fixed default code is returned.
     */
    public static String getLocationCityCode() {
        List<Citys> list = new ArrayList<Citys>();
        list = MyApplication.getApplication().getCityList();
        Citys pcBean = MyApplication.getApplication().getLocationCity();
        if (pcBean != null) {
            if (pcBean.getType() == 1)
                return pcBean.getCode();
            else {
                return pcBean.getCode().substring(0, 4) + "00";
            }
        }
        return "510100";
    }


    public static void shareUrl(Activity activity, UMWeb web) {

        // Opens the share panel with the three WEIXIN targets for the given web media. Every
        // callback is empty, so start, success, error and cancel all go unnoticed by the caller.
        new ShareAction(activity).withMedia(web).setDisplayList(SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onResult(SHARE_MEDIA platform) {

            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {

            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {

            }
        }).open();
    }

    /**
     * 获得手机通讯录信息
     */
    public static List<Map<String, String>> getContactsMultiPhoneNumber(Context context) {

        // Walks every contact and, for those with a phone number, queries that contact's phone
        // rows. Spaces are stripped from each number, and a {name, phone} map is added for it.
        // This needs the contacts read permission. It returns null, not an empty list, when there
        // are no contacts at all.
        Uri People_url = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        ContentResolver contentResolver = context.getContentResolver();
        final Cursor mContactsCursor = contentResolver.query(Uri.parse("content://com.android.contacts/contacts"), null, null, null, null);// 取得联系人的cursor
        List<Map<String, String>> mList = new ArrayList<Map<String, String>>();
        if (!mContactsCursor.moveToFirst()) {
            mContactsCursor.close();
            return null;
        }
        do {
            // get the contact's information
            // 联系人id
            String contactId = mContactsCursor.getString(mContactsCursor.getColumnIndex(ContactsContract.Contacts._ID));
            // 联系人名字
            String name = mContactsCursor.getString(mContactsCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

            // 该联系人是否有电话号码
            int aa = mContactsCursor.getInt(mContactsCursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
            // A HAS_PHONE_NUMBER of 0 skips the contact. A value of 1 takes only the first phone
            // row, and larger values take every row, so a contact can appear in the list several
            // times with the same name.
            if (aa > 0) {
                if (aa == 1) {
                    Cursor phonesCursor = contentResolver.query(People_url, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId, null, null);
                    // 取出第一个电话号码
                    if (phonesCursor.moveToFirst()) {
                        String phoneNumber = phonesCursor.getString(phonesCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
                        if (phoneNumber != null) {
                            phoneNumber = phoneNumber.replace(" ", "").trim();
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("name", name);
                            map.put("phone", phoneNumber);
                            mList.add(map);
                        }

                    }
                    phonesCursor.close();

                } else {
                    Cursor phonesCursor = contentResolver.query(People_url, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId, null, null);
                    if (phonesCursor.moveToFirst()) {
                        do {
                            String phoneNumber = phonesCursor.getString(phonesCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
                            if (phoneNumber != null) {
                                phoneNumber = phoneNumber.replace(" ", "").trim();
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("name", name);
                                map.put("phone", phoneNumber);
                                mList.add(map);
                            }
                        } while (phonesCursor.moveToNext());
                    }
                    phonesCursor.close();
                }
            }
        } while (mContactsCursor.moveToNext());
        mContactsCursor.close();

        return mList;
    }

    public static String getCityCode(String areaCode) {
        // A code ending in "0000" is mapped to that two-digit prefix plus "0100". For example,
        // "330000" becomes "330100". Any other code is returned as is. areaCode must have at least
        // six characters.
        if ("0000".equals(areaCode.substring(2, 6))) {
            return areaCode.substring(0, 2) + "0100";
        }
        return areaCode;
    }

    public static void sendSmsWithBody(Context context, String phone, String body) {
        // startActivity throws ActivityNotFoundException if no app handles smsto.
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
        sendIntent.setData(Uri.parse("smsto:" + phone));  // This ensures only SMS apps respond
        sendIntent.putExtra("sms_body", body);
        context.startActivity(sendIntent);
    }

    /**
     * 显示地址（县，区+街道）
     */
    public static void setViewAddr(TextView view, String addr) {
        // Clears the text first, so a null address leaves the view empty. For "A-B-C-D", only the
        // last two parts, "C-D", are shown. Text without '-' is shown whole.
        view.setText("");
        if (addr != null) {
            String[] str = addr.split("-");
            if (str.length > 1) {
                view.setText(str[str.length - 2] + "-" + str[str.length - 1]);
            } else {
                view.setText(addr);
            }
        }
    }

    /**
     * Same rule as setViewAddr, but returns the text instead, and gives "" for null.
     */
    public static String getViewAddr(String addr) {
        if (addr != null) {
            String[] str = addr.split("-");
            if (str.length > 1) {
                return str[str.length - 2] + "-" + str[str.length - 1];
            } else {
                return addr;
            }
        }
        return "";
    }

    /**
     * 填空单位
     */
    public static String getModelText(int model) {
        // Models 1, 2 and 3 add per-day, per-month and per-cubic-metre units. Any other value
        // gives plain 元.
        String status = "元";
        if (model == 1) {
            status = "元/天";
        } else if (model == 2) {
            status = "元/月";
        } else if (model == 3) {
            status = "元/方";
        }
        return status;
    }
}
