/*
 * Robolectric tests of how CordovaApp starts: each test builds the activity, then inspects the
 * WebView with id 100 and the database file in app storage. They check that the bundled
 * forensic.db asset is copied on first launch, that an existing database is left alone on later
 * launches, and that a failed copy leaves no files behind and shows an alert instead of the start
 * page.
 */
package zenrilia.edu.forensicmedicine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CordovaAppTest {
    private final File database = RuntimeEnvironment.getApplication().getDatabasePath("forensic.db");
    /**
     * The copy uses this sibling path; every test expects it to be gone after launch.
     */
    private final File temp = new File(database.getPath() + ".temp");

    /** Launches the app and checks that the start page named by config.xml was loaded. */
    private CordovaApp launch() {
        CordovaApp app = Robolectric.buildActivity(CordovaApp.class).setup().get();
        WebView webView = app.findViewById(100);
        assertEquals("file:///android_asset/www/index.html", shadowOf(webView).getLastLoadedUrl());
        return app;
    }

    /**
     * Returns the whole asset so it can be compared byte for byte with the copied file.
     */
    private byte[] asset(CordovaApp app, String name) throws Exception {
        try (InputStream in = app.getAssets().open(name)) {
            return in.readAllBytes();
        }
    }

    @Test
    public void launchLoadsStartPage() throws Exception {
        assertNotNull(asset(launch(), "www/index.html"));
    }

    @Test
    public void firstLaunchCopiesDatabaseAndLaterLaunchKeepsIt() throws Exception {
        CordovaApp app = launch();
        assertArrayEquals(asset(app, "forensic.db"), Files.readAllBytes(database.toPath()));
        assertFalse(temp.exists());

        // Three known bytes reveal whether a second launch overwrote the database.
        Files.write(database.toPath(), new byte[] {1, 2, 3});
        launch();
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(database.toPath()));
    }

    @Test
    public void failedCopyRemovesTempFileAndShowsErrorInsteadOfStartPage() {
        // A directory at the temp path makes writing the copy fail, forcing the error path.
        temp.mkdirs();
        CordovaApp app = Robolectric.buildActivity(CordovaApp.class).setup().get();
        assertNull(shadowOf((WebView) app.findViewById(100)).getLastLoadedUrl());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(database.exists());
        assertFalse(temp.exists());
    }
}
