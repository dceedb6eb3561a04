/*
 * Tests NewPostActivity end to end. open() signs in, clears the image caches and starts the screen
 * from the main menu. pick() answers the storage permission prompt and the gallery request with
 * PNGs made by png(). label() submits custom labels, and send() taps send and waits for the screen
 * to finish. Results are read back through PostManager with posts(), and answered() waits for a
 * server reply to appear in the log. The tests cover image round-trips, refusing empty posts,
 * label deduplication, the pet picker, denied permissions, re-encoding large images and a refused
 * upload.
 */
package com.SydaVel.Petbook;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import com.SydaVel.Petbook.Activity.MainActivity;
import com.SydaVel.Petbook.Activity.NewPostActivity;
import com.SydaVel.Petbook.Manager.GlobalManager;
import com.SydaVel.Petbook.Manager.PostManager;
import com.SydaVel.Petbook.Manager.ProfileManager;
import com.SydaVel.Petbook.Network.model.Result.PostResult.PostInfo;
import com.SydaVel.Petbook.Network.model.Result.PostResult.PostLabelResult;
import com.SydaVel.bumle.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;

public class NewPostTest extends AppTest {
    /**
     * The permission that tapping the "+" tile requests before opening the gallery.
     */
    private static final String STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;

    @Test
    public void aPostWithTextImageAndLabelsReachesOwnPostsAndHotFeed() throws Exception {
        NewPostActivity a = open("alice", 1);
        ((EditText) a.findViewById(R.id.postContentEditText)).setText("公园");
        File file = png(60, null);
        Bitmap source = BitmapFactory.decodeFile(file.getPath());
        pick(a, file);
        // The tile does not yet show the image right after picking, because it loads
        // asynchronously; the wait below covers that.
        assertFalse(source.sameAs(shown(a)));
        waitFor(() -> source.sameAs(shown(a)));
        label(a, "a");
        send(a);

        // The hot feed first: the own posts' reply would put the post into the store the feed is read from.
        PostInfo hot = posts(PostManager.PostType.Hot, null).stream()
                .filter(p -> "公园".equals(p.getContent())).findFirst().get();
        PostInfo post = posts(PostManager.PostType.Special, "1").get(0);
        assertEquals("公园", post.getContent());
        // The custom label comes last, after the two labels the post gets without typing.
        assertEquals(List.of("豆豆", "中华田园犬", "a"), labels(post));
        assertEquals(labels(post), labels(hot));
        assertEquals(1, (int) post.getPetList().get(0).getPetId());
        String url = post.getStorageList().get(0).getUrl();
        assertEquals(url, hot.getStorageList().get(0).getUrl());
        // The stored bytes match the picked file exactly, so a small image is uploaded without
        // re-encoding.
        assertArrayEquals(Files.readAllBytes(file.toPath()), new URL(url).openStream().readAllBytes());
    }

    @Test
    public void anEmptyPostIsRefusedAndACustomLabelIsAddedOnce() {
        NewPostActivity a = open("alice", 1);
        // Sending with neither text nor images only shows a toast and leaves the screen open.
        shadowOf(a).clickMenuItem(R.id.send);
        assertEquals("文字或图片内容不能都为空喔~", ShadowToast.getTextOfLatestToast());
        label(a, "汪");
        label(a, "喵");
        // The repeated label is dropped, yet label() still expects the field to be cleared.
        label(a, "汪");
        ((EditText) a.findViewById(R.id.postContentEditText)).setText("t");
        send(a);
        List<PostInfo> mine = posts(PostManager.PostType.Special, "1");
        // Two own posts existed before, so three means exactly one new post.
        assertEquals(3, mine.size());
        assertEquals(List.of("汪", "喵"), labels(mine.get(0)));
    }

    @Test
    public void withSeveralPetsThePickerChoosesThePostsPet() throws Exception {
        NewPostActivity a = open("bob", 2);
        pick(a, png(60, null));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // An account with two pets gets a choice dialog; item 1 stands for pet id 3, which is
        // checked below.
        assertArrayEquals(new CharSequence[]{"花花", "球球"}, shadowOf(dialog).getItems());
        shadowOf(dialog).clickOnItem(1);
        // Waits until the upload reply is handled; sending earlier would only show the uploading
        // toast.
        answered("/Storage/uploadFile");
        send(a);
        PostInfo post = posts(PostManager.PostType.Special, "2").get(0);
        assertEquals(3, (int) post.getPetList().get(0).getPetId());
        assertEquals(1, post.getPetList().size());
        assertTrue(post.getLabels().isEmpty());
    }

    @Test
    public void aRefusedPermissionPicksNothing() {
        NewPostActivity a = open("alice", 1);
        ViewGroup grid = a.findViewById(R.id.gridImageView);
        // With no images, child 0 is the "+" tile.
        grid.getChildAt(0).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        assertArrayEquals(new String[]{STORAGE}, request.requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // The only activity started for a result is the permission request itself, so no gallery
        // was opened after the denial.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(a).getNextStartedActivityForResult().intent.getAction());
        assertEquals(1, grid.getChildCount());
    }

    @Test
    public void anOversizedImageIsUploadedReencodedUnderTheLimit() throws Exception {
        // With the permission granted in advance, no request is made and pick() skips its grant
        // branch.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        NewPostActivity a = open("alice", 1);
        // Seeded random noise hardly compresses, so the 500x500 PNG reliably exceeds the limit
        // checked next.
        File big = png(500, new Random(1));
        assertTrue(big.length() > 512000);
        pick(a, big);
        answered("/Storage/uploadFile");
        send(a);
        String url = posts(PostManager.PostType.Special, "1").get(0).getStorageList().get(0).getUrl();
        byte[] stored = new URL(url).openStream().readAllBytes();
        // The server copy must fit within the same limit and still decode as an image.
        assertTrue(stored.length <= 512000);
        assertNotNull(BitmapFactory.decodeByteArray(stored, 0, stored.length));
    }

    @Test
    public void anUploadingImageHoldsTheSendAndARefusedOneIsDropped() throws Exception {
        NewPostActivity a = open("alice", 1);
        // The checksum then names another user, so the server refuses the file.
        ProfileManager.getInstance().getSelfUserInfo().setId(2);
        pick(a, png(60, null));
        // Sending while the upload is in flight is held with a toast instead of finishing.
        shadowOf(a).clickMenuItem(R.id.send);
        assertEquals("图片上传中...", ShadowToast.getTextOfLatestToast());
        answered("文件校验失败");
        // Restored right after the refusal so that later requests use the real id again.
        ProfileManager.getInstance().getSelfUserInfo().setId(1);
        assertEquals("文件校验失败", ShadowToast.getTextOfLatestToast());
        // The refused image is removed, leaving only the "+" tile, and the screen stays open.
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.gridImageView)).getChildCount());
        assertFalse(a.isFinishing());
    }

    /** Signs in and opens the new post screen from the main screen's menu. */
    private static NewPostActivity open(String account, int id) {
        signIn(account, account + "123", id);
        // The common config must be loaded before the screens that use it are opened.
        waitFor(() -> GlobalManager.commonConfig != null);
        // The server numbers uploads from 7 again in each test.
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.menuNewPost);
        // The new post screen is built from the intent the menu click started.
        return Robolectric.buildActivity(NewPostActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Taps the "+" tile, grants the storage permission when asked, and answers the gallery with the files. */
    private static void pick(NewPostActivity a, File... files) {
        ViewGroup grid = a.findViewById(R.id.gridImageView);
        // The last child is always the "+" tile, since picked images come before it.
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        // The request is null when no permission was asked for, for example when it was already
        // granted.
        if (request != null) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
            a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        }
        Intent gallery = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // The first file creates the clip and any further files are added as items, which answers
        // a multiple selection.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(files[0]));
        for (int i = 1; i < files.length; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
        }
        Intent answer = new Intent();
        answer.setClipData(clip);
        shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, answer);
    }

    private static void label(NewPostActivity a, String text) {
        EditText field = a.findViewById(R.id.customLabelEditText);
        field.setText(text);
        // The send action submits the label; the field is expected to clear even when the label is
        // a duplicate.
        field.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("", field.getText().toString());
    }

    private static void send(NewPostActivity a) {
        shadowOf(a).clickMenuItem(R.id.send);
        // Finishing alone does not prove success, so the toast is checked as well.
        waitFor(a::isFinishing);
        assertEquals("发送成功了喔~", ShadowToast.getTextOfLatestToast());
    }

    /** Waits until a server reply containing the text has been handled. */
    private static void answered(String text) {
        // Scans every message logged under that tag, so a reply handled before the call also
        // counts.
        waitFor(() -> ShadowLog.getLogsForTag("解密").stream().anyMatch(l -> l.msg.contains(text)));
    }

    private static List<PostInfo> posts(PostManager.PostType type, String profileId) {
        List<List<PostInfo>> loaded = new ArrayList<>();
        PostManager.loadPosts(type, profileId, null, loaded::add);
        waitFor(() -> !loaded.isEmpty());
        // Returns the first result delivered; a null result would be returned as is.
        return loaded.get(0);
    }

    private static List<String> labels(PostInfo post) {
        return post.getLabels().stream().map(PostLabelResult::getName).collect(Collectors.toList());
    }

    private static Bitmap shown(NewPostActivity a) {
        Drawable d = ((ImageView) ((ViewGroup) a.findViewById(R.id.gridImageView)).getChildAt(0)).getDrawable();
        // Null until a bitmap is shown, so comparisons against it fail until then.
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    /** A PNG of the given size, blue or (with random) noise. */
    private static File png(int size, Random random) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < size * size; i++) {
            // Pixel i maps to x = i % size and y = i / size; setting the alpha to 0xFF keeps the
            // noise opaque.
            bitmap.setPixel(i % size, i / size, random == null ? Color.BLUE : random.nextInt() | 0xFF000000);
        }
        File file = File.createTempFile("pick", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
