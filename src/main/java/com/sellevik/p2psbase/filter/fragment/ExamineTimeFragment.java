/*
 * Lets the user pick a start and end date for a filter screen, at day or month precision depending
 * on the type given to the constructor. The chosen values live as "start_date" and "end_date"
 * strings in screenValue, which putData can bind to the map the host supplies, so getData hands
 * the edited range back. prepareFragment must run after putData so stored dates are shown, and
 * before setClear, which writes to the text views. Each tap on a date field opens a picker dialog
 * whose callback keeps the start from falling after the end.
 */
package com.sellevik.p2psbase.filter.fragment;

import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.sellevik.p2psbase.R;
import com.sellevik.p2psbase.filter.FilterActivity;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2psbase.utils.ViewUtils;
import com.sellevik.p2pswidget.utils.DayUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ExamineTimeFragment extends BaseFilterFragment {

	TextView mTv_filter_start_time, mTv_filter_end_time;

	private FilterActivity mActivity;

	private HashMap<String, Object> allData = new HashMap<>();
	/**
	 * Stays a private map that getData never returns unless putData swaps in the host's
	 * "screenValue" map.
	 */
	private HashMap<String, String> screenValue = new HashMap<>();

	/**
	 * Flags passed to the picker's setType; the constructor adds the third flag for day-level
	 * types, paired with the "yyyy-MM-dd" pattern.
	 */
	boolean[] dateType = new boolean[]{true, true, false, false, false, false};//初始化选择器都是到月

	private String type = "";
	private String pattern = "yyyy-MM";
	/**
	 * Also the picker's starting value; showDataSelector overwrites it with the stored date for
	 * the side being edited.
	 */
	private String selectedDate = "";

	public ExamineTimeFragment() {
	}

	public ExamineTimeFragment(FilterActivity activity, String type) {
		this.mActivity = activity;
		this.type = type;
		if ("isNeedOrderTime".equals(type) || "isNeedQuestionTime".equals(type)) {
			//如果是问题反馈和订单的话可以到日
			dateType = new boolean[]{true, true, true, false, false, false};
			pattern = "yyyy-MM-dd";
		} else {
			//需要到月
			dateType = new boolean[]{true, true, false, false, false, false};
			pattern = "yyyy-MM";
			// Only month-level types get a default month here; day-level types leave it empty
			// until a picker opens.
			selectedDate = DayUtils.getCurrDate(pattern);
		}
	}

	@Override
	public int bindLayoutID() {
		return R.layout.fragment_examine_time;
	}

	@Override
	public void initFragmentData(HashMap<String, Object> hashMap) {
	}

	@Override
	public void prepareFragment() {
		initView();
	}

	//初始化View
	private void initView() {

		mTv_filter_start_time = (TextView) mView.findViewById(R.id.tv_filter_start_time);
		mTv_filter_end_time = (TextView) mView.findViewById(R.id.tv_filter_end_time);

		mTv_filter_start_time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showDataSelector(mTv_filter_start_time, mTv_filter_end_time, "start");
			}
		});

		mTv_filter_end_time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The end dialog only ever writes to endView, so the same view is given for both
				// arguments.
				showDataSelector(mTv_filter_end_time, mTv_filter_end_time, "end");
			}
		});

		//编辑的时候，如果是存过开始时间和结束时间的，就直接显示出来就好了
		if(screenValue.containsKey("start_date")){
			// Values are shown as stored, so they must already be in the current pattern.
			String str_startTime = screenValue.get("start_date");
			String str_endTime = screenValue.get("end_date");
			mTv_filter_start_time.setText(StringUtil.checkVal(str_startTime));
			mTv_filter_end_time.setText(StringUtil.checkVal(str_endTime));
		}else{
			//订单时间模块，调用工具类带入本月第一天和本月最后一天
			if ("isNeedOrderTime".equals(type)) {
				mTv_filter_start_time.setText(TimeUtils.getFirstDay());
				mTv_filter_end_time.setText(TimeUtils.getLastDay());
				screenValue.put("start_date",TimeUtils.getFirstDay());
				screenValue.put("end_date",TimeUtils.getLastDay());
			}else{
				//如果是问题反馈的话，开始和结束时间都为空，其他类型都是当月
				mTv_filter_start_time.setText(selectedDate);
				// For the question type selectedDate is still empty from the constructor, so both
				// fields start blank and empty strings are stored.
				mTv_filter_end_time.setText(selectedDate);
				screenValue.put("start_date",selectedDate);
				screenValue.put("end_date",selectedDate);
			}
		}
	}

	/**
	 * 显示时间选择器
	 *
	 * @param startView
	 * @param endView
	 * @param time
	 */
	final void showDataSelector(final TextView startView, final TextView endView, final String time) {

		final Calendar startDate = ViewUtils.getDateStartCalendar();
		final Calendar endDate = ViewUtils.getDateEndCalendar();

		// Opens the picker at the value already stored for the side being edited, or at the
		// current date formatted with pattern when that value is empty.
		if ("end".equals(time)) {
			selectedDate = screenValue.get("end_date");
		} else {
			selectedDate = screenValue.get("start_date");
		}

		if (StringUtil.isEmpty(selectedDate)) {
			selectedDate = DayUtils.getCurrDate(pattern);
		}

		TimePickerView pvTime = new TimePickerBuilder(mActivity, new OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date, View v) {//选中事件回调

				if ("end".equals(time)) {

					// The stored start is parsed with the same pattern that formats picks, so
					// month-level types compare at month precision.
					long start = TimeUtils.string2Millis(screenValue.get("start_date"), pattern);

					// A rejected end date shows a message and leaves both the view and the stored
					// value unchanged.
					if (date.getTime() < start) {
						ToastUtils.normal(R.string.start_date_more_than_end_date);
						return;
					}

					endView.setText(getTime(date));
					screenValue.put("end_date",getTime(date));

				} else {
					screenValue.put("start_date",getTime(date));
					startView.setText(getTime(date));
					// If the end is empty, or DayUtils.compareTo reports it against the new start,
					// the end is moved to equal the start so the stored range stays ordered.
					String endTime = screenValue.get("end_date");
					//如果结束时间小于点击时间
					if(StringUtil.isEmpty(endTime) || DayUtils.compareTo(getTime(date),endTime)){
						screenValue.put("end_date",getTime(date));
						endView.setText(getTime(date));
					}
				}
			}
		})
				.setType(dateType)
				.setTextColorCenter(ResUtils.getColor(R.color.base_text_color))
				.setBgColor(ResUtils.getColor(R.color.white))
				.setDate(DayUtils.getCalendar(selectedDate, pattern))
				.setRangDate(startDate, endDate)
				.setTitleText("end".equals(time) ? ResUtils.getString(R.string.select_end_date) : ResUtils.getString(R.string.select_start_date))
				.setSubmitColor(ResUtils.getColor(R.color.base_text_black_color))
				.setCancelColor(ResUtils.getColor(R.color.base_text_grey_color))
				.build();
		pvTime.show();
	}

	private String getTime(Date date) {
		LogUtils.debug("getTime()");
		// Formats with the pattern chosen in the constructor, so a picked date is cut to year and
		// month for month-level types.
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		return format.format(date);
	}

	@Override
	public void refreshFragment() {
	}

	@Override
	public void refreshFragment(Map<String, Object> map) {
	}

	@Override
	public void putData(HashMap<String, Object> map) {
		if (map != null) {
			allData = map;
			if(allData.containsKey("screenValue")){
				// Binds to the host's own map object rather than a copy, so later puts into
				// screenValue show up in what getData returns.
				screenValue = (HashMap<String, String>) allData.get("screenValue");
			}
		}
	}

	@Override
	public HashMap<String, Object> getData() {
		// Returns the map given to putData, or an empty map if putData was never called with a
		// non-null map.
		return allData;
	}

	@Override
	public void setClear() {

		// Needs initView to have run, since the text views are written below.
		selectedDate = DayUtils.getCurrDate(pattern);
		if ("isNeedOrderTime".equals(type)) {
			//清空之后重新带入订单的起始和终止时间
			LogUtils.normal("本月的第一天"+TimeUtils.getFirstDay());
			LogUtils.normal("本月的最后一天"+TimeUtils.getLastDay());
			mTv_filter_start_time.setText(TimeUtils.getFirstDay());
			mTv_filter_end_time.setText(TimeUtils.getLastDay());
			screenValue.put("start_date",TimeUtils.getFirstDay());
			screenValue.put("end_date",TimeUtils.getLastDay());
		}else if("isNeedQuestionTime".equals(type)){
			// The question type clears to blank instead of the current date, matching its initial
			// state.
			selectedDate = "";
			mTv_filter_start_time.setText(selectedDate);
			mTv_filter_end_time.setText(selectedDate);
			screenValue.put("start_date",selectedDate);
			screenValue.put("end_date",selectedDate);
		}else{
			mTv_filter_start_time.setText(selectedDate);
			mTv_filter_end_time.setText(selectedDate);
			screenValue.put("start_date",selectedDate);
			screenValue.put("end_date",selectedDate);
		}
	}
}
