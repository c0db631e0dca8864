/*
 * A list with a pull-down header and a tap-to-load footer. onTouchEvent turns drags at the top of
 * the list into header height, divided by 1.8. On release it either starts a refresh through
 * IXListViewListener.onRefresh or collapses the header, and the caller ends a refresh with
 * stopRefresh. The footer runs onLoadMore once per tap while enabled and stays busy until
 * stopLoadMore. The header is added in the constructor and the footer in the first setAdapter, so
 * both wrap whatever adapter is set.
 */
package com.a07073.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.a07073.gamezone.R;

/**
 * ListView with a pull-to-refresh header (always row 0, so item clicks read position - 1) and a
 * load-more footer that is shown while setPullLoadEnable(true) and calls onLoadMore when tapped.
 */
public class XListView extends ListView {

	/**
	 * A 90-pixel drag grows the header by 50 pixels.
	 */
	private static final float OFFSET_RADIO = 1.8f; // 下拉距离除以此值
	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_LOADING = 2;

	/**
	 * -1 means no drag is being tracked; every up or cancel resets it.
	 */
	private float mLastY = -1;
	private IXListViewListener mListViewListener;

	private LinearLayout mHeaderView;
	private View mHeaderContainer;
	private ImageView mHeaderArrow;
	private View mHeaderProgressBar;
	private TextView mHeaderHint, mHeaderTime;
	/**
	 * The declared height of the header content: pulling past it arms a refresh, and a running
	 * refresh holds the header open at it.
	 */
	private int mHeaderHeight;
	/**
	 * Cleared only by stopRefresh; while set, further pulls neither re-arm nor fire onRefresh
	 * again.
	 */
	private boolean mPullRefreshing = false;

	private View mFooterView, mFooterContent, mFooterProgressBar, mFooterHint;
	private boolean mEnablePullLoad;
	/**
	 * The footer's busy flag, cleared by stopLoadMore or by enabling the footer again.
	 */
	private boolean mPullLoading;
	/**
	 * Lets the footer join the list only once, even when setAdapter is called again.
	 */
	private boolean mIsFooterReady = false;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// The container sits in a LinearLayout so that its height 0 is kept by the list.
		mHeaderView = new LinearLayout(context);
		mHeaderContainer = inflater.inflate(R.layout.xlistview_header, null);
		mHeaderView.addView(mHeaderContainer, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0));
		mHeaderArrow = (ImageView) mHeaderContainer.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgressBar = mHeaderContainer.findViewById(R.id.xlistview_header_progressbar);
		mHeaderHint = (TextView) mHeaderContainer.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) mHeaderContainer.findViewById(R.id.xlistview_header_time);
		// Taken from the layout params, so it is the height declared in the layout, not a measured
		// one.
		mHeaderHeight = mHeaderContainer.findViewById(R.id.xlistview_header_content)
				.getLayoutParams().height;
		// Not selectable, so it takes no clicks, but it still holds position 0.
		addHeaderView(mHeaderView, null, false);

		mFooterView = inflater.inflate(R.layout.xlistview_footer, null);
		mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterProgressBar = mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHint = mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// Starts with the footer content hidden until the caller enables loading.
		setPullLoadEnable(false);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer goes last, once.
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView, null, false);
		}
		// Runs after addFooterView, so the list wraps the adapter with both header and footer.
		super.setAdapter(adapter);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// Disabling hides only the content; the footer row stays in the list and shows nothing.
		mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
		if (enable) {
			// Enabling also ends a load in progress, so the next tap can fire onLoadMore again.
			mPullLoading = false;
			mFooterProgressBar.setVisibility(View.GONE);
			mFooterHint.setVisibility(View.VISIBLE);
		}
	}

	public void stopRefresh() {
		// Acts only on a running refresh: the header goes back to its normal hint and collapses.
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setHeaderState(STATE_NORMAL);
			setVisibleHeight(0);
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterProgressBar.setVisibility(View.GONE);
			mFooterHint.setVisibility(View.VISIBLE);
		}
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	private void startLoadMore() {
		// Ignores taps while loading is disabled or running, so onLoadMore fires once until
		// stopLoadMore.
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooterProgressBar.setVisibility(View.VISIBLE);
		mFooterHint.setVisibility(View.GONE);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	private int getVisibleHeight() {
		return mHeaderContainer.getLayoutParams().height;
	}

	private void setVisibleHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContainer.getLayoutParams();
		// Never negative, so dragging up past zero leaves the header closed.
		lp.height = Math.max(0, height);
		mHeaderContainer.setLayoutParams(lp);
	}

	private void setHeaderState(int state) {
		mHeaderArrow.setVisibility(state == STATE_LOADING ? View.GONE : View.VISIBLE);
		// The arrow turns over once the pull is far enough to release.
		mHeaderArrow.setRotation(state == STATE_READY ? 180 : 0);
		mHeaderProgressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
		if (state == STATE_READY) {
			mHeaderHint.setText(R.string.xlistview_header_hint_ready);
		} else if (state == STATE_LOADING) {
			mHeaderHint.setText(R.string.xlistview_header_hint_loading);
		} else {
			mHeaderHint.setText(R.string.xlistview_header_hint_normal);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Covers gestures whose ACTION_DOWN this view did not receive.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Only at the top of the list: a downward drag opens the header, and once it is open a
			// drag either way resizes it.
			if (getFirstVisiblePosition() == 0 && (getVisibleHeight() > 0 || deltaY > 0)) {
				// Starting from height 0, a 36-pixel drag down gives 0 + (int) (36 / 1.8) = 20.
				setVisibleHeight(getVisibleHeight() + (int) (deltaY / OFFSET_RADIO));
				if (!mPullRefreshing) {
					setHeaderState(getVisibleHeight() > mHeaderHeight ? STATE_READY : STATE_NORMAL);
				}
				// Pins the first row so the list itself does not scroll while the header grows.
				setSelection(0);
			}
			break;
		// Up, cancel and any other action end the drag.
		default:
			mLastY = -1;
			if (getFirstVisiblePosition() == 0) {
				// 松开刷新
				if (!mPullRefreshing && getVisibleHeight() > mHeaderHeight) {
					mPullRefreshing = true;
					setHeaderState(STATE_LOADING);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				}
				// Snaps to mHeaderHeight while a refresh runs, else closes; a release during a
				// running refresh also snaps back to that height.
				setVisibleHeight(mPullRefreshing ? mHeaderHeight : 0);
			}
			break;
		}
		// The base list still gets every event, so normal scrolling and clicks keep working.
		return super.onTouchEvent(ev);
	}

	/**
	 * Both callbacks run on the UI thread from touch or click handling.
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
