/*
 * Screen that shows one article and the people linked to it. prepareActivity calls findView, which
 * wires the views, sets up the people grid and the web view, reads "class" and "article_id" from
 * the intent bundle, and then calls getdata. getdata sends the article id to readDetail. On code
 * 0, configarticleRow fills the toolbar and loads the HTML body, and the doctor and assistant
 * lists are merged into a five-column grid. The look-all listener and the adapter share a "0" or
 * "1" tag as the toggle state.
 */
package com.sellevik.p2pscrm.activity.doctorData.detail;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.doctorData.detail.adapter.ArticleDetailPeopleAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.just.agentweb.AgentWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@Route(path = "/p2pscrm/activity/doctorData/detail/ArticleDetailActivity")
public class ArticleDetailActivity extends BaseActivity {
    private AgentWebView webview;
    private P2PSRecyclerView prcl_people;

    /**
     * Both fields stay empty when there is no bundle, and getdata then sends an empty article_id.
     */
    String article_id="";
    String cls="";
    LinearLayout  ll_look_all;
    ImageView iv_jt;
    ArticleDetailPeopleAdapter adapter;

    @Override public void prepareActivity() {
        setImmersiveStatusBar(this,true);
        findView();
    }

    private void findView() {
        webview=f(R.id.webview);
        prcl_people=f(R.id.prcl_people);
        ll_look_all=f(R.id.ll_look_all);
        // The look-all listener compares against this starting tag on its first click.
        ll_look_all.setTag("0");
        iv_jt=f(R.id.iv_jt);
        // The order matters: views must be found before initEvent and initWebView use them, and
        // the bundle must be read before getdata sends article_id.
        initEvent();
        initWebView();
        Bundle bundle=getIntentData();
        if(bundle!=null){
            cls=bundle.getString("class","");
            article_id=bundle.getString("article_id","");
        }
        getdata();
    }

    private void initEvent() {
        prcl_people.setLayoutManager(new GridLayoutManager(this,5));
        adapter=new ArticleDetailPeopleAdapter(this);
        prcl_people.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override public void onItemClick(View v, int position, Object entity) {
                Map<String, Object> entitys= (Map<String, Object>) entity;
                String id="";
                int showclass=0;
                // When an entry has both keys, client_id wins, because its check runs second and
                // overwrites id and showclass. An entry with only company_doctor_id opens class 5;
                // one with client_id opens class 1.
                if(entitys.containsKey("company_doctor_id")){
                    id=JsonUtils.getMapStr(entitys,"company_doctor_id");
                    showclass=5;
                }
                if(entitys.containsKey("client_id")){
                    id=JsonUtils.getMapStr(entitys,"client_id");
                    showclass=1;
                }
                // An entry with neither key, or with an empty value, leaves id empty, so only a
                // toast is shown and no navigation happens.
                if(StringUtil.isEmpty(id)){
                    ToastUtils.normal("客户信息未进入主数据库，无法查看");
                    return;
                }
                Bundle bundle=new Bundle();
                bundle.putInt("class", showclass);
                bundle.putString("data", id);
                bundle.putString("show_tab","1");
                navigateTo("/p2pscrm/activity/file/detail/hospitalfiledetail",bundle);

            }
        });

        ll_look_all.setOnClickListener(new ArticleDetailActivity$2(this));
    }

    private void initWebView() {
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webview.getSettings().setCacheMode(webview.getSettings().LOAD_NO_CACHE);
        webview.clearCache(true);

        webview.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                ((WebView) v).requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }

    private void getdata() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("article_id", article_id);
        // Parameters are put into the request body through BodyUtils.formAesBody. onCompleted and
        // onError do nothing, so a failed request leaves the screen as the layout drew it.
        baseAPiFactory(createObservable(CrmRetrofitService.class).readDetail(BodyUtils.formAesBody(params)), true, false, new IHttpCallback() {

            @Override public void onCompleted() {

            }

            @Override public void onError(Throwable e) {

            }

            @Override public void onNext(int code, String msg, String data) {
                // Only code 0 is handled; any other code leaves the screen unchanged.
                if (code == 0){
                    Map<String, Object> datamap= JsonUtils.jsonToMap(data);
                    ArrayList<Map<String, Object>> doctorList= JsonUtils.getArray(datamap,"doctorList");
                    ArrayList<Map<String, Object>> assistantList= JsonUtils.getArray(datamap,"assistantList");

                    Map<String,Object> articleRow=JsonUtils.getMap(datamap,"articleRow");
                    configarticleRow(articleRow);
                    ArrayList<Map<String, Object>> list=new ArrayList<>();
                    // Doctors come before assistants in the grid, and the count covers both; for
                    // example, 3 doctors and 2 assistants show "(5)".
                    list.addAll(doctorList);
                    list.addAll(assistantList);
                    // With an empty list, the count label keeps whatever text the layout gave it.
                    if(list.size()>0){
                        IconTextView ictv_yd_size=f(R.id.ictv_yd_size);
                        ictv_yd_size.setTextRight("("+list.size()+")");
                    }
                    adapter.bindData(list);
                    // Tag "0" matches ll_look_all's starting tag, keeping the adapter in step with
                    // the look-all row after each load.
                    adapter.setTag("0");

                }
            }
        });
    }

    /***
     * 文章详情
     * @param data
     */
    private void configarticleRow(Map<String, Object> data) {
        // The toolbar background is chosen from the "class" value passed in the intent.
        int topbgimage= IconUtils.getTopBgForCls2(cls,2);
        initGeneralToolbar(topbgimage, JsonUtils.getMapStr(data, "title"),(LinearLayout)f(R.id.ll_base_top_bg));

        String content= JsonUtils.getMapStr(data,"content");
        webview.setWebViewClient(new WebViewClient());
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        // Strips "&amp;" completely, then turns the remainders of quot/lt/gt into characters. The
        // leading "&" is removed first, so "&lt;" becomes "<". The order matters.
        content=content.replaceAll("&amp;","").replaceAll("quot;","\"").replaceAll("lt;","<").replaceAll("gt;",">");

        // With a null base URL, the cleaned string is rendered as inline HTML decoded as UTF-8.
        webview.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        settings.setCacheMode(webview.getSettings().LOAD_NO_CACHE);

        webview.getSettings().setSupportZoom(true);          //支持缩放
        webview.getSettings().setBuiltInZoomControls(true);  //设置内置的缩放控件，若为false，则该WebView不可缩放
        webview.getSettings().setUseWideViewPort(true);      //扩大比例的缩放
        webview.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        // A text zoom of 150 renders page text at 150 percent of its normal size.
        webview.getSettings().setTextZoom(150);
        settings.setDefaultTextEncodingName("UTF-8");

    }


    @Override public int bindLayoutID() {
        return R.layout.acitivity_article_detail;
    }

}
