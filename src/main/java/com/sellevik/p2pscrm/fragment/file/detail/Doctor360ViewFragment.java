/*
 * Shows one doctor's profile. onLoad sends a request keyed by third_platform_id. A successful
 * reply fills the specialty and intro text, the author relation view, an outpatient grid for each
 * hospital, a photo grid, article rows and same-city doctor rows. initView must have run before
 * the reply arrives, because onNext writes into the views it stores. Taps on rows go to
 * ArticleClickListener, DoctorClickListener and PhotoClickListener, and the fragment's own onClick
 * handles the rest; each passes through RepeatClickAspect in a closure before a *_aroundBody0 body
 * navigates by route. stringObjectMap keeps the last parsed reply for the feedback screen.
 */
package com.sellevik.p2pscrm.fragment.file.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.sellevik.p2psbase.callbacks.ILazyLoadCallBack;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.core.BaseFragment;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.PictureUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.file.detail.FileDetailActivity;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.adapter.ListPhotoAdapter;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.view.RelationView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.RequestBody;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import rx.Observable;

public class Doctor360ViewFragment extends BaseFragment implements ILazyLoadCallBack {
    private P2PSRecyclerView prcl_add_photo;
    private LinearLayout llAddArticle;
    /**
     * Package-private so ArticleClickListener can read it. It holds the constructor's doctor_id,
     * which only reaches the article detail route; the request and the other routes send
     * third_platform_id.
     */
    String doctor_id;
    private FileDetailActivity activity;
    private LinearLayout ll_article;
    private LinearLayout ll_same_city_doctor_view;
    private LinearLayout ll_outpatient_time;
    private LinearLayout ll_academic;

    private RelationView rv_author;
    private TextView tvIntro;
    private TextView tvGoodat;
    private TextView tv_same_more;
    private ImageView iv_info_feedback;

    /**
     * Leaves activity and every id null. Inflation, the request and all navigation read these
     * fields, so only the four-argument constructor gives them usable values.
     */
    public Doctor360ViewFragment() {
    }

    /**
     * Starts empty and is replaced by the whole parsed reply, not just doctorRow, when the status
     * is 0. A feedback tap before any successful load therefore sends this empty map.
     */
    private Map<String, Object> stringObjectMap = new LinkedHashMap<>();

    /**
     * Only stores its arguments. third_platform_id is the id sent to the server and to the article
     * list, same-city and feedback routes.
     */
    public Doctor360ViewFragment(FileDetailActivity activity, String doctor_id, String third_platform_id, String hospital_id) {

        this.activity = activity;
        this.doctor_id = doctor_id;
        this.third_platform_id = third_platform_id;
        this.hospital_id = hospital_id;
    }

    /**
     * Given to prcl_add_photo in onNext, before addTime binds the adapter, so the grid can show it
     * when no photos arrive.
     */
    private View photo_empty_view;

    @Override
    public void prepareFragment() {
        initView();
    }

    /**
     * Stores the views that onNext, addTime and the click body use, and registers this fragment as
     * the click listener. It must run before onLoad's reply is handled, or those field reads hit
     * null.
     */
    private void initView() {
        ll_academic = (LinearLayout) f(R.id.ll_academic);
        tvGoodat = (TextView) f(R.id.tv_goodat);
        ll_article = (LinearLayout) f(R.id.ll_article);
        tvIntro = (TextView) f(R.id.tv_intro);
        llAddArticle = (LinearLayout) f(R.id.ll_add_article);
        ll_same_city_doctor_view = (LinearLayout) f(R.id.ll_same_city_doctor_view);
        tv_same_more = (TextView) f(R.id.tv_same_more);
        iv_info_feedback = (ImageView) f(R.id.iv_info_feedback);
        photo_empty_view = f(R.id.empty_view);
        prcl_add_photo = (P2PSRecyclerView) f(R.id.prcl_add_photo);
        rv_author = (RelationView) f(R.id.rv_author);
        ll_outpatient_time = (LinearLayout) f(R.id.ll_outpatient_time);
        sv_contains = (ScrollView) f(R.id.sv_contains);
        // tv_article is matched by id in onClick_aroundBody0, while the two views below are
        // matched by reference, so they must stay the same objects stored in these fields.
        f(R.id.tv_article).setOnClickListener(this);
        setClickListener(this, iv_info_feedback, tv_same_more);
    }

    private String third_platform_id;
    private String hospital_id;
    private ScrollView sv_contains;

    @Override
    public int bindLayoutID() {
        return R.layout.fragment_doctor_360view;
    }

    @Override
    public void refreshFragment() {

    }

    @Override
    public void refreshFragment(Map<String, Object> map) {

    }

    /**
     * Each call sends a fresh request. The builders clear their containers before adding rows, so
     * reloading replaces rows instead of stacking them.
     */
    @Override
    public void onLoad() {
        initData();
    }

    private void initData() {
        Map<String, Object> map = new HashMap<>();
        // The server's doctor_id parameter is filled from third_platform_id, not from the
        // doctor_id field.
        map.put("doctor_id", third_platform_id);
        RequestBody body = BodyUtils.formBody(map);
        Observable<String> observable = ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).doctorInfo(body);
        ApiFactory.getInstance().setObservable(activity, observable, true, false, new RxCallback<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String json) {
                // Only status 0 is handled as success; any other status shows the reply's message
                // as a toast and leaves the views as they were.
                if (JsonUtils.getJsonStatus(json) == 0) {
                    stringObjectMap = JsonUtils.jsonToMap(json);
                    Map doctorRow = JsonUtils.getMap(stringObjectMap, "doctorRow");
                    ArrayList<Map<String, Object>> list = JsonUtils.getArray(doctorRow, "hospital");
                    ArrayList<Map<String, Object>> articlelist = JsonUtils.getArray(doctorRow, "articleList");
                    ArrayList sameList = (ArrayList) doctorRow.get("labelList");
                    ArrayList<Map<String, Object>> sameDoctorList = JsonUtils.getArray(doctorRow, "sameDoctorList");
                    ArrayList<Map<String, Object>> authorList = JsonUtils.getArray(doctorRow, "authorList");

                    // If getMapStr returns null, appending "" makes the text read "null" rather
                    // than throwing.
                    tvGoodat.setText(JsonUtils.getMapStr(doctorRow, "goodat") + "");
                    tvIntro.setText(JsonUtils.getMapStr(doctorRow, "intro") + "");
                    rv_author.setData(authorList, JsonUtils.getMapStr(doctorRow, "realname"));
                    prcl_add_photo.setEmptyView(photo_empty_view, getEmptyViewModel());
                    // Called even when the hospital list is null or empty. It then clears the
                    // outpatient area and still binds an empty photo grid.
                    addTime(list);
                    // The tv_article header is shown only when article rows exist; ll_article
                    // itself is made visible inside addViewArtical.
                    if (articlelist != null && articlelist.size() > 0) {
                        f(R.id.tv_article).setVisibility(View.VISIBLE);
                        addViewArtical(articlelist);
                    } else {
                        f(R.id.tv_article).setVisibility(View.GONE);
                    }
                    // With no same-city doctors the whole container is hidden, so its old rows are
                    // not visible.
                    if (sameDoctorList != null && sameDoctorList.size() > 0) {
                        ll_same_city_doctor_view.setVisibility(View.VISIBLE);
                        addSameDoctor(sameDoctorList);
                    } else {
                        ll_same_city_doctor_view.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtils.normal(JsonUtils.getJsonMsg(json));
                }
                // Runs after both branches. The Timer fires 800 ms later on its own thread, so the
                // scroll is posted back with runOnUiThread, because Android views may only be
                // touched on the UI thread.
                new Timer().schedule(new TimerTask() {
                                         @Override
                                         public void run() {
                                             activity.runOnUiThread(new Runnable() {
                                                 @Override
                                                 public void run() {
                                                     // fullScroll(FOCUS_UP) jumps to the top; the check
                                                     // skips it when the view is already there.
                                                     if (sv_contains.getScrollY() != 0) {
                                                         sv_contains.fullScroll(ScrollView.FOCUS_UP);
                                                     }
                                                 }
                                             });
                                         }
                                     }
                        , 800);


            }
        });

    }

    /**
     * Builds three blank schedule rows labelled morning, afternoon and evening. Nothing is
     * coloured and the weekday cells are emptied. The layout is cleared first, so repeated calls
     * keep exactly three rows.
     */
    private void addEmptyTime(LinearLayout addTime) {
        addTime.removeAllViews();
        for (int i = 0; i < 3; i++) {
            View scheduleRow = View.inflate(activity, R.layout.item_type_21, null);
            TextView tv_first = scheduleRow.findViewById(R.id.tv_first);
            TextView tv_one = scheduleRow.findViewById(R.id.tv_one);
            TextView tv_two = (TextView) scheduleRow.findViewById(R.id.tv_two);
            TextView tv_three = (TextView) scheduleRow.findViewById(R.id.tv_three);
            TextView tv_four = (TextView) scheduleRow.findViewById(R.id.tv_four);
            TextView tv_five = (TextView) scheduleRow.findViewById(R.id.tv_five);
            TextView tv_six = (TextView) scheduleRow.findViewById(R.id.tv_six);
            TextView tv_seven = (TextView) scheduleRow.findViewById(R.id.tv_seven);
            tv_one.setText("");
            tv_two.setText("");
            tv_three.setText("");
            tv_four.setText("");
            tv_five.setText("");
            tv_six.setText("");
            tv_seven.setText("");

            // i selects the label in the same order addTime uses: 0 morning, 1 afternoon, 2
            // evening.
            if (i == 0) {
                tv_first.setText("上午");
            } else if (i == 1) {
                tv_first.setText("下午");
            } else if (i == 2) {
                tv_first.setText("晚上");
            }

            addTime.addView(scheduleRow);

        }


    }

    /**
     * For each hospital entry it appends that entry's photos to one shared list. It inflates a
     * block with visit count, bed count, hospital name and a 3-by-7 grid: rows are morning,
     * afternoon and evening (zoneday 1..3), and columns tv_one..tv_seven are workday 1..7.
     * Afterwards the photo grid and the photo-area tap are bound to the collected list.
     */
    private void addTime(ArrayList<Map<String, Object>> list) {
        // One instance is shared by the adapter, the preview listener and PhotoClickListener; it
        // is final because the anonymous listener captures it.
        final ArrayList allPhoto = new ArrayList();
        // Clearing first keeps a reload from adding a second copy of every hospital block.
        ll_outpatient_time.removeAllViews();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                Map<String, Object> hospitalEntry = list.get(i);
                // Photos are appended in hospital order, so grid positions run through the first
                // hospital's photos, then the next hospital's.
                allPhoto.addAll(JsonUtils.jsonToList2(JsonUtils.getMapStr(hospitalEntry, "photo_json")));
                View hospitalBlock = View.inflate(activity, R.layout.doctor_outpatient_time, null);
                TextView tv_max_section = (TextView) hospitalBlock.findViewById(R.id.tv_max_section);
                TextView tv_bed_num = (TextView) hospitalBlock.findViewById(R.id.tv_bed_num);
                TextView tv_doctor_hospital = (TextView) hospitalBlock.findViewById(R.id.tv_doctor_hospital);
                LinearLayout ll_add_time = (LinearLayout) hospitalBlock.findViewById(R.id.ll_add_time);
                String max_section = JsonUtils.getMapStr(hospitalEntry, "max_section");
                String bed_num = JsonUtils.getMapStr(hospitalEntry, "bed_num");
                String hospital_name = JsonUtils.getMapStr(hospitalEntry, "hospital_name");
                // The unit suffix is added only to a non-empty value. For example, "3" shows as
                // "3次" and an empty value shows nothing.
                tv_max_section.setText((StringUtil.isEmpty(max_section) ? "" : max_section + "次"));
                tv_bed_num.setText((StringUtil.isEmpty(bed_num) ? "" : bed_num + "个"));
                // A null hospital_name is concatenated as the text "null" after the prefix.
                tv_doctor_hospital.setText("所属医院：" + hospital_name);

                ArrayList<Map<String, Object>> schedulingList = JsonUtils.getArray(hospitalEntry, "doctor_outpatient_scheduling");
                // Drops any children the inflated layout brings, so only the three rows built
                // below remain.
                ll_add_time.removeAllViews();

                // j picks both the row label and the zoneday it matches: 0 matches "1", 1 matches
                // "2", 2 matches "3".
                for (int j = 0; j < 3; j++) {
                    View scheduleRow = View.inflate(activity, R.layout.item_type_21, null);
                    TextView tv_first = scheduleRow.findViewById(R.id.tv_first);
                    TextView tv_one = (TextView) scheduleRow.findViewById(R.id.tv_one);
                    TextView tv_two = (TextView) scheduleRow.findViewById(R.id.tv_two);
                    TextView tv_three = (TextView) scheduleRow.findViewById(R.id.tv_three);
                    TextView tv_four = (TextView) scheduleRow.findViewById(R.id.tv_four);
                    TextView tv_five = (TextView) scheduleRow.findViewById(R.id.tv_five);
                    TextView tv_six = (TextView) scheduleRow.findViewById(R.id.tv_six);
                    TextView tv_seven = (TextView) scheduleRow.findViewById(R.id.tv_seven);

                    tv_one.setText("");
                    tv_two.setText("");
                    tv_three.setText("");
                    tv_four.setText("");
                    tv_five.setText("");
                    tv_six.setText("");
                    tv_seven.setText("");
                    // Every cell is reset to transparent first, so a cell is blue only when a
                    // scheduling entry matches it.
                    tv_one.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
                    tv_two.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
                    tv_three.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
                    tv_four.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
                    tv_five.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
                    tv_six.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
                    tv_seven.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
                    if (j == 0) {
                        tv_first.setText("上午");

                        // A missing scheduling list leaves the row labelled but uncoloured.
                        if (schedulingList != null) {
                            for (int k = 0; k < schedulingList.size(); k++) {
                                Map<String, Object> scheduling = schedulingList.get(k);
                                // Values are compared as text after appending "". For example,
                                // {zoneday: 1, workday: 3} colours tv_three in this morning row,
                                // whether the values are numbers or strings. A value whose text
                                // form is "1.0" would not match.
                                if ("1".equals(scheduling.get("zoneday") + "")) {
                                    if ("1".equals(scheduling.get("workday") + "")) {
                                        tv_one.setBackgroundColor(activity.getResources().getColor(R.color.blue_base));
                                    }
                                    if ("2".equals(scheduling.get("workday") + "")) {
                                        tv_two.setBackgroundColor(activity.getResources().getColor(R.color.blue_base));
                                    }
                                    if ("3".equals(scheduling.get("workday") + "")) {
                                        tv_three.setBackgroundColor(activity.getResources().getColor(R.color.blue_base));
                                    }
                                    if ("4".equals(scheduling.get("workday") + "")) {
                                        tv_four.setBackgroundColor(activity.getResources().getColor(R.color.blue_base));
                                    }
                                    if ("5".equals(scheduling.get("workday") + "")) {
                                        tv_five.setBackgroundColor(activity.getResources().getColor(R.color.blue_base));
                                    }
                                    if ("6".equals(scheduling.get("workday") + "")) {
                                        tv_six.setBackgroundColor(activity.getResources().getColor(R.color.blue_base));
                                    }
                                    if ("7".equals(scheduling.get("workday") + "")) {
                                        tv_seven.setBackgroundColor(activity.getResources().getColor(R.color.blue_base));
                                    }
                                }
                            }
                        }

                    } else if (j == 1) {
                        tv_first.setText("下午");
                        if (schedulingList != null) {
                            for (int k = 0; k < schedulingList.size(); k++) {
                                Map<String, Object> scheduling = schedulingList.get(k);
                                // Same matching as the morning row, for zoneday "2". For example,
                                // {zoneday: 2, workday: 5} colours tv_five in the afternoon row.
                                if ("2".equals(scheduling.get("zoneday") + "")) {
                                    if ("1".equals(scheduling.get("workday") + "")) {
                                        tv_one.setBackgroundColor(activity.getResources().getColor(R.color.blue_base));
                                    }
                                    if ("2".equals(scheduling.get("workday") + "")) {
                                        tv_two.setBackgroundColor(activity.getResources().getColor(R.color.blue_base));
                                    }
                                    if ("3".equals(scheduling.get("workday") + "")) {
                                        tv_three.setBackgroundColor(activity.getResources().getColor(R.color.blue_base));
                                    }
                                    if ("4".equals(scheduling.get("workday") + "")) {
                                        tv_four.setBackgroundColor(activity.getResources().getColor(R.color.blue_base));
                                    }
                                    if ("5".equals(scheduling.get("workday") + "")) {
                                        tv_five.setBackgroundColor(activity.getResources().getColor(R.color.blue_base));
                                    }
                                    if ("6".equals(scheduling.get("workday") + "")) {
                                        tv_six.setBackgroundColor(activity.getResources().getColor(R.color.blue_base));
                                    }
                                    if ("7".equals(scheduling.get("workday") + "")) {
                                        tv_seven.setBackgroundColor(activity.getResources().getColor(R.color.blue_base));
                                    }
                                }
                            }
                        }
                    } else if (j == 2) {
                        tv_first.setText("晚上");
                        if (schedulingList != null) {
                            for (int k = 0; k < schedulingList.size(); k++) {
                                Map<String, Object> scheduling = schedulingList.get(k);
                                // Same matching for zoneday "3", the evening row. An entry with a
                                // zoneday outside 1..3 colours no cell.
                                if ("3".equals(scheduling.get("zoneday") + "")) {
                                    if ("1".equals(scheduling.get("workday") + "")) {
                                        tv_one.setBackgroundColor(activity.getResources().getColor(R.color.blue_base));
                                    }
                                    if ("2".equals(scheduling.get("workday") + "")) {
                                        tv_two.setBackgroundColor(activity.getResources().getColor(R.color.blue_base));
                                    }
                                    if ("3".equals(scheduling.get("workday") + "")) {
                                        tv_three.setBackgroundColor(activity.getResources().getColor(R.color.blue_base));
                                    }
                                    if ("4".equals(scheduling.get("workday") + "")) {
                                        tv_four.setBackgroundColor(activity.getResources().getColor(R.color.blue_base));
                                    }
                                    if ("5".equals(scheduling.get("workday") + "")) {
                                        tv_five.setBackgroundColor(activity.getResources().getColor(R.color.blue_base));
                                    }
                                    if ("6".equals(scheduling.get("workday") + "")) {
                                        tv_six.setBackgroundColor(activity.getResources().getColor(R.color.blue_base));
                                    }
                                    if ("7".equals(scheduling.get("workday") + "")) {
                                        tv_seven.setBackgroundColor(activity.getResources().getColor(R.color.blue_base));
                                    }
                                }
                            }
                        }
                    }
                    ll_add_time.addView(scheduleRow);
                }

                ll_outpatient_time.addView(hospitalBlock);
            }
        }

        // The grid has five columns and is rebuilt on every call. It is bound even when allPhoto
        // is empty, which is when the empty view set in onNext applies.
        ListPhotoAdapter adpSame = new ListPhotoAdapter(activity, 2);
        prcl_add_photo.setLayoutManager(new GridLayoutManager(activity, 5));
        prcl_add_photo.setAdapter(adpSame);
        adpSame.bindData(allPhoto);

        adpSame.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                // position indexes allPhoto directly, so it relies on the adapter showing that
                // same list in the same order.
                if (allPhoto.size() > 0) {
                    PictureUtils.previewBigImg(activity, position, allPhoto);
                }
            }
        });

        // Tapping the photo area opens the full photo screen with the same list, including photos
        // from every hospital.
        f(R.id.ll_photo).setOnClickListener(new PhotoClickListener(this, allPhoto));


    }

    /**
     * Clears old rows, then adds one row per article with title, abstract and periodical. Each row
     * gets its own ArticleClickListener holding that article's map. With an empty list it only
     * clears.
     */
    private void addViewArtical(ArrayList<Map<String, Object>> list) {
        llAddArticle.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            final Map map = list.get(i);
            View articleRow = View.inflate(activity, R.layout.item_article, null);
            TextView tv_title = (TextView) articleRow.findViewById(R.id.tv_title);
            TextView tv_desc = (TextView) articleRow.findViewById(R.id.tv_desc);
            TextView tv_desc_from = (TextView) articleRow.findViewById(R.id.tv_desc_from);
            // Missing title or abstract values show as "null" because of the appended "".
            tv_title.setText(map.get("title") + "");
            tv_desc.setText(map.get("abstract") + "");
            tv_desc_from.setText("发布于 : " + map.get("periodical"));
            articleRow.findViewById(R.id.ll_click_article).setOnClickListener(new ArticleClickListener(this, map));
            llAddArticle.addView(articleRow);
            // Set on each pass; it only matters that it happens once a row exists, so an empty
            // list leaves ll_article's visibility unchanged.
            ll_article.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Clears the container, then adds for each doctor a row followed by a divider, so n doctors
     * produce 2n children; for example, 3 doctors give 6 children, ending with a divider.
     */
    private void addSameDoctor(ArrayList<Map<String, Object>> list) {
        ll_same_city_doctor_view.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            final Map map = list.get(i);
            View sameCityDoctorRow = View.inflate(activity, R.layout.item_same_city_doctor, null);
            TextView tv_doctor_name = (TextView) sameCityDoctorRow.findViewById(R.id.tv_doctor_name);
            TextView tv_doctor_department = (TextView) sameCityDoctorRow.findViewById(R.id.tv_doctor_department);
            TextView tv_doctor_hospital = (TextView) sameCityDoctorRow.findViewById(R.id.tv_doctor_hospital);
            tv_doctor_name.setText(JsonUtils.getMapStr(map, "doctor_name"));
            tv_doctor_department.setText(JsonUtils.getMapStr(map, "job"));
            // Hospital and department are joined with two spaces, as in "A  B".
            tv_doctor_hospital.setText(JsonUtils.getMapStr(map, "hospital_name") + "  " + JsonUtils.getMapStr(map, "department_name"));

            // The listener holds this row's map, so a tap opens that colleague's detail, not the
            // profile shown here.
            sameCityDoctorRow.setOnClickListener(new DoctorClickListener(this, map));

            ll_same_city_doctor_view.addView(sameCityDoctorRow);

            View view = View.inflate(activity, R.layout.component_line_ver, null);
            ll_same_city_doctor_view.addView(view);
        }
    }


    /**
     * Reached only through FragmentClickClosure, so it is package-private. super.onClick runs
     * first. The three checks are separate ifs, so a view that matched more than one would
     * navigate more than once. Every route sends third_platform_id.
     */
    final void onClick_aroundBody0(final View view, JoinPoint joinPoint) {
        super.onClick(view);
        // tv_article is matched by id, because initView registered the view found by that id
        // rather than storing it in a field.
        if (view.getId() == R.id.tv_article) {
            Bundle bundle = new Bundle();
            bundle.putString("doctor_id", third_platform_id);
            navigateTo("/p2pscrm/activity/platform/activity/articleList", bundle);
        }

        if (view == tv_same_more) {
            Bundle bundle = new Bundle();
            bundle.putString("doctor_id", third_platform_id);
            navigateTo("/p2pscrm/activity/platform/activity/SameCityDoctor", bundle);
        }


        if (view == iv_info_feedback) {
            Bundle bundle = new Bundle();
            bundle.putString("doctor_id", third_platform_id);
            // Wraps whatever stringObjectMap holds at tap time: the latest successful reply, or
            // the empty initial map.
            bundle.putSerializable("data", new SerializableMap(stringObjectMap));
            navigateTo("/p2pscrm/fragment/file/detail/detail/DoctorInfoFeedBackActivity", bundle);
        }
    }

    @Override
    public void onClick(final View view) {
        // The click body runs through RepeatClickAspect, which throttles repeated taps
        try {
            // A new JoinPoint is made on every tap from the one static part, with this fragment as
            // both this and target and the tapped view as the argument.
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // The order fragment, view, join point must match the indexes FragmentClickClosure
            // reads.
            Object[] state = {this, view, joinPoint};
            aspect.throttleClick(new FragmentClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Throws the given Throwable unchanged, checked or not, because the cast is erased. The
     * caller's throw only tells the compiler the path ends.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Built once when the class is initialised and shared by every tap's join point.
     */
    private static final JoinPoint.StaticPart clickJoinPoint;

    static {
        Factory factory = new Factory("Doctor360ViewFragment.java", Doctor360ViewFragment.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.fragment.file.detail.Doctor360ViewFragment", "android.view.View", "view", "", "void"), 475);
    }


}
