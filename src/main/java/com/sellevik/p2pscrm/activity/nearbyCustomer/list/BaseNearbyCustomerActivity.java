/*
 * Base activity for a map screen of nearby customers. It holds the network and dialog flows its
 * subclasses share: checking or creating a customer visit, dialing a contact, reading whether
 * doctors are shown, and loading client types into a title drop-down. checkVisit asks the server
 * whether a visit exists. On status 0 it offers to open that visit; otherwise it offers to create
 * one through immediatelyVisit, which opens the same execution screen on success. getClientType
 * filters the type list, fills all_cls, installs a TitleClickListener on the toolbar title and
 * only then calls the clientTypeCallback hook. The popup-related fields are read and written by
 * TitleClickListener.
 */
package com.sellevik.p2pscrm.activity.nearbyCustomer.list;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialog;

import com.baidu.location.BDLocation;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2psmap.activity.BaseBaiduMapActivity;
import com.sellevik.p2pswidget.callback.OnCloseListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.dialog.ImgTxtDialog;
import com.sellevik.p2pswidget.popwindow.ListPopup;
import com.sellevik.p2pswidget.popwindow.model.ListPopWindowModel;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

public abstract class BaseNearbyCustomerActivity extends BaseBaiduMapActivity {

    public BDLocation location;
    /**
     * Only isShowDoctor changes this, and only when the server returns status 0; a failed or
     * non-zero reply leaves it false.
     */
    public boolean isForDoctor = false;//isForDoctor 默认不为医生
    protected OnItemClickListener mTitleItemClickListener;
    protected String mTitle;
    /**
     * Created on the first title click by TitleClickListener and reused on every later click.
     */
    protected ListPopup titleListPopup;
    /**
     * Selected type id. It is compared with each popup item id and with all_cls to decide which
     * entry shows as checked.
     */
    protected String cls = "";

    /**
     * Rebuilt on every title click: the "all" entry first, then one entry per client type in list
     * order.
     */
    protected ArrayList<ListPopWindowModel> mTypePopModels = new ArrayList<>();
    /**
     * Ids of all client types except id 5, joined by StringUtil.append with a comma separator; it
     * serves as the id of the "all" popup entry.
     */
    protected String all_cls = "";

    /**
     * 再次校验拜访
     */
    public void checkVisit(final Map<String, Object> stringObjectMap) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("client_id", stringObjectMap.get("client_id") + "");
        params.put("cls", stringObjectMap.get("cls") + "");

        // The parameters are packed into a request body by BodyUtils.formAesBody. The same pattern
        // is used for every request in this class.
        RequestBody body = BodyUtils.formAesBody(params);
        baseAPiFactory(createObservable(CrmRetrofitService.class).checkVisit(body), true, false, new IHttpCallback() {
            @Override
            public void onNext(int i, String s, String o) {
                // Status 0 means a visit already exists. The id in the payload identifies it and
                // is passed on to the execution screen.
                if (i == 0) {
                    final Map map = JsonUtils.jsonToMap(o);
                    new ImgTxtDialog(BaseNearbyCustomerActivity.this, R.style.dialog, new OnCloseListener() {
                        @Override
                        public void onClick(final AppCompatDialog dialog, boolean confirm) {
                            if (confirm) {
                                final Bundle bundle = new Bundle();
                                bundle.putString("id", map.get("id") + "");
                                bundle.putString("title", getString(R.string.executive_visit));
                                navigateTo("/p2pscrm/activity/visit/execute/executvVisit", bundle);
                            }
                            // The dialog is dismissed whichever button was pressed.
                            dialog.dismiss();
                        }
                    }).setDialogContent("已创建客户拜访是否执行?").setCancelText(getString(R.string.cancel)).
                            setOkText(getString(R.string.ok)).hideDialogImg().show();
                } else {
                    // Any non-zero status offers to create a visit. On confirm, the same input map
                    // is forwarded to immediatelyVisit.
                    new ImgTxtDialog(BaseNearbyCustomerActivity.this, R.style.dialog, new OnCloseListener() {
                        @Override
                        public void onClick(final AppCompatDialog dialog, boolean confirm) {
                            if (confirm) {
                                immediatelyVisit(stringObjectMap);
                            }
                            dialog.dismiss();
                        }
                    }).setDialogContent("未创建客户拜访是否创建?").setCancelText(getString(R.string.cancel)).
                            setOkText(getString(R.string.ok)).
                            setDialogImg(R.drawable.img_popup_implement).show();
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
     * Creates a visit from client_id, cls and form. Status 0 navigates to the execution screen,
     * status 2 shows a failure dialog, and any other status shows a toast.
     */
    private void immediatelyVisit(Map<String, Object> map) {
        HashMap<String, Object> params = new HashMap<>();
        // Unlike checkVisit, the values here are read through JsonUtils.getMapStr rather than
        // string concatenation.
        params.put("client_id", JsonUtils.getMapStr(map, "client_id"));
        params.put("cls", JsonUtils.getMapStr(map, "cls"));
        params.put("form", JsonUtils.getMapStr(map, "form"));

        RequestBody body = BodyUtils.formAesBody(params);
        baseAPiFactory(createObservable(CrmRetrofitService.class).immediatelyVisit(body), true, false, new IHttpCallback() {
            @Override
            public void onNext(int i, String s, String o) {
                if (i == 0) {
                    Map map = JsonUtils.jsonToMap(o);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", map.get("id") + "");
                    bundle.putString("title", getString(R.string.executive_visit));
                    navigateTo("/p2pscrm/activity/visit/execute/executvVisit", bundle);
                } else if (i == 2) {
                    // The fixed failure heading is shown with the server message s as its second
                    // line.
                    new ImgTxtDialog(mContext, R.style.dialog, new OnCloseListener() {
                        @Override
                        public void onClick(final AppCompatDialog dialog, boolean confirm) {
                            dialog.dismiss();
                        }
                    }).hideDialogImg().setOkText("知道了").setDialogContent("创建失败！").
                            setDialogContent2(s).setDialogContent2TextStyle(15, R.color.base_text_dark_grey_color).show();
                } else {
                    // The toast text is the message taken from the payload o, not from s.
                    ToastUtils.normal(JsonUtils.getJsonMsg(o));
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
     * An empty number stops here with a toast, so no confirmation dialog appears.
     */
    public void callPhone(final String phoneNum, String name) {
        if (StringUtil.isEmpty(phoneNum)) {
            ToastUtils.normal("代表的手机号为空");
            return;
        }
        new ImgTxtDialog(mContext, R.style.dialog, new OnCloseListener() {
            @Override
            public void onClick(final AppCompatDialog dialog, boolean confirm) {
                if (confirm) {
                    Intent intent = new Intent();
                    // ACTION_DIAL opens the dialer with the number filled in; the user still
                    // places the call.
                    intent.setAction(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + StringUtil.checkVal(phoneNum));
                    intent.setData(data);
                    mContext.startActivity(intent);
                }
                dialog.dismiss();
            }
        }).setDialogContent("是否拨打" + name + "的电话？").setCancelText(getString(R.string.cancel)).
                setOkText(getString(R.string.ok)).
                setDialogImg(R.drawable.img_phone).show();
    }


    /**
     * 判断当前企业用户是否显示医生
     */
    protected void isShowDoctor() {
        HashMap<String, Object> map = new HashMap<>();

        // The parameter map is empty, but it still goes through formAesBody like the other
        // requests.
        RequestBody body = BodyUtils.formAesBody(map);
        Observable<String> observable = ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).isShowDoctor(body);
        ApiFactory.getInstance().setObservable(mContext, observable, true, false, new RxCallback<String>() {

            @Override
            public void onNext(String baseResponse) {
                // The raw response string is decoded first, and the status and data are read from
                // the decoded text.
                String s = JsonUtils.getDecodeString(baseResponse);
                int ret = JsonUtils.getJsonStatus(s);
                JsonUtils.getJsonMsg(s);
                if (ret == 0) {
                    // The flag is read from the is_show field inside the data object.
                    isForDoctor = JsonUtils.getJsonElementbool(JsonUtils.init(s), "data", "is_show");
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
     * 客户类型
     */
    public void getClientType() {
        HashMap<String, Object> map = new HashMap<>();
        // is_create_visit=1 is sent as a fixed filter on the type list.
        map.put("is_create_visit", "1");

        RequestBody body = BodyUtils.formAesBody(map);
        Observable<String> observable = ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).getClientType(body);
        ApiFactory.getInstance().setObservable(this, observable, true, false, new RxCallback<String>() {

            @Override
            public void onNext(String baseResponse) {
                String s = JsonUtils.getDecodeString(baseResponse);
                int ret = JsonUtils.getJsonStatus(s);
                String msg = JsonUtils.getJsonMsg(s);
                if (ret == 0) {
                    ArrayList<Map<String, Object>> list = JsonUtils.jsonToList(s);
                    // 类型 id 为 5 的不参与筛选
                    int index = -1;
                    // The loop stops at the first match, so only one entry with id text 5 is
                    // removed.
                    for (int i = 0; i < list.size(); i++) {
                        if ("5".equals(list.get(i).get("id") + "")) {
                            index = i;
                            break;
                        }
                    }
                    if (index != -1) {
                        list.remove(index);
                    }
                    // all_cls is built from the list after the id 5 entry has been removed.
                    StringBuffer buffer = new StringBuffer();
                    for (int i = 0; i < list.size(); i++) {
                        StringUtil.append(buffer, list.get(i).get("id") + "", ",");
                    }
                    all_cls = buffer.toString();

                    // The listener is installed and all_cls is set before the subclass hook runs,
                    // so clientTypeCallback can rely on both.
                    setTitleClick(list);
                    clientTypeCallback();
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
     * 客户类型加载完成回调
     */
    protected abstract void clientTypeCallback();


    /**
     * Each call sets the title text, bold style and down-arrow icon, and replaces the click
     * listener with one bound to the given list.
     */
    private void setTitleClick(final ArrayList<Map<String, Object>> list) {
        mTvToolbarTitle.setTextLeft(mTitle);
        mTvToolbarTitle.setTextLeftStyle(Typeface.BOLD);

        mTvToolbarTitle.setTextRight(getString(R.string.icon_drop_down_white));
        mTvToolbarTitle.setOnClickListener(new TitleClickListener(this, list));
    }

}
