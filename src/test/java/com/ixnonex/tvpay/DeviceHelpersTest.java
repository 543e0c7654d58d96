/*
 * Tests device helpers. The device id stays the same for one ANDROID_ID and changes when it
 * changes. Device names come from Build's manufacturer and model; some makers get Chinese names
 * and others fall back to Build.BRAND. A progress dialog stays open through back.
 */
package com.ixnonex.tvpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.os.Build;
import android.provider.Settings;

import com.ixnonex.com.pokertexasznds;
import com.ixnonex.tvpay.utils.Device;
import com.ixnonex.tvpay.widget.DialogUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;

public class DeviceHelpersTest extends GameTestBase {

	@Test
	public void deviceIdIsStableForOneDeviceAndDiffersAcrossDevices() {
		String id = Device.getDeviceId(app);
		assertEquals(id, Device.getDeviceId(app));
		// Changing only ANDROID_ID changes the id, which shows the id depends on that setting.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "another device");
		assertNotEquals(id, Device.getDeviceId(app));
	}

	@Test
	public void readableDeviceNameComesFromTheModel() {
		ShadowBuild.setManufacturer("Xiaomi");
		ShadowBuild.setModel("MiBOX3");
		assertEquals("Xiaomi MiBOX3", Device.getDeviceName());
		assertEquals("小米", Device.getReadableDeviceName());
		ShadowBuild.setManufacturer("LGE");
		ShadowBuild.setModel("webOS TV");
		assertEquals("乐光", Device.getReadableDeviceName());
		ShadowBuild.setManufacturer("acme");
		ShadowBuild.setModel("acme box");
		// A lower-case maker that also starts the model is expected to appear once, capitalised.
		assertEquals("Acme box", Device.getDeviceName());
		assertEquals(Build.BRAND, Device.getReadableDeviceName());
	}

	@Test
	public void progressDialogWithMessageShowsUntilDismissed() {
		pokertexasznds game = launchGame();
		ProgressDialog dialog = DialogUtils.showProgressDialog(game, "请稍候");
		// Back must leave the dialog showing.
		dialog.onBackPressed();
		assertTrue(dialog.isShowing());
		// The overload without a message must show its dialog as well.
		assertTrue(DialogUtils.showProgressDialog(game).isShowing());
	}
}
