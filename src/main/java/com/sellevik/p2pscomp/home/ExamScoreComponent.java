/*
 * Shows exam scores by period and by month. prepareComponent finds the views, reads the intent
 * data, then posts an empty form request to the examScore endpoint; ExamScoreCallback writes the
 * result back into the package-private view fields. A tap on the period block goes through
 * onClick, which wraps the real handler in an ExamScoreClickClosure for
 * RepeatClickAspect.throttleClick. Both that handler and ExamScoreMonthClickListener end in
 * jumpExamDetail, which opens a web view on a score URL it builds.
 */
package com.sellevik.p2pscomp.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.core.BaseComponent;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscomp.R;
import com.sellevik.p2pscomp.net.CompRetrofitService;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import rx.Observable;

public class ExamScoreComponent extends BaseComponent {

	/**
	 * Built once in the static initializer and reused for every click's join point.
	 */
	private static JoinPoint.StaticPart clickJoinPoint;

	TextView mTv_title4;// 考核周期的 文字
	ImageView mIv_score4;// 考核周期 分数 未发布 图标
	TextView mTv_score4_1;

	TextView mIctv_score4;// 考核周期 分数

	LinearLayout mLl_month_score;

	private LinearLayout mLl_app_score;

	private LinearLayout mLl_empty_view;

	static {
		preClinit();
	}

	private static void preClinit() {
		Factory factory = new Factory("ExamScoreComponent.java", ExamScoreComponent.class);
		clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscomp.home.ExamScoreComponent", "android.view.View", "view", "", "void"), 286);
	}

	@Override
	public void prepareComponent() {
		initView();
		initData();
		getExamScore();

	}

	@Override
	public int bindLayoutID() {
		return R.layout.component_exam_score;
	}

	private void initView() {
		mTv_title4 = f(R.id.iv_app_exam_score_title4);
		mIv_score4 = f(R.id.iv_app_exam_score4);
		mTv_score4_1 = f(R.id.tv_app_exam_score4_1);

		mIctv_score4 = f(R.id.tv_app_exam_score4);

		mLl_month_score = f(R.id.ll_month_score);

		mLl_app_score = f(R.id.ll_app_score);
		mLl_empty_view = f(R.id.ll_empty_view);

		LinearLayout ll_exam_score_season = f(R.id.ll_exam_score_season);
		// Only the period block is registered here; month items get their own listeners when the
		// response arrives.
		setClickListener(this, ll_exam_score_season);
	}

	private void initData() {
		getIntentData();
	}

	/**
	 * 考核分数
	 */
	private void getExamScore() {

		// The request carries no parameters; the empty map is logged and then handed to
		// BodyUtils.formAesBody as it is.
		HashMap<String, Object> maps = new HashMap<>();

		LogUtils.normal(JsonUtils.gsonString(maps));
		RequestBody body = BodyUtils.formAesBody(maps);

		Observable<String> s = ApiFactory.getInstance().createApi(CompRetrofitService.class, BaseConstants.TYPE_STRING).examScore(body);

		// The callback gets this component so it can fill the views once the response arrives.
		baseAPiFactory((BaseActivity) getActivity(), s, false, false, new ExamScoreCallback(this));
	}

	static final void onClick_aroundBody0(ExamScoreComponent component, View view, JoinPoint joinPoint) {
		// Runs the base class's click handling before the checks below.
		component.superOnClick(view);
		// While dashboard_isloading is set, a toast is shown and nothing opens.
		if (dashboard_isloading) {
			ToastUtils.normal("请等待数据加载完成");
			return;
		}
		// Sends the quarter id and period that ExamScoreCallback stored as tags, with "-1" as the
		// month; before a response they are null, and "" + null gives "null".
		if (view.getId() == R.id.ll_exam_score_season) {
			//季度考核分数
			component.jumpExamDetail(component.mTv_score4_1.getTag() + "", "-1", component.mTv_title4.getTag() + "");
		}
	}

	@Override
	public void onClick(View view) {
		try {
			JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
			RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
			Object[] joinPoints = new Object[]{this, view, joinPoint};
			aspect.throttleClick(new ExamScoreClickClosure(joinPoints).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Builds the score page URL from the web base URL, the quarter id, the company id, a fixed
	 * eval type of "-1", and the month and season run through StringUtil.parseInt, then opens it
	 * on the web view route. A month tap passes "-1" as the season, and a period tap passes "-1"
	 * as the month.
	 */
	final void jumpExamDetail(String quarter_id, String month, String season) {
		String cid = AppConfig.getCompanyId();

		String eval_type = "-1";
		String surl = AppConfig.getPcWebUrl() + "#/wap/jiuxin-assess-score/" + quarter_id + "/" + cid + "/" + eval_type + "/" + StringUtil.parseInt(month) + "/" + StringUtil.parseInt(season) + "/";

		LogUtils.normal(surl);

		Bundle bundle = new Bundle();
		bundle.putString("title", "考核分数");
		bundle.putString("url", surl);

		navigateTo("/p2psbase/webview/p2pswebview", bundle);

	}

	@Override
	public void refreshComponent(Map<String, Object> args, Boolean finishActivity) {

	}

	/**
	 * The unchecked cast lets any Throwable, checked or not, leave onClick unwrapped.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
		throw (T) throwable;
	}

	/**
	 * Lets the static handler reach BaseComponent.onClick, since a static method cannot call super
	 * itself.
	 */
	private void superOnClick(View view) {
		super.onClick(view);
	}
}
