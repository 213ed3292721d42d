/*
 * Builds OkHttp request bodies that pair the caller's parameters with a shared set of client
 * fields: company, account, job, department, quarter, platform, device, version strings and a
 * device description. formAesBody and getAesMapParams turn the caller's map into JSON, encrypt it
 * with AES256Cipher and send it as one json_data field, either in a form body or as a map of
 * multipart part bodies. formBody instead adds each parameter as its own plain form field. The two
 * file helpers wrap files for multipart uploads. No state is kept between calls, and each value is
 * read fresh from AppConfig, Build and SystemUtil.
 */
package com.sellevik.p2psbase.http.utils;

import android.os.Build;

import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.SimulatorUtil;
import com.sellevik.p2psbase.utils.SystemUtil;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.utils.AES256Cipher;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class BodyUtils {

    /*AES 256位加密*/
    public static RequestBody formAesBody(Map<String, ?> params) {
        // The plaintext parameters are logged before encryption; a null map skips the log and also
        // produces no json_data field further down.
        if (params!=null)
            LogUtils.normal(JsonUtils.gsonString(params));
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        // Falls back to "1" when there is no user info, or when the getData().getAccountRow()
        // chain throws, for example a NullPointerException from a missing account row, which is
        // caught and logged.
        String account_id="1";
        if(AppConfig.getUserInfo()!=null){
            try{
                account_id= AppConfig.getUserInfo().getData().getAccountRow().getAccount_id()+"";

            }catch (Exception e){
                LogUtils.error(e.getMessage());
            }
        }

        String json_data = "";
        try {
            // A null or empty map leaves json_data as "", and an encryption failure is only
            // logged, so in both cases the request goes out without json_data.
            if (params != null && params.size()>0) {
                json_data = AES256Cipher.AES_Encode(JsonUtils.getJobjString((Map<String, Object>) params));
            }
        } catch (Exception e) {
            LogUtils.debug(e.getMessage());
        }
        // Sent as the string "1" on an emulator and "0" on a real device.
        String is_emulator = (SimulatorUtil.isSimulator()?"1":"0");
        // A readable description with labels for brand, model and Android release, sent under
        // mobile_brand.
        String mobile_info = "品牌->" + Build.BRAND + " 型号->" + Build.MODEL + "  系统版本号->" + Build.VERSION.RELEASE;
        // FormBody keeps insertion order, so these shared fields always come before json_data in
        // the encoded body.
        formBodyBuilder.add("company_id", AppConfig.getCompanyId());
        formBodyBuilder.add("company_code", AppConfig.getCompanyCode());
        formBodyBuilder.add("account_id", account_id);
        formBodyBuilder.add("job_id", AppConfig.getJobId());
        formBodyBuilder.add("department_id", AppConfig.getDepartmentId());
        formBodyBuilder.add("quarter_id", AppConfig.getQuarterId());
        formBodyBuilder.add("platform", "1");
        formBodyBuilder.add("device_number", SystemUtil.getDeviceId(BaseApplication.getGlobalContext()));
        // A fixed value sent by every builder in this class; version_code carries the app's
        // version name from SystemUtil instead.
        formBodyBuilder.add("version_number", "2022122200");
        formBodyBuilder.add("mobile_brand", mobile_info);
        formBodyBuilder.add("is_emulator", is_emulator);
        formBodyBuilder.add("version_code", "" + SystemUtil.getVersionName(BaseApplication.getGlobalContext()));

        // Adding json_data only when it is non-empty means a call without parameters sends just
        // the shared fields.
        if (StringUtil.isNotEmpty(json_data)) {
            formBodyBuilder.add("json_data", json_data);
        }
        return formBodyBuilder.build();
    }

    //未加密参数
    @Deprecated
    public static RequestBody formBody(Map<String, Object> params) {
        LogUtils.error("未加密参数："+">>>>>>>>>>>"+JsonUtils.gsonString(params)+"<<<<<<<<<<<<<<");
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        String account_id="1";
        if(AppConfig.getUserInfo()!=null){
            try{
                account_id= AppConfig.getUserInfo().getData().getAccountRow().getAccount_id()+"";
            }catch (Exception e){
                LogUtils.error(e.getMessage());
            }
        }

        //模拟器 1 真机0
        String is_emulator = (SimulatorUtil.isSimulator()?"1":"0");
        String mobile_info = "品牌->" + Build.BRAND + " 型号->" + Build.MODEL + "  系统版本号->" + Build.VERSION.RELEASE;
        formBodyBuilder.add("company_id", AppConfig.getCompanyId());
        formBodyBuilder.add("company_code", AppConfig.getCompanyCode());
        formBodyBuilder.add("account_id", account_id);
        formBodyBuilder.add("job_id", AppConfig.getJobId());
        formBodyBuilder.add("department_id", AppConfig.getDepartmentId());
        formBodyBuilder.add("quarter_id", AppConfig.getQuarterId());
        formBodyBuilder.add("platform", "1");
        formBodyBuilder.add("device_number", SystemUtil.getDeviceId(BaseApplication.getGlobalContext()));
        formBodyBuilder.add("version_number", "2022122200");
        formBodyBuilder.add("version_code", "" + SystemUtil.getVersionName(BaseApplication.getGlobalContext()));
        formBodyBuilder.add("mobile_brand", mobile_info);
        formBodyBuilder.add("is_emulator", is_emulator);

        // With no parameters, the body holds only the shared fields.
        if (params == null || params.size() <= 0) {
            return formBodyBuilder.build();

        }

        // Each entry becomes its own form field in key-set order, so a HashMap gives no fixed
        // order. A key that matches a shared field such as company_id is appended a second time
        // rather than replacing it.
        for (String s : params.keySet()) {
            String value = "";
            try {
                // Concatenating with "" turns a null value into "null" before StringUtil.checkVal
                // sees it; if checkVal throws, the field is sent as "".
                value = StringUtil.checkVal(params.get(s) + "");

            } catch (Exception e) {
                LogUtils.debug(e.getMessage());
            }
            formBodyBuilder.add(s, value);
        }
        RequestBody requestBody = formBodyBuilder.build();

        return requestBody;
    }

    /**
     * Returns one part body per field name, for multipart requests where each map entry becomes a
     * part. The shared fields match formAesBody except that is_emulator is left out.
     */
    public static Map<String, RequestBody> getAesMapParams(Map<String, Object> map) {
        Map<String, RequestBody> params = new HashMap<>();

        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        String account_id="1";
        if(AppConfig.getUserInfo()!=null){
            try{
                account_id= AppConfig.getUserInfo().getData().getAccountRow().getAccount_id()+"";

            }catch (Exception e){
                LogUtils.error(e.getMessage());
            }
        }

        String json_data = "";
        try {
            if (map != null && map.size()>0) {
                json_data = AES256Cipher.AES_Encode(JsonUtils.getJobjString(map));
            }
        } catch (Exception e) {
            LogUtils.debug(e.getMessage());
        }
        String mobile_info = "品牌->" + Build.BRAND + " 型号->" + Build.MODEL + "  系统版本号->" + Build.VERSION.RELEASE;

        // Every part, including plain text values, is labelled multipart/form-data; String content
        // is encoded as UTF-8.
        MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("multipart/form-data");

        RequestBody bodycompany_id = RequestBody.create(MEDIA_TYPE_MARKDOWN, AppConfig.getCompanyId());
        RequestBody bodycompany_code = RequestBody.create(MEDIA_TYPE_MARKDOWN, AppConfig.getCompanyCode());
        RequestBody bodyaccount_id = RequestBody.create(MEDIA_TYPE_MARKDOWN, account_id);
        RequestBody bodyjob_id = RequestBody.create(MEDIA_TYPE_MARKDOWN, AppConfig.getJobId());
        RequestBody bodydepartment_id = RequestBody.create(MEDIA_TYPE_MARKDOWN, AppConfig.getDepartmentId());
        RequestBody bodyquarter_id = RequestBody.create(MEDIA_TYPE_MARKDOWN, AppConfig.getQuarterId());
        RequestBody bodyplatform = RequestBody.create(MEDIA_TYPE_MARKDOWN, "1");
        RequestBody bodydevice_number = RequestBody.create(MEDIA_TYPE_MARKDOWN,
                SystemUtil.getDeviceId(BaseApplication.getGlobalContext()));
        RequestBody bodyversion_number = RequestBody.create(MEDIA_TYPE_MARKDOWN, "2022122200");
        RequestBody bodyversion_code = RequestBody.create(MEDIA_TYPE_MARKDOWN,
                "" + SystemUtil.getVersionName(BaseApplication.getGlobalContext()));

        RequestBody bodymobile_info = RequestBody.create(MEDIA_TYPE_MARKDOWN,
                "" + mobile_info);


        // A HashMap is used, so the order of these puts does not fix the order of the parts.
        params.put("company_id", bodycompany_id);
        params.put("company_code", bodycompany_code);
        params.put("account_id", bodyaccount_id);
        params.put("job_id", bodyjob_id);
        params.put("department_id", bodydepartment_id);
        params.put("quarter_id", bodyquarter_id);
        params.put("platform", bodyplatform);
        params.put("device_number", bodydevice_number);
        params.put("version_number",bodyversion_number);
        params.put("version_code", bodyversion_code);
        params.put("mobile_brand", bodymobile_info);

        if (StringUtil.isNotEmpty(json_data)) {
            params.put("json_data", RequestBody.create(MEDIA_TYPE_MARKDOWN, json_data));
        }
        return params;
    }

    /**
     * 请求中放置可包含文件的数据
     */
    public static List<MultipartBody.Part> filesToMultipartBodyParts(List<File> fileList,String postUploadName) {
        // Every file becomes one part under the same field name postUploadName; a null list throws
        // at size().
        List<MultipartBody.Part> parts = new ArrayList<>(fileList.size());
        for (File file : fileList) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            try {
                // The filename is URL-encoded as UTF-8, so "my photo.jpg" is sent as
                // "my+photo.jpg" and non-ASCII characters become %XX sequences.
                parts.add(MultipartBody.Part.createFormData(postUploadName, URLEncoder.encode(file.getName(), "UTF-8"), requestBody));

            } catch (UnsupportedEncodingException e) {
                // UTF-8 support is required on every Java platform, so this branch is not expected
                // to run; if it did, that file would be missing from the returned list.
                e.printStackTrace();
            }
        }
        return parts;
    }

    /**
     * Wraps a single file without a part name or filename, so the caller must supply both when
     * building the multipart part.
     */
    public static RequestBody convertToRequestBodyMap(File filePathName) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), filePathName);
        return requestBody;
    }
}
