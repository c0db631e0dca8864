/*
 * Shows one review or guide article in a WebView and offers a download of the game it covers.
 * onCreate reads the article id from the st_id extra and requests it through GetData. The reply
 * reaches mHandler, is parsed by ReolvePingceDetail and passed to upData, which builds the HTML
 * page, loads it and sets up the link and download handlers. upData also keeps the model's
 * download URL in downlordUrl, which onClick, the title bar's history callback, uses later.
 */
package com.a07073.gamezone.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.a07073.android.net.HttpClientConn;
import com.a07073.gamezone.R;
import com.a07073.gamezone.entity.PingCeModel;
import com.a07073.gamezone.reolve.ReolvePingceDetail;
import com.a07073.gamezone.uiutil.ConstantUtil;
import com.a07073.gamezone.uiutil.DownloadUtil;
import com.a07073.gamezone.uiutil.TitleUiUtil;
import com.a07073.gamezone.webdata.GetData;
import com.a07073.web.dialog.CustomProgressDialog;

public class PingCeDetailActivity extends Activity implements
 TitleUiUtil.OnHistoryClickListener {
	/**
	 * Article id from the st_id extra, 0 when it is absent; excThread passes it to GetData as the
	 * item to fetch.
	 */
	int a_id;

	String downlordUrl = "";

	String TAG = PingCeDetailActivity.class.getSimpleName();
	private WebView webView;

	private ImageView back_iv;
	private Button history_btn;
	private TextView title_tv;
	private CustomProgressDialog progress;

	private int page = 1;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pingcedetail);
		int viewIndex = getIntent().getIntExtra("viewIndex", 0);
		String title = "游戏评测";
		switch (viewIndex) {

		case 3:
			title = "游戏评测";
			break;
		case 5:
			title = "游戏攻略";
			break;

		default:
			break;
		}
		// Passing this as the listener sends the title bar's history button to onClick.
		new TitleUiUtil(this, this).setTitle(title, 3, 3);

		history_btn = (Button) findViewById(R.id.history_btn);
		history_btn.setBackgroundResource(R.drawable.history_btn_block);
		a_id = getIntent().getIntExtra("st_id", 0);
		initUI();

		excThread(page);

	}

	private void initUI() {

		int viewIndex = getIntent().getIntExtra("viewIndex", 0);

		title_tv = (TextView) findViewById(R.id.title_tv);
		// Any viewIndex other than 3 shows the guide title here, whereas onCreate falls back to
		// the review title for unknown values.
		if (viewIndex == 3)
			title_tv.setText("游戏评测");
		else
			title_tv.setText("游戏攻略");

		back_iv = (ImageView) findViewById(R.id.back);
		webView = (WebView) findViewById(R.id.webView);

		back_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (progress != null)
				progress.dismiss();

			switch (msg.what) {

			case ConstantUtil.PINGCEIDETAIL:
				System.out.println(msg.obj);
				PingCeModel pingCeModel = ReolvePingceDetail.reolve(
						PingCeDetailActivity.this, (String) msg.obj);

				Log.i(TAG, "" + pingCeModel);
				// A reply that cannot be parsed closes the screen with a network error toast
				// instead of showing an empty page.
				if (pingCeModel == null) {
					PingCeDetailActivity.this.finish();

					Toast.makeText(PingCeDetailActivity.this, "网络连接错误，请检测网络",
							Toast.LENGTH_SHORT).show();
					return;
				}

				upData(pingCeModel);
				break;

			}

		}

	};

	public void excThread(int page) {

		GetData.getDataByPage(PingCeDetailActivity.this, mHandler,
				ConstantUtil.PINGCEIDETAIL, page, a_id, 0);

	}

	private void upData(PingCeModel model) {
		if (model == null) {
			PingCeDetailActivity.this.finish();
		} else {
			Log.i(TAG, "model:" + model);
			String head = "<p style=\"font-size: 14pt;\">" + model.getA_title()
					+ "</p> ";

			// Page order: a centred title, then the time and source lines, a rule, then the
			// article HTML exactly as the server returned it.
			String data = "<div  align=\"center\"  style=\"font-size: 14pt;\">"
					+ model.getA_title() + " </div>  ";
			data += "时间：" + "<font >" + model.getA_add_time()
					+ "</font><br>   ";
			data += "来源：" + "<font >" + model.getA_source()
					+ "</font><br> <hr /> ";
			data += model.getA_content();

			Log.i(TAG, "修改图片宽和高");
			// Removes this exact width and height attribute pair wherever it appears; images with
			// any other size attributes are left as they are.
			if (data.contains("width=\"600\" height=\"187\"")) {
				Log.i(TAG, "修改图片宽和高");
				data = data.replace("width=\"600\" height=\"187\"", " ");
			}

			// With no download URL the title button is hidden, and onClick also ignores an empty
			// URL.
			downlordUrl = model.getGi_down_url();

			// 不用显示下载按钮
			if (downlordUrl == null || downlordUrl.equals("")) {

				history_btn.setVisibility(View.GONE);

			}

			String linkCss = "<link rel=\"stylesheet\" href=\"file:///android_asset/ww.css\" type=\"text/css\">";

			String body = "<html><header>" + linkCss + "</header>" + data
					+ "</body></html>";
			// The site's base URL lets relative image and link paths in the content resolve
			// against it, while the stylesheet is read from the app's assets.
			webView.loadDataWithBaseURL(HttpClientConn.URL_DEF, body,
					"text/html", "utf-8", null);

			WebSettings webSettings = webView.getSettings();

			// 让 webview 支持 javascript
			webSettings.setJavaScriptEnabled(true);
			// 缩放,设置为不能缩放
			webSettings.setSupportZoom(false);
			// 不显示缩放按钮
			webSettings.setBuiltInZoomControls(false);
			webSettings.setNeedInitialFocus(true);
			// 不使用缓存,只从网络获取数据.
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

			webView.requestFocus();

			// 覆写WebViewClient类中的shouldOverrideUrlLoading方法
			// 监听当前 WebView 中所发生的各种事件
			WebViewClient webViewClient = new WebViewClient() {

				// 当前 WebView 开始加载URL页面时发生
				@Override
				public void onPageStarted(WebView view, String url,
						Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
				}

				// 当前 WebView 加载完页面时发生
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
				}

				// 当前 WebView 加载某个资源错误时发生
				@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					super.onReceivedError(view, errorCode, description,
							failingUrl);
				}

				// 链接在当前 WebView 中打开
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {

					// Links load inside this WebView instead of being handed to another app.
					view.loadUrl(url);
					return true;
				}
			};

			webView.setWebViewClient(webViewClient);
			/************** 下载 **************/

			MyWebViewDownLoadListener myWebViewDownLoadListener = new MyWebViewDownLoadListener();

			webView.setDownloadListener(myWebViewDownLoadListener);

			/************** 下载 **************/
		}

	}

	/**
	 * Receives downloads started from links inside the page and passes their URL to DownloadUtil.
	 */
	class MyWebViewDownLoadListener implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			Log.i(TAG, "MyWebViewDownLoadListener url:" + url);
			DownloadUtil.download(PingCeDetailActivity.this, url);

		}

	}

	@Override
	public void onClick() {
		// Same check as in upData: a missing or empty URL makes the button do nothing.
		if (!(downlordUrl == null || downlordUrl.equals(""))) {
			DownloadUtil.download(PingCeDetailActivity.this, downlordUrl);
		}
	}

}
