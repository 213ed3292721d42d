/*
 * Shows a people picker for a filter screen, loaded from the server and narrowed by a search box,
 * with the picked account ids kept as keys of adapter.peopleSaveMap. putData hands in the caller's
 * maps, and initView turns a comma-joined "target_account_id" into selected keys, so putData has
 * to run before prepareFragment for an earlier choice to show. getData joins the keys back into
 * that entry. getData dereferences the adapter, which prepareFragment creates, so it must not run
 * first. Each click goes through onClick and onClickAdvice, which drops repeated clicks by a
 * timestamp tag on the view before performClick runs.
 */
package com.sellevik.p2psbase.filter.fragment;

import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.sellevik.p2psbase.R;
import com.sellevik.p2psbase.adapter.FilterPeopleAdapter;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pswidget.callback.RepeatClick;
import com.sellevik.p2pswidget.callback.RepeatToast;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

import rx.Observable;

/**
 * 筛选 页面
 */
public class PeopleFragment extends BaseFilterFragment {
    /**
     * Set in prepareFragment by casting getActivity(). Used as the context for the adapter and for
     * the network call.
     */
    private BaseActivity mContext;
    private P2PSRecyclerView rcvPeople;
    private FilterPeopleAdapter adapter;
    /**
     * The caller's map once putData has run. Its "screenValue" entry carries the filter values
     * that getData returns.
     */
    private HashMap<String, Object> allData = new HashMap<String, Object>();
    /**
     * putData replaces this with the map stored in allData, without copying it, so later puts also
     * change the caller's object.
     */
    private HashMap<String, String> screenValue = new HashMap<String, String>();
    /**
     * The same list object is given to the adapter's constructor. initData refills it in place
     * rather than replacing it.
     */
    ArrayList<Map<String, Object>> departmentLists = new ArrayList<>();

    @Override
    public int bindLayoutID() {
        return R.layout.filter_fragment_people;
    }

    @Override
    public void putData(HashMap<String, Object> data) {
        // A null map is ignored, and the current maps are kept.
        if (data == null) return;
        this.allData = data;
        if (allData.containsKey("screenValue")) {
            // An unchecked cast: a "screenValue" of another map type fails only later, when its
            // values are used as Strings.
            screenValue = (HashMap<String, String>) allData.get("screenValue");
        }
    }

    @Override
    public void initFragmentData(HashMap<String, Object> objectMap) {

    }

    @Override
    public HashMap<String, Object> getData() {
        // Only non-empty keys are joined, so the "" key that marks the "全部" row never reaches the
        // result.
        if (adapter.peopleSaveMap != null) {
            StringBuilder sb = new StringBuilder();
            for (String key : adapter.peopleSaveMap.keySet()) {
                if (StringUtil.isNotEmpty(key)) {
                    StringUtil.append(sb, key, ",");
                }
            }
            // The entry is overwritten even when nothing is selected.
            screenValue.put("target_account_id", sb.toString());
        }
        allData.put("screenValue", screenValue);
        return allData;
    }

    @Override
    public void refreshFragment() {

    }

    @Override
    public void refreshFragment(Map<String, Object> data) {

    }

    @Override
    public void setClear() {
        // Does nothing if the adapter has not been created yet. Clearing also removes the ""
        // all-selected marker.
        if (adapter != null) {
            adapter.peopleSaveMap.clear();
            adapter.notifyDataChanged();
        }

    }

    /**
     * Assigned in initView and read in performClick when the search button is pressed.
     */
    private EditText edSearch;
    /**
     * Starts empty, so the first load sends an empty find_value.
     */
    private String findValue = "";

    @Override
    public void prepareFragment() {
        mContext = (BaseActivity) getActivity();

        // initView must come first because the response callback in initData uses the adapter.
        initView();
        initData();
    }

    /**
     * Sends find_value as a form body built by BodyUtils.formAesBody. On a status-0 reply it
     * rebuilds departmentLists and refreshes the adapter, and the current selection keys are kept.
     */
    private void initData() {
        HashMap<String, Object> objectMap = new HashMap<String, Object>();
        objectMap.put("find_value", findValue);
        RequestBody body = BodyUtils.formAesBody(objectMap);
        Observable<String> request = ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).getLowerQuarter(body);
        ApiFactory.getInstance().setObservable(mContext, request, true, false, new RxCallback<String>() {
            @Override
            public void onNext(String s) {
                String decode = JsonUtils.getDecodeString(s);
                // Only status 0 is handled. Any other status leaves the list as it was.
                if (JsonUtils.getJsonStatus(decode) == 0) {
                    ArrayList<Map<String, Object>> list = (ArrayList<Map<String, Object>>) JsonUtils.jsonToMap(decode).get("list");
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("realname", "全部");
                    // The "全部" row gets an empty account_id, which is the same "" key used to mark
                    // that every person is selected.
                    map.put("account_id", "");

                    //全部
                    list.add(0, map);

                    // Cleared and refilled in place so the adapter's list object stays the same.
                    departmentLists.clear();
                    departmentLists.addAll(list);

                    // Marks "all" when the selected count equals the number of real people,
                    // meaning the rows minus the "全部" row. For example, 4 rows and 3 selected ids
                    // gives 3 == 4 - 1.
                    if (adapter.peopleSaveMap.size() == (departmentLists.size() - 1)) {
                        adapter.peopleSaveMap.put("", "account_id");
                    }
                    adapter.notifyDataChanged();
                }
            }

            @Override
            public void onCompleted() {

            }

            // Errors are swallowed, so a failed request leaves the previous list on screen.
            @Override
            public void onError(Throwable e) {

            }
        });
    }

    private void initView() {
        rcvPeople = (P2PSRecyclerView) mView.findViewById(R.id.rcv_people);
        adapter = new FilterPeopleAdapter(mContext, departmentLists);
        if (screenValue.containsKey("target_account_id")) {//是否存在这个key？
            // With a comma, each part becomes a selected key, so "12,34" gives keys "12" and "34".
            // Without one, the whole value is a single key.
            if (screenValue.get("target_account_id").contains(",")) {
                //以逗号分割的数组
                String[] split = screenValue.get("target_account_id").split(",");
                for (int i = 0; i < split.length; i++) {
                    adapter.peopleSaveMap.put(split[i], "account_id");
                }
                //选择人员是否已经全选
                if (split.length == (departmentLists.size() - 1)) {
                    adapter.peopleSaveMap.put("", "account_id");
                }
            } else {
                //单个id
                adapter.peopleSaveMap.put("" + screenValue.get("target_account_id"), "account_id");
            }
        }
        // The selection is filled in before the adapter is attached to the list.
        rcvPeople.setAdapter(adapter);

        // The fragment is the listener, so taps on the search button enter onClick.
        mView.findViewById(R.id.tv_search).setOnClickListener(this);
        edSearch = (EditText) mView.findViewById(R.id.ed_search);


    }

    /**
     * Filled once by the static initializer, before any onClick can run, and passed to
     * Factory.makeJP on every click.
     */
    private static JoinPoint.StaticPart onClickJoinPoint = null;

    @Override
    public void onClick(View v) {
        // Builds a join point for this call and lets onClickAdvice decide whether performClick
        // runs.
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
        onClickAdvice(this, v, joinPoint, RepeatClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * A click runs if onClick carries RepeatClick, if no View is found in the arguments, if it is
     * the first click on that view, or if canClick accepts the stored time. Otherwise it is
     * dropped, and a toast may be shown.
     */
    private static final void onClickAdvice(final PeopleFragment targetClass, View v, JoinPoint point, RepeatClickAspect repeatClickAspect, ProceedingJoinPoint joinPoint) {
        try {
            //info:Advice会优先判定方法是否有RepeatClick注解
            Signature signature = joinPoint.getSignature();
            if (signature instanceof MethodSignature) {
                Method method = ((MethodSignature) signature).getMethod();
                boolean isHaveAnnotation = method != null && method.isAnnotationPresent(RepeatClick.class);
                if (isHaveAnnotation) {
                    LogUtils.debug("p2ps", "click方法除外，所以继续进行");
                    targetClass.performClick(v, joinPoint);
                    return;
                }
            }
            // The aspect's helper picks the clicked View out of the join point arguments.
            View view = RepeatClickAspect.ajc$inlineAccessMethod$com_sellevik_p2psbase_click_RepeatClickAspect$com_sellevik_p2psbase_click_RepeatClickAspect$getViewFromArgs(repeatClickAspect, joinPoint.getArgs());
            if (view == null) {
                LogUtils.debug("p2ps", "未知类型的方法，所以继续");
                targetClass.performClick(v, joinPoint);
                return;
            }
            // The last accepted click time is stored as a tag on the view under the aspect's key.
            // A null tag means the view has never been clicked.
            Long lastClickTime = (Long) view.getTag(RepeatClickAspect.ajc$inlineAccessFieldGet$com_sellevik_p2psbase_click_RepeatClickAspect$com_sellevik_p2psbase_click_RepeatClickAspect$SINGLE_CLICK_KEY());
            if (lastClickTime == null) {
                LogUtils.debug("p2ps", "click事件是第一次，所以继续");
                // elapsedRealtime is monotonic, so changes to the wall clock cannot open or close
                // the window.
                view.setTag(RepeatClickAspect.ajc$inlineAccessFieldGet$com_sellevik_p2psbase_click_RepeatClickAspect$com_sellevik_p2psbase_click_RepeatClickAspect$SINGLE_CLICK_KEY(), SystemClock.elapsedRealtime());
                targetClass.performClick(v, joinPoint);
                return;
            }
            if (RepeatClickAspect.ajc$inlineAccessMethod$com_sellevik_p2psbase_click_RepeatClickAspect$com_sellevik_p2psbase_click_RepeatClickAspect$canClick(repeatClickAspect, lastClickTime)) {
                Log.d("p2ps", "点击事件时间间隔是合法的，所以继续");
                // The time is stamped again only on accepted clicks, so dropped clicks do not
                // extend the blocking window.
                view.setTag(RepeatClickAspect.ajc$inlineAccessFieldGet$com_sellevik_p2psbase_click_RepeatClickAspect$com_sellevik_p2psbase_click_RepeatClickAspect$SINGLE_CLICK_KEY(), SystemClock.elapsedRealtime());
                targetClass.performClick(v, joinPoint);
                return;
            } else {
                if (signature instanceof MethodSignature) {
                    MethodSignature methodSignature = (MethodSignature) signature;
                    Method method = methodSignature.getMethod();
                    // A toast is shown only when onClick carries RepeatToast with isShowToast set.
                    boolean isHaveAnnotation = method != null && method.isAnnotationPresent(RepeatToast.class);
                    if (isHaveAnnotation) {
                        LogUtils.debug("RepeatToast2");
                        RepeatToast repeatToast = method.getAnnotation(RepeatToast.class);
                        if (null != repeatToast) {
                            LogUtils.debug("RepeatToast3");
                            String str = repeatToast.str();
                            boolean isShowToast = repeatToast.isShowToast();
                            LogUtils.debug("RepeatToast4" + isShowToast);
                            if (isShowToast) {
                                ToastUtils.normal(str);
                            }
                        }
                    }
                }
                LogUtils.debug("限制click事件, view id = " + view.getId());
            }
        } catch (Throwable throwable) {
            // Any failure in the checks falls back to running the click, so a tap is never lost to
            // an exception.
            throwable.printStackTrace();
            LogUtils.error(throwable.getMessage());
            targetClass.performClick(v, joinPoint);
        }
    }

    /**
     * 执行原本的点击处理
     */
    private void performClick(View v, JoinPoint joinPoint) {
        // The base class handling runs first. After that, a search tap reloads the list with the
        // new text, and the selection keys are kept.
        super.onClick(v);
        if (v.getId() == R.id.tv_search) {
            // The "" + turns the Editable text into a String.
            findValue = "" + edSearch.getText();
            initData();
        }
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("PeopleFragment.java", PeopleFragment.class);
        // Describes the execution of the public onClick(View) method of this class. The same
        // static part is reused for every click.
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2psbase.filter.fragment.PeopleFragment", "android.view.View", "view", "", "void"), 155);
    }

    static {
        // Runs once when the class loads, so onClickJoinPoint is set before any instance can
        // receive a click.
        initJoinPoints();
    }
}
