/*
 * Click listener for the share row that QuestionnaireDetailBaseFragment builds. onClick does not
 * run the share logic itself. It wraps the listener, the view and a join point in a closure and
 * hands that closure to RepeatClickAspect.throttleClick, which decides whether onClick_aroundBody0
 * is reached through it. That body reads the fragment's templateRow and is_outside, then opens the
 * share popup with a QR code, a preview link, a link and a title.
 */
package com.sellevik.p2psoffice.fragment.questionnaire.detail;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pscomp.utils.PopWindowUtils;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.utils.JsonUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class QuestionnaireDetailBaseFragment$2 implements View.OnClickListener {
  /**
   * Static description of the onClick execution, filled once by the static initializer and reused
   * for the join point of every click.
   */
  private static JoinPoint.StaticPart ajc$tjp_0 = null;
  final QuestionnaireDetailBaseFragment fragment;

  static {
    QuestionnaireDetailBaseFragment$2.ajc$preClinit();
  }

  QuestionnaireDetailBaseFragment$2(QuestionnaireDetailBaseFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(final View view) {
    try {
      JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
      RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
      // The order matters: the closure's run treats index 0 as the listener, index 1 as the view
      // and index 2 as the join point.
      Object[] state = new Object[]{this, view, joinPoint};
      aspect.throttleClick(new QuestionnaireDetailBaseFragment$2$AjcClosure1(
          state).linkClosureAndJoinPoint(69648));
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static void ajc$preClinit() {
    Factory factory = new Factory("QuestionnaireDetailBaseFragment.java", QuestionnaireDetailBaseFragment$2.class);
    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2psoffice.fragment.questionnaire.detail.QuestionnaireDetailBaseFragment$2", "android.view.View", "view", "", "void"), 161);
  }

  static final void onClick_aroundBody0(QuestionnaireDetailBaseFragment$2 listener, View view, JoinPoint joinPoint) {
    String url = "";
    String qr_code = "";
    String preview_url = "";
    String share_title = "";
    if ("1".equals(listener.fragment.is_outside)) {
      url = JsonUtils.getMapStr(listener.fragment.templateRow, "url");
      share_title = JsonUtils.getMapStr(listener.fragment.templateRow, "name");
      // For outside questionnaires the QR target is built from the company URL, the company id and
      // the template id, and preview_url stays empty.
      qr_code = AppConfig.getCompanyUrl() + "/api/website/yht/getQuestionnaire?company_id=" + AppConfig.getCompanyId() + "&questionnaire_id=" + JsonUtils.getMapStr(listener.fragment.templateRow, "id");
    } else {
      url = JsonUtils.getMapStr(listener.fragment.templateRow, "url");
      preview_url = JsonUtils.getMapStr(listener.fragment.templateRow, "preview_url");
      // A missing qr_code entry becomes the text "null" through string concatenation, and
      // share_title stays empty in this branch.
      qr_code = listener.fragment.templateRow.get("qr_code") + "";
    }
    PopWindowUtils.showShare(listener.fragment.mDetailActivity, qr_code, preview_url, url, "1", listener.fragment.is_outside, share_title);
  }

  // Rethrows a checked throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
