/*
 * Drives the review, guide and topic screens against StubServer: list contents and grouping,
 * paging to the last page, taps that open the article screen, the article's rendered HTML, game
 * download with its points reward, and picking an older topic from the history screen. Results
 * between screens are handed over by hand with receiveResult.
 */
package com.a07073.gamezone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.a07073.gamezone.activity.ClassDetailActivity;
import com.a07073.gamezone.activity.GameHistoryActivity;
import com.a07073.gamezone.activity.NewGameActivity;
import com.a07073.gamezone.activity.PingCeActivity;
import com.a07073.gamezone.activity.PingCeDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import stubs.server.StubServer;

/** Reviews and guides, the article screen, new-game topics and their history. */
public class ArticlesAndTopicsTest extends AppTestBase {

	@Test
	public void reviewsTileShowsDateGroupsPagesToTheEndAndOpensTheArticle() throws Exception {
		PingCeActivity list = openTile(R.id.main3_iv, PingCeActivity.class);
		assertEquals("游戏评测", text(list.getWindow().getDecorView(), R.id.title_tv));
		ListView lv = (ListView) list.findViewById(R.id.def_lv);
		// Rows arrive from a background request, so the count is polled until the first page
		// lands.
		assertTrue(waitFor(() -> items(lv).getCount() > 0));
		// page 1: 06-11 [a2, a1], 06-10 [a3], 06-09 [a5, a4]
		assertEquals(8, items(lv).getCount());
		// Three date header rows plus five article rows make the eight; row 0 is the first header
		// and row 1 its first article.
		assertEquals("2024-06-11", text(row(lv, 0), R.id.tag_tv));
		assertEquals("《星际战舰》评测：宇宙级的策略体验", text(row(lv, 1), R.id.name_tv));
		assertEquals("GameZone评测组", text(row(lv, 1), R.id.user_tv));
		assertEquals("2024-06-10", text(row(lv, 3), R.id.tag_tv));
		assertFalse(lv.getAdapter().isEnabled(1)); // a header row (list position 1) takes no tap
		// List position 2 is data row 1, the first article, because the XListView header takes
		// position 0.
		assertTrue(lv.getAdapter().isEnabled(2));

		loadMore(lv); // page 2 of 2: a6 (06-08), a7 (06-07)
		// Waits for the second page to be appended to the same adapter.
		assertTrue(waitFor(() -> items(lv).getCount() > 8));
		assertEquals(LAST_PAGE, ShadowToast.getTextOfLatestToast());
		// The eight earlier rows plus two new date headers and two articles give twelve.
		assertEquals(12, items(lv).getCount()); // a new day starts page 2: it keeps its header
		assertEquals("2024-06-08", text(row(lv, 8), R.id.tag_tv));
		assertEquals("《海岛奇兵》评测：海上攻防战", text(row(lv, 9), R.id.name_tv));
		assertEquals("2024-06-07", text(row(lv, 10), R.id.tag_tv));
		// Hidden footer content is how the list shows that the last page is in.
		assertEquals(View.GONE, footer(lv).findViewById(R.id.xlistview_footer_content).getVisibility());

		// Position 2 is the first article of the first date group, and the intent carries its id
		// as st_id.
		tap(lv, 2);
		// peek leaves the intent in place, whereas next() would remove it.
		Intent open = shadowOf(list).peekNextStartedActivity();
		assertEquals(2, open.getIntExtra("st_id", 0));
		// The review tile's viewIndex travels with the tap; the guide tile passes 5 instead.
		assertEquals(3, open.getIntExtra("viewIndex", 0));
		assertEquals(PingCeDetailActivity.class.getName(), open.getComponent().getClassName());
	}

	@Test
	public void guidesTileListsGuidesUnderItsOwnTitle() throws Exception {
		PingCeActivity list = openTile(R.id.main5_iv, PingCeActivity.class);
		assertEquals("游戏攻略", text(list.getWindow().getDecorView(), R.id.title_tv));
		ListView lv = (ListView) list.findViewById(R.id.def_lv);
		assertTrue(waitFor(() -> items(lv).getCount() > 0));
		// 06-12 [a9, a8], 06-10 [a10], 06-08 [a11], 06-06 [a12]; 2 pages, so no last-page toast yet
		assertEquals(9, items(lv).getCount());
		assertEquals("2024-06-12", text(row(lv, 0), R.id.tag_tv));
		assertEquals("《梦幻西游记》门派选择指南", text(row(lv, 1), R.id.name_tv));
		// There is no toast because the guide list's first page is not its last.
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		tap(lv, 2);
		assertEquals(5, shadowOf(list).peekNextStartedActivity().getIntExtra("viewIndex", 0));
		// Consumes the intent peeked just above and builds the article screen from it.
		PingCeDetailActivity article = next(list, PingCeDetailActivity.class);
		assertEquals("游戏攻略", text(article.getWindow().getDecorView(), R.id.title_tv));
		// body stays null until the activity calls loadDataWithBaseURL.
		assertTrue(waitFor(() -> body(article) != null));
		assertTrue(body(article).contains("新手推荐选择辅助门派。"));
	}

	@Test
	public void articleShowsTitleTimeSourceAndBodyAndDownloadsItsGame() throws Exception {
		startApp();
		// Points are read before the download so the reward can be checked as a difference.
		int uid = app().getLoginUser().getId(), points = server.points(uid);
		PingCeDetailActivity article = article(1, 3);
		assertTrue(waitFor(() -> body(article) != null));
		String html = body(article);
		assertTrue(html.contains("《王者之剑》评测：横版动作的新高度"));
		assertTrue(html.contains("时间：<font >2024-06-11 10:00</font>"));
		assertTrue(html.contains("来源：<font >GameZone评测组</font>"));
		assertTrue(html.contains("<p>《王者之剑》的打击感令人印象深刻。</p><p>评分：9.0</p>"));
		// Links in the loaded HTML resolve against this base URL.
		assertEquals("http://i.07073.com/", shadowOf(webView(article)).getLastLoadDataWithBaseURL().baseUrl);
		View download = article.findViewById(R.id.history_btn);
		assertEquals(View.VISIBLE, download.getVisibility());

		download.performClick();
		Intent view = shadowOf(article).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://i.07073.com/down/game1.apk", view.getDataString());
		// The report to the server runs on its own thread, so the balance is polled until it rises
		// by exactly one reward.
		assertTrue(waitFor(() -> server.points(uid) == points + StubServer.DOWNLOAD_REWARD));
	}

	@Test
	public void articleWithoutGameHidesTheDownloadAndUnknownArticleCloses() throws Exception {
		startApp();
		PingCeDetailActivity plain = article(4, 3); // market report, gi null
		assertTrue(waitFor(() -> body(plain) != null));
		assertTrue(body(plain).contains("本月新游数量创新高。"));
		View button = plain.findViewById(R.id.history_btn);
		assertEquals(View.GONE, button.getVisibility());
		// With no game, the hidden button starts nothing even when clicked.
		button.performClick();
		assertEquals(null, shadowOf(plain).getNextStartedActivity());

		PingCeDetailActivity missing = article(99, 3);
		// An unknown id finishes the screen without loading any HTML into the WebView.
		assertTrue(waitFor(() -> missing.isFinishing()));
		assertEquals(null, shadowOf(webView(missing)).getLastLoadDataWithBaseURL());
	}

	@Test
	public void newGameTileShowsTopicAndGamesWithFoldDetailAndDownload() throws Exception {
		NewGameActivity topic = openTile(R.id.main4_iv, NewGameActivity.class);
		int uid = app().getLoginUser().getId(), points = server.points(uid);
		View screen = topic.getWindow().getDecorView();
		assertEquals("新游速递", text(screen, R.id.title_tv));
		// The topic title and editor fill in only after the request returns.
		assertTrue(waitFor(() -> "六月礼包大放送".equals(text(screen, R.id.subject_title_tv))));
		assertEquals("礼包君", text(screen, R.id.editor_tv));
		ListView lv = (ListView) topic.findViewById(R.id.def_lv);
		assertEquals(2, items(lv).getCount());
		// Row 1 of the two game rows is checked for its name, comment, detail link and download.
		View row = row(lv, 1);
		assertEquals("梦幻西游记", text(row, R.id.name_tv));
		TextView comment = (TextView) row.findViewById(R.id.data_tv);
		assertEquals("限量坐骑礼包。", comment.getText().toString());

		comment.performClick(); // unfold: the whole comment
		assertEquals(Integer.MAX_VALUE, comment.getMaxLines());
		assertEquals(null, comment.getEllipsize());
		comment.performClick(); // fold: three lines, ellipsized
		assertEquals(3, comment.getMaxLines());
		assertEquals(TextUtils.TruncateAt.END, comment.getEllipsize());

		row.findViewById(R.id.icon_iv).performClick();
		Intent detail = shadowOf(topic).getNextStartedActivity();
		assertEquals(ClassDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The game's id goes to the detail screen as the id extra.
		assertEquals(7, detail.getIntExtra("id", 0));
		row.findViewById(R.id.download_ib).performClick();
		assertEquals("http://i.07073.com/down/game7.apk", shadowOf(topic).getNextStartedActivity().getDataString());
		// Same reward check as the article download.
		assertTrue(waitFor(() -> server.points(uid) == points + StubServer.DOWNLOAD_REWARD));
	}

	@Test
	public void historyPickReloadsTheTopicScreenWithThatTopic() throws Exception {
		NewGameActivity topic = openTile(R.id.main4_iv, NewGameActivity.class);
		View screen = topic.getWindow().getDecorView();
		assertTrue(waitFor(() -> "六月礼包大放送".equals(text(screen, R.id.subject_title_tv))));
		topic.findViewById(R.id.history_btn).performClick();
		GameHistoryActivity history = next(topic, GameHistoryActivity.class);
		assertEquals("新游速递", text(history.getWindow().getDecorView(), R.id.title_tv));
		ListView lv = (ListView) history.findViewById(R.id.def_lv);
		assertTrue(waitFor(() -> items(lv).getCount() == 3)); // the three gift topics, one page
		// All three topics fit on one page, so the last-page toast appears at once.
		assertEquals(LAST_PAGE, ShadowToast.getTextOfLatestToast());
		assertEquals("五月礼包合集", text(row(lv, 1), R.id.subject_title_tv));

		tap(lv, 2);
		// Tapping a topic finishes the history screen with result code 200 rather than opening a
		// new screen.
		assertTrue(history.isFinishing());
		assertEquals(200, shadowOf(history).getResultCode());
		// Robolectric does not route results between separately built activities, so the history's
		// result intent is passed to the topic screen here.
		shadowOf(topic).receiveResult(history.getIntent(), 200, shadowOf(history).getResultIntent());
		assertTrue(waitFor(() -> "五月礼包合集".equals(text(screen, R.id.subject_title_tv))));
		// The chosen topic's own two games replace the list.
		assertEquals(2, items((ListView) topic.findViewById(R.id.def_lv)).getCount());
		assertEquals("仙剑奇缘", text(row((ListView) topic.findViewById(R.id.def_lv), 0), R.id.name_tv));
	}

	@Test
	public void eachTopicTileShowsItsOwnTypeAndHistoryPages() throws Exception {
		NewGameActivity original = openTile(R.id.main6_iv, NewGameActivity.class);
		View screen = original.getWindow().getDecorView();
		assertEquals("原创专题", text(screen, R.id.title_tv));
		assertTrue(waitFor(() -> "六月新游前瞻".equals(text(screen, R.id.subject_title_tv))));
		original.findViewById(R.id.history_btn).performClick();
		GameHistoryActivity history = next(original, GameHistoryActivity.class);
		ListView lv = (ListView) history.findViewById(R.id.def_lv);
		assertTrue(waitFor(() -> items(lv).getCount() == 5)); // six type-1 topics, five a page
		// Five of the six topics fit on page one, so there is no last-page toast yet.
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		loadMore(lv);
		// Page two brings the sixth topic and, because it is the last page, the toast.
		assertTrue(waitFor(() -> items(lv).getCount() == 6));
		assertEquals("开春新游推荐", text(row(lv, 5), R.id.subject_title_tv));
		assertEquals(LAST_PAGE, ShadowToast.getTextOfLatestToast());

		// Built directly with viewIndex 7, the same screen class shows another topic type under
		// its own title.
		NewGameActivity online = Robolectric.buildActivity(NewGameActivity.class,
				new Intent(app(), NewGameActivity.class).putExtra("viewIndex", 7)).setup().get();
		View screen7 = online.getWindow().getDecorView();
		assertEquals("热门网游", text(screen7, R.id.title_tv));
		assertTrue(waitFor(() -> "新手必读：策略游戏入门".equals(text(screen7, R.id.subject_title_tv))));
		assertEquals(3, items((ListView) online.findViewById(R.id.def_lv)).getCount());
	}

	// ---- helpers ----

	static PingCeDetailActivity article(int id, int viewIndex) {
		// Opens an article without going through a list, with the id and viewIndex a list tap
		// would pass.
		Intent intent = new Intent(app(), PingCeDetailActivity.class).putExtra("st_id", id).putExtra("viewIndex", viewIndex);
		return Robolectric.buildActivity(PingCeDetailActivity.class, intent).setup().get();
	}

	static WebView webView(Activity a) {
		return (WebView) a.findViewById(R.id.webView);
	}

	static String body(Activity a) {
		ShadowWebView.LoadDataWithBaseURL load = shadowOf(webView(a)).getLastLoadDataWithBaseURL();
		// Returns null until the WebView has been given data.
		return load == null ? null : load.data;
	}
}
