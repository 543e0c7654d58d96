/*
 * Holds the SDK state behind a single shared instance. init stores the app settings, sets up a
 * cached account and passes this instance to a DeviceReporter. onDeviceReportCompleted is the only
 * code that sets the initialized flag. login, logout, deposit and pay check that flag first; when
 * it is off they send onSDKInitFailed to the registered TvPayListener. Server replies for the
 * device report, a balance pull and a payment all arrive as raw JSON. A reply with code 0 updates
 * the cached AccountInfo balance and notifies the listener. The native library is loaded when the
 * class is initialized and backs getToken and dontTouchMePlease.
 */
package com.ixnonex.tvpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ixnonex.tvpay.activity.SelectGatewayActivity;
import com.ixnonex.tvpay.helperclass.DeviceReporter;
import com.ixnonex.tvpay.helperclass.PayRequestor;
import com.ixnonex.tvpay.helperclass.PullBalance;
import com.ixnonex.tvpay.models.AccountInfo;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public final class IxnoNexCommon {
	final static String tag = "IxnoNexCommon";
	
	protected IxnoNexCommon() {
		
	}

	static {
		// Runs once, when the class is initialized, so the native methods below are bound before
		// any instance exists. If the library cannot be found, class initialization fails with
		// UnsatisfiedLinkError.
		System.loadLibrary("norsanix");
	}
	
	/**
	 * Result codes passed to TvPayListener.onPayResult. On a server reply the server's own code is
	 * passed through as it is, and payErrorOther is used for unreadable JSON or a failed
	 * connection.
	 */
	public static final int payErrorOK = 0;
	public static final int payErrorInvalidToken = 1;
	public static final int payErrorInvalidUser = 2;
	public static final int payErrorInvalidAmount = 3;
	public static final int payErrorInsufficientBalance = 4;
	public static final int payErrorInvalidApp = 5;
	public static final int payErrorInvalidOrderId = 6;
	public static final int payErrorOther = 7;
	
	/**
	 * Both are implemented in the native library loaded above. AlipaySelAmountActivity sends the
	 * result of dontTouchMePlease as the token query parameter.
	 */
	public native String getToken();
	public native String dontTouchMePlease(String input);
	
	@Deprecated
	public static int SANDBOX_ENV = 1;
	public static int PROD_ENV = 2;
	
	/** Singleton SDK instance **/
	static IxnoNexCommon inst = null;
	
	/**
	 * Name taken from ConfigHelper's pay channel in init, and set to null by exit.
	 */
	private String payChannel;
	
	/**
	 * If SDK is initialized, this flag is turned on
	 */
	private Boolean inited = false;
	
	/**
	 * Application info received at initialization 
	 */
	private int appId = 0;
	private String appName = "";
	private String channel = "default";
	private int env = SANDBOX_ENV;

	private Activity curActivity = null;
	
	private TvPayListener listener = null;
	
	/**
	 * Account info retrieved from device_report
	 */
	private AccountInfo user = null;
	
	/**
	 * Time of the last accepted deposit call; calls within 1.5s of it are ignored
	 */
	private long lastCallDepositTime = 0;
	
	/**
	 * Creates the instance lazily under the class lock. exit sets inst to null, so the next call
	 * after exit builds a new instance with default fields and inited false.
	 */
	public static synchronized IxnoNexCommon getInstance(){
		if(inst == null){
			inst = new IxnoNexCommon();
		}
		return inst;
	}
	
    /**
     * Keeps a single listener, and a new one replaces the old. Every callback below checks for
     * null, so running with no listener is allowed.
     */
    public void registerSDKListener(TvPayListener listener) {
        if (this.listener != listener) {
            this.listener = listener;
        }
    }

    public void unregisterSDKListener() {
    	listener = null;
    }

	/**
	 * Initialize SDK
	 * @param appId
	 * @param appName
	 * @param appEnv
	 * @param appChannel
	 * @param curActivity
	 */
    public synchronized void init(int appId, String appName, int appEnv, String appChannel, Activity curActivity) {
        // These fields are set before the report starts because the DeviceReporter receives this
        // same instance.
        this.appId = appId;
        this.appName = appName;
        this.env = appEnv;
        this.curActivity = curActivity;
        this.channel = appChannel;
        this.payChannel = ConfigHelper.getPayChannel().name;
        
        // The account is created only on the first init, with a zero balance and the guest flag
        // set, so a later init keeps the cached balance. The reply handlers below call setBalance
        // on this object and would throw NullPointerException if it were null.
        if(user == null)
        	user = new AccountInfo(new BigDecimal(0), true);
		
		//Get user and pay channel info from server
        DeviceReporter dr = new DeviceReporter();
        // Initialization finishes later: inited is set to true only by a successful
        // onDeviceReportCompleted.
        dr.execute(this);
    }

    public synchronized void exit(Context context) {
        
    	// Setting inst to null makes getSDKInitStatus return false and makes getInstance build a
    	// new object. The pay manager is told to exit even when inst was already null.
    	if (inst != null) {
            inst.appName = null;
            inst.curActivity = null;
            inst.payChannel = null;
            inst = null;
        }
    	
    	PayManager payManager = ConfigHelper.getPayManager();
		payManager.exit(context.getApplicationContext());
    }

    public void login(Activity context, LoginListener listener) {
        if (!getSDKInitStatus()) {
        	if(this.listener != null)
        		this.listener.onSDKInitFailed();
            return;
        }
        // login and logout hand the caller's own listener to the pay manager. Only the init
        // failure goes to the SDK listener.
        PayManager payerManager = ConfigHelper.getPayManager();
        payerManager.login(context, listener);
    }

    public void logout(Activity context, LogoutListener listener) {
        if (!getSDKInitStatus()){
        	if(this.listener != null)
        		this.listener.onSDKInitFailed();
            return;
        }
        PayManager payerManager = ConfigHelper.getPayManager();
        payerManager.logout(context, listener);
    }
    
    public Boolean getSDKInitStatus() {
        // Both tests are needed because inited lives on the object: after exit, a reference kept
        // from before would still hold inited true.
        return inst != null && inited;
    }
    
    /**
	 * Callback when device report is completed
	 * @param flag
	 * @param response
	 */
	public void onDeviceReportCompleted(Boolean flag, String response) {
		// A failed request, a nonzero code or a response missing its data changes nothing here and
		// sends onSDKInitFailed.
		if(flag) {
			try {
				JSONObject obj = new JSONObject(response);
				int code = obj.getInt("code");
				if(code == 0) { //Success
					JSONObject data = obj.getJSONObject("data");
					double money = data.getDouble("balance");
					// BigDecimal.valueOf goes through Double.toString, so a balance of 0.1 becomes
					// exactly 0.1, not the long binary expansion that new BigDecimal(0.1) gives.
					BigDecimal decMoney = BigDecimal.valueOf(money);
					boolean isGuest = data.getBoolean("guest");
					
					this.user.setBalance(decMoney);
					this.user.setIsGuest(isGuest);
					// inited is set only after the balance and guest flag are stored, so a
					// listener reacting to onSDKInitSuccess reads the new account. The listener
					// receives onBalanceUpdated before the success call.
					inited = true;
					
					if(this.listener != null) {
						this.listener.onBalanceUpdated(decMoney);
						this.listener.onSDKInitSuccess();
					}
				} else {
					//Server side error
					if(this.listener != null)
						this.listener.onSDKInitFailed();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				if(this.listener != null)
					this.listener.onSDKInitFailed();
			}
		} else {
			//Connection error
			if(this.listener != null)
				this.listener.onSDKInitFailed();
		}
	}
	
	/**
	 * Callback when the account balance pull is completed
	 * @param flag
	 * @param response
	 */
	public void onPullBalanceCompleted(Boolean flag, String response)  {
		if(flag) {
			try {
				JSONObject obj = new JSONObject(response);
				int code = obj.getInt("code");
				// Every failure branch reports zero to the listener but leaves the cached balance
				// as it was, so getAccountBalance can differ from the last value the listener
				// received.
				if(code == 0) {
					JSONObject data = obj.getJSONObject("data");
					double money = data.getDouble("balance");
					BigDecimal decMoney = BigDecimal.valueOf(money);
					
					this.user.setBalance(decMoney);
					
					if(this.listener != null) {
						this.listener.onBalanceUpdated(decMoney);
					}
				} else {
					//Server side error
					if(this.listener != null)
						this.listener.onBalanceUpdated(BigDecimal.ZERO);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				if(this.listener != null)
					this.listener.onBalanceUpdated(BigDecimal.ZERO);
			}
		} else {
			//Connection error
			if(this.listener != null)
				this.listener.onBalanceUpdated(BigDecimal.ZERO);
		}
	}
	
	/**
	 * Get current account info cache
	 * @return
	 */
	public AccountInfo getAccountInfo() {
		return user;
	}
	
	public BigDecimal getAccountBalance() {
		// Throws NullPointerException if called before any init has created the account.
		return user.getBalance();
	}
	
	public int getAppId() { return appId; }
	public String getAppName() { return appName; }
	public int getAppEnv() { return env; }
	public String getPayChannel(){return payChannel;}
	public String getAppChannel() { return channel; }
	public Activity getCurrentActivity() {return curActivity;	}
	
	/**
	 * Sync accout balance from server
	 */
	public void syncAccountBalance() {
		PullBalance pb = new PullBalance();
		pb.execute(this);
	}
	
	/**
	 * Deposit to current account
	 */
	public void deposit() {
            if (!getSDKInitStatus()) {
            	if(Constants.DEBUG)
            		Log.d("IXNONEX_SDK", "SDK not initialized, listener is null? "+(listener==null));
            	if(listener != null)
                    listener.onSDKInitFailed();
                return;
            }
            
            // A call within 1500 ms of the last accepted call is dropped with no callback, and
            // only accepted calls move the timestamp. Example: with calls at t=1000, 2200 and
            // 2600, the call at 2200 is dropped (gap 1200) and the call at 2600 is accepted (gap
            // 1600 from 1000).
            final long thistime = System.currentTimeMillis();
            if (thistime-lastCallDepositTime<1500) 
            	return;
            else
            	lastCallDepositTime = thistime;
            
			//Call select activity for payment gateways and amounts
			Intent intent = new Intent(curActivity, SelectGatewayActivity.class);
			// Uses the Activity stored by init as the launch context.
			curActivity.startActivity(intent);
    }
    
    public void pay(BigDecimal amount, String channel_order_id, String payload) {
        if (!getSDKInitStatus()) {
            if(listener != null)
                listener.onSDKInitFailed();
            return;
        }
        
        // toPlainString avoids exponent notation, so an amount held as 1E+2 is sent as 100.
        final String strAmount = amount.toPlainString();
        
        PayRequestor pr = new PayRequestor();
		pr.execute(strAmount, channel_order_id, payload);
		
    }
    
    /**
     * Callback for pay requestor
     * @param flag
     * @param response
     * @param amount
     * @param orderId
     */
    public void onPayResult(Boolean flag, String response, String amount, String orderId) {
    	if(flag) {
    		try {
    			JSONObject obj = new JSONObject(response);
    			int code = obj.getInt("code");
    			// On code 0 the balance from the reply is cached and announced before onPayResult,
    			// and spOrderId is the reply's queryid. A missing key throws JSONException and is
    			// reported as payErrorOther. A nonzero code is forwarded as it is, so it can be
    			// any server value, not only the payError constants.
    			if(code == 0) {
    				JSONObject data = obj.getJSONObject("data");
    				
    				double money = data.getDouble("balance");
    				String spOrderId = data.getString("queryid");
    				BigDecimal decMoney = BigDecimal.valueOf(money);
    				this.user.setBalance(decMoney);
    				if(this.listener != null)
        				this.listener.onBalanceUpdated(decMoney);
    				
    				if(this.listener != null)
    					this.listener.onPayResult(true, code, amount, orderId, spOrderId);
    			} else {
    				if(this.listener != null)
    					this.listener.onPayResult(false, code, amount, orderId, null);
    			}
    		} catch(JSONException e) {
    			e.printStackTrace();
    			if(this.listener != null)
					this.listener.onPayResult(false, IxnoNexCommon.payErrorOther, amount, orderId, null);
    		}
    	} else { //Connection failure
    		if(this.listener != null)
    			this.listener.onPayResult(false, IxnoNexCommon.payErrorOther, amount, orderId, null);
    	}
    }
}
