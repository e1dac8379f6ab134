/*
 * Tests downloads and file inputs on MainActivity_ and NewActivity, both opened with a mainurl
 * extra and found through MainActivity_webView. Downloads start either from the "Android" bridge's
 * dw method, called by reflection, or from the WebView's DownloadListener. Each must become a
 * DownloadManager request named from the server's Content-Disposition or, without one, from the
 * URL's last path segment, saved under Download. Without the camera and storage permissions either
 * path asks for them first. The file chooser offers an image pick with a camera capture as an
 * alternative.
 */
package brivebex.live;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    /**
     * The three permissions both screens ask for together, in this order, as the permission
     * request Intent must list them.
     */
    private static final String[] PERMS = {CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Robolectric's DownloadManager shadow keeps every enqueued request of the test, counted and
     * indexed from 0.
     */
    private final ShadowDownloadManager downloads = shadowOf(app.getSystemService(DownloadManager.class));
    private Activity a;
    private WebView wv;

    private void open(Class<? extends Activity> screen) {
        a = Robolectric.buildActivity(screen, new Intent(app, screen).putExtra("mainurl", "http://portal.example/sub")).setup().get();
        wv = a.findViewById(R.id.MainActivity_webView);
    }

    private void dw(String url) throws Exception {
        Object bridge = shadowOf(wv).getJavascriptInterface("Android");
        bridge.getClass().getMethod("dw", String.class).invoke(bridge, url);
    }

    private void link(String url) {
        // The content disposition is null, so the name must come from the server's reply or the
        // URL.
        shadowOf(wv).getDownloadListener().onDownloadStart(url, "ua", null, "image/jpeg", 1);
    }

    @Test
    public void downloadsTakeTheServersNameElseAGuess() throws Exception {
        // Port 0 lets the system pick a free port, read back through getAddress to build base.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        Semaphore answer = new Semaphore(0);
        server.createContext("/", ex -> {
            // Requests with a query get the name report.pdf at once; others wait up to five
            // seconds for the test to release answer, which shows whether the link's download
            // blocks the UI thread.
            if (ex.getRequestURI().getQuery() != null) {
                ex.getResponseHeaders().add("Content-Disposition", "attachment; filename=\"report.pdf\"");
            } else {
                try {
                    answer.tryAcquire(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
            }
            // Length -1 sends the headers with no response body.
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        shadowOf(app).grantPermissions(PERMS);
        try {
            for (Class<? extends Activity> screen : List.of(MainActivity_.class, NewActivity.class)) {
                open(screen);
                int before = downloads.getRequestCount();
                // By the next assertion only one new request exists: dw's, whose server reply is
                // immediate, while the link's still waits for answer.
                dw(base + "/get?id=7");
                link(base + "/files/photo.jpg");
                // The link's download waits on the server off the UI thread.
                assertEquals(before + 1, downloads.getRequestCount());
                answer.release();
                // Releasing the server lets the link's download finish; await polls up to 500
                // times, 10 ms apart, while draining the main looper.
                await(() -> downloads.getRequestCount() == before + 2);
                // A titleDialogDownload dialog must be showing after the downloads; it is
                // dismissed so the next screen's check finds its own.
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                assertEquals(app.getString(R.string.titleDialogDownload), shadowOf(dialog).getTitle());
                assertTrue(dialog.isShowing());
                dialog.dismiss();
            }
        } finally {
            server.stop(0);
        }
        // Two screens with two downloads each: even ids are dw's report.pdf and odd ids are the
        // link's photo.jpg.
        assertEquals(4, downloads.getRequestCount());
        for (int id = 0; id < 4; id++) {
            ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(id));
            String name = id % 2 == 0 ? "report.pdf" : "photo.jpg";
            assertEquals(name, request.getTitle());
            assertTrue(request.getDestination().getPath().endsWith("/Download/" + name));
        }
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // About five seconds at most; the final drain runs even if the condition never held,
        // leaving the caller's assertion to fail.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
    }

    // The system asks for the permissions and gives the user's answer back.
    private void answer(int answer, int toast) throws InterruptedException {
        // The permission request is started asynchronously, so await waits for it before taking
        // the Intent.
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent ask = shadowOf(a).getNextStartedActivity();
        assertArrayEquals(PERMS, ask.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
        // The same answer is given for all three permissions, and the screen's toast must match
        // it.
        shadowOf(a).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, PERMS)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{answer, answer, answer}));
        assertEquals(app.getString(toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutPermissionsTheyAreAskedAndTheAnswersShown() throws Exception {
        for (Class<? extends Activity> screen : List.of(MainActivity_.class, NewActivity.class)) {
            open(screen);
            // Each download or file chooser call without permissions asks again; granting, denying
            // and granting show the matching toasts, and no download is enqueued, not even after
            // granting.
            dw("http://portal.example/f.zip");
            answer(PackageManager.PERMISSION_GRANTED, R.string.permissionYes);
            link("http://portal.example/g.zip");
            answer(PackageManager.PERMISSION_DENIED, R.string.permissionNo);
            assertFalse(shadowOf(wv).getWebChromeClient().onShowFileChooser(wv, v -> { }, null));
            answer(PackageManager.PERMISSION_GRANTED, R.string.permissionYes);
            // A second start while the question is open is refused at once, and the app lives on.
            link("http://portal.example/h.zip");
            link("http://portal.example/h.zip");
            // The refused second start shows permissionNo at once; the question still open is then
            // answered with a grant.
            await(() -> app.getString(R.string.permissionNo).equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(app.getString(R.string.permissionNo), ShadowToast.getTextOfLatestToast());
            answer(PackageManager.PERMISSION_GRANTED, R.string.permissionYes);
            assertEquals(0, downloads.getRequestCount());
        }
    }

    @Test
    public void fileInputGetsThePickedFileTheCameraPhotoOrNone() {
        shadowOf(app).grantPermissions(PERMS);
        // The Pictures folder is made before the chooser needs a place for the camera's output
        // file.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "Camera";
        // A camera activity is registered for ACTION_IMAGE_CAPTURE, so the chooser can include a
        // capture Intent among its initial intents.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        for (Class<? extends Activity> screen : List.of(MainActivity_.class, NewActivity.class)) {
            open(screen);
            WebChromeClient chrome = shadowOf(wv).getWebChromeClient();
            List<Uri[]> page = new ArrayList<>();
            // Three rounds: a picked content Uri, an OK with no data that must yield the camera
            // photo, and a cancel that must give the page null.
            Intent[] results = {new Intent().setData(Uri.parse("content://pictures/1")), null, null};
            for (int i = 0; i < 3; i++) {
                assertTrue(chrome.onShowFileChooser(wv, page::add, null));
                Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
                assertEquals("image/*", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getType());
                // The first initial intent is the capture Intent, and its EXTRA_OUTPUT is where
                // the photo would be written.
                Uri photo = ((Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0]).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                shadowOf(a).receiveResult(chooser, i < 2 ? Activity.RESULT_OK : Activity.RESULT_CANCELED, results[i]);
                if (i == 1) {
                    // An OK without data hands the page the camera output file.
                    assertEquals(photo.getPath(), page.get(1)[0].getPath());
                }
            }
            assertEquals("content://pictures/1", page.get(0)[0].toString());
            // A cancel still calls the callback, with null, so the page's file input gets an
            // answer.
            assertNull(page.get(2));
        }
    }
}
