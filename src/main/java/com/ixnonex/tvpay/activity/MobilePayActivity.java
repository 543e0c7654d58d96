/*
 * Shows a QR code for paying from a phone. onCreate builds the payment URL from the device id and
 * the SDK's app id and channel. ZXing encodes it into a 210 by 210 black-and-white bitmap, which
 * is cropped and set on the image view. Subclasses can change the layout through
 * getContentLayoutRes, but it must still hold the youjoytvpay_qrcode view. A null or empty URL
 * leaves the view blank, and an encoding failure is only printed.
 */
package com.ixnonex.tvpay.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixnonex.tvpay.R;
import com.ixnonex.tvpay.IxnoNexCommon;
import com.ixnonex.tvpay.utils.Config;
import com.ixnonex.tvpay.utils.Device;

import java.util.Hashtable;

public class MobilePayActivity extends Activity{
	
	private static final String TAG = "MobilePayActivity";
	protected ImageView qrcode = null;
	private static final int QR_WIDTH = 210;
	private static final int QR_HEIGHT = 210;

	@Override
	public void onCreate(Bundle savedInstanceState) { 
	    super.onCreate(savedInstanceState); 
	    setContentView(getContentLayoutRes());
	    qrcode = findViewById(R.id.youjoytvpay_qrcode);
	    createImage();
	}

	protected int getContentLayoutRes() {
		return R.layout.activity_mobilepay;
	}
	
	/**
	 * 生成二维码
	 */
	private void createImage() {
		try {
			String deviceId = Device.getDeviceId(this);
			int appId = IxnoNexCommon.getInstance().getAppId();
			String strAppId = String.valueOf(appId);
			String channel = IxnoNexCommon.getInstance().getAppChannel();
			String url = Config.getMobilePayUrl(deviceId, strAppId, channel);
			if (url == null || "".equals(url) || url.length() < 1) {
				return;
			}

			Bitmap bmp = generateQR(url);
			// createScaledBitmap recycles the uncropped bitmap, so only the returned one may be
			// used after this call.
			qrcode.setImageBitmap(createScaledBitmap(bmp));

		} catch (WriterException e) {
			e.printStackTrace();
		}
	}
	private Bitmap createScaledBitmap(Bitmap src){
		int width = src.getWidth();
		int height = src.getHeight();
		// Trims 9% from each edge. At 210 px, margin is 18, leaving a 174 x 174 bitmap.
		int margin = (int) (width * 0.09);
		Bitmap out = Bitmap.createBitmap(src, margin, margin, width - margin * 2, height - margin * 2);
		// createBitmap can return the source itself when the region covers the whole bitmap.
		// Recycling only a different source keeps the returned bitmap usable.
		if (out != null && out != src){
			src.recycle();
		}
		return out;
	}
	/**
	 * Two seconds after being called, enlarges the shown image 1.3 times about a point half the
	 * ixnonex_wechat_pay_item_size dimension from the top-left corner. It switches the view to
	 * matrix scaling so the new matrix takes effect.
	 */
	private void showDelay() {
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				Matrix m = new Matrix();
				m.set(qrcode.getImageMatrix());
				float scale = 1.3f;
				float p = getResources().getDimension(R.dimen.ixnonex_wechat_pay_item_size);
				qrcode.getWidth();
				m.postScale(scale, scale, p / 2f, p / 2f);
				qrcode.setScaleType(ImageView.ScaleType.MATRIX);
				qrcode.setImageMatrix(m);
			}
		}, 2000);
	}
	/**
	 * 转换二维码成bitmap
	 * @param url
	 * @return
	 * @throws WriterException
	 */
	protected Bitmap generateQR(String url) throws WriterException {
		QRCodeWriter writer = new QRCodeWriter();
		writer.encode(url, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT);
		Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
		// This hint makes ZXing encode the URL as UTF-8 instead of its default ISO-8859-1.
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");

		BitMatrix result = new QRCodeWriter().encode(url,
				BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
		// Row-major ARGB buffer where pixel (x, y) is at index y * 210 + x, so (5, 2) is index
		// 425. Set modules become opaque black and all others opaque white.
		int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
		for (int y = 0; y < QR_HEIGHT; y++) {
			for (int x = 0; x < QR_WIDTH; x++) {
				if (result.get(x, y)) {
					pixels[y * QR_WIDTH + x] = 0xff000000;
				} else {
					pixels[y * QR_WIDTH + x] = 0xffffffff;
				}
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT,
				Bitmap.Config.ARGB_8888);
		// The stride equals the width because the buffer has no padding between rows.
		bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
		return bitmap;
	}
	
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	} 
}
