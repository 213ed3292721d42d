/*
 * Opens the licence image in a full-size previewer when it is tapped, but routes each click
 * through RepeatClickAspect instead of running the preview directly. onClick wraps the listener,
 * the view and a join point into an OnClickClosure and passes it to throttleClick. The preview in
 * onClickBody runs only when the aspect proceeds that closure.
 */
package com.sellevik.s2p.activity.businessLicense;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.utils.PictureUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ImageClickListener implements View.OnClickListener {

  private static JoinPoint.StaticPart onClickJoinPoint;

  static {
      initJoinPoints();
  }

  /**
   * Builds the static join-point description once when the class loads, so each click only creates
   * the per-call join point.
   */
  private static void initJoinPoints() {
    Factory factory = new Factory("BusinessLicenseDetailActivity.java",
            ImageClickListener.class);
    onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.s2p.activity.businessLicense.BusinessLicenseDetailActivity$3", "android.view.View", "view", "", "void"), 161);
  }

  final BusinessLicenseDetailActivity activity;
  final Map data;

  ImageClickListener(BusinessLicenseDetailActivity activity, Map data) {
      this.activity = activity;
      this.data = data;
  }

  @Override
  public void onClick(View view) {
      try {
          JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
          RepeatClickAspect repeatClickAspect = RepeatClickAspect.aspectOf();
          ProceedingJoinPoint linkClosureAndJoinPoint = new OnClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648);
          repeatClickAspect.throttleClick(linkClosureAndJoinPoint);
      } catch (Throwable throwable) {
          // Rethrows whatever the aspect throws, checked or not, without wrapping it.
          throw sneakyThrow(throwable);
      }
  }

  // Rethrows a checked throwable from the aspect without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
  }

  /**
   * Shows a one-image list built from the record's "path" value, starting at index 0.
   */
  static final void onClickBody(ImageClickListener listener, View view, JoinPoint joinPoint) {
      //大图
      ArrayList<String> list = new ArrayList<>();
      list.add(JsonUtils.getMapStr(listener.data, "path"));
      PictureUtils.previewBigImg(listener.activity, list, 0);
  }

}
