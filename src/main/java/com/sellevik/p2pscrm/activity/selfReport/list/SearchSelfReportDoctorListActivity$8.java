/*
 * Handles a tap on one search-history entry by running the search again with that entry's text.
 * showHistory creates one listener per entry, holding the activity and that entry's TextView.
 * onClick does not do the work itself: it packs itself, the view and a join point into a closure
 * for RepeatClickAspect.throttleClick, which may call onClick_aroundBody0 through the closure's
 * run. The join-point description is built once when the class loads.
 */
package com.sellevik.p2pscrm.activity.selfReport.list;

import android.view.View;
import android.widget.TextView;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SearchSelfReportDoctorListActivity$8
  implements View.OnClickListener
{
  private static JoinPoint.StaticPart ajc$tjp_0;
  final SearchSelfReportDoctorListActivity activity;
  final TextView tvText;
  
  static
  {
    ajc$preClinit();
  }
  
  SearchSelfReportDoctorListActivity$8(SearchSelfReportDoctorListActivity activity, TextView tvText)
  {
    this.activity = activity;
    this.tvText = tvText;
  }
  
  private static void ajc$preClinit()
  {
    Factory factory = new Factory("SearchSelfReportDoctorListActivity.java", SearchSelfReportDoctorListActivity$8.class);
    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.selfReport.list.SearchSelfReportDoctorListActivity$8", "android.view.View", "view", "", "void"), 416);
  }
  
  // Searches again with the text of the tapped history entry
  static final void onClick_aroundBody0(SearchSelfReportDoctorListActivity$8 listener, View view, JoinPoint point)
  {
    // Appending an empty string turns the CharSequence into a String; the search box is left as it
    // is and no history entry is saved.
    listener.activity.mSearchText = (listener.tvText.getText() + "");
    listener.activity.pageNum = 1;
    listener.activity.getListData(null, true);
  }
  
  @Override
  public void onClick(View view)
  {
    try
    {
      JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
      RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
      Object[] args = new Object[3];
      args[0] = this;
      args[1] = view;
      args[2] = point;
      aspect.throttleClick(new SearchSelfReportDoctorListActivity$8$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }
    catch (Throwable throwable)
    {
      throw rethrow$(throwable);
    }
  }
  
  /**
   * The cast to the type parameter lets any Throwable, checked or not, leave onClick as it is,
   * without a throws clause.
   */
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
