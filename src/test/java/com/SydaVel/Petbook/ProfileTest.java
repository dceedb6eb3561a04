/*
 * Covers profile pages, the follow and fans lists, following through ProfileManager and the pet
 * photo flow, all as the alice account against the server's data. login() waits out every request
 * the sign-in started and clears the activity starts it queued, so each test sees only the intents
 * it causes. Each screen is built from the intent the previous one queued (next() then open()),
 * which also checks the extras passed along. Rows are built straight from adapters. settle() gives
 * a fixed wait for steps that signal nothing when they end.
 */
package com.SydaVel.Petbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.SydaVel.Petbook.Activity.PersonalFollowListActivity;
import com.SydaVel.Petbook.Activity.PersonalMainActivity;
import com.SydaVel.Petbook.Activity.PersonalPetActivity;
import com.SydaVel.Petbook.Activity.PhotoBrowserActivity;
import com.SydaVel.Petbook.Manager.ProfileManager;
import com.SydaVel.Petbook.Manager.ProfileManager.Relationship;
import com.SydaVel.Petbook.Network.model.Result.ProfileResult.ProfileUserInfo;
import com.SydaVel.bumle.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;

public class ProfileTest extends AppTest {

    private static ProfileManager pm() {
        return ProfileManager.getInstance();
    }

    /** Signs alice in and lets every request of the sign-in finish. */
    private static void login() {
        signIn("alice", "alice123", 1);
        // Without this wait, late replies to the sign-in could overwrite state a test is about to
        // check.
        settle();
        // Drops the MainActivity start that sign-in queues, so next() returns only starts caused
        // by the test.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    private static void settle() {
        // A fixed half second, for work that gives no event to wait on.
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    private static Intent next() {
        // Unlike a peek, this removes the intent, so successive calls return successive starts.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static View row(ListView list, int i) {
        // Passing no recycled view builds a fresh row from the adapter, so the list need not be
        // laid out.
        return list.getAdapter().getView(i, null, list);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Opens a profile page and waits for its header and its rows. */
    private static ListView page(String profileId, int rows) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalMainActivity.class);
        // The ProfileId extra picks the page; page(null, 3) opens alice's own page with its header
        // and two posts.
        ListView list = open(PersonalMainActivity.class, intent.putExtra("ProfileId", profileId)).findViewById(R.id.listView);
        // The row count alone is not enough: the header row is present before the profile arrives,
        // with an empty nickname (see the first test), so the wait also needs a nickname.
        waitFor(() -> list.getAdapter().getCount() == rows && text(row(list, 0), R.id.nicknameTextView).length() > 0);
        return list;
    }

    private static String header(View h) {
        // Joins four header fields into one string so a header is checked with a single assert.
        return text(h, R.id.nicknameTextView) + " " + text(h, R.id.locationTextView) + " "
                + text(h, R.id.followRadioButton) + " " + text(h, R.id.fansRadioButton);
    }

    @Test
    public void ownPageShowsHeaderPetsAndPosts() {
        login();
        // Only create() runs here, so the state before start and resume can be checked: one header
        // row with an empty nickname.
        ActivityController<PersonalMainActivity> c = Robolectric.buildActivity(PersonalMainActivity.class).create();
        ListView list = c.get().findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("", text(row(list, 0), R.id.nicknameTextView));
        // Resuming starts the loads; the list then grows to the header plus alice's two posts.
        c.start().resume().visible();
        waitFor(() -> list.getAdapter().getCount() == 3 && text(row(list, 0), R.id.nicknameTextView).length() > 0);
        View h = row(list, 0);
        // alice follows one user and has two fans, matching the lists opened in the next test.
        assertEquals("小白 北京 关注 1 粉丝 2", header(h));
        assertEquals(1, ((ViewGroup) h.findViewById(R.id.petNineImageView)).getChildCount());
        // One pet, so the no-pet tip is hidden; INVISIBLE keeps its space in the layout.
        assertEquals(View.INVISIBLE, h.findViewById(R.id.noPetTipsTextView).getVisibility());
        assertEquals("豆豆今天第一次去公园!", text(row(list, 1), R.id.postContentTextView));
        assertEquals("很久以前的一篇", text(row(list, 2), R.id.postContentTextView));
    }

    @Test
    public void anotherUsersPageShowsThatUser() {
        login();
        // Profile 3 gives two rows: the header and a single post.
        View h = row(page("3", 2), 0);
        assertEquals("咪咪妈 上海 关注 0 粉丝 1", header(h));
        assertEquals(0, ((ViewGroup) h.findViewById(R.id.petNineImageView)).getChildCount());
        // With no pets the grid is empty and the tip is shown.
        assertEquals(View.VISIBLE, h.findViewById(R.id.noPetTipsTextView).getVisibility());
    }

    @Test
    public void headerOpensFollowAndFansListsWhoseButtonsFollow() {
        login();
        View h = row(page(null, 3), 0);
        // The follow count starts the follow list, and next() hands its intent to the new
        // activity.
        h.findViewById(R.id.followRadioButton).performClick();
        PersonalFollowListActivity a = open(PersonalFollowListActivity.class, next());
        assertEquals("关注列表", a.getActionBar().getTitle());
        ListView list = a.findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getCount());
        View r = row(list, 0);
        assertEquals("大黄", text(r, R.id.nicknameTextView));
        Button b = r.findViewById(R.id.followButton);
        assertEquals("已关注", b.getText().toString());
        // The label flips at once, before the server answers; the relationship is then polled
        // until the unfollow has reached ProfileManager.
        b.performClick();
        assertEquals("关注", b.getText().toString());
        assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast());
        waitFor(() -> pm().getRelationship("2") == Relationship.NotFriend);
        // A second tap follows again, with the matching label and toast.
        b.performClick();
        assertEquals("已关注", b.getText().toString());
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        waitFor(() -> pm().getRelationship("2") == Relationship.Friend);
        // Lets the profile refresh after the follow finish before the fans list is opened.
        settle();

        // h is the header built before the taps, and its click handler still opens the fans list.
        h.findViewById(R.id.fansRadioButton).performClick();
        list = open(PersonalFollowListActivity.class, next()).findViewById(R.id.listView);
        assertEquals("粉丝列表", ((Activity) list.getContext()).getActionBar().getTitle());
        assertEquals(2, list.getAdapter().getCount());
        // The second fan is not followed back, so its button offers to follow.
        assertEquals("旅行者 关注", text(row(list, 1), R.id.nicknameTextView) + " " + text(row(list, 1), R.id.followButton));
    }

    @Test
    public void customListHidesOwnButtonAndRowOpensThatPage() {
        login();
        // CustomFollowList replaces the fetched list with the given JSON; entry 0 is alice herself
        // and carries no nickname.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalFollowListActivity.class)
                .putExtra("CustomFollowList", "[{\"profileId\":\"1\"},{\"profileId\":\"3\",\"nickname\":\"咪咪妈\"}]");
        ListView list = open(PersonalFollowListActivity.class, intent).findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        // alice's own row hides its follow button with INVISIBLE, since she cannot follow herself.
        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.followButton).getVisibility());
        // Profile 3 is not followed, so its button offers to follow.
        assertEquals("咪咪妈 关注", text(row(list, 1), R.id.nicknameTextView) + " " + text(row(list, 1), R.id.followButton));
        // Tapping a row opens that profile's page, passing its id as the ProfileId extra.
        list.performItemClick(row(list, 1), 1, 0);
        Intent opened = next();
        assertEquals(PersonalMainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("3", opened.getStringExtra("ProfileId"));
    }

    @Test
    public void followThenUnfollowChangesOwnListAtOnceThenFromServer() {
        login();
        // Kept to show two stages: the held object's list changes first, then a new object from
        // the server replaces it.
        ProfileUserInfo before = pm().getSelfUserInfo();
        // true means the request was sent; the empty-id test shows the false case.
        assertTrue(pm().followUser("3"));
        // The held follow list grows to 2 at once, before the server replies.
        waitFor(() -> before.getFollowList().size() == 2);
        // The profile refresh after the follow then replaces the object itself.
        waitFor(() -> pm().getSelfUserInfo() != before);
        ProfileUserInfo followed = pm().getSelfUserInfo();
        // The server's copy lists profile 3 second, after the user alice already followed.
        assertEquals("咪咪妈", followed.getFollowList().get(1).getNickname());
        assertEquals(Relationship.Friend, pm().getRelationship("3"));

        assertTrue(pm().unfollowUser("3"));
        // Unfollowing goes through the same two stages and ends back at one entry.
        waitFor(() -> followed.getFollowList().size() == 1);
        waitFor(() -> pm().getSelfUserInfo() != followed);
        assertEquals(1, pm().getSelfUserInfo().getFollowList().size());
        assertEquals(Relationship.NotFriend, pm().getRelationship("3"));
    }

    @Test
    public void emptyIdSendsNothingAndRelationshipsDiffer() {
        login();
        ProfileUserInfo before = pm().getSelfUserInfo();
        // An empty id is refused before any request, so both calls return false.
        assertFalse(pm().followUser(""));
        assertFalse(pm().unfollowUser(""));
        settle();
        // After the settle wait the same ProfileUserInfo object is held, which shows no profile
        // refresh ran.
        assertSame(before, pm().getSelfUserInfo());
        // Profile 1 is alice herself, 2 is followed and 3 is not.
        assertEquals(Relationship.Self, pm().getRelationship("1"));
        assertEquals(Relationship.Friend, pm().getRelationship("2"));
        assertEquals(Relationship.NotFriend, pm().getRelationship("3"));
    }

    @Test
    public void petPhotosOpenInTheBrowserAtTheTappedOne() {
        login();
        // Profile 2's page has three rows, and its pet grid has at least one image to tap.
        View h = row(page("2", 3), 0);
        ((ViewGroup) h.findViewById(R.id.petNineImageView)).getChildAt(0).performClick();
        // Tapping the first pet image starts PersonalPetActivity, titled with that pet's name.
        PersonalPetActivity a = open(PersonalPetActivity.class, next());
        assertEquals("花花", a.getTitle());
        GridView grid = a.findViewById(R.id.gridView);
        // The pet's photos load after the screen opens, two in this case.
        waitFor(() -> grid.getAdapter().getCount() == 2);
        View cell = grid.getAdapter().getView(1, null, grid);
        // A width spec of exactly 90 and a height spec of 0 (unspecified) show that the cell makes
        // itself square.
        cell.measure(View.MeasureSpec.makeMeasureSpec(90, View.MeasureSpec.EXACTLY), 0);
        assertEquals(90, cell.getMeasuredHeight());
        // Tapping the second photo passes all of the pet's photo addresses, in order, as a JSON
        // array in the StorageList extra.
        grid.performItemClick(cell, 1, 0);
        Intent intent = next();
        assertEquals("[\"http://api.example:8080/Storage/5.png\",\"http://api.example:8080/Storage/6.png\"]",
                intent.getStringExtra("StorageList").replaceAll("\\s", ""));
        GalleryViewPager pager = open(PhotoBrowserActivity.class, intent).findViewById(R.id.viewpager);
        // The browser opens at index 1, the photo that was tapped.
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void petWithNoPhotosShowsAnEmptyGrid() {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalPetActivity.class)
                .putExtra("PetInfo", "{\"petId\":4,\"name\":\"Luna\"}");
        PersonalPetActivity a = open(PersonalPetActivity.class, intent);
        // An empty photo reply gives nothing to wait on, so a fixed wait comes before checking the
        // grid is still empty.
        settle();
        assertEquals("Luna", a.getTitle());
        assertEquals(0, ((GridView) a.findViewById(R.id.gridView)).getAdapter().getCount());
    }
}
