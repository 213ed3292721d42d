/*
 * Lets the user search a paged server list of clients, pick one, and post the choice on the event
 * bus before closing. prepareActivity wires the views, reads the intent extras, builds the adapter
 * and listeners, then runs a first search with empty text. Every search goes through searchClient,
 * which records non-empty queries with saveHistory and shares pageNum with the refresh and
 * load-more callbacks. showHistory shows stored queries for the current historyClass and quarter
 * as tappable tags and swaps between the tag area and the result list. Clicks pass through
 * RepeatClickAspect before onClickBody handles the delete icon.
 */
package com.sellevik.p2pscrm.activity.file.select;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2psbase.view.AutoLinefeedLayout;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.file.adapter.FileListAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.dialog.ImgTxtDialog;
import com.sellevik.p2pswidget.edittext.ClearEditText;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.SaveUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import rx.Observable;

//选择客户
@Route(path= "/p2pscrm/activity/file/select/selectclient")
public class SelectClientActivity extends BaseActivity {

    // Join point for onClick, used by RepeatClickAspect to throttle repeated clicks
    private static final JoinPoint.StaticPart CLICK_JOIN_POINT;

    static {
        Factory factory = new Factory("SelectClientActivity.java", SelectClientActivity.class);
        CLICK_JOIN_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.file.select.SelectClientActivity",
                        "android.view.View", "view", "", "void"), 227);
    }

    private P2PSRecyclerView mRclSelectClient;
    private AutoLinefeedLayout lflAuto;
    private FileListAdapter mHospitalFileAdapter;
    private P2PSTextView mPtvSearchClient;
    private View mEmptyView;
    private SmartRefreshLayout mSmrNewClient;
    private TextView tvCount;


    /**
     * Stored entries whose map under historyClass holds the current quarter id; showHistory clears
     * and rebuilds it on every call.
     */
    private ArrayList<HashMap<String,Object>> showHistoryList = new ArrayList<HashMap<String,Object>>();
    private LinearLayout llAuto;
    private LinearLayout mLlBaseTopBg;
    ClearEditText mEtBaseSearch;
    /**
     * Sent back as "index" in the selection bundle, so the receiver of SELECT_CLIENT_NAME gets the
     * value the activity was opened with.
     */
    private int mCompIndex;
    private LinearLayout llMain;

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this,true);
        findView();
        initData();
        // initList must run before initEvent, because initEvent sets the item listener on the
        // adapter created there; the empty first search saves no history, since saveHistory skips
        // empty text.
        initList();
        initEvent();
        searchClient("",null);
    }

    /*---------------查找控件---------------*/
    private void findView() {
        mLlBaseTopBg = f(R.id.ll_base_top_bg);
        mEtBaseSearch = f(R.id.clet_base_search);
        mRclSelectClient = f(R.id.rcl_crm_new_client);
        mPtvSearchClient = f(R.id.ptv_crm_search_client);
        mEmptyView = f(R.id.empty_view);
        mSmrNewClient = f(R.id.smr_crm_new_client);
        llAuto = (LinearLayout) findViewById(R.id.ll_auto);
        llMain = (LinearLayout) findViewById(R.id.ll_main);
        lflAuto = (AutoLinefeedLayout) findViewById(R.id.lfl_auto);
        tvCount = (TextView) f(R.id.tv_count);
    }

    /*---------------传参---------------*/
    private int mCls;
    String historyClass;
    private void initData() {
        // With no extras, historyClass stays null and mCls stays 0, so showHistory does nothing
        // and the search is sent with cls 0.
        Bundle b = getIntentData();
        if(b!=null){
            String hint = b.getString("subtitle");
            historyClass = b.getString("historyClass");
            mCls=b.getInt("class");
            mCompIndex=b.getInt("index");


            String title = b.getString("title");
            // The subtitle extra is put into the search box as its text.
            mEtBaseSearch.setText(hint);
            initGeneralToolbar(IconUtils.getTopBgForCls(mCls,2), title, getString(R.string.empty),getString(R.string.empty), mLlBaseTopBg);
        }

        // With no historyClass this returns without touching any views.
        showHistory();

        // The delete icon is routed through this activity's onClick, so its clicks are throttled
        // by the aspect.
        findViewById(R.id.img_del).setOnClickListener(this);
        mEtBaseSearch.setOnClick(new ClearEditText.DrawableClickLister() {
            @Override
            public void onClick() {
                showHistory();
            }
        });
    }
    SaveUtils saveUtils;
    /**
     * Shared with ClearHistoryListener, which removes entries from it and saves it back.
     */
    ArrayList<HashMap<String,Object>> historyList;
    /**
     * Reloads the whole stored history into historyList and keeps entries whose value under
     * historyClass is a map containing the current quarter id; for example, with stored
     * [{A:{q1:"x"}}, {B:{q1:"y"}}, {A:{q2:"z"}}], class A in quarter q1 shows only the tag "x".
     */
    final void showHistory() {
        if(StringUtil.isNotEmpty(historyClass)){
            showHistoryList.clear();
          // saveUtils is created only here, and saveHistory does nothing while it is null, so
          // queries are saved only after showHistory has run with a non-empty historyClass.
          if(saveUtils == null)saveUtils = new SaveUtils(SelectClientActivity.this);
            historyList = saveUtils.getHistoryList();
            for (int i=0;i<historyList.size();i++){
                HashMap<String,Object> temp = historyList.get(i);
                // instanceof also rejects null, so entries of other classes are skipped before the
                // cast.
                if(temp.get(historyClass) instanceof HashMap){
                    HashMap<String, Object> map = (HashMap<String, Object>) temp.get(historyClass);
                    if(map!=null){
                        if(map.containsKey(AppConfig.getQuarterId())){
                            showHistoryList.add(temp);
                        }
                    }

                }

            }
            // With no matching history the result list is shown; otherwise the tags replace it.
            if(showHistoryList.size()==0){
                llMain.setVisibility(View.VISIBLE);
                llAuto.setVisibility(View.GONE);
            }else{
                llMain.setVisibility(View.GONE);
                llAuto.setVisibility(View.VISIBLE);

                // Clearing first keeps repeated calls from stacking duplicate tags.
                lflAuto.removeAllViews();//移除之前的view

                for (int i=0;i<showHistoryList.size();i++){
                    HashMap<String,Object> map = showHistoryList.get(i);
                    View view = View.inflate(mContext, R.layout.item_history,null);
                    TextView textView = view.findViewById(R.id.tv_text);
                    HashMap<String,Object> tempMap = (HashMap<String, Object>) map.get(historyClass);
                    if(tempMap!=null){
                        textView.setText(""+tempMap.get(AppConfig.getQuarterId()));
                    }

                    // Each tag gets its own listener that holds its TextView.
                    textView.setOnClickListener(new SelectClientHistoryItemClickListener(SelectClientActivity.this,textView));
                    lflAuto.addView(view);//逐一把view放到流式布局当中
                }
            }
        }
    }



    /*---------------初始化页面响应事件---------------*/
    int pageNum=1;

    private void initEvent() {
        mEtBaseSearch.setInputCallBack(new ClearEditText.InputCallBack() {
            @Override
            public void Input(boolean hasFocus, CharSequence s) {
            }
        });
        mEtBaseSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action starts a query, and every action returns true as handled;
                // an empty box shows a hint toast instead of searching.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if(StringUtil.isEmpty(""+mEtBaseSearch.getText())){
                        ToastUtils.normal(R.string.hint_search);
                        return true;
                    }
                    // A new search restarts at page 1, so onNext clears the old rows before adding
                    // the new ones.
                    pageNum=1;
                    searchClient(""+mEtBaseSearch.getText(),null);
                }
                return true;
            }
        });

        mPtvSearchClient.setOnClickListener(new SelectClientSearchClickListener(this));

        mHospitalFileAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                // The adapter supplies the clicked row's bundle; the opening index is added before
                // the event is posted and the activity closes.
                bundle.putInt("index",mCompIndex);
                EventBusUtil.sendEvent(new Event<Bundle>(EC.CRM.SELECT_CLIENT_NAME,bundle));
                finish();
            }

        });

        mSmrNewClient.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number advances before the request and steps back if it fails.
                pageNum++;
                searchClient(""+mEtBaseSearch.getText(),refreshLayout);

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh resets to page 1, so the response replaces the list instead of appending
                // to it.
                pageNum=1;
                searchClient(""+mEtBaseSearch.getText(),refreshLayout);

            }
        });
    }

    /**
     * The click body that runs when the aspect lets a click through: base-class click handling
     * runs first, then the delete icon opens a confirm dialog whose ClearHistoryListener clears
     * this history class.
     */
    static final void onClickBody(SelectClientActivity activity, View v, JoinPoint point) {
        activity.superOnClick(v);
        if (v.getId() == R.id.img_del) {
            new ImgTxtDialog(activity, R.style.dialog, new ClearHistoryListener(activity)).setDialogContent(activity.getString(R.string.clear_history_reccord)).setCancelText(activity.getString(R.string.cancel)).setOkText(activity.getString(R.string.ok)).setDialogImg(R.drawable.img_popup_clearrecord).show();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // A join point is built for each click, with this activity as both this and target and
            // the view as its argument.
            JoinPoint point = Factory.makeJP(CLICK_JOIN_POINT, this, this, v);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] state = {this, v, point};
            // The aspect decides whether the click body runs
            aspect.throttleClick(new SelectClientClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow lets any throwable leave onClick unwrapped; writing it as a throw tells the
            // compiler this path ends here.
            throw rethrow(throwable);
        }
    }






    /*---------------搜索---------------*/
    private List<Map<String, Object>> pageBeanList = new ArrayList<Map<String, Object>>();

    /**
     * Posts cls, search_text and pageNum through BodyUtils.formAesBody and decodes the reply.
     * Status 0 appends the page's clientPage rows (page 1 clears first), and status 1 on page 1
     * unbinds the adapter. The message is toasted and the refresh indicators are stopped. A failed
     * load-more rolls pageNum back: at page 2, a load-more sets 3, the server answers status 1,
     * and pageNum returns to 2, so the next load-more asks for page 3 again.
     */
    final void searchClient(String searchText,RefreshLayout refreshLayout) {
        LogUtils.debug("cls=="+mCls);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("cls", mCls);//类型
        params.put("search_text", searchText);//搜索内容
        params.put("page", pageNum);
        LogUtils.debug(params.toString());
        // The query is saved to history before the request is sent, so it is kept even if the
        // request fails.
        saveHistory(searchText);
        RequestBody body = BodyUtils.formAesBody(params);

        Observable<String> listObservable = ApiFactory.getInstance().
                createApi(CrmRetrofitService.class,BaseConstants.TYPE_STRING).
                getVisitClientList(body);
        // The third argument is true only for searches not started from the refresh layout.
        ApiFactory.getInstance().setObservable(this, listObservable, refreshLayout==null,false,new RxCallback<String>(){
            @Override
            public void onNext(String ret) {
                String de = JsonUtils.getDecodeString(ret);
                int status = JsonUtils.getJsonStatus(de);
                String msg = JsonUtils.getJsonMsg(de);
                // Any reply switches from the history tags to the result list.
                llMain.setVisibility(View.VISIBLE);
                llAuto.setVisibility(View.GONE);
                if(status == 0){
                    // For example, two replies of 10 rows each leave 20 rows after a load-more,
                    // while a refresh leaves only the latest 10.
                    Map<String, Object> dataList = JsonUtils.jsonToMap(de);
                    if(pageNum == 1){
                        pageBeanList.clear();
                    }
                    List<Map<String, Object>> arrays = JsonUtils.getArray(dataList, "clientPage");
                    pageBeanList.addAll(arrays);
                    mHospitalFileAdapter.bindData(pageBeanList);
                    LogUtils.debug("pageBeanList.size()=="+pageBeanList.size());

                }

                if(status == 1){
                    // Status 1 unbinds the list on page 1 only; load-more keeps the rows shown.
                    if(pageNum == 1){
                        mHospitalFileAdapter.bindData(null);
                    }

                }
                // The server message is toasted for every status, including success.
                ToastUtils.normal(msg);
                if(refreshLayout!=null){
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }

                if(pageNum>1){
                    if(status == 1){
                        LogUtils.debug("status == ApiCode.FAIL");
                        pageNum--;
                    }
                }

            }

            @Override
            public void onError(Throwable throwable) {
                // A failure on page 1 leaves pageNum at 1; on later pages it undoes the increment
                // made by onLoadMore.
                if(pageNum>1){
                    pageNum--;
                }
                if(refreshLayout!=null){
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }

            }

            @Override
            public void onCompleted() {
                // Both onError and onCompleted stop the indicators, so they stop however the call
                // ends.
                if(refreshLayout!=null){
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }
        });

    }

    /**
     * Re-reads the stored list and counts entries of this historyClass whose quarter value equals
     * the text. Only when none match does it put a new {historyClass:{quarterId:text}} entry at
     * the front and save. For example, searching "x" twice in the same class and quarter stores it
     * once, while searching it in another quarter adds a second entry.
     */
    private void saveHistory(String searchText) {
        if(saveUtils!=null && !StringUtil.isEmpty(searchText)){
            //每都刷新一次 重新读取进行比对

            ArrayList<HashMap<String,Object>> tempList = new ArrayList<HashMap<String, Object>>();
            ArrayList<HashMap<String,Object>> listFront = saveUtils.getHistoryList();
            for (int i=0;i<listFront.size();i++){
                HashMap<String,Object> temp = listFront.get(i);
                if(temp.containsKey(historyClass)){
                    tempList.add(temp);
                }
            }
            int number = 0;

            for (int i=0;i<tempList.size();i++){
                HashMap<String,Object> temp = tempList.get(i);
                // The instanceof check guards the cast and skips null values.
                if(temp.get(historyClass) instanceof HashMap<?,?>){
                    HashMap<String, Object> templMap = (HashMap<String, Object>) temp.get(historyClass);
                    // Both sides are concatenated to strings, so the stored value is compared as
                    // text.
                    if((""+searchText).equals(""+templMap.get(AppConfig.getQuarterId()))){
                        number++;
                    }
                }
            }

            if(number==0){
                HashMap<String,Object> tempSave = new HashMap<String, Object>();
                HashMap<String,Object> temp = new HashMap<String, Object>();
                temp.put(AppConfig.getQuarterId(),searchText);
                tempSave.put(historyClass,temp);
                // The cap counts stored entries of every class and quarter, and one is removed
                // only when the list holds exactly five, so a new entry can push out another
                // class's oldest entry.
                if(listFront.size()==5){//当记录达到5条时
                    listFront.remove(4);
                }
                // Newest entries go first, and showHistory shows them in that order.
                listFront.add(0,tempSave);
                saveUtils.setHistoryList(listFront);
            }
        }


    }




    /*---------------初始化列表---------------*/
    private void initList() {
        // The adapter must exist before initEvent sets its item listener.
        mHospitalFileAdapter = new FileListAdapter(this);
        mRclSelectClient.setAdapter(mHospitalFileAdapter);
        mRclSelectClient.setEmptyView(mEmptyView, getEmptyViewModel());
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_new_client;
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable propagates unchanged while
        // the method declares only T.
        throw (T) thrown;
    }

    /**
     * Gives the static onClickBody a way to reach BaseActivity.onClick, because a static method
     * cannot call super.
     */
    private void superOnClick(View v) {
        super.onClick(v);
    }

}
