/*
 * Checks the classic-game list, the game detail screen and the full-size picture viewer against
 * the fixed games the server serves. Each detail test builds ClassDetailActivity directly through
 * detail(), with the game id as the "id" extra, and waits until the name shows, so later
 * assertions see a loaded screen. rowText and tapRow call the adapter's getView directly, which
 * works for rows off screen and counts the XListView header row in positions. drawableId reports
 * which resource an ImageView's drawable was made from.
 */
package com.a07073.gamezone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.a07073.android.net.HttpClientConn;
import com.a07073.android.widget.XListView;
import com.a07073.gamezone.activity.BigPicActivity;
import com.a07073.gamezone.activity.ClassDetailActivity;
import com.a07073.gamezone.activity.ClassicGameActivity;
import com.a07073.gamezone.activity.PingCeDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

/** Classic games, the game detail and the picture viewer. */
public class GameDetailTest extends AppTestBase {

	/**
	 * Game 1's screenshot URLs are this prefix plus the 1-based index and ".jpg". The pagers tag
	 * each image with its URL, which the findViewWithTag lookups rely on.
	 */
	private static final String SHOT = HttpClientConn.URL_DEF + "pic/shot/1_";

	// ---- classic games ----

	@Test
	public void tileTwoListsTheClassicGamesAndATapOpensOne() throws Exception {
		MainActivity main = startApp();
		main.findViewById(R.id.main2_iv).performClick();
		idleFor(600);
		ClassicGameActivity classic = next(main, ClassicGameActivity.class);
		XListView lv = (XListView) classic.findViewById(R.id.def_lv);
		// A count of 7 is one header, five games and one footer, so game i sits at adapter
		// position i + 1 in the loop below.
		assertTrue(waitFor(() -> lv.getAdapter().getCount() == 7)); // header, five games, footer
		String[] names = { "王者之剑", "三国志战记", "梦幻西游记", "仙剑奇缘", "海岛奇兵" };
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], rowText(lv, i + 1, R.id.name_tv));
		}
		// Position 2 is the second game, so this checks that game's size text.
		assertEquals("98.7MB", rowText(lv, 2, R.id.mti_tv33));

		tapRow(lv, 2);
		ClassDetailActivity detail = next(classic, ClassDetailActivity.class);
		// The detail loads its data asynchronously, so the check waits for the name instead of
		// reading it at once.
		assertTrue(waitFor(() -> text(detail, R.id.name_tv).equals("三国志战记")));
	}

	// ---- game detail ----

	@Test
	public void aGameDetailShowsItsFactsAndDownloads() throws Exception {
		// startApp is called here, unlike in the other detail tests, so that app().getLoginUser()
		// has a user whose server points can be read after the download.
		startApp();
		int uid = app().getLoginUser().getId();
		ClassDetailActivity detail = detail(1, "王者之剑");
		assertEquals("游戏内容", text(detail, R.id.cdtitle_tv));
		assertEquals("角色扮演", text(detail, R.id.type_tv));
		assertEquals("85.2MB", text(detail, R.id.capacity_tv));
		assertEquals("中文", text(detail, R.id.language_tv));
		assertEquals("动作 横版", text(detail, R.id.tag_tv));
		assertEquals("10分", text(detail, R.id.reward_tv));
		// The star image must be built from R.drawable.star5, compared by resource id through
		// drawableId.
		assertEquals(R.drawable.star5, drawableId((ImageView) detail.findViewById(R.id.star_iv)));
		assertTrue(text(detail, R.id.describe_tv).startsWith("        横版动作手游"));

		detail.findViewById(R.id.down_iv).performClick();
		Intent view = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://i.07073.com/down/game1.apk", view.getDataString());
		// waitFor is used because the reward reaches the server from a background report after the
		// view intent has already started; 110 is the expected server total once the game's 10
		// points are added.
		assertTrue(waitFor(() -> server.points(uid) == 110));
	}

	@Test
	public void aLongDescriptionFoldsToThreeLinesAShortOneDoesNotFold() throws Exception {
		ClassDetailActivity detail = detail(1, "王者之剑");
		TextView description = (TextView) detail.findViewById(R.id.describe_tv);
		ImageView arrow = (ImageView) detail.findViewById(R.id.unfold_btn);
		// A long description starts folded at three lines with the arrow shown. The arrow expands
		// it to Integer.MAX_VALUE lines and switches to the close icon, and a tap on the text
		// folds it back.
		assertTrue(waitFor(() -> description.getMaxLines() == 3));
		assertEquals(View.VISIBLE, arrow.getVisibility());
		arrow.performClick();
		assertEquals(Integer.MAX_VALUE, description.getMaxLines());
		assertEquals(R.drawable.close, drawableId(arrow));
		description.performClick();
		assertEquals(3, description.getMaxLines());
		assertEquals(R.drawable.unfold, drawableId(arrow));

		// Game 4's description is short: the arrow is GONE and the text has no click listener, so
		// nothing can toggle it.
		ClassDetailActivity shortOne = detail(4, "三国志战记");
		assertTrue(waitFor(() -> shortOne.findViewById(R.id.unfold_btn).getVisibility() == View.GONE));
		assertFalse(shortOne.findViewById(R.id.describe_tv).hasOnClickListeners());
	}

	@Test
	public void guideAndReviewTabsListTheArticlesAndOpenTheTappedOne() throws Exception {
		ClassDetailActivity detail = detail(1, "王者之剑");
		ListView guides = (ListView) detail.findViewById(R.id.gl_contentlv);
		ListView reviews = (ListView) detail.findViewById(R.id.pc_contentlv);

		// The tabs share one area: the guide tab shows its list and hides the screenshot pager
		// vp1, the review tab hides the guide list, and jt_btn brings vp1 back.
		detail.findViewById(R.id.gl_btn).performClick();
		assertEquals(View.VISIBLE, guides.getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.vp1).getVisibility());
		// The guide list holds 2 adapter rows and the guide title is at position 1. Tapping it
		// opens article 13 with viewIndex 5, while the review at position 0 opens article 1 with
		// viewIndex 3.
		assertEquals(2, guides.getAdapter().getCount());
		assertEquals("《王者之剑》装备强化攻略", rowText(guides, 1, R.id.def_tv));
		tapRow(guides, 1);
		assertArticle(detail, 13, 5);

		detail.findViewById(R.id.pcc_btn).performClick();
		assertEquals(View.GONE, guides.getVisibility());
		assertEquals("《王者之剑》评测：横版动作的新高度", rowText(reviews, 0, R.id.def_tv));
		tapRow(reviews, 0);
		assertArticle(detail, 1, 3);

		detail.findViewById(R.id.jt_btn).performClick();
		assertEquals(View.GONE, reviews.getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.vp1).getVisibility());

		// a game without reviews: its review tab does nothing
		ClassDetailActivity noReviews = detail(4, "三国志战记");
		// For a game with no reviews the review tab leaves its list GONE and the pager visible.
		noReviews.findViewById(R.id.pcc_btn).performClick();
		assertEquals(View.GONE, noReviews.findViewById(R.id.pc_contentlv).getVisibility());
		assertEquals(View.VISIBLE, noReviews.findViewById(R.id.vp1).getVisibility());
	}

	private static void assertArticle(Activity from, int id, int viewIndex) {
		// Takes the last started intent, so each call consumes one. Missing extras read as 0, a
		// value no expected id or index here uses.
		Intent article = shadowOf(from).getNextStartedActivity();
		assertEquals(PingCeDetailActivity.class.getName(), article.getComponent().getClassName());
		assertEquals(id, article.getIntExtra("st_id", 0));
		assertEquals(viewIndex, article.getIntExtra("viewIndex", 0));
	}

	// ---- screenshots and the picture viewer ----

	@Test
	public void aTappedScreenshotOpensTheViewerThereWhichSwipesOn() throws Exception {
		ClassDetailActivity detail = detail(1, "王者之剑");
		ViewPager shots = (ViewPager) detail.findViewById(R.id.vp1);
		assertEquals(3, shots.getAdapter().getCount());
		// Going to page 2 and back to 1 without smooth scrolling mimics swipes, which may recycle
		// and re-add pages.
		shots.setCurrentItem(2, false); // as a settled swipe leaves it
		shots.setCurrentItem(1, false);
		assertEquals(3, shots.getChildCount()); // the first page, left and come back to, is there once
		ImageView second = (ImageView) shots.findViewWithTag(SHOT + "2.jpg");
		// The viewer is opened from a loaded image, so the wait for its drawable comes before the
		// click.
		assertTrue(waitFor(() -> second.getDrawable() != null));
		second.performClick();

		BigPicActivity viewer = next(detail, BigPicActivity.class);
		// The viewer receives all three URLs in order in the "url" extra and opens at the tapped
		// index 1.
		assertEquals(Arrays.asList(SHOT + "1.jpg", SHOT + "2.jpg", SHOT + "3.jpg"),
				viewer.getIntent().getStringArrayListExtra("url"));
		ViewPager vp = (ViewPager) viewer.findViewById(R.id.vp);
		assertEquals(3, vp.getAdapter().getCount());
		assertEquals(1, vp.getCurrentItem());
		vp.setCurrentItem(2);
		assertEquals(2, vp.getCurrentItem());
		// Every page the pager currently holds must have its image loaded. The final child-count
		// check keeps an empty pager from passing.
		assertTrue(waitFor(() -> {
			for (int i = 0; i < vp.getChildCount(); i++) {
				if (((ImageView) vp.getChildAt(i).findViewById(R.id.big_pic_iv)).getDrawable() == null) {
					return false;
				}
			}
			return vp.getChildCount() > 0;
		}));
	}

	@Test
	public void tallScreenshotsShowInTheBigPagerAndATapOpensTheViewerThere() throws Exception {
		ClassDetailActivity detail = detail(11, "仙剑奇缘"); // the stand-in serves its shots 60x120
		ViewPager big = (ViewPager) detail.findViewById(R.id.vp2);
		// Game 11's tall shots switch the detail to the big pager vp2 and hide vp1, and a tap
		// there still opens the viewer at the tapped index 1.
		assertTrue(waitFor(() -> big.getVisibility() == View.VISIBLE));
		assertEquals(View.GONE, detail.findViewById(R.id.vp1).getVisibility());
		String tall = HttpClientConn.URL_DEF + "pic/shot/11_";
		ImageView first = (ImageView) big.findViewWithTag(tall + "1.jpg");
		ImageView second = (ImageView) big.findViewWithTag(tall + "2.jpg");
		assertTrue(waitFor(() -> first.getDrawable() != null && second.getDrawable() != null));
		second.performClick();

		BigPicActivity viewer = next(detail, BigPicActivity.class);
		assertEquals(1, ((ViewPager) viewer.findViewById(R.id.vp)).getCurrentItem());
	}

	// ---- helpers ----

	/** The detail screen as the lists open it, once it shows the game named name. */
	private static ClassDetailActivity detail(int id, String name) throws Exception {
		Intent intent = new Intent(app(), ClassDetailActivity.class).putExtra("id", id);
		// setup() runs the activity through create, start and resume with the same "id" extra the
		// lists send, so no list has to be opened first.
		ClassDetailActivity detail = Robolectric.buildActivity(ClassDetailActivity.class, intent).setup().get();
		assertTrue(waitFor(() -> text(detail, R.id.name_tv).equals(name)));
		return detail;
	}

	private static String rowText(ListView lv, int position, int id) {
		// A null convertView makes getView inflate a fresh row on each call, so texts come from a
		// new view rather than from the row on screen.
		return ((TextView) lv.getAdapter().getView(position, null, lv).findViewById(id)).getText().toString();
	}

	private static void tapRow(ListView lv, int position) {
		ListAdapter rows = lv.getAdapter();
		// performItemClick gets the fresh view, the position and the adapter's item id, the same
		// arguments the item-click listener receives from a real tap.
		lv.performItemClick(rows.getView(position, null, lv), position, rows.getItemId(position));
	}

	private static int drawableId(ImageView view) {
		// The shadow's getCreatedFromResId gives the resource the drawable was loaded from, so
		// icons compare as R.drawable ids.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

}
