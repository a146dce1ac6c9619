package com.lanlanor.ubyexs.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.lanlanor.ubyexs.AppTestBase;
import com.lanlanor.ubyexs.R;
import com.lanlanor.ubyexs.tools.MyPrograssDialog;
import com.lanlanor.ubyexs.order.video.MainVideoActivity;
import com.lanlanor.ubyexs.order.video.VideoViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 远程祭扫 order detail (OrderDetailActivity_jisi): fields, timeline, photos and video, submission. */
public class OrderDetailActivityJisiTest extends AppTestBase {

    /** A taken order (20022) shows its detail and timeline, its burial certificate full screen,
     *  and is served with four picked photos and a recorded video, which the server then holds. */
    @Test
    public void takenOrderIsServedWithFourPhotosAndRecordedVideo() throws Exception {
        OrderDetailActivity_jisi a = open("20022", "3");
        assertEquals(Arrays.asList("家属2", "母女", "2024-05-17", "远程祭扫", "代客祭扫套餐", "￥159.00", "139.0", "20.0",
                "13700000003", "福田公墓3区3排3号", "北京市海淀区福田路1号福田公墓", "愿您安息"),
                texts(a, R.id.tv_gsr_xingbie, R.id.tv_gsr_minzu, R.id.tv_gsr_xiangxidizhi, R.id.tv_fuwu_leixing,
                        R.id.tv_fuwu_xiangmu, R.id.tv_fuwu_jine, R.id.tv_fuwu_jine1, R.id.tv_fuwu_jine2,
                        R.id.tv_kehudianhua, R.id.tv_xiangxidizhi, R.id.tv_lingyuandizhi, R.id.tv_xiangshuo));
        waitUntil("timeline", () -> timeline(a).size() == 5);
        assertEquals(Arrays.asList("创建订单: 20022|2024-05-06 10:00:00", "订单付款时间|2024-05-06 10:01:00",
                "接单时间|2024-05-06 10:40:00", "服务时间|", "完成|"), timeline(a));

        // burial certificate, full screen
        ImageView cert = a.findViewById(R.id.iv_anzangzheng);
        assertEquals(View.VISIBLE, cert.getVisibility());
        cert.performClick();
        Intent full = shadowOf(a).getNextStartedActivity();
        assertEquals(OrderJiImageActivity.class.getName(), full.getComponent().getClassName());
        OrderJiImageActivity ji = start(OrderJiImageActivity.class, full);
        ImageView big = ji.findViewById(R.id.iv_pic);
        waitUntil("certificate picture", () -> big.getDrawable() != null);
        assertEquals("http://127.0.0.1:18080/pic/burial/zheng1.png", big.getTag());
        ji.findViewById(R.id.iv_back).performClick();
        assertTrue(ji.isFinishing());

        pickPhotos(a, 4);
        assertEquals(4, ((GridView) a.findViewById(R.id.gv_pic)).getAdapter().getCount()); // no add tile left

        // record a video: MainVideoActivity answers 111 with the file in "picurl"
        File video = writeFile("VID_record.mp4", "stubs/server/pic/video/v1.mp4");
        a.findViewById(R.id.iv_pssp).performClick();
        Intent rec = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MainVideoActivity.class.getName(), rec.getComponent().getClassName());
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        shadowOf(a).receiveResult(rec, 111, new Intent().putExtra("picurl", video.getPath()));

        // the progress dialog records any show() off the main thread (Android would throw there)
        final List<String> offMain = new ArrayList<>();
        a.prograssDialog = new MyPrograssDialog(a) {
            @Override
            public void show() {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    offMain.add(Thread.currentThread().getName());
                }
                super.show();
            }
        };
        submit(a);
        waitForToast("确认成功");
        assertEquals(new ArrayList<String>(), offMain);
        assertTrue(a.isFinishing());
        assertEquals(1, shadowOf(a).getResultCode());
        assertEquals("7", server.order("20022").get("flag").getAsString());
        assertUploaded("20022", "a1.png", "a2.jpg", "a3.png", "a4.jpg", "VID_record.mp4");
    }

    /** A completed order (20023) shows its photos, opens them in ImageViewActivity and plays
     *  its video in VideoViewActivity. */
    @Test
    public void completedOrderShowsPhotosAndPlaysVideo() {
        OrderDetailActivity_jisi a = open("20023", "7");
        GridView done = a.findViewById(R.id.gv_pic1);
        waitUntil("completed photos", () -> done.getAdapter().getCount() == 4);
        waitUntil("timeline", () -> timeline(a).size() == 5);
        assertEquals("服务时间|2024-05-04 16:00:00", timeline(a).get(3));
        assertEquals(View.VISIBLE, done.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_photo).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_bfsp).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.gv_pic).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.bt_right).getVisibility());

        View second = done.getAdapter().getView(1, null, done).findViewById(R.id.iv_pic);
        assertEquals("http://127.0.0.1:18080/pic/photo/p2.png", second.getTag());
        second.performClick();
        Intent photos = shadowOf(a).getNextStartedActivity();
        assertEquals(ImageViewActivity.class.getName(), photos.getComponent().getClassName());
        assertArrayEquals(new String[]{"photo/p1.png", "photo/p2.png", "photo/p1.png", "photo/p2.png"},
                photos.getStringArrayExtra("urls"));
        ViewPager pager = start(ImageViewActivity.class, photos).findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        waitUntil("first photo", () -> ((ImageView) pager.getChildAt(0)).getDrawable() != null);

        a.findViewById(R.id.iv_bfsp).performClick();
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), play.getComponent().getClassName());
        VideoViewActivity player = start(VideoViewActivity.class, play);
        ShadowVideoView vv = shadowOf((android.widget.VideoView) player.findViewById(R.id.videoview));
        assertEquals("http://127.0.0.1:18080/pic/video/v1.mp4", vv.getVideoURIString());
        assertEquals(ShadowVideoView.START, vv.getCurrentVideoState());
    }

    /** A video picked from the gallery (request 2) is kept and uploaded as the fifth file. */
    @Test
    public void galleryVideoIsUploaded() throws Exception {
        OrderDetailActivity_jisi a = open("20021", "3");
        pickPhotos(a, 4);
        File video = writeFile("VID_gallery.mp4", "stubs/server/pic/video/v1.mp4");
        Uri uri = Uri.parse("content://media/external/video/media/77");
        media.put(uri.toString(), video.getPath());
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        a.findViewById(R.id.iv_scsp).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        assertEquals(2, pick.requestCode);
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        submit(a);
        waitForToast("确认成功");
        assertUploaded("20021", "a1.png", "a2.jpg", "a3.png", "a4.jpg", "VID_gallery.mp4");
    }

    /** The upload names the worker ("mrId"), so another worker's order (20025, worker 102)
     *  is refused: "服务异常" (shown from the upload thread), nothing stored, the screen stays. */
    @Test
    public void uploadForAnotherWorkersOrderIsRefused() throws Exception {
        OrderDetailActivity_jisi a = open("20025", "3");
        pickPhotos(a, 4);
        submit(a);
        waitForToast("服务异常");
        assertEquals(0, server.order("20025").getAsJsonArray("photos").size());
        assertEquals("3", server.order("20025").get("flag").getAsString());
        assertFalse(a.isFinishing());
    }

    /** The photo grid: an add tile while fewer than four are picked, delete buttons on photos, and
     *  submitting with fewer than four is refused. */
    @Test
    public void photoGridNeedsExactlyFour() throws Exception {
        OrderDetailActivity_jisi a = open("20021", "3");
        GridView grid = a.findViewById(R.id.gv_pic);
        assertEquals(1, grid.getAdapter().getCount());
        pickPhotos(a, 2);
        assertEquals(Arrays.asList(true, true, false), tiles(grid));
        submit(a);
        waitForToast("必须上传4张照片");
        assertEquals(0, server.order("20021").getAsJsonArray("photos").size());
        assertFalse(a.isFinishing());

        pickPhotos(a, 2);
        assertEquals(Arrays.asList(true, true, true, true), tiles(grid));
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_delete).performClick();
        assertEquals(Arrays.asList(true, true, true, false), tiles(grid));
        pickPhotos(a, 1);
        assertEquals(Arrays.asList(true, true, true, true), tiles(grid));
    }

    /** The all-types picker may hand back a video, and a picked photo's file may be gone: both
     *  undecodable tiles stay in the grid, drawn without a picture, instead of crashing the screen. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes as Android does: null for a video or no stream
    public void undecodablePicksStayInGrid() throws Exception {
        OrderDetailActivity_jisi a = open("20021", "3");
        GridView grid = a.findViewById(R.id.gv_pic);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_pic).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        Uri video = Uri.parse("content://media/external/video/media/81");
        Uri gone = Uri.parse("content://media/external/images/media/82");
        media.put(video.toString(), writeFile("VID_pick.mp4", "stubs/server/pic/video/v1.mp4").getPath());
        media.put(gone.toString(), new File(app.getFilesDir(), "gone.png").getPath());
        ClipData clip = ClipData.newRawUri("photo", video);
        clip.addItem(new ClipData.Item(gone));
        Intent data = new Intent();
        data.setClipData(clip);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, data);
        idle();
        assertEquals(Arrays.asList(true, true, false), tiles(grid));
    }

    /** The order's flag decides which media areas show; without a flag extra (as the search results
     *  and a list row's 确认完成 open it) the completed photos are fetched too; an empty burial
     *  certificate is hidden. */
    @Test
    public void flagDecidesMediaAreas() {
        OrderDetailActivity_jisi taken = open("20026", "3"); // flag 3, no burial certificate
        assertEquals(Arrays.asList(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.GONE),
                visibility(taken));
        OrderDetailActivity_jisi done = open("20024", null); // flag 9: two photos, no video
        GridView photos = done.findViewById(R.id.gv_pic1);
        waitUntil("completed photos", () -> photos.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList(View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE),
                visibility(done));
        waitUntil("timeline", () -> timeline(done).size() == 5);
        assertEquals("完成|2024-05-03 17:00:00", timeline(done).get(4));
    }

    /** A reply that fails to parse (a 一键呼叫 order's row has "" in the numeric fields of the 祭扫 bean)
     *  and an unknown order both show "服务异常" and leave the fields empty. */
    @Test
    public void badRepliesShowServiceError() {
        for (String id : new String[]{"10021", "99999"}) {
            ShadowToast.reset();
            OrderDetailActivity_jisi a = start(OrderDetailActivity_jisi.class,
                    new Intent(app, OrderDetailActivity_jisi.class).putExtra("salesId", id).putExtra("flag", "3"));
            waitForToast("服务异常");
            assertEquals(id, "", ((TextView) a.findViewById(R.id.tv_gsr_name)).getText().toString());
            assertEquals(View.GONE, a.findViewById(R.id.bt_right).getVisibility());
        }
    }

    // ---- helpers ----

    private final Map<String, String> media = new HashMap<>(); // content Uri -> file path

    @Before
    public void logIn() {
        storeUser(101, "13800000001"); // worker 101 holds 20021, 20022, 20023, 20024, 20026
        ShadowContentResolver.registerProviderInternal("media", new MediaStoreStandIn(media));
    }

    private OrderDetailActivity_jisi open(String salesId, String flag) {
        Intent in = new Intent(app, OrderDetailActivity_jisi.class).putExtra("salesId", salesId);
        if (flag != null) {
            in.putExtra("flag", flag);
        }
        OrderDetailActivity_jisi a = start(OrderDetailActivity_jisi.class, in);
        waitUntil("detail", () -> !((TextView) a.findViewById(R.id.tv_kehudianhua)).getText().toString().isEmpty());
        return a;
    }

    /** Picks n photos (alternately PNG and JPEG) through the add tile, as the picker's content Uris. */
    private void pickPhotos(OrderDetailActivity_jisi a, int n) throws Exception {
        GridView grid = a.findViewById(R.id.gv_pic);
        View add = grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid);
        add.findViewById(R.id.iv_pic).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        ClipData clip = null;
        for (int k = media.size() + 1, last = k + n; k < last; k++) {
            File f = writeFile("a" + k + (k % 2 == 1 ? ".png" : ".jpg"), k % 2 == 1 ? null : "jpg");
            Uri uri = Uri.parse("content://media/external/images/media/" + k);
            media.put(uri.toString(), f.getPath());
            if (clip == null) {
                clip = ClipData.newRawUri("photo", uri);
            } else {
                clip.addItem(new ClipData.Item(uri));
            }
        }
        Intent data = new Intent();
        data.setClipData(clip);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, data);
        idle();
    }

    /** Writes a real small file under the app's files dir: a copy of from, or a JPEG when from is "jpg", or a PNG. */
    private File writeFile(String name, String from) throws Exception {
        File f = new File(app.getFilesDir(), name);
        if ("jpg".equals(from)) {
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB);
            javax.imageio.ImageIO.write(img, "jpg", f);
        } else {
            Files.copy(Paths.get(from == null ? "stubs/server/pic/photo/p1.png" : from), f.toPath());
        }
        return f;
    }

    private static void submit(OrderDetailActivity_jisi a) {
        a.findViewById(R.id.bt_right).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(((TextView) a.findViewById(R.id.tv_fuwu_xiangmu)).getText().toString(),
                ((TextView) d.findViewById(R.id.tv_taocan_queren)).getText().toString());
        d.findViewById(R.id.bt_queren).performClick();
    }

    /** The server's photos of the order, in upload order: names end as given, bytes as written; the last is the video. */
    private void assertUploaded(String salesId, String... names) throws Exception {
        JsonArray photos = server.order(salesId).getAsJsonArray("photos");
        assertEquals(names.length, photos.size());
        for (int i = 0; i < names.length; i++) {
            String url = photos.get(i).getAsJsonObject().get("picUrl").getAsString();
            assertTrue(url, url.endsWith("_" + names[i]));
            assertEquals(i == names.length - 1 && names[i].endsWith(".mp4") ? "1" : "0",
                    photos.get(i).getAsJsonObject().get("photoType").getAsString());
            try (InputStream in = new URL("http://127.0.0.1:18080/pic/" + url).openStream()) {
                assertArrayEquals(Files.readAllBytes(new File(app.getFilesDir(), names[i]).toPath()), in.readAllBytes());
            }
        }
    }

    /** Per grid item: true for a photo (with its delete button), false for the add tile. */
    private static List<Boolean> tiles(GridView grid) {
        List<Boolean> l = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            l.add(grid.getAdapter().getView(i, null, grid).findViewById(R.id.iv_delete).getVisibility() == View.VISIBLE);
        }
        return l;
    }

    /** Visibility of: photo picker, submit button, record button, completed photos, play button, certificate. */
    private static List<Integer> visibility(Activity a) {
        List<Integer> l = new ArrayList<>();
        for (int id : new int[]{R.id.gv_pic, R.id.bt_right, R.id.iv_pssp, R.id.ll_photo, R.id.iv_bfsp, R.id.iv_anzangzheng}) {
            l.add(a.findViewById(id).getVisibility());
        }
        return l;
    }

    private static List<String> texts(Activity a, int... ids) {
        List<String> l = new ArrayList<>();
        for (int id : ids) {
            l.add(((TextView) a.findViewById(id)).getText().toString());
        }
        return l;
    }

    private static List<String> timeline(Activity a) {
        ListView lv = a.findViewById(R.id.lv_sjz);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            rows.add(((TextView) row.findViewById(R.id.tv_jiedianname)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.tv_shijian)).getText());
        }
        return rows;
    }

    /** The device's media store: answers a picked content Uri with its file path (MediaStore DATA). */
    private static class MediaStoreStandIn extends ContentProvider {
        private final Map<String, String> paths;

        MediaStoreStandIn(Map<String, String> paths) {
            this.paths = paths;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            if (paths.containsKey(uri.toString())) {
                c.addRow(new Object[]{paths.get(uri.toString())});
            }
            return c;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }
}
