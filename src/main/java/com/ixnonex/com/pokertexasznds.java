/*
 * Runs the Cocos2d-x game inside an Android activity and connects it to a TV payment SDK. The
 * native library loads when the class initializes, and onCreate syncs three helper modules.
 * initSDK registers this activity as the SDK listener before calling init; openPay and pay then
 * forward requests to the SDK. The SDK callbacks send "balance:" and "deduct:" strings to the
 * game's script side through the Cocos2d-x surface view. onDestroy unregisters the listener and
 * calls exit before the activity is torn down.
 */
package com.ixnonex.com;

import android.app.AlertDialog;
import android.os.Bundle;

import com.ixnonex.tvpay.TvPayListener;
import com.ixnonex.tvpay.IxnoNexCommon;

import java.math.BigDecimal;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class pokertexasznds extends Cocos2dxActivity implements TvPayListener{



	static {
	      // Running in the static initializer means the native code is loaded before any instance
	      // of this activity is created.
	      System.loadLibrary("pokertexas");

	    }
	  
	    @Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
            org.OpenUDID.OpenUDID_manager.sync(this);
            org.ExitApp.ExitApp.sync(this);
            com.norsanix.IxnonexWrapper.sync(this);
		}
	  
	    @Override
	    public void onResume() {
			super.onResume();
	    }
	  
	    @Override
	    public void onPause() {
			super.onPause();
	    }
	    
	    @Override
	    protected void onDestroy() {
	    	// initSDK made this activity the SDK's listener and current activity; let both go.
	    	IxnoNexCommon.getInstance().unregisterSDKListener();
	    	IxnoNexCommon.getInstance().exit(this);
			super.onDestroy();
	    }
	    
	    public void initSDK(){
	    	IxnoNexCommon.getInstance().registerSDKListener(this);
	    	IxnoNexCommon.getInstance().init(1005, "示例游戏", IxnoNexCommon.PROD_ENV, "znds", this);
	    	
	    }
	    
	    public void openPay(){
	    	IxnoNexCommon.getInstance().deposit();
	    	
	    }
	    
	    public void pay(String orderid, int nGold){
	    	// The gold count becomes an exact BigDecimal, so 500 is sent as 500.
	    	IxnoNexCommon.getInstance().pay(BigDecimal.valueOf(nGold), orderid, "");
	    }
	    
	    

		@Override
		public void onSDKInitFailed() {
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setTitle("温馨提示");
			dialog.setMessage("商店初始化失败");
			// A null listener means the button only closes the dialog.
			dialog.setPositiveButton("确定",null);
			dialog.show();
		}

		@Override
		public void onSDKInitSuccess() {
		
		}

		@Override
		public void onBalanceUpdated(BigDecimal newBalance) {
			//余额变化
			int  bal =  newBalance.intValue();
			String balance = "balance:" + Integer.toString(bal);
			Cocos2dxGLSurfaceView view = this.getCocos2dSurfaceView();
			view.dispatchOnPassDataToJS(balance);
			

		}

		@Override
		public void onPayResult(Boolean isSuccess, int errorCode, String amount, String cpOrderId, String spQueryId) {
			// Only a non-null spQueryId triggers the update; isSuccess and errorCode are not
			// checked, and amount goes through unchanged, so "10" becomes "deduct:10".
			if (spQueryId != null) {
				//扣除成功提醒或更新界面
				String deduct = "deduct:" + amount;
				Cocos2dxGLSurfaceView view = this.getCocos2dSurfaceView();
				view.dispatchOnPassDataToJS(deduct);
				
			}

		}

}
