/*
 * Shows a contact list fetched from the server, filtered by a search box and navigable by an
 * alphabet side bar. prepareFragment builds the views and then calls initData, which posts the
 * search text, adds a pinyin key to each returned contact, sorts by it and refills the list the
 * adapter shows. The adapter and initData share quarterLists, so results are copied into that same
 * list rather than replacing it. The scroll bar maps a touched letter to a row through
 * binarySearch and then smoothMoveToPosition. refreshFragment(Map) must run before
 * prepareFragment, because the adapter reads from only when it is created.
 */
package com.sellevik.s2p.fragment.message;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sellevik.p2psbase.click.SingleClick;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.core.BaseFragment;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.PinYin;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.view.AlphabetScrollBar;
import com.sellevik.s2p.R;
import com.sellevik.s2p.adapter.BookAccountAdapter;
import com.sellevik.s2p.net.AppRetrofitService;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

public class BookFragment extends BaseFragment
{

	private P2PSRecyclerView recycle_book;
	private BookAccountAdapter adapter;
	private RelativeLayout rl_no_data;
	private TextView tv_no_data;
	EditText ed_search;
	private SmartRefreshLayout srl_book;
	private AlphabetScrollBar m_asb;
	private TextView m_letterNotice;
	/**
	 * Set together with mToPosition when the target row lies below the visible rows.
	 */
	private boolean mShouldScroll;
	private int mToPosition;

	/**
	 * Assigned only by refreshFragment(Map); a missing "from" key gives the string "null".
	 */
	private String from = "";// 从哪个页面来
	private String is_can_add_bind = "0";
	private String searchText = "";
	/**
	 * The same list object is handed to the adapter, so initData must clear and refill it in
	 * place.
	 */
	private ArrayList<Map<String, Object>> quarterLists = new ArrayList<>();
	private ImageView img_close;
	private TextView mTv_departemnt_name;

	@Override
	public void prepareFragment() {
		initView();
		initData(true);
	}

	private void initView() {
		recycle_book = (P2PSRecyclerView) mView.findViewById(R.id.recycle_book);

		adapter = new BookAccountAdapter(getActivity(), quarterLists, from);
		adapter.setActivity((BaseActivity) getActivity());

		img_close = (ImageView) mView.findViewById(R.id.img_close);
		ed_search = (EditText) mView.findViewById(R.id.ed_search);

		m_asb = (AlphabetScrollBar) mView.findViewById(R.id.alphabetscrollbar);
		m_asb.setOnTouchBarListener(new ScrollBarListener());
		mView.findViewById(R.id.ll_book_company).setOnClickListener(this);
		m_letterNotice = mView.findViewById(R.id.pb_letter_notice);
		m_asb.setTextView(m_letterNotice);
		rl_no_data = (RelativeLayout) mView.findViewById(R.id.rl_no_data);
		tv_no_data = (TextView) mView.findViewById(R.id.tv_no_data);
		recycle_book.setLayoutManager(new LinearLayoutManager(getActivity()));
		recycle_book.setAdapter(adapter);
		srl_book = (SmartRefreshLayout) mView.findViewById(R.id.srl_book);

		mTv_departemnt_name = f(R.id.tv_departemnt_name);
		// Needs ed_search, img_close, rl_no_data and srl_book to be found first, since setRefresh
		// attaches listeners to all of them.
		setRefresh();
		mTv_departemnt_name.setText(AppConfig.getDepartmentName());

	}

	@Override
	@SingleClick
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
			case R.id.ll_book_company:
				navigateTo("/p2psapp/activity/book/book");
				break;
		}
	}

	private void setRefresh() {
		// Pull-to-refresh and load-more are off, so the list reloads only through the search key
		// or the clear button.
		srl_book.setEnableRefresh(false);
		srl_book.setEnableLoadMore(false);

		ed_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// searchText changes on every keystroke, but no request is sent until the search
				// key or the clear button is used.
				searchText = s.toString();
				if (searchText.length() > 0) {
					img_close.setVisibility(View.VISIBLE);
				} else {
					img_close.setVisibility(View.GONE);
				}
			}
		});

		ed_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Returns true for every action, so the IME action is consumed even when it is not
				// search.
				if (actionId == EditorInfo.IME_ACTION_SEARCH)// 判断是否是搜索键
				{
					initData(true);
				}
				return true;
			}
		});

		img_close.setOnClickListener(new View.OnClickListener() {
			@Override
			@SingleClick
			public void onClick(View v) {
				// Clearing the text runs the watcher first, so searchText is already empty when
				// initData sends it.
				ed_search.setText("");
				initData(true);
			}
		});
		// Passing a null listener still makes the empty view clickable, so taps on it are
		// absorbed.
		rl_no_data.setOnClickListener(null);
	}

	/**
	 * 列表滚动
	 */
	private void smoothMoveToPosition(RecyclerView rv, final int position) {
		// Positions come from the attached children, e.g. rows 10 to 16 showing and a target of 13
		// gives child index 3, whose top offset is scrolled away to bring row 13 to the top.
		int firstItem = rv.getChildLayoutPosition(rv.getChildAt(0));
		int lastItem = rv.getChildLayoutPosition(rv.getChildAt(rv.getChildCount() - 1));
		if (position < firstItem) {
			// 第一种可能:跳转位置在第一个可见位置之前
			rv.scrollToPosition(position);
		} else if (position <= lastItem) {
			// 第二种可能:跳转位置在第一个可见位置之后
			int movePosition = position - firstItem;
			// Guards against the child index falling outside the attached children.
			if (movePosition >= 0 && movePosition < rv.getChildCount()) {
				int top = rv.getChildAt(movePosition).getTop();
				rv.scrollBy(0, top);
			}
		} else {
			// 第三种可能:跳转位置在最后可见项之后
			rv.scrollToPosition(position);
			// scrollToPosition only brings the row onto the screen, so the target is kept here.
			mToPosition = position;
			mShouldScroll = true;
		}
	}

	/**
	 * Scans linearly for the first contact whose pinyin starts with the letter, ignoring case. The
	 * index is shifted by one unless the match is the last row: in a five-row list, a first "B" at
	 * index 2 returns 3, but a match at index 4 returns 4. Returns -1 when nothing matches or the
	 * list is empty.
	 */
	public int binarySearch(String letter) {

		for (int i = 0; i < quarterLists.size(); i++) {
			String pinyin = JsonUtils.getMapStr(quarterLists.get(i), "name_py");
			if (!StringUtil.isEmpty(pinyin) && ("" + pinyin.charAt(0)).compareToIgnoreCase(letter) == 0) {
				if (i == quarterLists.size() - 1) {
					return i;
				} else {
					return i + 1;
				}
			}
		}
		return -1;
	}

	private class ScrollBarListener implements AlphabetScrollBar.OnTouchBarListener {
		public ScrollBarListener() {
		}

		@Override
		public void onTouch(String letter) {
			// -1 means no contact starts with the letter, so the list does not move.
			int position = binarySearch(letter);
			if (position != -1) {
				smoothMoveToPosition(recycle_book, position);
			}
		}
	}

	/**
	 * Posts search_text (empty for the full list) and rebuilds quarterLists from the reply; load
	 * is passed through to setObservable.
	 */
	public void initData(boolean load) {
		Map<String, Object> data = new HashMap<>();
		data.put("search_text", searchText);
		RequestBody body = BodyUtils.formAesBody(data);

		AppRetrofitService apiService = ApiFactory.getInstance().createApi(AppRetrofitService.class, BaseConstants.TYPE_STRING);

		Observable<String> observable = apiService.bookMailList(body);

		ApiFactory.getInstance().setObservable(getActivity(), observable, load, false, new RxCallback<String>() {
			@Override
			public void onNext(String result) {
				result = JsonUtils.getDecodeString(result);
				// A status of 0 is the only case that fills the list; any other status shows the
				// empty view.
				int status = JsonUtils.getJsonStatus(result);

				if (status == 0) {
					Map<String, Object> map = JsonUtils.jsonToMap(result);
					ArrayList<Map<String, Object>> quarterList = JsonUtils.getArray(map, "quarterList");
					is_can_add_bind = JsonUtils.getMapStr(map, "is_can_add_bind");
					adapter.setIs_can_add_bind(is_can_add_bind);
					for (int i = 0; i < quarterList.size(); i++) {
						Map<String, Object> mMap = quarterList.get(i);
						// Concatenating with "" turns a missing realname into the text "null"
						// before conversion.
						mMap.put("name_py", PinYin.getPinYin("" + mMap.get("realname")));
					}

					Collections.sort(quarterList, new Comparator<Map<String, Object>>() {
						@Override
						public int compare(Map<String, Object> lhs, Map<String, Object> rhs) {

							// String.compareTo is case-sensitive and orders digits before letters,
							// so digit-led names come first here and are moved to the end by the
							// loop below.
							return ("" + JsonUtils.getMapStr(lhs, "name_py")).compareTo("" + JsonUtils.getMapStr(rhs, "name_py"));
						}
					});

					// 拼音以数字开头或为空的联系人移到列表末尾
					ArrayList<Map<String, Object>> name_pys = new ArrayList<>();
					for (int i = 0; i < quarterList.size(); i++) {

						Map<String, Object> objectMap = quarterList.get(i);
						String name_py = JsonUtils.getMapStr(objectMap, "name_py");
						if (name_py.startsWith("0") ||
								name_py.startsWith("1") ||
								name_py.startsWith("2") ||
								name_py.startsWith("3") ||
								name_py.startsWith("4") ||
								name_py.startsWith("5") ||
								name_py.startsWith("6") ||
								name_py.startsWith("7") ||
								name_py.startsWith("8") ||
								name_py.startsWith("9") ||
								StringUtil.isEmpty(name_py)) {
							name_pys.add(objectMap);
							quarterList.remove(i);
							// Stepping back keeps the element that slid into index i from being
							// skipped.
							i--;
						}

					}
					// For example, sorted keys "1abc", "2x", "anna", "bo" become "anna", "bo",
					// "1abc", "2x", with each group keeping its sorted order.
					quarterList.addAll(name_pys);

					if (quarterList != null) {
						quarterLists.clear();
						quarterLists.addAll(quarterList);
					}

					rl_no_data.setVisibility(View.GONE);
					adapter.notifyDataChanged();

				} else {
					rl_no_data.setVisibility(View.VISIBLE);
					quarterLists.clear();
					adapter.notifyDataChanged();

					if (!StringUtil.isEmpty(searchText)) {
						// The message names the search text only when a search was made; otherwise
						// the layout's own text stays.
						tv_no_data.setText("找不到关于 \"" + searchText + "\"" + "的联系人");
					}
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

	@Override
	public int bindLayoutID() {
		return R.layout.fragment_book;
	}

	@Override
	public void refreshFragment() {
	}

	@Override
	public void refreshFragment(Map<String, Object> data) {
		// Only the "from" key is read.
		from = data.get("from") + "";
	}
}
