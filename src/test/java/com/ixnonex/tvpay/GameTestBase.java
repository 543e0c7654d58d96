package com.ixnonex.tvpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import com.ixnonex.com.pokertexasznds;
import com.ixnonex.tvpay.activity.SelectGatewayActivity;
import com.ixnonex.tvpay.utils.Device;
import com.norsanix.IxnonexWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import paystub.PaymentService;

/**
 * Starts the payment stand-in and a fresh SDK for each test, and drives the game as Android and
 * the game's script do.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
	protected final Context app = RuntimeEnvironment.getApplication();
	protected PaymentService service;

	@Before
	public void startService() throws Exception {
		IxnoNexCommon.getInstance().unregisterSDKListener();
		IxnoNexCommon.getInstance().exit(app);
		service = new PaymentService(PaymentService.KEY);
	}

	@After
	public void stopService() {
		service.stop();
	}

	/** Starts the manifest's launcher activity, as Android does. */
	protected pokertexasznds launchGame() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(pokertexasznds.class.getName(), launch.getComponent().getClassName());
		return Robolectric.buildActivity(pokertexasznds.class, launch).setup().get();
	}

	/** Launches the game and plays the script's first step, the SDK's start-up. */
	protected pokertexasznds startSdk() throws InterruptedException {
		pokertexasznds game = launchGame();
		IxnonexWrapper.initSDK();
		drain();
		return game;
	}

	/** Opens the gateway list as the game does, and there the gateway of the given button. */
	protected <T extends Activity> T openGateway(int button, Class<T> type) throws InterruptedException {
		pokertexasznds game = startSdk();
		IxnonexWrapper.openPay();
		SelectGatewayActivity gateways = next(game, SelectGatewayActivity.class);
		gateways.findViewById(button).performClick();
		return next(gateways, type);
	}

	/** What reached the game's script. */
	protected static List<String> gameData() {
		List<String> data = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxGLSurfaceView")) {
			data.add(item.msg);
		}
		return data;
	}

	/** Waits for the AsyncTasks started so far, then runs what they posted to the main thread. */
	protected static void drain() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		assertTrue(done.await(20, TimeUnit.SECONDS));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Creates the activity that from started last, which must be of the given type. */
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The text of the QR code that the view shows. */
	protected static String decodeQR(ImageView view) throws Exception {
		Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)))).getText();
	}

	protected String deviceId() {
		return Device.getDeviceId(app);
	}
}
