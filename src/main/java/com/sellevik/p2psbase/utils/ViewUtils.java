/*
 * Static helpers for Android views: sliding a view vertically, reading its window or screen
 * coordinates, making a fixed-height spacer, filling an empty-state layout (image, tip text,
 * optional button) found by fixed resource ids, and building Calendar bounds for a date picker.
 * The helpers share no state, so they can be called in any order.
 */
package com.sellevik.p2psbase.utils;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.sellevik.p2psbase.R;
import com.sellevik.p2pswidget.utils.DayUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.TimeUtils;

import java.util.Calendar;
import java.util.Map;

public class ViewUtils {
	/**
	 * 使用动画执行view位移
	 * startMoveView(superView,800,400)
	 * @param v
	 * @param startY  目标Y位移  相对于所在控件， - 60 表示向上移动 60
	 * @param time  持续时间，毫秒
	 */
	public static void startMoveView(View v,int startY,int time){
		// Given one value, the animator runs from the view's current translationY to startY, so
		// startY is the end offset and not the start.
		ObjectAnimator animator = ObjectAnimator.ofFloat(v, "translationY", startY);
		animator.setDuration(time);
		animator.start();
	}
	
	
	/**
	 * 获取控件在所在窗口中的绝对位置
	 * @param v
	 * @return x,y
	 */
	public static int[]getViewAbsolutePosition(View v){
		 int[] location = new int[2] ;  
		 // Window coordinates leave out where the window itself sits on the screen, unlike
		 // getLocationOnScreen below.
		 v.getLocationInWindow(location);  
		 return location;
	}
	
	/**
	 * 获取控件在整个手机屏幕上的绝对位置
	 * @param v
	 * @return x,y
	 */
	public static int[] getViewAbsolutePositionForScreen(View v){
		int[] location = new int[2] ;  
		v.getLocationOnScreen(location);  
		return location;
	}
	
	
	/**
	 * 创建view
	 * @param context
	 * @param height
	 * @return View
	 */
	public static View newView(Context context,int height){
		View view=new View(context);
		// Width matches the parent, and the height is then replaced by the given pixel value, so
		// 20 gives a full-width spacer 20px tall.
		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		lp.height=height;
		view.setLayoutParams(lp);
		return view;
	}


	public static void setEmptyView(View view){
		// The view must contain all three ids: findViewById returns null for a missing id, and the
		// calls below would then throw.
		ImageView iv=(ImageView)view.findViewById(R.id.iv_comp_empty);
		TextView tv=(TextView)view.findViewById(R.id.tv_comp_empty_tips);
		TextView btn=(TextView)view.findViewById(R.id.tv_comp_empty_btn);
		iv.setImageResource(R.drawable.img_default_no_data);
		tv.setText(R.string.no_data);
		btn.setVisibility(View.GONE);
	}


	public static void getOtherViewModel(View view,@DrawableRes int iv,@StringRes int tv,@StringRes int btn){
		ImageView ivemp=(ImageView)view.findViewById(R.id.iv_comp_empty);
		TextView tvemp=(TextView)view.findViewById(R.id.tv_comp_empty_tips);
		TextView tvbtnemp=(TextView)view.findViewById(R.id.tv_comp_empty_btn);
		ivemp.setImageResource(iv);
		tvemp.setText(tv);
		tvbtnemp.setVisibility(View.GONE);
	}

	public static void setEmptyView(View view, Map<String,Object> map,
									View.OnClickListener listener){
		//设置列表为空时显示的view

		int img=JsonUtils.getMapInt(map,"img");
		String tips= JsonUtils.getMapStr(map,"tips");
		String btnText= JsonUtils.getMapStr(map,"btn_text");
		ImageView iv=(ImageView)view.findViewById(R.id.iv_comp_empty);
		TextView tv=(TextView)view.findViewById(R.id.tv_comp_empty_tips);
		TextView btn=(TextView)view.findViewById(R.id.tv_comp_empty_btn);
		iv.setImageResource(img);
		tv.setText(tips);
		// The button is hidden first, so it stays hidden when btn_text is empty. It is shown only
		// for non-empty text, and the listener is set only when it is also non-null.
		btn.setVisibility(View.GONE);
		if(StringUtil.isNotEmpty(btnText)){
			btn.setText(btnText);
			btn.setVisibility(View.VISIBLE);
			if(listener!=null){
				btn.setOnClickListener(listener);
			}
		}
	}
	/**
	 * 获取时间选择控件的最小时间
	 * @return
	 */
	public static Calendar getDateStartCalendar(){
		Calendar c=Calendar.getInstance();
		c.set(1899,12,1);
		return c;
	}
	/**
	 * 获取时间选择控件的最大时间
	 * @return
	 */
	public static Calendar getDateEndCalendar(){
		Calendar c=Calendar.getInstance();
		// Calendar months count from zero, so 11 is December: the bound is December 31 of the
		// current year, with the current time of day kept.
		c.set(TimeUtils.getCurrentYear(), 11, 31);
		return c;
	}
	
	/**
	 * 获取时间选择控件的最大时间
	 * @param rangeYear 在当前年份基础上增加的年数
	 * @return
	 */
	public static Calendar getDateEndCalendar3(int rangeYear){
		Calendar c=Calendar.getInstance();
		// For example, rangeYear 2 moves the December 31 bound two years past the current year.
		c.set(TimeUtils.getCurrentYear()+rangeYear, 11, 31);
		return c;
	}
	
	/**
	 * 获取时间选择控件的最大时间
	 * @return
	 */
	public static Calendar getDateEndCalendar2(){
		Calendar c=Calendar.getInstance();
		c.set(2099, 11, 31);
		return c;
	}
	
	
	/**
	 * 获取指定时间的时间选择控件的
	 * @param year
	 * @param month
	 * @param day
	 * @return
	 */
	public static Calendar getDateCalendar(int year,int month,int day){
		Calendar c=Calendar.getInstance();
		try {
			// Builds a "year-month-day" string such as "2023-3-15" and passes it to
			// DayUtils.getAddMonth with -1. The year and month of the result are then given to
			// Calendar, whose months count from zero, while day is used as passed in.
			String s=DayUtils.getAddMonth(year+"-"+month+"-"+day, -1, "yyyy-MM-dd");
			String j[]=s.split("-");
			c.set(StringUtil.parseInt(j[0]), StringUtil.parseInt(j[1]), day);
		} catch (Exception e) {
			// If any step fails, the calendar keeps the current date and time.
			e.printStackTrace();
		}
		return c;
	}
}
