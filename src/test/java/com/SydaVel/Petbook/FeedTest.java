/*
 * Tests the main screen's post feed in Robolectric, using the sign-in and wait helpers from
 * AppTest. open() builds MainActivity, counts the adapter's data-set changes through an observer,
 * and waits for the first feed. show() clicks a menu item, waits for a later change and joins the
 * ids of all rows, so each feed is compared as a digit string. cell() builds rows straight from
 * the adapter, and post() recovers their PostInfo from the reply button's tag. load() asks
 * PostManager directly, bypassing the UI. The tests cover switching feeds, rebinding reused views,
 * likes, follows and the activities a row starts.
 */
package com.SydaVel.Petbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.SydaVel.Petbook.Activity.MainActivity;
import com.SydaVel.Petbook.Activity.PersonalMainActivity;
import com.SydaVel.Petbook.Activity.PhotoBrowserActivity;
import com.SydaVel.Petbook.Activity.PostDetailActivity;
import com.SydaVel.Petbook.Manager.PostManager;
import com.SydaVel.Petbook.Manager.PostManager.PostType;
import com.SydaVel.Petbook.Manager.ProfileManager;
import com.SydaVel.Petbook.Network.model.Result.PostResult.PostInfo;
import com.SydaVel.Petbook.Util.DisplayOptions;
import com.SydaVel.bumle.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class FeedTest extends AppTest {
    /**
     * Base URL of stored files: tests append "<n>.png" and compare it with displayed pixels or
     * intent extras.
     */
    private static final String FILES = "http://api.example:8080/Storage/";
    private Activity main;
    private ListView list;
    /**
     * Counts every onChanged call on the list adapter; it is never reset, and show() compares it
     * against a snapshot taken before each click.
     */
    private int changes;

    /** Opens the main screen and waits for its hot feed. */
    private void open() {
        // setup() drives the activity through create, start and resume, so the list and its
        // adapter exist when it returns.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = main.findViewById(R.id.listView);
        // The observer is registered on the adapter open() found, so menu switches must refresh
        // that same adapter for show() to notice them.
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes++;
            }
        });
        // Only waits for a non-empty adapter, so a main screen whose first feed is empty would
        // never finish opening.
        waitFor(() -> list.getAdapter().getCount() > 0);
    }

    /**
     * Snapshotting the change count before the click makes only a refresh caused by this click end
     * the wait; ids are joined in row order, so rows for posts 5, 6, 4, 3 give "5643", an empty
     * feed gives "", and ids are assumed to be single digits.
     */
    private String show(int menuId) {
        int n = changes;
        shadowOf(main).clickMenuItem(menuId);
        waitFor(() -> changes > n);
        String ids = "";
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ids += post(cell(i)).getId();
        }
        return ids;
    }

    /**
     * The callback may hand over null, and adding null still makes the list size 1, so the wait
     * ends and null is returned as is, which followFeedWithoutFollowsIsNull relies on.
     */
    private static ArrayList<PostInfo> load(PostType type, String profileId) {
        List<ArrayList<PostInfo>> got = new ArrayList<>();
        PostManager.loadPosts(type, profileId, null, got::add);
        waitFor(() -> got.size() > 0);
        return got.get(0);
    }

    /**
     * Asks for a row without a view to reuse, so each call yields a separate view, not the one
     * laid out in the list.
     */
    private View cell(int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static PostInfo post(View cell) {
        // The adapter stores the row's PostInfo as the reply button's tag; this is the only way
        // the tests learn which post a view shows.
        return (PostInfo) cell.findViewById(R.id.replyButton).getTag();
    }

    private static String text(View cell, int id) {
        return ((TextView) cell.findViewById(id)).getText().toString();
    }

    /** Nickname, content, like count, reply count, follow button text and visibility. */
    private static String texts(View cell) {
        // Example: "name|content|1|2|followText|4". The last field is the View visibility
        // constant: 0 means VISIBLE and 4 means INVISIBLE.
        String s = "";
        for (int id : new int[]{R.id.nicknameTextView, R.id.postContentTextView, R.id.likeCountTextView,
                R.id.replyCountTextView, R.id.followButton}) {
            s += text(cell, id) + "|";
        }
        return s + cell.findViewById(R.id.followButton).getVisibility();
    }

    private static void waitShown(View image, String url) throws IOException {
        // Fetches the expected image itself and compares only the top-left pixel, so two images
        // under test must differ there; the wait also ends only once the view holds a
        // BitmapDrawable.
        int pixel = BitmapFactory.decodeStream(new URL(url).openStream()).getPixel(0, 0);
        waitFor(() -> {
            Drawable d = ((ImageView) image).getDrawable();
            return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getPixel(0, 0) == pixel;
        });
    }

    /**
     * The count is asserted straight after the click with no wait, so the row must update before
     * any server reply; a count of zero is expected as an empty string.
     */
    private void like(View cell, String count) {
        cell.findViewById(R.id.likeButton).performClick();
        assertEquals(count, text(cell, R.id.likeCountTextView));
    }

    @Test
    public void menuSwitchesFeedsAnsweredFromTheStore() {
        signIn("alice", "alice123", 1);
        // Own posts (6, then the 20 days old 2); stored so, they also test the hot feed's order.
        assertEquals(6, load(PostType.Special, "1").get(0).getId());
        open();
        // A second load: each post still once.
        assertEquals("5643", show(R.id.menuHot));
        // The server sends 3 too (1067 km, within the 3000 asked); the month-old 1 comes last.
        assertEquals("6521", show(R.id.menuNearly));
        // The nearby feed must be strictly newest first; each row is built fresh and compared with
        // the one above it.
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            assertTrue(post(cell(i)).getPostDate().before(post(cell(i - 1)).getPostDate()));
        }
        assertEquals("51", show(R.id.menuFollow));
        // After the three feeds, the own posts are still exactly 6 and then 2, so loading the
        // feeds neither added nor duplicated them in the store.
        ArrayList<PostInfo> own = load(PostType.Special, "1");
        assertEquals(2, own.size());
        assertEquals(2, own.get(1).getId());
    }

    @Test
    public void followFeedWithoutFollowsIsNull() {
        signIn("carol", "carol123", 3);
        open();
        // The UI shows an empty list, while the direct load below yields null rather than an empty
        // list.
        assertEquals("", show(R.id.menuFollow));
        assertNull(load(PostType.Follow, null));
    }

    @Test
    public void cellShowsItsPostWhateverItShowedBefore() throws IOException {
        signIn("alice", "alice123", 1);
        open();
        // A single view c is passed back in as the reused view for positions 1, 3 and 0, so every
        // field must be rebound from the new post.
        Adapter adapter = list.getAdapter();
        // One cell shows in turn 4 (no images), 1 (own), 3 (nothing liked, replied or labelled), 2 (followed).
        View c = cell(2);
        assertEquals("旅行者|Luna在巴黎|1|1|关注|0", texts(c));
        // A post without images shrinks the image grid to a height of 20.
        assertEquals(20, c.findViewById(R.id.gridImageView).getLayoutParams().height);
        assertEquals("小白|豆豆今天第一次去公园!|1|2|关注|4", texts(adapter.getView(1, c, list)));
        // Zero like and reply counts are shown as empty text.
        assertEquals("咪咪妈|上海今天下雨了|||关注|0", texts(adapter.getView(3, c, list)));
        WebView labels = c.findViewById(R.id.labelsTextWebView);
        // A post without labels loads an empty page, which clears the labels left from position 1.
        assertEquals("<html></html>", shadowOf(labels).getLastLoadData().data);

        // The returned view is ignored and c is read afterwards, so the adapter must bind into the
        // view it is given.
        adapter.getView(0, c, list);
        assertEquals("大黄|花花和球球在晒太阳|2|4|关注|4", texts(c));
        String html = shadowOf(labels).getLastLoadData().data;
        // The label page must contain one expected label and must not contain the other string.
        assertTrue(html.contains("花花") && !html.contains("推广"));
        PostInfo p = post(c);
        assertEquals(DisplayOptions.formatDate(p.getPostDate()), text(c, R.id.sentTimeTextView));
        ViewGroup grid = c.findViewById(R.id.gridImageView);
        // After the post without images, the grid gets back a real height and holds one child per
        // image: two here.
        assertNotEquals(20, grid.getLayoutParams().height);
        assertEquals(2, grid.getChildCount());
        waitShown(c.findViewById(R.id.avatarImageView), FILES + "2.png");
        waitShown(grid.getChildAt(1), FILES + "6.png");
    }

    @Test
    public void likeTogglesAtOnceAndTheServerKeepsIt() {
        signIn("alice", "alice123", 1);
        open();
        // Post 5, liked by alice, in the first of the laid-out cells: unliked, then liked again;
        // the cell below keeps its count.
        for (String count : new String[]{"1", "2"}) {
            // Clicking needs rows that are actually laid out in the list, not detached rows built
            // by cell().
            waitFor(() -> list.getChildCount() > 1);
            View c = list.getChildAt(0);
            String below = text(list.getChildAt(1), R.id.likeCountTextView);
            like(c, count);
            assertEquals(below, text(list.getChildAt(1), R.id.likeCountTextView));
            // The first pass unlikes the post (flag 0, count 1) and the second likes it again
            // (flag 1, count 2), both on the row's own PostInfo.
            assertEquals(count.equals("2") ? 1 : 0, post(c).getIsYouLike());
            assertEquals(count, String.valueOf(post(c).getLikeCount()));
            // Reloads the hot feed until a freshly built first row shows the same count, which
            // proves the server kept the toggle; show() clicks the menu again on every poll.
            waitFor(() -> show(R.id.menuHot).startsWith("5") && count.equals(text(cell(0), R.id.likeCountTextView)));
        }
        // A detached row whose post has no likes: liking shows "1", and undoing it shows "" again.
        View c = cell(3); // no likes
        like(c, "1");
        like(c, "");
    }

    @Test
    public void followFromACellAddsTheSenderToTheFollowFeed() {
        signIn("alice", "alice123", 1);
        open();
        TextView follow = cell(3).findViewById(R.id.followButton);
        follow.performClick();
        assertEquals("已关注", follow.getText().toString());
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        // The follow feed is read only after ProfileManager records the relationship, otherwise it
        // could still omit the sender.
        waitFor(() -> ProfileManager.getInstance().getRelationship("3") == ProfileManager.Relationship.Friend);
        // The sender's post 3 now appears in the follow feed alongside 5 and 1.
        assertEquals("531", show(R.id.menuFollow));
    }

    @Test
    public void cellOpensSenderDetailAndPhotos() {
        signIn("alice", "alice123", 1);
        open();
        View c = cell(0);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Clears earlier starts so that getNextStartedActivity returns the activity started by the
        // click below.
        app.clearNextStartedActivities();
        c.findViewById(R.id.headerButton).performClick();
        Intent intent = app.getNextStartedActivity();
        assertEquals(new ComponentName(main, PersonalMainActivity.class), intent.getComponent());
        // The profile id is passed as a string extra.
        assertEquals("2", intent.getStringExtra("ProfileId"));

        ((ViewGroup) c.findViewById(R.id.gridImageView)).getChildAt(1).performClick();
        intent = app.getNextStartedActivity();
        assertEquals(new ComponentName(main, PhotoBrowserActivity.class), intent.getComponent());
        // The browser gets the post's whole image list as a JSON string; whitespace is removed so
        // that formatting does not matter. The tapped index is passed as the string "1".
        assertEquals("[\"" + FILES + "5.png\",\"" + FILES + "6.png\"]", intent.getStringExtra("StorageList").replaceAll("\\s", ""));
        assertEquals("1", intent.getStringExtra("CurrentPosition"));

        c.findViewById(R.id.replyButton).performClick();
        // The detail screen is built from the exact intent the reply button started.
        ListView detail = Robolectric.buildActivity(PostDetailActivity.class, app.getNextStartedActivity())
                .setup().get().findViewById(R.id.listView);
        // The detail list holds a single row, which shows the post with the same texts and time as
        // the feed row.
        assertEquals(1, detail.getAdapter().getCount());
        View d = detail.getAdapter().getView(0, null, detail);
        assertEquals(texts(c), texts(d));
        assertEquals(text(c, R.id.sentTimeTextView), text(d, R.id.sentTimeTextView));
    }

    @Test
    public void photoBrowserOpensAtThePositionAndSwipes() throws IOException {
        // Both extras are strings: the image list as JSON and the start index "1", so the first
        // page shown is 5.png.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoBrowserActivity.class)
                .putExtra("StorageList", "[\"" + FILES + "4.png\",\"" + FILES + "5.png\",\"" + FILES + "6.png\"]")
                .putExtra("CurrentPosition", "1");
        ViewGroup pager = Robolectric.buildActivity(PhotoBrowserActivity.class, intent).setup().get()
                .findViewById(R.id.viewpager);
        waitShown(pager.getChildAt(0), FILES + "5.png");
        long t = SystemClock.uptimeMillis();
        // A leftward drag at y 200 from x 300 to x 100. The event times come from 30 - x/10,
        // giving t, t+10 and t+20, so it is a quick fling toward the next page.
        int[][] moves = {{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_UP, 100}};
        for (int[] m : moves) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 30 - m[1] / 10, m[0], m[1], 200, 0));
        }
        waitShown(pager.getChildAt(0), FILES + "6.png");

        // Started without extras, the browser finishes at once.
        assertTrue(Robolectric.buildActivity(PhotoBrowserActivity.class).setup().get().isFinishing());
    }
}
