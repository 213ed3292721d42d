/*
 * Click listener that opens a screen for the row map it was built with, using the activity's
 * navigateTo. onClick packs this listener, the view and a join point into a closure and hands it
 * to RepeatClickAspect.throttleClick. Running that closure calls onClick_aroundBody0, which
 * branches on type and then on the row's progress_type and related flags to choose a route and a
 * bundle. The ajc$tjp_0 description is built once in the static initializer, before any click can
 * use it.
 */
package com.sellevik.p2psoffice.activity.report;

import android.os.Bundle;
import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psoffice.R;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DaySelfActivity$18 implements View.OnClickListener {
    /**
     * Static description of the onClick execution, set once by ajc$preClinit and reused for every
     * join point that onClick builds.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final DaySelfActivity activity;
    /**
     * The row data; for types 1 to 4 its progress entry is cast to Map without a check, so it must
     * hold a Map containing progress_type.
     */
    final Map map;
    /**
     * Selects the branch: "1", "2" and "4" open visit screens, "3" opens activity screens and "5"
     * opens attendance detail; any other value makes a click do nothing.
     */
    final String type;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("DaySelfActivity.java", DaySelfActivity$18.class);
        // Records onClick's signature in the static part: public, one View parameter named view,
        // returning void.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2psoffice.activity.report.DaySelfActivity$18", "android.view.View", "view", "", "void"), 1090);
    }

    DaySelfActivity$18(DaySelfActivity activity, String type, Map map) {
        this.activity = activity;
        this.type = type;
        this.map = map;
    }

    /**
     * Does the real click handling once the aspect proceeds and opens at most one screen per
     * click.
     */
    static final void onClick_aroundBody0(DaySelfActivity$18 listener, View view, JoinPoint point) {
        if ("1".equals(listener.type) || "2".equals(listener.type) || "4".equals(listener.type)) {
            // Concatenating with "" turns a missing key into the text "null", so a row without
            // type fails the "1" test and gets the assist titles.
            String visitType = "" + listener.map.get("type");
            Bundle bundle = new Bundle();
            String jumpExecute = "" + listener.map.get("is_jump_execute");
            bundle.putString("id", "" + listener.map.get("id"));
            // progress_type 1 opens the plan with an executive title. Type 2 does the same unless
            // is_jump_execute is "1", which opens the execute screen instead. Types 3 and 4 both
            // open the detail screen with a detail title, and any other value opens nothing.
            if (StringUtil.parseInt("" + ((Map) listener.map.get("progress")).get("progress_type")) == 1) {
                bundle.putString("title", listener.activity.getString("1".equals(visitType) ? R.string.executive_visit : R.string.executive_assist));
                DaySelfActivity activity = listener.activity;
                activity.navigateTo("/p2pscrm/activity/visit/detail/VisitPlan", bundle);
                return;
            } else if (StringUtil.parseInt("" + ((Map) listener.map.get("progress")).get("progress_type")) == 2) {
                if ("1".equals(jumpExecute)) {
                    bundle.putString("title", listener.activity.getString("1".equals(visitType) ? R.string.executive_visit : R.string.executive_assist));
                    DaySelfActivity activity = listener.activity;
                    activity.navigateTo("/p2pscrm/activity/visit/execute/executvVisit", bundle);
                    return;
                }
                bundle.putString("title", listener.activity.getString("1".equals(visitType) ? R.string.executive_visit : R.string.executive_assist));
                DaySelfActivity activity = listener.activity;
                activity.navigateTo("/p2pscrm/activity/visit/detail/VisitPlan", bundle);
                return;
            } else if (StringUtil.parseInt("" + ((Map) listener.map.get("progress")).get("progress_type")) == 3) {
                bundle.putString("title", listener.activity.getString("1".equals(visitType) ? R.string.visit_detail : R.string.assist_detail));
                DaySelfActivity activity = listener.activity;
                activity.navigateTo("/p2pscrm/activity/visit/detail/VisitDetail", bundle);
                return;
            } else if (StringUtil.parseInt("" + ((Map) listener.map.get("progress")).get("progress_type")) != 4) {
                return;
            } else {
                bundle.putString("title", listener.activity.getString("1".equals(visitType) ? R.string.visit_detail : R.string.assist_detail));
                DaySelfActivity activity = listener.activity;
                activity.navigateTo("/p2pscrm/activity/visit/detail/VisitDetail", bundle);
                return;
            }
        } else if ("3".equals(listener.type)) {
            Bundle bundle = new Bundle();
            // Activity screens receive the row id under the key activity_id, while the visit
            // screens above receive it as id.
            bundle.putString("activity_id", "" + listener.map.get("id"));
            String isRefer = "" + listener.map.get("is_refer");
            String quarterId = "" + listener.map.get("quarter_id");
            String progressType = "" + ((Map) listener.map.get("progress")).get("progress_type");
            int position;
            // Maps progress_type "1" to "6" onto positions 0 to 5; any other text, including
            // "null", gives -1 and no navigation. For example, "4" gives 3, which shares the
            // branch of position 2.
            switch (progressType) {
                case "1":
                    position = 0;
                    break;
                case "2":
                    position = 1;
                    break;
                case "3":
                    position = 2;
                    break;
                case "4":
                    position = 3;
                    break;
                case "5":
                    position = 4;
                    break;
                case "6":
                    position = 5;
                    break;
                default:
                    position = -1;
                    break;
            }
            // Position 0 always opens the plan. Position 1 opens ExecuteActivity for is_refer "0",
            // ActivityDetail for "1" or "2" and ActivityPlan for "3". Positions 2 and 3 do the
            // same, except that "3" opens ActivityDetail. Positions 4 and 5 open the approval
            // screen, and unmatched is_refer values open nothing.
            if (position != 0) {
                if (position != 1) {
                    if (position != 2 && position != 3) {
                        if (position != 4) {
                            if (position != 5) {
                                return;
                            }
                            listener.activity.navigateTo("/p2pscrm/activity/activity/detail/ActivityApproval", bundle);
                        } else {
                            listener.activity.navigateTo("/p2pscrm/activity/activity/detail/ActivityApproval", bundle);
                        }
                        return;
                    } else if ("0".equals(isRefer)) {
                        listener.activity.navigateTo("/p2pscrm/activity/activity/detail/ExecuteActivity", bundle);
                        return;
                    } else if ("1".equals(isRefer)) {
                        listener.activity.navigateTo("/p2pscrm/activity/activity/detail/ActivityDetail", bundle);
                        return;
                    } else if ("2".equals(isRefer)) {
                        listener.activity.navigateTo("/p2pscrm/activity/activity/detail/ActivityDetail", bundle);
                        return;
                    } else if ("3".equals(isRefer)) {
                        listener.activity.navigateTo("/p2pscrm/activity/activity/detail/ActivityDetail", bundle);
                        return;
                    } else {
                        return;
                    }
                } else if ("0".equals(isRefer)) {
                    listener.activity.navigateTo("/p2pscrm/activity/activity/detail/ExecuteActivity", bundle);
                    return;
                } else if ("1".equals(isRefer)) {
                    listener.activity.navigateTo("/p2pscrm/activity/activity/detail/ActivityDetail", bundle);
                    return;
                } else if ("2".equals(isRefer)) {
                    listener.activity.navigateTo("/p2pscrm/activity/activity/detail/ActivityDetail", bundle);
                    return;
                } else if ("3".equals(isRefer)) {
                    listener.activity.navigateTo("/p2pscrm/activity/activity/detail/ActivityPlan", bundle);
                    return;
                } else {
                    return;
                }
            } else {
                listener.activity.navigateTo("/p2pscrm/activity/activity/detail/ActivityPlan", bundle);
                return;
            }
        } else if ("5".equals(listener.type)) {
            Bundle bundle = new Bundle();
            bundle.putString("title", "考勤详情");
            // Type 5 needs no progress entry; it passes the account, quarter and department ids
            // taken from the row.
            bundle.putString("account_id", JsonUtils.getMapStr(listener.map, "account_id"));
            bundle.putString("quarter_id", JsonUtils.getMapStr(listener.map, "quarter_id"));
            bundle.putString("department_id", JsonUtils.getMapStr(listener.map, "department_id"));
            listener.activity.navigateTo("/p2psoffice/activity/attendance/AttendanceDetail", bundle);
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        try {
            // The join point carries this listener as both this and target, with the clicked view
            // as its only argument.
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            // Order matters: the closure reads index 0 as the listener, 1 as the view and 2 as the
            // join point.
            Object[] state = {this, view, point};
            // the repeat-click aspect decides whether the click body runs
            aspect.throttleClick(new ClickListener18Closure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            // Any throwable from the aspect leaves unchanged through rethrow$, which always throws
            // and so never really returns.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The cast to T is unchecked after erasure, so checked exceptions can leave onClick without a
     * throws clause.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
