/*
 * Fetches filter option lists from the backend and turns each reply into rows for a
 * TypeScreenView, into lists cached on BaseApplication, or into data handed to a caller's
 * callback. Each request follows the same path. Parameters go into a HashMap and BodyUtils wraps
 * them into a RequestBody. ApiFactory builds a BaseRetrofitService call and subscribes an
 * RxCallback to it. That callback's onNext decodes the reply, reads status and msg, and reshapes
 * the data only when status is 0. Most methods give every row an "int" key (an id, as a string)
 * and a "str" key (a label), and many put a "全部" (all) row with an empty int at index 0.
 * typeView.list and the BaseApplication fields are replaced only inside onNext, so they hold new
 * rows only after a reply has been handled.
 */
package com.sellevik.p2psbase.filter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.SharePreUtil;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * Has no fields, so calls do not affect each other through this object. The only state they share
 * is the BaseApplication singleton fields that several handlers overwrite and the TypeScreenView
 * instances passed in.
 */
public class NetData {

    /**
     * Generic wrapper: it subscribes the caller's own observable and forwards every reply to
     * httpCallbackLl whatever its status, together with status, msg and the decoded text. Handling
     * non-zero statuses, toasts and views is left entirely to the caller, unlike the other methods
     * here.
     */
    public void baseAPiFactory(BaseActivity context, Observable<String> mObservable, boolean isShowDialog, boolean isSilence,final IHttpCallback httpCallbackLl) {

        // A null observable or a null callback only logs an error and returns. The callback is
        // never notified in that case, so a caller waiting for onCompleted or onError to close its
        // UI gets neither.
        if(mObservable == null){

            LogUtils.error("observable 不能为空");
            return;
        }
        if(httpCallbackLl == null){
            LogUtils.error("httpCallback 不能为空");
            return;
        }

        // isShowDialog is passed as the third argument of setObservable. The fourth argument is
        // false here and in every other request in this class.
        ApiFactory.getInstance().setObservable(context, mObservable, isShowDialog, false,new RxCallback<String>() {

            @Override
            public void onNext(String result) {
                // Decoding comes first, so status and msg are read from the decoded text. The
                // callback also receives the decoded string, not the raw one, as its third
                // argument.
                String _result = JsonUtils.getDecodeString(result);
                int status = JsonUtils.getJsonStatus( _result);
                String msg = JsonUtils.getJsonMsg(_result);
                // The callback runs before the log line, so an exception thrown inside it skips
                // the log.
                httpCallbackLl.onNext(status, msg, _result);
                LogUtils.normal("status ="+status+" msg= "+msg+"   result="+_result);
            }

            @Override
            public void onError(Throwable e) {
                // The throwable is logged and then passed on unchanged; completion is forwarded
                // separately in onCompleted.
                LogUtils.error(e.getMessage());
                httpCallbackLl.onError(e);
            }

            @Override
            public void onCompleted() {
                httpCallbackLl.onCompleted();
            }
        });
    }

    /**
     * Requests the jobs of the department returned by AppConfig.getDepartmentId() and shows them
     * in typeView with a leading 全部 row.
     */
    public void jobList(final Activity mActivity, final TypeScreenView typeView) {
        // 获取岗位列表
        Map<String, Object> params = new HashMap<>();
        // The department id is read when the request is built, so a later change in AppConfig does
        // not affect a request already sent.
        params.put("target_department_id", AppConfig.getDepartmentId());
        RequestBody body = BodyUtils.formAesBody(params);
        Observable<String> mObservable = ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).jobList(body);
        ApiFactory.getInstance().setObservable(mActivity, mObservable, true, false, new RxCallback<String>() {
            @Override
            public void onNext(String result) {
                String _result = JsonUtils.getDecodeString(result);
                int status = JsonUtils.getJsonStatus(_result);
                String msg = JsonUtils.getJsonMsg(_result);
                // Only status 0 changes the view. Any other status shows msg as a toast and
                // typeView.list keeps its previous rows.
                if (status == 0) {
                    ArrayList<Map<String, Object>> list = JsonUtils.jsonToList(_result);
                    // Each row keeps its server fields and gains int from job_id and str from
                    // job_name. String concatenation turns a missing value into the text "null",
                    // e.g. a row without job_id gets int "null".
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).put("int", "" + list.get(i).get("job_id"));
                        list.get(i).put("str", "" + list.get(i).get("job_name"));
                    }
                    // The 全部 row is inserted after the loop, so the loop never overwrites its
                    // empty int with a job_id.
                    Map<String, Object> map = new HashMap<>();
                    map.put("int", "");
                    map.put("str", "全部");
                    list.add(0, map);
                    typeView.list = list;
                } else {
                    ToastUtils.normal(msg);
                }
            }

            // Errors and completion are ignored here and in the methods below that leave these
            // bodies empty: the view keeps its previous list and no message is shown.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Loads the jobs configured for the class cls from the jobList array of the reply. Unlike
     * jobList, no 全部 row is added.
     */
    public void getSaleIndexJobConfig(Activity mActivity, final String cls, final TypeScreenView typeView, final View.OnClickListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("cls", cls);
        RequestBody body = BodyUtils.formAesBody(params);
        Observable<String> mObservable = ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).getSaleIndexJobConfig(body);
        ApiFactory.getInstance().setObservable(mActivity, mObservable, true, false, new RxCallback<String>() {
            @Override
            public void onNext(String result) {
                String _result = JsonUtils.getDecodeString(result);
                int status = JsonUtils.getJsonStatus(_result);
                String msg = JsonUtils.getJsonMsg(_result);
                if (status == 0) {
                    Map<String, Object> data = JsonUtils.jsonToMap(_result);
                    ArrayList<Map<String, Object>> jobList = JsonUtils.getArray(data, "jobList");
                    for (int i = 0; i < jobList.size(); i++) {
                        Map<String, Object> map = jobList.get(i);
                        map.put("int", "" + map.get("job_id"));
                        map.put("str", "" + map.get("job_name"));
                    }
                    // The rows get the same job_id/job_name mapping as jobList before being shown.
                    typeView.list = jobList;

                    // listener.onClick is the only completion signal and fires after typeView.list
                    // is set, so the listener can read the new rows. Its View argument is always
                    // null.
                    if (listener != null)
                        listener.onClick(null);
                } else {
                    ToastUtils.normal(msg);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onCompleted() {

            }
        });

    }

    /**
     * The Boolean flags are unboxed: isCreateVisit before the request, the rest inside onNext.
     * Passing null for any of them therefore throws a NullPointerException. mListener is notified
     * after the list is built.
     */
    public void getClientType(Activity mActivity, final TypeScreenView typeView, final Boolean isNeedDoctor, Boolean isCreateVisit,
                              final Boolean is_potential,
                              final Boolean all_back_cls_dot,
                              final Boolean is_not_all,
                              final String isRemoveCls,
                              final OnItemClickListener2 mListener) {
        // 客户分类列表，all_back_cls_dot 时把返回的 id 用逗号拼接成字符串

        Map<String, Object> params = new HashMap<>();
        // is_create_visit is sent only when asked for; otherwise the encrypted body carries an
        // empty map.
        if (isCreateVisit) {
            params.put("is_create_visit", "1");
        }
        RequestBody body = BodyUtils.formAesBody(params);
        Observable<String> mObservable = ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).getClientType(body);
        ApiFactory.getInstance().setObservable(mActivity, mObservable, true, false, new RxCallback<String>() {
            @Override
            public void onNext(String result) {
                String _result = JsonUtils.getDecodeString(result);
                int status = JsonUtils.getJsonStatus(_result);
                String msg = JsonUtils.getJsonMsg(_result);
                if (status == 0) {
                    ArrayList<Map<String, Object>> list = JsonUtils.jsonToList(_result);

                    // sb collects the class ids for the 全部 row. It stays empty unless
                    // all_back_cls_dot is set, so without that flag the 全部 row gets an empty int
                    // like the other lists here.
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < list.size(); i++) {
                        Map<String, Object> map = list.get(i);
                        // StringUtil.append adds each id to sb with the "," separator. For
                        // example, ids 1, 2 and 3 give one comma-joined string of all three, which
                        // later becomes the 全部 row's int.
                        if (all_back_cls_dot)
                            StringUtil.append(sb, JsonUtils.getMapStr(map, "id"), ",");
                        map.put("int", "" + map.get("id"));
                        map.put("str", "" + map.get("client_name"));
                    }
                    // With both flags set, the potential-client code -1 is appended to the joined
                    // ids and the string is saved under client_type in SharePreUtil. The save
                    // comes before the 全部 row is built, so the stored value and that row's int are
                    // the same string.
                    if (all_back_cls_dot && is_potential) {
                        StringUtil.append(sb, "-1", ",");
                        SharePreUtil.putString("client_type", mActivity,"client_type",sb.toString());
                    }
                    // is_not_all suppresses the 全部 row; when the row is added it sits at index 0.
                    if (!is_not_all) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("int", sb.toString());
                        map.put("str", "全部");
                        list.add(0, map);
                    }
                    // The 潜在客户 row goes at the end with int -1, the same code appended to sb
                    // above.
                    if (is_potential) {
                        Map<String, Object> map = new HashMap<>();

                        map.put("int", "-1");
                        map.put("str", "潜在客户");
                        list.add(map);
                    }

                    // Removes only the first row whose id is 5. break stops the scan right after
                    // the removal, so the index shift it causes never skips or misreads a row. The
                    // added 全部 and 潜在客户 rows have no id key, read as "null", and never match.
                    if (!isNeedDoctor) {
                        for (int i = 0; i < list.size(); i++) {
                            if ("5".equals("" + list.get(i).get("id"))) {
                                list.remove(i);
                                break;
                            }
                        }
                    }

                    // Same single-removal rule for a caller-chosen id; the step is skipped when
                    // StringUtil.isNotEmpty rejects isRemoveCls.
                    if (StringUtil.isNotEmpty(isRemoveCls)) {
                        for (int i = 0; i < list.size(); i++) {
                            // The comparison uses the row's raw id field, not its int, so a value
                            // matches only if it equals the id as the server sent it.
                            if ((isRemoveCls).equals("" + list.get(i).get("id"))) {
                                list.remove(i);
                                break;
                            }
                        }
                    }
                    typeView.list = list;

                    // mListener receives the final list, the same object as typeView.list, with a
                    // null view and position 0.
                    if (mListener != null)
                        mListener.onItemClick(null, 0, list);

                } else {
                    ToastUtils.normal(msg);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onCompleted() {

            }
        });

    }

    /**
     * key names which array of the reply is read. Each row's int comes from doctor_client_cls, not
     * from an id field, and there is no 全部 row.
     */
    public void doctorClientName(Activity mActivity, final TypeScreenView typeView, final String key) {

        Map<String, Object> params = new HashMap<>();
        RequestBody body = BodyUtils.formAesBody(params);
        Observable<String> mObservable = ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).doctorClientName(body);
        ApiFactory.getInstance().setObservable(mActivity, mObservable, true, false, new RxCallback<String>() {
            @Override
            public void onNext(String result) {
                String _result = JsonUtils.getDecodeString(result);
                int status = JsonUtils.getJsonStatus(_result);
                String msg = JsonUtils.getJsonMsg(_result);
                if (status == 0) {
                    Map<String, Object> data = JsonUtils.jsonToMap(_result);
                    ArrayList<Map<String, Object>> list = JsonUtils.getArray(data, key);
                    for (int i = 0; i < list.size(); i++) {
                        Map<String, Object> map = list.get(i);
                        map.put("int", "" + map.get("doctor_client_cls"));
                        map.put("str", "" + map.get("client_name"));
                    }
                    typeView.list = list;

                } else {
                    ToastUtils.normal(msg);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onCompleted() {

            }
        });

    }

    /**
     * Lists activity templates: int from id, str from name, with a 全部 row first. It shows a dialog
     * (third argument true) and ignores errors.
     */
    public void activityTemplateList(final Activity activity, final TypeScreenView typeScreenView) {

        Map<String, Object> params = new HashMap<>();
        RequestBody body = BodyUtils.formAesBody(params);
        Observable<String> observable = ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).activityTemplateList(body);
        ApiFactory.getInstance().setObservable(activity, observable, true, false, new RxCallback<String>() {

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(String result) {
                String _result = JsonUtils.getDecodeString(result);
                int status = JsonUtils.getJsonStatus(_result);
                String msg = JsonUtils.getJsonMsg(_result);
                if (status == 0) {
                    ArrayList<Map<String, Object>> list = JsonUtils.jsonToList(_result);

                    for (int i = 0; i < list.size(); i++) {
                        Map<String, Object> map = list.get(i);
                        map.put("int", "" + map.get("id"));
                        map.put("str", "" + map.get("name"));
                    }

                    Map<String, Object> map = new HashMap<>();
                    map.put("int", "");
                    map.put("str", "全部");
                    list.add(0, map);

                    typeScreenView.list = list;

                } else {
                    ToastUtils.normal(msg);
                }
            }
        });
    }

    /**
     * @param goodsChooseRange 商品可见范围
     * @param isAll            is_all 参数
     */
    public void goodList(final Context mActivity, final TypeScreenView typeView, String goodsChooseRange, String isAll) {

        // Each optional filter is added to the body only when StringUtil.isNotEmpty accepts it;
        // otherwise the key is left out entirely.
        Map<String, Object> params = new HashMap<>();
        if (StringUtil.isNotEmpty(goodsChooseRange))
            params.put("goods_choose_range", goodsChooseRange);
        if (StringUtil.isNotEmpty(isAll))
            params.put("is_all", isAll);

        RequestBody body = BodyUtils.formAesBody(params);
        Observable<String> mObservable = ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).getGoodsList(body);
        // The third setObservable argument is false, so unlike jobList this request passes false
        // where baseAPiFactory passes isShowDialog.
        ApiFactory.getInstance().setObservable(mActivity, mObservable, false, false, new RxCallback<String>() {
            @Override
            public void onNext(String result) {
                String _result = JsonUtils.getDecodeString(result);
                int status = JsonUtils.getJsonStatus(_result);
                String msg = JsonUtils.getJsonMsg(_result);
                if (status == 0) {
                    Map<String, Object> data = JsonUtils.jsonToMap(_result);
                    // goodsList is cast directly. Its rows keep their server keys and get no
                    // int/str mapping, unlike most lists in this class.
                    ArrayList<Map<String, Object>> list = (ArrayList<Map<String, Object>>) data.get("goodsList");
                    // An empty or missing list leaves the BaseApplication caches and typeView
                    // unchanged, and shows no message.
                    if (list != null && list.size() > 0) {
                        // goodsLists is a new ArrayList filled before the 全部 row is inserted, so
                        // it holds only real goods. goodsHaveAllLists is filled afterwards and
                        // starts with 全部. The row maps themselves are shared by both lists and the
                        // view.
                        BaseApplication.getInstance().goodsLists = new ArrayList<>();
                        BaseApplication.getInstance().goodsLists.addAll(list);

                        Map<String, Object> map = new HashMap<>();
                        map.put("name", "全部");
                        // The 全部 row fills name, spec and goods_id, the keys this list's rows
                        // carry, instead of int and str.
                        map.put("spec", ""); // 规格
                        map.put("goods_id", ""); // ID
                        list.add(0, map);

                        BaseApplication.getInstance().goodsHaveAllLists = new ArrayList<Map<String, Object>>();
                        BaseApplication.getInstance().goodsHaveAllLists.addAll(list);
                        // typeView may be null when a caller only wants the cached lists
                        // refreshed.
                        if (typeView != null) {
                            typeView.list = list;
                        }
                    }

                } else {
                    ToastUtils.normal(msg);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onCompleted() {

            }
        });

    }

    /**
     * Sends the caller's params and hands the raw goodsList to mCallback. It adds no 全部 row and
     * does not touch typeView or the BaseApplication caches.
     */
    public void goodList(final Context mActivity, final TypeScreenView typeView, Map<String, Object> params, final OnItemClickListener2 mCallback) {

        // params is copied into a new HashMap before the body is built, so the caller's map object
        // is not passed to BodyUtils. A null params throws in the HashMap copy constructor.
        RequestBody body = BodyUtils.formAesBody(new HashMap<>(params));
        Observable<String> mObservable = ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).getGoodsList(body);
        ApiFactory.getInstance().setObservable(mActivity, mObservable, false, false, new RxCallback<String>() {

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(String result) {
                String _result = JsonUtils.getDecodeString(result);
                int status = JsonUtils.getJsonStatus(_result);
                String msg = JsonUtils.getJsonMsg(_result);
                if (status == 0) {
                    Map<String, Object> data = JsonUtils.jsonToMap(_result);
                    ArrayList<Map<String, Object>> list = (ArrayList<Map<String, Object>>) data.get("goodsList");
                    // list may be null when the reply has no goodsList; it is passed on as it is,
                    // with a null view and position 0.
                    if (mCallback != null)
                        mCallback.onItemClick(null, 0, list);
                } else {
                    ToastUtils.normal(msg);
                }
            }

            @Override
            public void onCompleted() {

            }
        });

    }

    /**
     * Same caching pattern as the first goodList, kept in separate fields: goodsNameList gets the
     * rows without 全部, and goodsNameHaveAllLists gets them with 全部 at index 0.
     */
    public void getGoodsVarietiesList(final Context mActivity, final TypeScreenView typeView) {

        Map<String, Object> params = new HashMap<>();
        RequestBody body = BodyUtils.formAesBody(params);
        Observable<String> mObservable = ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).getGoodsVarietiesList(body);
        ApiFactory.getInstance().setObservable(mActivity, mObservable, false, false, new RxCallback<String>() {
            @Override
            public void onNext(String result) {
                String _result = JsonUtils.getDecodeString(result);
                int status = JsonUtils.getJsonStatus(_result);
                String msg = JsonUtils.getJsonMsg(_result);
                if (status == 0) {
                    ArrayList<Map<String, Object>> list = JsonUtils.jsonToList(_result);

                    // goodsNameList is filled before the 全部 row is inserted and, as a new
                    // ArrayList, does not see that insertion.
                    BaseApplication.getInstance().goodsNameList = new ArrayList<>();
                    BaseApplication.getInstance().goodsNameList.addAll(list);

                    // The 全部 row fills name, spec, goods and categories_id, matching this
                    // endpoint's rows rather than the int/str convention.
                    Map<String, Object> map = new HashMap<>();
                    map.put("name", "全部");
                    map.put("spec", ""); // 规格
                    map.put("goods", "");
                    map.put("categories_id", "");
                    list.add(0, map);

                    BaseApplication.getInstance().goodsNameHaveAllLists = new ArrayList<Map<String, Object>>();
                    BaseApplication.getInstance().goodsNameHaveAllLists.addAll(list);

                    if (typeView != null)
                        typeView.list = list;
                } else {
                    ToastUtils.normal(msg);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onCompleted() {

            }
        });

    }

    /**
     * cls selects the client class whose levels are requested. key names the field copied into
     * int, and isStatus takes the third setObservable position.
     */
    public void getLevel(final Activity mActivity, final TypeScreenView typeView, String cls, final String key, boolean isStatus, final OnItemClickListener2 mInterface) {

        Map<String, Object> params = new HashMap<>();
        params.put("cls", cls);
        RequestBody body = BodyUtils.formAesBody(params);
        Observable<String> mObservable = ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).clientLevelList(body);

        ApiFactory.getInstance().setObservable(mActivity, mObservable, isStatus, false, new RxCallback<String>() {
            @Override
            public void onNext(String result) {
                String _result = JsonUtils.getDecodeString(result);
                int status = JsonUtils.getJsonStatus(_result);
                String msg = JsonUtils.getJsonMsg(_result);
                if (status == 0) {
                    Map<String, Object> data = JsonUtils.jsonToMap(_result);
                    // The clientLevelList array is cast directly.
                    ArrayList<Map<String, Object>> list = (ArrayList<Map<String, Object>>) data.get("clientLevelList");
                    for (int i = 0; i < list.size(); i++) {
                        Map<String, Object> map = list.get(i);
                        // For example, with key "id" a row {"id":"3","level":"A"} gains int "3"
                        // and str "A".
                        map.put("int", "" + map.get(key));
                        map.put("str", "" + map.get("level"));
                    }
                    Map<String, Object> map = new HashMap<>();
                    map.put("int", "");
                    map.put("str", "全部");
                    list.add(0, map);

                    if (typeView != null)
                        typeView.list = list;
                    // typeView and mInterface are each optional. The listener receives the same
                    // list object the view got, 全部 row included.
                    if (mInterface != null) {
                        mInterface.onItemClick(null, 0, list);
                    }
                } else {
                    ToastUtils.normal(msg);
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onCompleted() {
            }
        });

    }

    /**
     * key chooses the field copied into int. The label comes from zy_department_name through
     * JsonUtils.getMapStr, and a 全部 row leads.
     */
    public void getzyDepartmentList(Activity mActivity, final TypeScreenView typeView, final String key) {

        Map<String, Object> params = new HashMap<>();
        RequestBody body = BodyUtils.formAesBody(params);
        Observable<String> mObservable = ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).zyDepartmentList(body);
        ApiFactory.getInstance().setObservable(mActivity, mObservable, false, false, new RxCallback<String>() {
            @Override
            public void onNext(String result) {
                int status = JsonUtils.getJsonStatus(result);
                String msg = JsonUtils.getJsonMsg(result);
                if (status == 0) {
                    Map<String, Object> jsonToMap = JsonUtils.jsonToMap(result);
                    ArrayList<Map<String, Object>> list = JsonUtils.getArray(jsonToMap, "list");
                    for (int i = 0; i < list.size(); i++) {
                        Map<String, Object> map = list.get(i);
                        map.put("int", "" + map.get(key));
                        map.put("str", "" + JsonUtils.getMapStr(map, "zy_department_name"));
                    }
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("int", "");
                    map.put("str", "全部");
                    list.add(0, map);

                    typeView.list = list;

                } else {
                    ToastUtils.normal(msg);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }
        });

    }

    /**
     * Fetches the word list and stores it in BaseApplication.wordArray as plain strings. Nothing
     * is shown in a view.
     */
    public void filterWords(Activity mActivity) {
        Map<String, Object> params = new HashMap<>();
        RequestBody body = BodyUtils.formAesBody(params);
        Observable<String> mObservable = ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).filterWords(body);
        ApiFactory.getInstance().setObservable(mActivity, mObservable, false, false, new RxCallback<String>() {
            @Override
            public void onNext(String result) {
                String _result = JsonUtils.getDecodeString(result);
                int status = JsonUtils.getJsonStatus(_result);
                String msg = JsonUtils.getJsonMsg(_result);
                if (status == 0) {
                    Map<String, Object> jsonToMap = JsonUtils.jsonToMap(_result);
                    ArrayList<Map<String, Object>> list = (ArrayList<Map<String, Object>>) jsonToMap.get("wordsList");
                    // A missing wordsList becomes an empty list, so wordArray is still replaced,
                    // with an empty list.
                    if (list == null)
                        list = new ArrayList<Map<String, Object>>();

                    ArrayList<String> wordsList = new ArrayList<String>();
                    for (int i = 0; i < list.size(); i++) {
                        Map<String, Object> map = list.get(i);
                        // Concatenation turns a row without word into the string "null" rather
                        // than skipping it.
                        String str = "" + map.get("word");
                        wordsList.add(str);
                    }

                    // The field is assigned a new list, so code still holding the previous list
                    // keeps its old contents.
                    BaseApplication.getInstance().wordArray = wordsList;

                } else {
                    ToastUtils.normal(msg);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }
        });

    }

    /**
     * The reply here is an object rather than an array. Each top-level key becomes a row whose int
     * is the key and whose str is the value as parsed, not converted to a string.
     */
    public void hospital_measure_goodsList(Activity mActivity, final TypeScreenView typeView) {

        Map<String, Object> params = new HashMap<>();
        RequestBody body = BodyUtils.formAesBody(params);
        Observable<String> mObservable = ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).hospitalMeasureGoodsList(body);
        ApiFactory.getInstance().setObservable(mActivity, mObservable, false, false, new RxCallback<String>() {
            @Override
            public void onNext(String result) {
                String _result = JsonUtils.getDecodeString(result);
                int status = JsonUtils.getJsonStatus(_result);
                String msg = JsonUtils.getJsonMsg(_result);
                if (status == 0) {
                    Map<String, Object> data = JsonUtils.jsonToMap(_result);
                    ArrayList<Map<String, Object>> list = new ArrayList<>();

                    Set<String> keys = data.keySet();
                    // Rows follow the iteration order of data.keySet(), which depends on the map
                    // JsonUtils.jsonToMap returns.
                    for (String key : keys) {
                        // LinkedTreeMap is Gson's map type and keeps keys in insertion order.
                        Map<String, Object> map = new LinkedTreeMap<>();
                        map.put("int", key);
                        map.put("str", data.get(key));
                        list.add(map);
                    }
                    Map<String, Object> map = new LinkedTreeMap<>();
                    map.put("int", "");
                    map.put("str", "全部");
                    list.add(0, map);
                    typeView.list = list;
                } else {
                    ToastUtils.normal(msg);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onCompleted() {

            }
        });

    }

    /**
     * key chooses the field copied into int, str comes from level, and a 全部 row leads.
     */
    public void getHospitalLevel(Activity mActivity, final TypeScreenView typeView, final String type, final String key) {

        Map<String, Object> params = new HashMap<>();

        RequestBody body = BodyUtils.formAesBody(params);
        Observable<String> mObservable = ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).hospital_levelList(body);
        ApiFactory.getInstance().setObservable(mActivity, mObservable, false, false, new RxCallback<String>() {
            @Override
            public void onNext(String result) {
                String _result = JsonUtils.getDecodeString(result);
                int status = JsonUtils.getJsonStatus(_result);
                String msg = JsonUtils.getJsonMsg(_result);
                if (status == 0) {
                    ArrayList<Map<String, Object>> jsonToList = JsonUtils.jsonToList(_result);
                    for (int i = 0; i < jsonToList.size(); i++) {
                        Map<String, Object> map = jsonToList.get(i);
                        map.put("int", "" + map.get(key));
                        map.put("str", "" + map.get("level"));
                    }
                    Map<String, Object> map = new HashMap<>();
                    map.put("int", "");
                    map.put("str", "全部");
                    jsonToList.add(0, map);
                    typeView.list = jsonToList;
                } else {
                    ToastUtils.normal(msg);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }
        });

    }


    /**
     * Builds its body with BodyUtils.formBody(null) instead of formAesBody. It replaces the
     * contents of createLists in place, so anything already holding that list sees the new items.
     */
    public void initCreate(Activity mActivity, final ArrayList<Map<String, Object>> createLists) {
        RequestBody body = BodyUtils.formBody(null);
        Observable<String> mObservable = ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).speedCreate(body);
        ApiFactory.getInstance().setObservable(mActivity, mObservable, false, false, new RxCallback<String>() {

            @Override
            public void onError(Throwable e) {
                // Errors are only logged; createLists keeps whatever it held before.
                LogUtils.debug("onError=" + e.getMessage());
            }

            @Override
            public void onCompleted() {
                LogUtils.debug("onCompleted");
            }

            @Override
            public void onNext(String result) {
                // result is overwritten with its decoded form before the status check.
                result = JsonUtils.getDecodeString(result);
                int status = JsonUtils.getJsonStatus(result);
                // A non-zero status leaves createLists unchanged and shows no toast.
                if (status == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(result);
                    ArrayList<Map<String, Object>> list = (ArrayList<Map<String, Object>>) map.get("createList");
                    // clear comes before addAll so old items do not remain alongside the new ones.
                    createLists.clear();
                    createLists.addAll(list);
                }
            }
        });

    }

    /**
     * Builds a three-level region tree (province, city, area). A 全部 row heads each level, and its
     * field value names the id key of the level it stands for.
     */
    public void initRegionList(Activity mActivity, final TypeScreenView typeView, boolean isAll) {
        Map<String, Object> params = new HashMap<>();
        // is_all is sent only when isAll is true.
        if (isAll) {
            params.put("is_all", "1");
        }
        RequestBody body = BodyUtils.formAesBody(params);
        Observable<String> mObservable = ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).regionList(body);
        ApiFactory.getInstance().setObservable(mActivity, mObservable, false, false, new RxCallback<String>() {
            @Override
            public void onNext(String result) {
                String _result = JsonUtils.getDecodeString(result);
                int status = JsonUtils.getJsonStatus(_result);
                String msg = JsonUtils.getJsonMsg(_result);
                if (status == 0) {
                    Map<String, Object> data = JsonUtils.jsonToMap(_result);
                    ArrayList<Map<String, Object>> list = (ArrayList<Map<String, Object>>) data.get("regionList");
                    // An empty or missing regionList leaves the cache and the view unchanged.
                    if (list != null && list.size() > 0) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("region_name", "全部");
                        map.put("region_id", "");
                        map.put("field", "province_id");
                        // The top 全部 row is added before the loop, so the loop visits it at i = 0.
                        // It has no child key and is skipped.
                        list.add(0, map);

                        for (int i = 0; i < list.size(); i++) {
                            // Each province's child list gets a 全部 row tagged city_id. Each city's
                            // child list then gets one tagged area_id. The city 全部 row is visited
                            // at j = 0 and skipped because it has no child.
                            ArrayList<Map<String, Object>> child = (ArrayList<Map<String, Object>>) list.get(i).get("child");
                            if (child != null) {
                                map = new HashMap<>();
                                map.put("region_name", "全部");
                                map.put("region_id", "");
                                map.put("field", "city_id");
                                child.add(0, map);

                                for (int j = 0; j < child.size(); j++) {
                                    ArrayList<Map<String, Object>> child2 = (ArrayList<Map<String, Object>>) child.get(j).get("child");
                                    if (child2 != null) {
                                        map = new HashMap<>();
                                        map.put("region_name", "全部");
                                        map.put("region_id", "");
                                        map.put("field", "area_id");
                                        child2.add(0, map);
                                    }
                                }
                            }
                        }
                        // Only when isAll is false are str and int filled, the list cached in
                        // BaseApplication.regionList, and the view updated. With isAll, nothing is
                        // stored or shown.
                        if (!isAll) {
                            for (int i = 0; i < list.size(); i++) {
                                Map<String, Object> add = list.get(i);
                                String id = JsonUtils.getMapStr(add, "region_id");
                                // Only top-level rows get str and int; nested rows keep just
                                // region_name, region_id and, for 全部 rows, field.
                                add.put("str", JsonUtils.getMapStr(add, "region_name"));
                                add.put("int", id);
                            }
                            BaseApplication.getInstance().regionList = new ArrayList<>();
                            BaseApplication.getInstance().regionList.addAll(list);
                            // typeView.list and BaseApplication.regionList are the same list
                            // object, so a change made through either is seen by both.
                            typeView.list = BaseApplication.getInstance().regionList;
                        }
                    }

                } else {
                    ToastUtils.normal(msg);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onCompleted() {

            }
        });

    }

    /**
     * 获取异常客户类型列表
     **/
    public void getAbnormalClientType(Activity mActivity, final TypeScreenView typeView, final OnItemClickListener2 mListener) {
        // Builds the client-type rows in two parts. First come the classes 1 to 4 that
        // AppConfig.isOpenCls returns. Then come the custom types that the flow-setting reply
        // marks as set.
        Map<String, Object> params = new HashMap<>();
        RequestBody body = BodyUtils.formAesBody(params);
        Observable<String> mObservable = ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).getCustomClientFlowSetting(body);
        ApiFactory.getInstance().setObservable(mActivity, mObservable, true, false, new RxCallback<String>() {
            @Override
            public void onNext(String result) {
                String _result = JsonUtils.getDecodeString(result);
                int status = JsonUtils.getJsonStatus(_result);
                if (status == 0) {
                    Map<String, Object> data = JsonUtils.jsonToMap(_result);

                    // In these first rows str holds the class code and int holds
                    // IconUtils.getNameForCls of it. The custom rows below put the name in str and
                    // the class in int.
                    ArrayList<String> cls = AppConfig.isOpenCls(new ArrayList<String>(Arrays.asList(new String[]{"1", "2", "3", "4"})));
                    ArrayList<Map<String, Object>> list = new ArrayList<>();

                    for (int i = 0; i < cls.size(); i++) {
                        Map<String, Object> map = new LinkedTreeMap<>();
                        String cls1 = cls.get(i);
                        map.put("str", cls1);
                        map.put("int", IconUtils.getNameForCls(cls1));
                        list.add(map);
                    }

                    // Each top-level value of the reply is read as a map, and only entries whose
                    // is_setting is "1" add a row. A non-zero status changes nothing and shows no
                    // toast.
                    Set<String> keys = data.keySet();
                    for (String key : keys) {
                        Map<String, Object> c = JsonUtils.getMap(data, key);
                        if ("1".equals(JsonUtils.getMapStr(c, "is_setting"))) {
                            Map<String, Object> map = new LinkedTreeMap<>();
                            String client_name = JsonUtils.getMapStr(c, "client_name");
                            String cls2 = JsonUtils.getMapStr(c, "cls");
                            map.put("str", client_name);
                            map.put("int", cls2);
                            list.add(map);
                        }

                    }
                    // The view and the optional listener receive the same list, with a null view
                    // and position 0 for the listener.
                    typeView.list = list;
                    if (mListener != null)
                        mListener.onItemClick(null, 0, list);
                }

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onCompleted() {

            }
        });

    }

    /**
     * 获取筛选客户数据
     */
    public void initClientTypeData(Activity mActivity, final TypeScreenView typeView) {
        // scene "14" with an empty cls asks screenClient for filter definitions. Only entries
        // whose field is cls are used, and their optionsList value and id become str and int. No
        // 全部 row is added.
        Map<String, Object> params = new HashMap<>();
        params.put("scene", "14");
        params.put("cls", "");
        RequestBody body = BodyUtils.formAesBody(params);
        Observable<String> mObservable = ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).screenClient(body);
        ApiFactory.getInstance().setObservable(mActivity, mObservable, true, false, new RxCallback<String>() {
            @Override
            public void onNext(String result) {
                String _result = JsonUtils.getDecodeString(result);
                int status = JsonUtils.getJsonStatus(_result);
                if (status == 0) {
                    Map<String, Object> mapData = JsonUtils.jsonToMap(_result);
                    ArrayList<Map<String, Object>> screenList = JsonUtils.getArray(mapData, "screenList");
                    ArrayList<Map<String, Object>> crmCls = new ArrayList<>();
                    for (int i = 0; i < screenList.size(); i++) {
                        String field = JsonUtils.getMapStr(screenList.get(i), "field");
                        if ("cls".equals(field)) {
                            ArrayList<Map<String, Object>> optionsList = JsonUtils.getArray(screenList.get(i), "optionsList");
                            ArrayList<Map<String, Object>> cls = new ArrayList<>();
                            for (int j = 0; j < optionsList.size(); j++) {
                                Map<String, Object> map = new LinkedTreeMap<>();
                                map.put("str", JsonUtils.getMapStr(optionsList.get(j), "value"));
                                map.put("int", JsonUtils.getMapStr(optionsList.get(j), "id"));
                                cls.add(map);
                            }
                            // If several entries have field cls, each one replaces the list and
                            // the last wins. If none has it, the view is not changed.
                            typeView.list = cls;

                        }
                    }

                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onCompleted() {

            }
        });

    }


    /**
     * 查询科室下的所有标签列表
     */
    public void departmentLabelList(Activity mActivity, final TypeScreenView typeView) {

        // Lists the department's labels as str/int rows behind a 全部 row. A non-zero status is
        // ignored without a toast.
        Map<String, Object> params = new HashMap<>();
        RequestBody body = BodyUtils.formAesBody(params);
        Observable<String> mObservable = ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).departmentLabelList(body);
        ApiFactory.getInstance().setObservable(mActivity, mObservable, true, false, new RxCallback<String>() {
            @Override
            public void onNext(String result) {
                String _result = JsonUtils.getDecodeString(result);
                int status = JsonUtils.getJsonStatus((_result));
                if (status == 0) {
                    ArrayList<Map<String, Object>> list = JsonUtils.jsonToList(_result);
                    ArrayList<Map<String, Object>> label_id = new ArrayList<>();

                    for (int i = 0; i < list.size(); i++) {
                        Map<String, Object> map = new LinkedTreeMap<>();
                        // alias takes priority; label_name is used only when alias is empty. int
                        // comes from department_label_id.
                        String label_name = JsonUtils.getMapStr(list.get(i), "alias");
                        if (StringUtil.isEmpty(label_name)) {
                            label_name = JsonUtils.getMapStr(list.get(i), "label_name");
                        }
                        map.put("str", label_name);
                        map.put("int", JsonUtils.getMapStr(list.get(i), "department_label_id"));
                        label_id.add(map);
                    }

                    Map<String, Object> map = new HashMap<>();
                    map.put("int", "");
                    map.put("str", "全部");
                    label_id.add(0, map);
                    typeView.list = label_id;
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onCompleted() {

            }
        });

    }

    /**
     * 获取客户状态
     */
    public void getStatusData(Activity mActivity, final TypeScreenView typeView) {
        // Same screenClient request as initClientTypeData, but scene is the integer 19 rather than
        // a string. Only entries whose field is status supply the rows.
        Map<String, Object> params = new HashMap<>();
        params.put("scene", 19);
        params.put("cls", "");
        RequestBody body = BodyUtils.formAesBody(params);
        Observable<String> mObservable = ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).screenClient(body);
        ApiFactory.getInstance().setObservable(mActivity, mObservable, false, false, new RxCallback<String>() {
            @Override
            public void onNext(String result) {
                String _result = JsonUtils.getDecodeString(result);
                int status = JsonUtils.getJsonStatus(_result);
                if (status == 0) {
                    Map<String, Object> mapData = JsonUtils.jsonToMap(_result);
                    ArrayList<Map<String, Object>> screenList = JsonUtils.getArray(mapData, "screenList");
                    for (int i = 0; i < screenList.size(); i++) {
                        String field = JsonUtils.getMapStr(screenList.get(i), "field");
                        if ("status".equals(field)) {
                            ArrayList<Map<String, Object>> optionsList = JsonUtils.getArray(screenList.get(i), "optionsList");
                            ArrayList<Map<String, Object>> status_id = new ArrayList<>();
                            for (int j = 0; j < optionsList.size(); j++) {
                                Map<String, Object> map = new LinkedTreeMap<>();
                                map.put("str", JsonUtils.getMapStr(optionsList.get(j), "value"));
                                map.put("int", JsonUtils.getMapStr(optionsList.get(j), "id"));
                                status_id.add(map);
                            }
                            // As with cls above, the last matching entry wins, and no 全部 row is
                            // added.
                            typeView.list = status_id;
                        }
                    }

                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onCompleted() {

            }
        });

    }

    /**
     * 医生等级列表
     */
    public void getDoctorLevel(Activity mActivity, final TypeScreenView typeView) {
        // Maps each doctor level's value and id to str and int, with no 全部 row. A non-zero status
        // changes nothing.
        Map<String, Object> params = new HashMap<>();
        RequestBody body = BodyUtils.formAesBody(params);
        Observable<String> mObservable = ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).doctorLevelList(body);
        ApiFactory.getInstance().setObservable(mActivity, mObservable, false, false, new RxCallback<String>() {
            @Override
            public void onNext(String result) {
                String _result = JsonUtils.getDecodeString(result);
                int status = JsonUtils.getJsonStatus(_result);
                if (status == 0) {
                    ArrayList<Map<String, Object>> origin = JsonUtils.jsonToList(_result);
                    ArrayList<Map<String, Object>> level_id = new ArrayList<>();
                    for (int i = 0; i < origin.size(); i++) {
                        Map<String, Object> map = new LinkedTreeMap<>();

                        map.put("str", JsonUtils.getMapStr(origin.get(i), "value"));
                        map.put("int", JsonUtils.getMapStr(origin.get(i), "id"));

                        level_id.add(map);
                    }
                    typeView.list = level_id;

                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onCompleted() {

            }
        });

    }

    /**
     * 品牌列表
     */
    public void brandList(Activity mActivity, final TypeScreenView typeView) {
        Map<String, Object> params = new HashMap<>();
        // search_text is always sent as an empty string.
        String search_text = "";
        params.put("search_text", search_text);
        RequestBody body = BodyUtils.formAesBody(params);
        Observable<String> mObservable = ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).brandList(body);
        ApiFactory.getInstance().setObservable(mActivity, mObservable, true, false, new RxCallback<String>() {
            @Override
            public void onNext(String result) {
                String _result = JsonUtils.getDecodeString(result);
                int status = JsonUtils.getJsonStatus(_result);
                String msg = JsonUtils.getJsonMsg(_result);
                if (status == 0) {
                    Map<String, Object> mapData = JsonUtils.jsonToMap(_result);
                    ArrayList<Map<String, Object>> brandList = JsonUtils.getArray(mapData, "brandList");

                    ArrayList<Map<String, Object>> brand_id = new ArrayList<>();
                    for (int i = 0; i < brandList.size(); i++) {
                        Map<String, Object> map = new LinkedTreeMap<>();

                        // str comes from name and int from chain_brand_id, with no 全部 row.
                        map.put("str", JsonUtils.getMapStr(brandList.get(i), "name"));
                        map.put("int", JsonUtils.getMapStr(brandList.get(i), "chain_brand_id"));

                        brand_id.add(map);
                    }

                    typeView.list = brand_id;

                }
                // Status 1 clears the view and shows msg. Any other non-zero status leaves the
                // list as it was and shows nothing.
                if (status == 1) {
                    typeView.list = new ArrayList<>();
                    ToastUtils.normal(msg);
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onCompleted() {

            }
        });

    }

}
