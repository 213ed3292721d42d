/*
 * An abstract filter item: a tappable label that opens a dropdown PopupWindow with up to three
 * recycler lists and clear/confirm buttons. The constructor inflates and wires the label, and the
 * popup view and window are built on the first tap and reused after that. show_jt switches the
 * label's colour and arrow as the popup opens or closes, and on opening caps the list area to a
 * share of the screen height. Subclasses supply the data, decide through setIsDismiss whether
 * outside taps close the popup, and react through onClickView and onMutiClick.
 */
package com.sellevik.p2psbase.filter;

import android.view.View.OnClickListener;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sellevik.p2psbase.R;
import com.sellevik.p2pswidget.callback.RepeatClick;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 筛选条件基类
 */
public abstract class BaseScreenView implements android.view.View.OnClickListener {

	public Activity mActivity;
	public View view;
	public LayoutInflater inflater;
	/**
	 * Label in the outer layout. Tapping it opens the popup, and its text colour and right-hand
	 * arrow show whether the popup is open.
	 */
	private TextView tvShow;

	/**
	 * 多选时显示的布局
	 */
	public LinearLayout llMuti;

	public LinearLayout llBg,ll_text_color ,ll_height,ll_list;
	private LinearLayout llSetHeight;

	/**
	 * Stays null until the first showPopWindow call. Being non-null is what marks the popup view
	 * and window as already built.
	 */
	public View popView;
	public P2PSRecyclerView listView, listView_two, listView_three;
	private TextView tvClear, tvGo;
	public LinearLayout llTwo, llThree, llSelectedRole;
	public ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
	protected PopupWindow popupWinddow;

	public HashMap<String, String> checkedItem = new HashMap<String, String>();
	// 是否是单选
	public boolean isSingle = true;
	// 是否是单选商品类型
	public boolean isSingleForGoods = true;

	public String toastStr = "";
	public String key;
	public ScreenItemInitViewListener listener;

	public HashMap<String, Object> allData = new HashMap<>();
	public HashMap<String, String> screenValue = new HashMap<String, String>();

	/**
	 * When true, tapping the label skips showing the popup but still calls onClickView.
	 */
	protected boolean is_other_click = false;
	// 筛选条件list
	public Map<String, Object> screenList = new HashMap<>();
	/**
	 * Refreshed from setIsDismiss on every label tap. The background click handler reads the
	 * current value, while the window's outside-touch and focus settings only take the value from
	 * the first popup creation.
	 */
	protected boolean isDisMiss = true;
	protected boolean isShowing = false;
	public boolean isTextColor = true;
	public LinearLayout ll_finish_rate;
	/**
	 * Read once in initView from the default display. It is the base for the 3/5 and 1/2 height
	 * caps in show_jt.
	 */
	private int heightPixels;

	public BaseScreenView( Activity activity, Map<String, Object> screenList ) {
		this.screenList = screenList;
		mActivity = activity;
		inflater = mActivity.getLayoutInflater();
		// Inflated with no parent. initView must run after this line because it looks up views
		// inside it.
		view = inflater.inflate( R.layout.item_screen_out_side, null );
		initView();
	}

	public ScreenItemInitViewListener getListener() {
		return listener;
	}

	public void setListener( ScreenItemInitViewListener listener ) {
		this.listener = listener;
	}

	public void initView() {
		tvShow = ( TextView ) view.findViewById( R.id.tv_selected );
		ll_text_color = ( LinearLayout ) view.findViewById( R.id.ll_text_color );
		v_show = view.findViewById( R.id.v_show );
		
		tvShow.setOnClickListener( this );
		DisplayMetrics dm=new DisplayMetrics();    
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);    
		heightPixels = dm.heightPixels;
		
		// The false branch touches only tvShow, so it can run before the popup views exist. It
		// starts the label in black with the drop-down arrow.
		show_jt(false);
	}
	

	private View v_show;

	public void setSeletedText( String text ) {
		tvShow.setText( text );
	}

	// 标注@RepeatClick，不做重复点击限制
	@Override
	@RepeatClick
	public void onClick( View v ) {
		if ( v.getId() == R.id.tv_selected ) {
			isDisMiss = setIsDismiss();
			if ( !is_other_click ) {
				showPopWindow( tvShow );
			}
			onClickView();
		}
	}

	public void showPopWindow( View view ) {

		// A tap while the popup is open dismisses it first. That runs the dismiss listener, which
		// resets the arrow, and the popup is then shown again below.
		if ( popupWinddow != null
			 && ( popupWinddow.isShowing() || isShowing ) ) {
			popupWinddow.dismiss();
		}

		// create a new view if it is not yet
		if ( popView == null ) {
			popView = inflater.inflate( R.layout.ppo_screen_out_side, null );
			initPopView();

			if ( Build.VERSION.SDK_INT < 24 ) { // 7.0以下.全屏
				popupWinddow = new PopupWindow( popView,
												LinearLayout.LayoutParams.MATCH_PARENT,
												LinearLayout.LayoutParams.MATCH_PARENT,
												true );
			} else { // 7.0以上.如果全屏,下面会盖住筛选条件
				popupWinddow = new PopupWindow( popView,
												LinearLayout.LayoutParams.MATCH_PARENT,
												LinearLayout.LayoutParams.WRAP_CONTENT,
												true );
			}
			// 设置动画
			popupWinddow.setAnimationStyle( R.style.AnimationPreview );

			// setOutsideTouchable决定了是否允许在PopupWindow以外的地方触屏操作，不可触屏，则不会触发dismiss()
			// 如果不在申不了输入法,listview不能滑动
			// 点击消失.
			popupWinddow.setOutsideTouchable( isDisMiss );
			// These settings are applied only when the window is created. Later changes to
			// isDisMiss reach only the llBg click handler.
			popupWinddow.setFocusable( isDisMiss );
			// A non-null background is what lets PopupWindow respond to outside touches on older
			// Android versions.
			popupWinddow.setBackgroundDrawable( new BitmapDrawable() );
			// 监听popwindow的消失，恢复箭头和文字颜色
			popupWinddow.setOnDismissListener( new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					show_jt(false);
				}
			} );
		}
		// Called before showAsDropDown, so the layout listener is registered before the popup's
		// first layout pass.
		show_jt(true);
		popupWinddow.showAsDropDown( view );
	}

	/**
	 * 设置添加屏幕的背景透明度
	 */
	public void setBackgroundAlpha( float bgAlpha ) {
		// Applies to the whole activity window. For example, 1.0f is fully opaque and 0.5f dims
		// the screen to half.
		WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		mActivity.getWindow().setAttributes( lp );
	}

	/**
	 * 必须重写的方法，点击筛选条件时调用
	 */
	public abstract void onClickView();

	/**
	 * 必须重写的方法，获取数据， 获取到布局上的数据传回去
	 */
	public abstract HashMap<String, Object> getData();

	public abstract void putData( HashMap<String, Object> values,
						   HashMap<String, String> checked );

	/**
	 * Returns whether background and outside taps should close the popup. It is queried on each
	 * label tap.
	 */
	protected abstract boolean setIsDismiss();

	public void initPopView() {
		llBg = ( LinearLayout ) popView.findViewById( R.id.ll_bg );
		ll_height = ( LinearLayout ) popView.findViewById( R.id.ll_height );
		llMuti = ( LinearLayout ) popView.findViewById( R.id.ll_muti );
		ll_list = ( LinearLayout ) popView.findViewById( R.id.ll_list );
		tvClear = ( TextView ) popView.findViewById( R.id.tv_clear );
		tvGo = ( TextView ) popView.findViewById( R.id.tv_go );
		listView = ( P2PSRecyclerView ) popView.findViewById( R.id.listView );
		listView_two = ( P2PSRecyclerView ) popView
				.findViewById( R.id.listView_year );
		listView_three = ( P2PSRecyclerView ) popView
				.findViewById( R.id.listView_month );
		llTwo = ( LinearLayout ) popView.findViewById( R.id.ll_two );
		llThree = ( LinearLayout ) popView.findViewById( R.id.ll_three );
		llSetHeight = ( LinearLayout ) popView.findViewById( R.id.ll_set_height );
		llSelectedRole = (LinearLayout) popView.findViewById(R.id.ll_selected_role);

		llBg.setOnClickListener( new OnClickListener() {

			@Override
			public void onClick( View view ) {
				if ( isDisMiss ) {
					popupWinddow.dismiss();
				}
			}
		} );

		tvGo.setOnClickListener( new OnClickListener() {

			@Override
			public void onClick( View view ) {
				// The subclass handles confirm while the popup is still showing, and the dismiss
				// happens afterwards.
				onMutiClick( 1 );
				if ( isShowing ) {
					isShowing = true;
					popupWinddow.dismiss();
				}
			}
		} );

		tvClear.setOnClickListener( new OnClickListener() {

			@Override
			public void onClick( View view ) {
				onMutiClick( 0 );
			}
		} );

		// Read only when the popup is first built, so changing isSingleForGoods later does not
		// switch the button layout.
		if ( !isSingleForGoods ) {
			llMuti.setVisibility( View.VISIBLE );
			tvClear.setVisibility( View.GONE );
		} else {
			tvClear.setVisibility( View.VISIBLE );
			llMuti.setVisibility( View.GONE );
		}

	}


	/**
	 * 多选,点击弹窗右边两个按钮的时候执行的操作
	 * 
	 * @param index
	 *            1是确定，0是清空
	 */
	public abstract void onMutiClick( int index );
	
	public void onDissmiss() {
		if ( popupWinddow != null && popupWinddow.isShowing() ) {
			popupWinddow.dismiss();
		}
	}
	
	public void show_jt( boolean is_show ){
		Resources res=mActivity.getResources();
		// Only a placeholder, because both branches below replace it.
		Drawable greenRadio=res.getDrawable(R.drawable.green_radius);

		if(is_show){
			tvShow.setTextColor(mActivity.getResources().getColor(R.color.blue_base));
			
			greenRadio=mActivity.getResources().getDrawable(R.drawable.icon_arrow_upward);
			// A new listener is added on each open, and it removes itself after its first
			// callback.
			ll_height.getViewTreeObserver().addOnGlobalLayoutListener (new ViewTreeObserver.OnGlobalLayoutListener() {

				@Override
				public void onGlobalLayout() {
					getTotalHeightofListView(llSetHeight);
					// Integer arithmetic. With heightPixels 1920 the threshold is 1152. Content
					// measuring 1500 gets 1152 in single mode or 960 (the 1/2 cap) in multi mode,
					// while content measuring 800 keeps wrap_content.
					if(listviewHeight>heightPixels*3/5){
						LinearLayout.LayoutParams liLayoutParams= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, heightPixels*3/5);
						LinearLayout.LayoutParams liLayoutParams2= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, heightPixels*1/2);
						if( isSingle ){
							llSetHeight.setLayoutParams(liLayoutParams);
						}else{
							llSetHeight.setLayoutParams(liLayoutParams2);
						}
					} else {
						LinearLayout.LayoutParams liLayoutParams= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						llSetHeight.setLayoutParams(liLayoutParams);
					}
					ll_height.getViewTreeObserver().removeGlobalOnLayoutListener(this);  //移除监听，否则会被回调多次
				}
			});
			
		}else{
			tvShow.setTextColor(mActivity.getResources().getColor(R.color.black));
			
			greenRadio=mActivity.getResources().getDrawable(R.drawable.icon_drop_down);
		}
		
		
		// setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
		// its intrinsic minimum size.
		greenRadio.setBounds(0, 0,greenRadio.getMinimumWidth(), greenRadio.getMinimumHeight());
		tvShow.setCompoundDrawables(null, null ,greenRadio, null);
		
	}
	

	/**
	 * Written by getTotalHeightofListView and read right after that call in the global layout
	 * callback.
	 */
	private float listviewHeight;  
    /** 
     * 计算布局的高度 
     *  
     * @param layout 
     */  
    public void getTotalHeightofListView( LinearLayout layout ) {  
    	// Passing 0 for both specs means UNSPECIFIED, so this measures the content's natural
    	// height, not the height it currently has on screen.
    	layout.measure(0,0);
    	listviewHeight = layout.getMeasuredHeight();
    }  
}
