package com.velraria.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.content.ComponentName;
import android.content.IntentFilter;

import com.ak.base.app.TestContext;
import com.ak.base.compat.AndroidVersion;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    @Before
    public void setUp() {
        TestContext.reset();
    }

    @Test
    public void infoComesFromTheSystem() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(new File("/sys/devices/system/cpu/").listFiles(f -> f.getName().matches("cpu[0-9]+")).length,
                DeviceInfo.getCpuCount());
        assertFalse(NetworkUtils.isNetworkConnected());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        assertTrue(NetworkUtils.isNetworkConnected());
        assertFalse(AndroidVersion.hasPermission(Manifest.permission.CAMERA));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(AndroidVersion.hasPermission(Manifest.permission.CAMERA));
        assertTrue(PackageUtils.isPackageInstalled(app.getPackageName()));
        DeviceFingerprint.initFingerprint();
        assertTrue(DeviceFingerprint.getFingerprint().startsWith(DeviceInfo.getUniqueId() + "_"));
    }

    @Test
    public void locationComesFromEveryAddedProvider() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location("network");
        fix.setLatitude(31.5);
        shadowOf(LocationHelper.getLocationManager()).setLastKnownLocation("network", fix);

        LocationHelper.addProviders("gps", "network");
        assertEquals("31.5", LocationHelper.getInstance().getLatitude());
    }

    @Test
    public void installApkStartsTheInstallerWithTheProviderUri() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File apk = new File(app.getCacheDir(), "app.apk");
        assertTrue(apk.createNewFile());
        ComponentName installer = new ComponentName("com.android.packageinstaller", "InstallStart");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataType("application/vnd.android.package-archive");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(installer);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(installer, filter);

        assertEquals(1, PackageUtils.installApk(apk, "com.ll.freereader2.torchadsdkprovider", false, null, false));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("content://com.ll.freereader2.torchadsdkprovider" + apk.getAbsolutePath(), intent.getData().toString());
        assertEquals(0, PackageUtils.installApk(new File(app.getCacheDir(), "missing.apk"), "x", false, null, false));
    }
}
