/*
 * Shows one platform doctor's detail screen: it reads doctor_id and hospital_id from the intent,
 * binds the views, builds two tabs that switch between a base-data panel and an academic panel,
 * then posts a form request for the doctor's info. The JSON reply's "doctorRow" object fills the
 * screen. The first entry of its "hospital" array supplies the hospital fields, the phone lines
 * and the weekly outpatient grid, while photos from every entry are merged into one grid.
 * Articles, labels and same-city doctors are inflated row by row into their containers, and taps
 * on them navigate by router path with ids in a Bundle. initView must run before initData, because
 * the request uses doctor_id and the callback writes into the views found there.
 */
package com.sellevik.p2pscrm.activity.platform.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.PictureUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.adapter.ListPhotoAdapter;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.view.RelationView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * Router path for this screen; addSameDoctor navigates to this same path with another doctor's id,
 * so detail screens can stack on top of each other.
 */
@Route(path = "/p2pscrm/activity/platform/activity/platformDoctorDetail")
public class PlatformDoctorDetailActivity extends BaseActivity {

    TextView tvGoodat;
    TextView tvIntro;

    LinearLayout ll_same_city_doctor_view;
    TextView tv_gender, tv_max_section, tv_bed_num;
    TextView tv_birthday, tv_school, tv_hometown, tv_phone;
    TextView tv_address;
    /**
     * Tab strip whose selection toggles ll_base_data against ll_academic; the tabs are created in
     * confitTabLayout.
     */
    private TabLayout tb_crm_doctor_detail;
    private LinearLayout ll_base_data, ll_academic;
    ImageView iv_link;

    TextView tvTel;
    TextView tvHospital, tvLevel;
    RelationView rv_author;
    P2PSRecyclerView prcl_add_photo;

    /**
     * Containers filled at runtime from the reply: articles, labels and the outpatient grid. Each
     * is cleared with removeAllViews before refilling.
     */
    private LinearLayout llAddArticle;
    private LinearLayout llAddDepartment;
    private LinearLayout llAddTime;

    private LinearLayout ll_article;

    TextView tvCrmBaseFileDetailLocation;
    IconTextView tvCrmBaseFileDetailName;
    private LinearLayout mLlBaseTopBg;
    TextView tv_photo_more;

    /**
     * Doctor id from the intent. It is sent in the info request and forwarded to the article list,
     * article detail and same-city screens.
     */
    String doctor_id;
    /**
     * Optional hospital id from the intent; initData sends an empty string when it is missing.
     */
    private String hospital_id;
    private TextView tv_same_more;

    /**
     * Order matters: initView reads the intent ids and finds the views that initData's
     * asynchronous callback later fills.
     */
    @Override
    public void prepareActivity() {
        initView();
        initData();
    }

    @SuppressLint("CutPasteId")
    private void initView() {
        // The bundle carries "doctor_id" and, optionally, "hospital_id". When this screen is
        // opened from addSameDoctor only doctor_id is put, so hospital_id comes back empty.
        Bundle bundle = getIntentData();
        doctor_id = bundle.getString("doctor_id");
        hospital_id = bundle.getString("hospital_id");

        tv_gender = (TextView) findViewById(R.id.tv_gender);
        tv_birthday = (TextView) findViewById(R.id.tv_birthday);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_school = (TextView) findViewById(R.id.tv_school);
        tv_hometown = (TextView) findViewById(R.id.tv_hometown);

        tb_crm_doctor_detail = (TabLayout) findViewById(R.id.tb_crm_doctor_detail);
        ll_base_data = (LinearLayout) findViewById(R.id.ll_base_data);
        ll_academic = (LinearLayout) findViewById(R.id.ll_academic);

        iv_link = (ImageView) findViewById(R.id.iv_link);

        tvHospital = (TextView) findViewById(R.id.tv_hospital);
        tv_address = (TextView) findViewById(R.id.tv_address);

        tvLevel = (TextView) findViewById(R.id.tv_level);
        tvTel = (TextView) findViewById(R.id.tv_tel);
        tvGoodat = (TextView) findViewById(R.id.tv_goodat);


        ll_article = (LinearLayout) findViewById(R.id.ll_article);
        tvIntro = (TextView) findViewById(R.id.tv_intro);
        llAddArticle = (LinearLayout) findViewById(R.id.ll_add_article);
        llAddDepartment = (LinearLayout) findViewById(R.id.ll_add_department);

        tvCrmBaseFileDetailLocation = (TextView) findViewById(R.id.tv_crm_base_file_detail_location);
        tvCrmBaseFileDetailName = (IconTextView) findViewById(R.id.tv_crm_base_file_detail_name);
        llAddTime = (LinearLayout) findViewById(R.id.ll_add_time);

        mLlBaseTopBg = (LinearLayout) findViewById(R.id.ll_base_top_bg);
        ll_same_city_doctor_view = (LinearLayout) findViewById(R.id.ll_same_city_doctor_view);
        tv_same_more = (TextView) findViewById(R.id.tv_same_more);

        tv_max_section = (TextView) findViewById(R.id.tv_max_section);
        tv_bed_num = (TextView) findViewById(R.id.tv_bed_num);

        rv_author = (RelationView) findViewById(R.id.rv_author);
        prcl_add_photo = (P2PSRecyclerView) findViewById(R.id.prcl_add_photo);
        tv_photo_more = (TextView) findViewById(R.id.tv_photo_more);

        // Sets up the toolbar with the title "平台医生详情" (platform doctor detail) over the top
        // background layout, then applies the immersive status bar.
        initGeneralToolbar(IconUtils.getTopBgForCls2("5", 1), "平台医生详情", "", "", mLlBaseTopBg);
        setImmersiveStatusBar(this, true);

        // Only tv_article and tv_same_more route to this activity's onClick override; article
        // rows, labels, photos and same-city rows get their own anonymous listeners.
        findViewById(R.id.tv_article).setOnClickListener(this);
        tv_same_more.setOnClickListener(this);
        // Tab order is significant: onTabSelected treats position 0 as base data and any other
        // position as academic relations.
        ArrayList<String> tabs = new ArrayList<>();
        tabs.add("基础资料");
        tabs.add("学术关系");
        confitTabLayout(tabs);
    }

    /**
     * Adds one tab per label in list order and switches to scrollable mode only above four labels,
     * so the two tabs used here stay in fixed mode. It then colours unselected text grey and
     * selected text black, and keeps the indicator at text width.
     */
    protected void confitTabLayout(ArrayList<String> tabs) {
        for (int i = 0; i < tabs.size(); i++) {
            TabLayout.Tab tab = tb_crm_doctor_detail.newTab();
            tab.setText(tabs.get(i));
            tb_crm_doctor_detail.addTab(tab);
        }
        if (tabs.size() > 4) tb_crm_doctor_detail.setTabMode(TabLayout.MODE_SCROLLABLE);
        int grey = ResUtils.getColor(R.color.base_text_grey_color);
        int black = ResUtils.getColor(R.color.base_text_black_color);
        tb_crm_doctor_detail.setTabTextColors(grey, black);
        tb_crm_doctor_detail.setSelectedTabIndicatorColor(ResUtils.getColor(R.color.icon_base_color));
        tb_crm_doctor_detail.setTabIndicatorFullWidth(false);

        // Registered after the tabs are added, so the automatic selection of the first tab does
        // not reach it; the starting visibility of the two panels comes from the layout until the
        // user picks a tab.
        tb_crm_doctor_detail.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Exactly one panel is visible after any selection. Unselect and reselect events
                // need no work because selecting the other tab already swaps both panels.
                if (tab.getPosition() == 0) {

                    ll_base_data.setVisibility(View.VISIBLE);
                    ll_academic.setVisibility(View.GONE);
                } else {
                    ll_base_data.setVisibility(View.GONE);
                    ll_academic.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Builds a form body from the two ids, requests the doctor info as a raw string, and fills the
     * screen in onNext on success.
     */
    private void initData() {
        Map<String, Object> body = new HashMap<>();
        body.put("doctor_id", doctor_id);
        // A missing hospital id is sent as an empty string, so the key is always present in the
        // form.
        body.put("hospital_id", StringUtil.isEmpty(hospital_id) ? "" : hospital_id);
        RequestBody requestBodyText = BodyUtils.formBody(body);
        // The API is created with the string result type, so the reply arrives as raw JSON text
        // and is parsed by hand in onNext.
        Observable<String> observable = ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).doctorInfo(requestBodyText);
        ApiFactory.getInstance().setObservable(mContext, observable, true, false, new RxCallback<String>() {
            @Override
            public void onNext(String msg) {
                // A status of 0 is the only branch that fills the screen; any other status shows
                // the reply's message in a toast and leaves the views untouched.
                if (JsonUtils.getJsonStatus(msg) == 0) {

                    Map<String, Object> map = JsonUtils.jsonToMap(msg);
                    // Every field below is read from the nested "doctorRow" object, not from the
                    // top level of the reply.
                    map = JsonUtils.getMap(map, "doctorRow");
                    final ArrayList<Map<String, Object>> sectionsList = JsonUtils.getArray(map, "hospital");
                    ArrayList<Map<String, Object>> listArticle = JsonUtils.getArray(map, "articleList");
                    // The labels are cast straight from the map instead of going through getArray,
                    // so an absent key yields null; the null check further down then hides the
                    // label card.
                    ArrayList<String> listLabel = (ArrayList<String>) map.get("labelList");
                    ArrayList<Map<String, Object>> sameDoctor = JsonUtils.getArray(map, "sameDoctorList");


                    ArrayList<Map<String, Object>> authorList = JsonUtils.getArray(map, "authorList");
                    // The link icon shows only when is_link equals 1; any other value, including a
                    // missing one, hides it.
                    int isLink = JsonUtils.getMapInt(map, "is_link");
                    iv_link.setVisibility(isLink == 1 ? View.VISIBLE : View.GONE);
                    // The name goes on the left part of the icon text view with a trailing space.
                    // The right part, department plus job, is set only when a hospital entry
                    // exists.
                    tvCrmBaseFileDetailName.setTextLeft(JsonUtils.getMapStr(map, "realname") + " ");
                    tvGoodat.setText(JsonUtils.getMapStr(map, "goodat") + "");
                    tvIntro.setText(JsonUtils.getMapStr(map, "intro") + "");
                    // The relation view receives the author list together with the doctor's own
                    // name.
                    rv_author.setData(authorList, JsonUtils.getMapStr(map, "realname"));
                    tv_gender.setText(StringUtil.getGender(JsonUtils.getMapStr(map, "gender")));
                    tv_birthday.setText(JsonUtils.getMapStr(map, "birthday"));
                    tv_phone.setText(JsonUtils.getMapStr(map, "tel"));
                    tv_school.setText(JsonUtils.getMapStr(map, "university"));
                    tv_hometown.setText(JsonUtils.getMapStr(map, "register"));
                    // Only the first hospital entry feeds the header location, hospital, address,
                    // level, count, bed, phone and schedule fields; further entries contribute
                    // photos only.
                    if (sectionsList.size() > 0) {
                        Map<String, Object> firstSection = sectionsList.get(0);

                        tvCrmBaseFileDetailLocation.setText(JsonUtils.getMapStr(firstSection, "address") + " ");
                        tvCrmBaseFileDetailName.setTextRight(JsonUtils.getMapStr(firstSection, "department_name") + " " + JsonUtils.getMapStr(map, "job"));
                        tvHospital.setText("" + JsonUtils.getMapStr(firstSection, "hospital_name"));
                        tv_address.setText("" + JsonUtils.getMapStr(firstSection, "address"));
                        tvLevel.setText("" + JsonUtils.getMapStr(firstSection, "level"));
                        String maxSection = JsonUtils.getMapStr(firstSection, "max_section");
                        String bedNum = JsonUtils.getMapStr(firstSection, "bed_num");
                        // Unit suffixes are added only to non-empty values, e.g. max_section "12"
                        // shows as "12次" and bed_num "30" as "30个", while empty values show
                        // nothing.
                        tv_max_section.setText(StringUtil.isEmpty(maxSection) ? "" : (maxSection + "次"));
                        tv_bed_num.setText(StringUtil.isEmpty(bedNum) ? "" : (bedNum + "个"));
                        String tel = "";
                        // A phone value holding full-width commas is split into one number per
                        // line: "A，B，C" builds "A\nB\nC", with a newline after every piece except
                        // the last.
                        if (StringUtil.isNotEmpty("" + firstSection.get("tel"))) {
                            tel = "" + firstSection.get("tel");
                            if (("" + firstSection.get("tel")).contains("，")) {
                                String[] telStr = ("" + firstSection.get("tel")).split("，");
                                tel = "";
                                for (int i = 0; i < telStr.length; i++) {
                                    tel = i == telStr.length - 1 ? (tel + telStr[i]) : (tel + telStr[i] + "\n");
                                }
                            }
                        }
                        tvTel.setText(tel);
                        // The schedule entries of the first hospital are drawn into the three-row
                        // weekly grid by addTime.
                        ArrayList<Map<String, Object>> doctor_outpatient_scheduling = JsonUtils.getArray(firstSection, "doctor_outpatient_scheduling");

                        addTime(doctor_outpatient_scheduling);
                    }

                    // 照片
                    final ArrayList<Map<String, Object>> list = new ArrayList<>();
                    // Each hospital entry holds its photos as a JSON string under photo_json. All
                    // of them are parsed and appended into one list, which the adapter, the
                    // preview click and the "more" button share.
                    for (int i = 0; i < sectionsList.size(); i++) {// 遍历医院的photo_json
                        list.addAll(JsonUtils.jsonToList2(JsonUtils.getMapStr(sectionsList.get(i), "photo_json")));
                    }
                    final ListPhotoAdapter adapterPhoto = new ListPhotoAdapter(PlatformDoctorDetailActivity.this, 2);
                    // Photos are laid out five per row in a grid.
                    prcl_add_photo.setLayoutManager(new GridLayoutManager(PlatformDoctorDetailActivity.this, 5));
                    prcl_add_photo.setAdapter(adapterPhoto);
                    adapterPhoto.bindData(list);
                    adapterPhoto.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                            // Previews the tapped photo at its position within the merged list; an
                            // empty list opens nothing.
                            if (list.size() > 0) {
                                PictureUtils.previewBigImg(PlatformDoctorDetailActivity.this, position, list);
                            }
                        }
                    });
                    // The "more" button hands the whole merged list, serialized under "allPhoto",
                    // to the photo page.
                    tv_photo_more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("allPhoto", list);
                            navigateTo("/p2pscrm/fragment/file/detail/detail/PhotoShow", bundle);
                        }
                    });
                    // The article entry and its rows appear only when the reply has at least one
                    // article; otherwise the article link is hidden.
                    if (listArticle != null && listArticle.size() > 0) {
                        findViewById(R.id.tv_article).setVisibility(View.VISIBLE);
                        addViewArtical(listArticle);
                    } else {
                        findViewById(R.id.tv_article).setVisibility(View.GONE);
                    }

                    // The label card is shown and filled only for a non-null, non-empty label
                    // list.
                    if (listLabel != null && listLabel.size() > 0) {
                        findViewById(R.id.cd_label).setVisibility(View.VISIBLE);
                        addViewLabel(listLabel);
                    } else {
                        findViewById(R.id.cd_label).setVisibility(View.GONE);
                    }
                    // The same-city section is shown only when there are doctors to list;
                    // otherwise the whole container is hidden.
                    if (sameDoctor != null && sameDoctor.size() > 0) {
                        ll_same_city_doctor_view.setVisibility(View.VISIBLE);
                        addSameDoctor(sameDoctor);
                    } else {
                        ll_same_city_doctor_view.setVisibility(View.GONE);
                    }
                } else
                    ToastUtils.normal(JsonUtils.getJsonMsg(msg));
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
     * Draws three schedule rows, morning (上午), afternoon (下午) and evening (晚上), each with seven
     * day cells. A cell turns blue_base when some entry's zoneday equals row index plus one and
     * its workday equals the cell's number 1 to 7. For example, {zoneday:2, workday:3} colours the
     * third cell of the afternoon row. A null list still draws three blank rows.
     */
    final void addTime(ArrayList<Map<String, Object>> list) {
        // Clearing first keeps a repeated call from stacking extra rows under the old ones.
        llAddTime.removeAllViews();
        for (int j = 0; j < 3; j++) {
            View v = View.inflate(mContext, R.layout.item_type_21, null);
            TextView tv_first = (TextView) v.findViewById(R.id.tv_first);
            TextView tv_one = (TextView) v.findViewById(R.id.tv_one);
            TextView tv_two = (TextView) v.findViewById(R.id.tv_two);
            TextView tv_three = (TextView) v.findViewById(R.id.tv_three);
            TextView tv_four = (TextView) v.findViewById(R.id.tv_four);
            TextView tv_five = (TextView) v.findViewById(R.id.tv_five);
            TextView tv_six = (TextView) v.findViewById(R.id.tv_six);
            TextView tv_seven = (TextView) v.findViewById(R.id.tv_seven);
            // Each row starts with empty text and transparent cells, so only matching schedule
            // entries leave any colour.
            tv_one.setText("");
            tv_two.setText("");
            tv_three.setText("");
            tv_four.setText("");
            tv_five.setText("");
            tv_six.setText("");
            tv_seven.setText("");

            tv_one.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            tv_two.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            tv_three.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            tv_four.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            tv_five.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            tv_six.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            tv_seven.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            if (j == 0) {
                tv_first.setText("上午");
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        Map<String, Object> map = list.get(i);
                        // Values are compared in their string form via "" + value, so the match
                        // works whether the JSON field was stored as text or as another object
                        // type whose string form is the same digit.
                        if ("1".equals("" + map.get("zoneday"))) {
                            if ("1".equals("" + map.get("workday"))) {
                                tv_one.setBackgroundColor(mContext.getResources().getColor(R.color.blue_base));
                            }
                            if ("2".equals("" + map.get("workday"))) {
                                tv_two.setBackgroundColor(mContext.getResources().getColor(R.color.blue_base));
                            }
                            if ("3".equals("" + map.get("workday"))) {
                                tv_three.setBackgroundColor(mContext.getResources().getColor(R.color.blue_base));
                            }
                            if ("4".equals("" + map.get("workday"))) {
                                tv_four.setBackgroundColor(mContext.getResources().getColor(R.color.blue_base));
                            }
                            if ("5".equals("" + map.get("workday"))) {
                                tv_five.setBackgroundColor(mContext.getResources().getColor(R.color.blue_base));
                            }
                            if ("6".equals("" + map.get("workday"))) {
                                tv_six.setBackgroundColor(mContext.getResources().getColor(R.color.blue_base));
                            }
                            if ("7".equals("" + map.get("workday"))) {
                                tv_seven.setBackgroundColor(mContext.getResources().getColor(R.color.blue_base));
                            }
                        }
                    }
                }
            } else if (j == 1) {
                // Same cell matching as the morning row, but only for entries whose zoneday is 2.
                tv_first.setText("下午");
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        Map<String, Object> map = list.get(i);
                        if ("2".equals("" + map.get("zoneday"))) {
                            if ("1".equals("" + map.get("workday"))) {
                                tv_one.setBackgroundColor(mContext.getResources().getColor(R.color.blue_base));
                            }
                            if ("2".equals("" + map.get("workday"))) {
                                tv_two.setBackgroundColor(mContext.getResources().getColor(R.color.blue_base));
                            }
                            if ("3".equals("" + map.get("workday"))) {
                                tv_three.setBackgroundColor(mContext.getResources().getColor(R.color.blue_base));
                            }
                            if ("4".equals("" + map.get("workday"))) {
                                tv_four.setBackgroundColor(mContext.getResources().getColor(R.color.blue_base));
                            }
                            if ("5".equals("" + map.get("workday"))) {
                                tv_five.setBackgroundColor(mContext.getResources().getColor(R.color.blue_base));
                            }
                            if ("6".equals("" + map.get("workday"))) {
                                tv_six.setBackgroundColor(mContext.getResources().getColor(R.color.blue_base));
                            }
                            if ("7".equals("" + map.get("workday"))) {
                                tv_seven.setBackgroundColor(mContext.getResources().getColor(R.color.blue_base));
                            }
                        }
                    }
                }
            } else if (j == 2) {
                // Same cell matching again, for entries whose zoneday is 3; entries with any other
                // zoneday colour no row.
                tv_first.setText("晚上");
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        Map<String, Object> map = list.get(i);
                        if ("3".equals("" + map.get("zoneday"))) {
                            if ("1".equals("" + map.get("workday"))) {
                                tv_one.setBackgroundColor(mContext.getResources().getColor(R.color.blue_base));
                            }
                            if ("2".equals("" + map.get("workday"))) {
                                tv_two.setBackgroundColor(mContext.getResources().getColor(R.color.blue_base));
                            }
                            if ("3".equals("" + map.get("workday"))) {
                                tv_three.setBackgroundColor(mContext.getResources().getColor(R.color.blue_base));
                            }
                            if ("4".equals("" + map.get("workday"))) {
                                tv_four.setBackgroundColor(mContext.getResources().getColor(R.color.blue_base));
                            }
                            if ("5".equals("" + map.get("workday"))) {
                                tv_five.setBackgroundColor(mContext.getResources().getColor(R.color.blue_base));
                            }
                            if ("6".equals("" + map.get("workday"))) {
                                tv_six.setBackgroundColor(mContext.getResources().getColor(R.color.blue_base));
                            }
                            if ("7".equals("" + map.get("workday"))) {
                                tv_seven.setBackgroundColor(mContext.getResources().getColor(R.color.blue_base));
                            }
                        }
                    }
                }
            }
            // Rows are appended in loop order, so morning sits on top and evening at the bottom.
            llAddTime.addView(v);
        }

    }

    /**
     * Inflates one label item per string, in list order. Tapping a label opens the platform doctor
     * list with that label as its filter.
     */
    final void addViewLabel(ArrayList<String> list) {
        llAddDepartment.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            View v = View.inflate(mContext, R.layout.item_label, null);
            TextView textView = v.findViewById(R.id.tv_lab);
            textView.setText(list.get(i));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The label is read from the view's text at click time; it equals the list
                    // entry set just above.
                    bundle.putString("label", "" + textView.getText());
                    navigateTo("/p2pscrm/activity/platform/activity/platformDoctorList", bundle);
                }
            });
            llAddDepartment.addView(v);
        }
    }

    /**
     * Inflates one row per article showing its title, abstract and "发布于 : " (published in)
     * followed by its periodical. Tapping a row opens the article detail with the article's id and
     * this doctor's id.
     */
    final void addViewArtical(ArrayList<Map<String, Object>> list) {
        llAddArticle.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            final Map<String, Object> map = list.get(i);
            final View v = View.inflate(mContext, R.layout.item_article, null);
            TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
            TextView tv_desc = (TextView) v.findViewById(R.id.tv_desc);
            TextView tv_desc_from = (TextView) v.findViewById(R.id.tv_desc_from);
            tv_title.setText("" + map.get("title"));
            tv_desc.setText("" + map.get("abstract"));
            tv_desc_from.setText("发布于 : " + map.get("periodical"));
            v.findViewById(R.id.ll_click_article).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("article_id", "" + map.get("article_id"));
                    bundle.putString("doctor_id", doctor_id);
                    navigateTo("/p2pscrm/activity/platform/activity/articleDetail", bundle);
                }
            });
            llAddArticle.addView(v);
            // The article section is made visible inside the loop, so it appears once at least one
            // row exists and an empty list leaves its visibility as it was.
            ll_article.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 同城医生
     */
    final void addSameDoctor(ArrayList<Map<String, Object>> list) {
        // Each doctor row is followed by a vertical line view, so N doctors give 2N children in
        // the container, the last one being a line.
        ll_same_city_doctor_view.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            final Map<String, Object> map = list.get(i);
            View v = View.inflate(mContext, R.layout.item_same_city_doctor, null);
            TextView tv_doctor_name = v.findViewById(R.id.tv_doctor_name);
            TextView tv_doctor_department = v.findViewById(R.id.tv_doctor_department);
            TextView tv_doctor_hospital = v.findViewById(R.id.tv_doctor_hospital);
            tv_doctor_name.setText(JsonUtils.getMapStr(map, "doctor_name"));
            tv_doctor_department.setText(JsonUtils.getMapStr(map, "job"));
            tv_doctor_hospital.setText(JsonUtils.getMapStr(map, "hospital_name") + "  " + JsonUtils.getMapStr(map, "department_name"));
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This local doctor_id shadows the field. The clicked doctor's id opens this
                    // same detail route, without a hospital_id.
                    String doctor_id = JsonUtils.getMapStr(map, "doctor_id");
                    Bundle bundle = new Bundle();
                    bundle.putString("doctor_id", doctor_id);
                    navigateTo("/p2pscrm/activity/platform/activity/platformDoctorDetail", bundle);
                }
            });
            ll_same_city_doctor_view.addView(v);
            v = View.inflate(mContext, R.layout.component_line_ver, null);
            ll_same_city_doctor_view.addView(v);
        }
    }

    /**
     * Runs the base class handling first, then matches the article link by id and the same-city
     * "more" text by reference. Both forward this doctor's id to their list screens.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_article) {
            Bundle bundle = new Bundle();
            bundle.putString("doctor_id", doctor_id);
            navigateTo("/p2pscrm/activity/platform/activity/articleList", bundle);
        }
        if (v == tv_same_more) {
            Bundle bundle = new Bundle();
            bundle.putString("doctor_id", doctor_id);
            navigateTo("/p2pscrm/activity/platform/activity/SameCityDoctor", bundle);
        }
    }

    /**
     * Layout inflated by the base activity; every view id looked up in initView must exist in it.
     */
    @Override
    public int bindLayoutID() {
        return R.layout.activity_platform_doctor_detail;
    }

}
