/*
 * Checks under Robolectric that the manifest and resources built for the app are what the runtime
 * sees. It resolves this package's launcher intent to its screen activity, reads the application
 * theme, and reads the app name string.
 */
package nz.co.snapp.ArtDeco;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The manifest and resources that aapt built are the ones the host loads. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void launcherAndThemeResolveFromBuiltResources() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // setPackage limits resolution to activities declared in this app's own manifest, so
        // another installed launcher cannot match.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveActivity(launcher, 0);
        assertEquals("com.teldavo.citapp.CITScreen", info.activityInfo.name);
        assertEquals(R.style.AppTheme, context.getApplicationInfo().theme);
        assertEquals("Art Deco Festival", context.getString(R.string.app_name));
    }
}
