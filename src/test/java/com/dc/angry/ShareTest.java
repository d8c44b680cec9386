/*
 * Drives the QQ and WeChat share services under Robolectric. Installing a package name in the
 * shadow package manager makes a client appear, and each test then reads the intent the service
 * starts. A QQ share starts its client for a result: the test begins the task, takes the started
 * intent, answers it with receiveResult and only then finishes the task. A WeChat share completes
 * at once with an empty string, and its intent is waited for with poll. Each test gets a fresh
 * activity from TestRun.start, and end tears it down.
 */
package com.dc.angry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.dc.angry.api.exception.ServiceException;
import com.dc.angry.api.service.ServiceFinderProxy;
import com.dc.angry.api.service.external.IShareService;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * JUnit builds a new instance for each test method, so this runs once per test; TestRun.start
     * also resets the YSDK stub's login and its pay answer.
     */
    private final Activity activity = TestRun.start().get();

    @After
    public void end() {
        TestRun.end();
    }

    /**
     * The WeChat handle looks its client up through the package manager, so installing here is
     * what makes the client count as present; each share test installs its client before it
     * expects success.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = 654314752;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    /**
     * A share of type link with a fixed URL; the tests look for that URL among the started
     * intent's extras, as targetUrl for QQ and as webpageUrl for WeChat.
     */
    private static IShareService.ShareInfo link(int scene) {
        return new IShareService.ShareInfo("Title", "Desc", "link", "https://example.org/game", scene);
    }

    /**
     * Reads the numeric code of a task error; a value that is not a ServiceException, such as a
     * successful result, fails the test with a ClassCastException.
     */
    private static int code(Object error) {
        return ((ServiceException) error).getCode();
    }

    @Test
    public void qqLinkShareCompletesFromTheClientsResult() throws InterruptedException {
        IShareService qq = ServiceFinderProxy.findService(IShareService.class, "tencent_qq");
        // Before the QQ package is installed the share fails with 812006; after install, the same
        // request reaches the client.
        assertEquals(812006, code(TestRun.run(qq.share(link(0)))));
        install("com.tencent.mobileqq");

        // begin only subscribes, so box[0] stays false until the client's result comes back, as
        // the assertFalse below checks.
        Object[] box = TestRun.begin(qq.share(link(0)));
        TestRun.idle();
        // The QQ share starts its client for a result, so the intent is taken from the for-result
        // list, not from the plain started list.
        ShadowActivity.IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("https://example.org/game", sent.intent.getStringExtra("targetUrl"));
        assertFalse((Boolean) box[0]);
        // Answering RESULT_OK with a result extra completes the task with that extra's value,
        // which finish then returns.
        shadowOf(activity).receiveResult(sent.intent, Activity.RESULT_OK, new Intent().putExtra("result", "shared"));
        assertEquals("shared", TestRun.finish(box));
    }

    /**
     * Writes a 4 by 4 PNG into the cache dir and returns its absolute path, so the image shares
     * have a real file to read.
     */
    private String image() throws IOException {
        File file = new File(activity.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** Waits for the client to be started; each get takes the started intent off the list. */
    private static <T> T poll(Supplier<T> started) throws InterruptedException {
        T sent = started.get();
        // At most 1000 rounds of idling the main looper and sleeping 5 ms, so roughly five seconds
        // or more; if nothing was started by then, null is returned and the caller fails on it.
        for (int i = 0; i < 1000 && sent == null; i++) {
            TestRun.idle();
            Thread.sleep(5);
            sent = started.get();
        }
        return sent;
    }

    @Test
    public void qqImageShareSendsACopyUnderExternalFiles() throws Exception {
        IShareService qq = ServiceFinderProxy.findService(IShareService.class, "tencent_qq");
        install("com.tencent.mobileqq");
        Object[] box = TestRun.begin(qq.share(new IShareService.ShareInfo("T", "D", "image", image(), 0)));
        ShadowActivity.IntentForResult sent = poll(shadowOf(activity)::getNextStartedActivityForResult);
        String copy = sent.intent.getStringExtra("imageLocalUrl");
        // The extra must point inside the external files dir and name an existing file, so the
        // client receives a copy rather than the cache path from image().
        assertTrue(copy.startsWith(activity.getExternalFilesDir(null).getPath()) && new File(copy).exists());
        shadowOf(activity).receiveResult(sent.intent, Activity.RESULT_OK, new Intent().putExtra("result", "ok"));
        assertEquals("ok", TestRun.finish(box));
    }

    @Test
    public void wechatImageShareHandsOnAFileProviderUri() throws Exception {
        IShareService wx = ServiceFinderProxy.findService(IShareService.class, "tencent_weixin");
        install("com.tencent.mm");
        // A WeChat share completes with an empty string once the request is handed over; the
        // client's intent is checked afterwards.
        assertEquals("", TestRun.run(wx.share(new IShareService.ShareInfo("T", "D", "image", image(), 0))));
        Intent sent = poll(shadowOf(activity)::getNextStartedActivity);
        // The image goes to WeChat as a content URI under the plugin's FileProvider authority, not
        // as a file path.
        assertTrue(sent.getStringExtra("imagePath").startsWith("content://com.dc.angry.plugin_tencent.fileprovider/"));
    }

    @Test
    public void qqShareErrors() throws InterruptedException {
        IShareService qq = ServiceFinderProxy.findService(IShareService.class, "tencent_qq");
        install("com.tencent.mobileqq");
        // A null ShareInfo fails with 812001.
        assertEquals(812001, code(TestRun.run(qq.share(null))));

        Object[] box = TestRun.begin(qq.share(link(1)));
        TestRun.idle();
        ShadowActivity.IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
        // A cancelled client activity makes the task fail with 812004.
        shadowOf(activity).receiveResult(sent.intent, Activity.RESULT_CANCELED, null);
        assertEquals(812004, code(TestRun.finish(box)));

        // An image path with no file behind it fails with 812002.
        IShareService.ShareInfo missing = new IShareService.ShareInfo("T", "D", "image", "/no/such.png", 0);
        assertEquals(812002, code(TestRun.run(qq.share(missing))));
    }

    @Test
    public void wechatLinkShareReachesTheClient() throws InterruptedException {
        IShareService wx = ServiceFinderProxy.findService(IShareService.class, "tencent_weixin");
        install("com.tencent.mm");
        assertEquals("", TestRun.run(wx.share(link(1))));
        Intent sent = poll(shadowOf(activity)::getNextStartedActivity);
        assertEquals("https://example.org/game", sent.getStringExtra("webpageUrl"));
        assertEquals(1, sent.getIntExtra("scene", -1));
    }

    @Test
    public void wechatShareErrors() throws InterruptedException {
        IShareService wx = ServiceFinderProxy.findService(IShareService.class, "tencent_weixin");
        // WeChat gives the same codes as QQ when no client is installed, for null info and for a
        // missing image; the type video also fails with 812001.
        assertEquals(812006, code(TestRun.run(wx.share(link(0)))));
        install("com.tencent.mm");
        assertEquals(812001, code(TestRun.run(wx.share(null))));
        IShareService.ShareInfo missing = new IShareService.ShareInfo("T", "D", "image", "/no/such.png", 0);
        assertEquals(812002, code(TestRun.run(wx.share(missing))));
        IShareService.ShareInfo video = new IShareService.ShareInfo("T", "D", "video", "x", 0);
        assertEquals(812001, code(TestRun.run(wx.share(video))));
    }
}
