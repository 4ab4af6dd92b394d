package zenrilia.edu.forensicmedicine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CordovaAppTest {
    /** Launches the app and checks that the start page named by config.xml was loaded. */
    private CordovaApp launch() {
        CordovaApp app = Robolectric.buildActivity(CordovaApp.class).setup().get();
        WebView webView = app.findViewById(100);
        assertEquals("file:///android_asset/www/index.html", shadowOf(webView).getLastLoadedUrl());
        return app;
    }

    private byte[] asset(CordovaApp app, String name) throws Exception {
        try (InputStream in = app.getAssets().open(name)) {
            return in.readAllBytes();
        }
    }

    @Test
    public void launchLoadsStartPage() throws Exception {
        assertNotNull(asset(launch(), "www/index.html"));
    }
}
