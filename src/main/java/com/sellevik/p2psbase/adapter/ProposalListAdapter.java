/*
 * Binds a list of proposal maps into a grouped list. Each child row shows the author, department,
 * time and content, plus a nested list of replies taken from the row's "son" entry. updateData
 * must be called before rows bind: it stores the list and the page owner's quarter id, and
 * comparing that id with AppConfig.getQuarterId() decides whether a row's action reads as reply,
 * reads as edit, or is hidden. Reply taps, on a row or on a nested reply, fill a Bundle and hand
 * it to the listener from setOnReplyClickListener. Edit taps open an input popup whose confirmed
 * text goes to editProposal, which posts it and, on status 0, sends a refresh event over the event
 * bus.
 */
package com.sellevik.p2psbase.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.R;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnPopupListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.core.BaseAdapter;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.popwindow.BottomInputPopup;
import com.sellevik.p2pswidget.utils.DataHolder;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

public class ProposalListAdapter extends BaseAdapter {

  /**
   * Rows of the list. Each map holds keys such as head_pic, gender, realname, quarter_id,
   * account_id, crm_proposal_id, content and an optional "son" list of replies.
   */
  List<Map<String, Object>> mDataBeans;
  /**
   * Quarter id of the page owner, compared with the current user's quarter id to choose each row's
   * action label.
   */
  private String mQuarterId;
  OnItemClickListener mOnReplyClickListener;

  public ProposalListAdapter(Context context) {
    super(context);
  }

  /**
   * Replaces the list and the owner quarter id together, then redraws, so both must be passed on
   * every update.
   */
  public void updateData(List<Map<String, Object>> dataBeans, String quarterId) {
    mDataBeans = dataBeans;
    mQuarterId = quarterId;
    notifyDataChanged();
  }

  public void setOnReplyClickListener(OnItemClickListener onReplyClickListener) {
    mOnReplyClickListener = onReplyClickListener;
  }

  @Override
  public int getChildrenCount(int i) {
    // A null list yields zero children, so binding before updateData shows no rows.
    return mDataBeans == null ? 0 : mDataBeans.size();
  }

  @Override
  public int getChildLayout(int i) {
    return R.layout.item_crm_proposal_list;
  }

  @Override
  public <T> T bindData(T t) {
    return null;
  }

  @Override
  public void onBindChildViewHolder(BaseViewHolder baseViewHolder, final int parentPosition, final int position) {

    QMUIRadiusImageView headImg = ((QMUIRadiusImageView) baseViewHolder.get(R.id.qmiv_crm_suggest_user_head_img));
    TextView nikeName = ((TextView) baseViewHolder.get(R.id.tv_crm_suggest_user_name));
    TextView dptName = ((TextView) baseViewHolder.get(R.id.tv_crm_suggest_quarter_name));
    TextView dateTime = ((TextView) baseViewHolder.get(R.id.tv_crm_suggest_date_time));
    TextView title = ((TextView) baseViewHolder.get(R.id.tv_crm_suggest_content));
    TextView reply = ((TextView) baseViewHolder.get(R.id.tv_crm_suggest_reply));
    P2PSRecyclerView prl_crm_visit_detail_reply = (P2PSRecyclerView) baseViewHolder.get(R.id.prl_crm_visit_detail_reply);

    // Concatenating with the empty string turns each map value, including a missing one, into
    // text.
    String iconUrl = "" + mDataBeans.get(position).get("head_pic");
    String gender = "" + mDataBeans.get(position).get("gender");

    if (StringUtil.isNotEmpty(iconUrl)) {
      // Glide loads the avatar URL and falls back to a gender-based drawable when loading fails;
      // gender "1" picks img_head_woman_big, any other value picks img_head_woman_big_79.
      Glide.with(mContext).load(iconUrl).error("1".equals(gender) ? R.drawable.img_head_woman_big : R.drawable.img_head_woman_big_79).into(headImg);
    } else {
      IconUtils.setUserDefaultHeadImg(headImg, "" + gender);

    }
    nikeName.setText("" + mDataBeans.get(position).get("realname"));
    dptName.setText("" + mDataBeans.get(position).get("quarter_name"));
    dateTime.setText("" + mDataBeans.get(position).get("submit_time"));
    title.setText("" + mDataBeans.get(position).get("content"));

    reply.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The label is read at click time, so the text set further below (回复 or 编辑) decides what a
        // tap does.
        String type = "" + reply.getText();
        boolean isEditType = false;
        // Only the 编辑 label opens the edit popup; any other label sends a reply request to the
        // listener.
        if ("编辑".equals(type)) {
          isEditType = true;
        } else {
          isEditType = false;
        }
        String proposal_id = JsonUtils.getMapStr(mDataBeans.get(position), "crm_proposal_id");
        String reply_content = JsonUtils.getMapStr(mDataBeans.get(position), "content");
        if (isEditType) {//编辑
          // Opens the input popup prefilled with the proposal's current content, passing type "3"
          // and a limit of 151 characters.
          showSuggestPop("3", R.string.please_enter_suggestion, 151, proposal_id, reply_content);
        } else {
          if (mOnReplyClickListener != null) {
            // The bundle carries the author name, the proposal id, the creator's account and
            // quarter ids, and reply_quarter_id "0" for a reply to the proposal itself.
            Bundle bundle = new Bundle();
            bundle.putString("name", "" + mDataBeans.get(position).get("realname"));
            bundle.putString("pid", proposal_id);//获取此建议的id
            bundle.putString("account_id", "" + mDataBeans.get(position).get("account_id"));//创建人account_id
            bundle.putString("quarter_id", "" + mDataBeans.get(position).get("quarter_id"));
            bundle.putString("reply_quarter_id", "0");
            mOnReplyClickListener.onItemClick(v, position, bundle);
          }
        }


      }
    });

    // A new nested adapter is created on each bind to show this row's "son" replies.
    ProposalListSonAdapter adapter = new ProposalListSonAdapter(mContext);
    prl_crm_visit_detail_reply.setAdapter(adapter);
    adapter.bindData(mDataBeans.get(position).get("son"));
    LogUtils.debug("onBindChildViewHolder" + position);

    String quarter_id = "" + mDataBeans.get(position).get("quarter_id");
    String account_id = "" + mDataBeans.get(position).get("account_id");

    // The owner check comes first: if the current user owns the page, every row offers reply.
    // Otherwise the author of a row can edit it, and everyone else sees no action.
    if (AppConfig.getQuarterId().equals(mQuarterId)) {
      reply.setText("回复");
      reply.setVisibility(View.VISIBLE);
    } else if (AppConfig.getQuarterId().equals(quarter_id)) {
      reply.setText("编辑");
      reply.setVisibility(View.VISIBLE);
    } else {
      reply.setVisibility(View.GONE);
    }

    // "0" stays as the default when the row has no replies; otherwise the first reply's account
    // and quarter ids are used.
    String son_account_id = "0";
    String son_quarter_id = "0";
    List list = (List) mDataBeans.get(position).get("son");
    if (list != null && list.size() > 0) {
      son_account_id = "" + ((Map) list.get(0)).get("account_id");
      son_quarter_id = "" + ((Map) list.get(0)).get("quarter_id");
    }
    // Nested replies get a click listener only when the current user wrote the proposal or owns
    // the page; otherwise no listener is set on the nested adapter.
    if (AppConfig.getQuarterId().equals("" + quarter_id) || AppConfig.getQuarterId().equals("" + mQuarterId)) {//自己创建或者人家回复自己的

      String finalAccount_id = son_account_id;
      String finalQuarter_id = son_quarter_id;
      adapter.setOnItemClickListener(new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int sonPosition, @NonNull Bundle bundle) {
          if (mOnReplyClickListener != null) {
            // If the current user wrote the proposal, reply_quarter_id is their own quarter_id and
            // account_id is the first reply's account. If they only own the page, reply_quarter_id
            // is the first reply's quarter and account_id is the author's account.
            if (AppConfig.getQuarterId().equals("" + quarter_id)) {
              bundle.putString("reply_quarter_id", quarter_id);
              bundle.putString("account_id", finalAccount_id);
            } else {
              bundle.putString("reply_quarter_id", finalQuarter_id);
              bundle.putString("account_id", account_id);
            }

            // The proposal id and the outer row position replace what the nested adapter supplied,
            // so the listener always receives the parent proposal.
            bundle.putString("pid", "" + mDataBeans.get(position).get("crm_proposal_id"));//获取此建议的id
            mOnReplyClickListener.onItemClick(view, position, bundle);
          }


        }
      });
    }

  }

  /**
   * Type "3" turns on the popup's shared-preference storage. The storage key is built from
   * suggest_save_path, the proposal id and the current quarter id.
   */
  final void showSuggestPop(final String type, int tips, final int maxEms, final String pid, String content) {
    BottomInputPopup popup = ((BottomInputPopup) new XPopup.Builder(mContext).asCustom(new BottomInputPopup(mContext)));
    popup
        .setHint(tips)
        .setMaxEms(maxEms)
        .setContent(content)
        .setOnPopupDismissListener(new OnPopupListener() {
          @Override
          public void onPopup(BasePopupView popupView, boolean isLeft, Object object) {
            // Only the isLeft case validates and submits. Each failed check shows a toast and
            // returns before dismiss, so the popup stays open for correction.
            if (isLeft) {
              if (StringUtil.isEmpty("" + object)) {
                ToastUtils.normal(tips);
                return;
              }
              // The minimum length comes from DataHolder under suggest_size. When it is absent or
              // not an Integer it stays -1, so any length passes. For example, a value of 10
              // rejects a 9-character text.
              Object obj = DataHolder.getInstance().getData("suggest_size");
              int minSize = -1;
              if (obj instanceof Integer) {
                minSize = (int) obj;
              }
              if (("" + object).length() < minSize) {
                ToastUtils.normal("建议不能少于" + minSize + "字");
                return;
              }
              // With maxEms 151, a 152-character text is rejected with the formatted tip.
              if (("" + object).length() > maxEms) {
                ToastUtils.normal(ResUtils.formatString(R.string.tips_enter_up_words_format, maxEms));
                return;
              }
              String content = "" + object;

              editProposal(content, pid);
            }
            popupView.dismiss();
          }
        })
        .setSharePreOnOff("3".equals(type))
        .setSharePre("suggest_save_path", "suggest_save_path" + pid + AppConfig.getQuarterId()).show();
  }

  @Override
  public void setOnItemClickListener(OnItemClickListener onItemClickListener) {

  }

  /**
   * Sends content and crm_proposal_id as a form body built by BodyUtils.formAesBody to the
   * editProposal endpoint.
   */
  protected void editProposal(String content, String pid) {

    Map<String, Object> paramsMap = new HashMap<>();
    paramsMap.put("content", content);
    paramsMap.put("crm_proposal_id", pid);

    LogUtils.normal(JsonUtils.gsonString(paramsMap));

    RequestBody body = BodyUtils.formAesBody(paramsMap);
    Observable<String> observable =
        ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING)
            .editProposal(body);
    ApiFactory.getInstance().setObservable(mContext, observable, true, false, new RxCallback<String>() {
      @Override
      public void onNext(String s) {
        // The response is decoded before status and message are read. Status 0 sends
        // REFRESH_PROPOSAL_LIST so subscribers can reload the list; any other status shows the
        // returned message.
        s = JsonUtils.getDecodeString(s);

        int status = JsonUtils.getJsonStatus(s);
        String msg = JsonUtils.getJsonMsg(s);

        if (status == 0) {
          Event<Object> event = new Event<>(EC.CRM.REFRESH_PROPOSAL_LIST);
          EventBusUtil.sendEvent(event);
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
}
