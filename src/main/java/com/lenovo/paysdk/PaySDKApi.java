/*
 * Runs an app's in-app payment flow on top of the third-party PaySDK charging library and reports
 * each stage to AnalyticsTracker as SPayEvent events. init must run first: it reads the device id,
 * sub-channel and app id, registers a listener for the library's charge notices and starts the
 * library. pay then checks its inputs and network, gets an order id and hands the charge to
 * continuePaying. The order id comes from a local hash, or from the order server on a worker
 * thread whose reply returns to the main thread through mhandler. Static fields carry the identity
 * values, the live request and the current order id between these steps.
 */
package com.lenovo.paysdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.ehoo.EhooPay;
import com.ehoo.app.ChargeDetail;
import com.ehoo.app.ChargePoint;
import com.ehoo.app.FinanceDetail;
import com.ehoo.app.OnInitListener;
import com.ehoo.app.OnPayListener;
import com.ehoo.app.Pay;
import com.ehoo.app.PayOption;
import com.ehoo.app.PaySDK;
import com.ehoo.app.PaySDKEventListenerIF;
import com.ehoo.app.ResultBean;
import com.ehoo.app.SmsInfo;
import com.lenovo.lps.gamesdk.AnalyticsEnvironmentInfo;
import com.lenovo.lps.gamesdk.GameTracker;
import com.lenovo.lps.reaper.sdk.AnalyticsTracker;
import com.lenovo.lps.reaper.sdk.api.ParamMap;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class PaySDKApi {
	/**
	 * init picks one of these two merchant ids and passes it to PaySDK.setMerID.
	 */
	private static final String LENOVO_CHANNEL = "1405";
	private static final String NON_LENOVO_CHANNEL = "1406";
	/**
	 * The device id, sub-channel and app id are set once by init; they feed the local order hash,
	 * the server request body and every analytics event.
	 */
	private static String m_imei;
	private static String m_channelID;
	private static String m_openAppID;
	private static final String ORDERID_URL = "https://pay.orderhost.example/api/request";
	
	/**
	 * pay stores the context, request and callback here so the handler can finish a server-ordered
	 * payment later on the main thread.
	 */
	private static Context m_context;
	private static PayRequest m_payRequest;
	private static IPayResultCallback m_payResult;
	
	/**
	 * Set only after init succeeds, so later init calls return true without doing anything.
	 */
	private static boolean m_inited = false;
	
	/**
	 * Filled by the library's noticeAllChargePoint callback; getPrice searches it, so prices stay
	 * empty until that notice arrives.
	 */
	private static ChargePoint[] m_chargePoint;
	/**
	 * Holds the order id of the payment in progress and whether it came from the server;
	 * continuePaying and the charge listeners read it.
	 */
	private static PayOrderNo m_OrderNo = new PayOrderNo();
	
	private static final String TAG = "smspaysdk";
	private static final String VER = "1.2.3";
	/**
	 * Message codes for mhandler: the first shows the waiting dialog, the second resumes pay once
	 * the server's order id is known.
	 */
	private static final int MESSAGE_SHOW_ORDERING = 1;
	private static final int MESSAGE_ORDERID = 2;
	/**
	 * If this many payment logs are stored locally, a payment needs a network connection.
	 */
	private static final int MAX_LOGCOUNT = 3;
	/**
	 * True while a server order request is pending; it stops the delayed waiting dialog from
	 * showing if the reply has already come back.
	 */
	private static boolean m_isOrdering = false;
	
	private static ProgressDialog m_ProgressDialog;
	
	/**
	 * Returns true only when an active network exists and is both available and connected; no
	 * active network gives false.
	 */
	private static boolean isOpenNetwork(Context context) {
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = connManager.getActiveNetworkInfo();
		if (networkinfo != null) {
			return networkinfo.isAvailable() && networkinfo.isConnected();
		}
		return false;
	}
	
	/**
	 * Hashes the UTF-8 bytes of the text with MD5 and returns 32 lowercase hex characters, or null
	 * if MD5 is unavailable.
	 */
	private static String MD5(String plainText){
    	MessageDigest messageDigest = null;
		try {
			messageDigest = MessageDigest.getInstance("MD5");
	    	messageDigest.reset();
			messageDigest.update(plainText.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e){
			LogUtils.e(TAG, "MD5:NoSuchAlgorithmException caught！");
			return null;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
    	byte[] byteArray = messageDigest.digest();
    	StringBuffer md5StrBuff = new StringBuffer();
    	for (int i = 0; i < byteArray.length; i++) {
    	    // Integer.toHexString drops leading zeros, so one-digit bytes get a "0" prefix: byte
    	    // 0x0a becomes "0a", not "a".
    	    if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
    	        md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
    	    else
    	        md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
    	}
		return md5StrBuff.toString();
    }
	
	/**
	 * Builds a 20-character local order id by interleaving the four channel characters with hex
	 * chars 8 to 23 of MD5(imei + appId + current millis). Example: channel "A123" and hash
	 * "0123456789abcdef0123456789abcdef" give "A" + "89ab" + "1" + "cdef" + "2" + "0123" + "3" +
	 * "4567" = "A89ab1cdef2012334567". The channel id needs at least four characters for
	 * charAt(3).
	 */
	public static String genOrderID(Context context) {
		String timeStamp = Long.toString(Calendar.getInstance().getTimeInMillis());
		String plainText = m_imei + m_openAppID + timeStamp;
		String md5 = MD5(plainText);
		
		String channelID = m_channelID;
		// Uses the same "0000" default that init applies when no sub-channel is known.
		if(channelID == null || channelID.equals(""))
			channelID = "0000";
		
		StringBuffer orderStringBuffer = new StringBuffer();
		orderStringBuffer.append(channelID.charAt(0));
		orderStringBuffer.append(md5.substring(8, 12));
		
		orderStringBuffer.append(channelID.charAt(1));
		orderStringBuffer.append(md5.substring(12, 16));
		
		orderStringBuffer.append(channelID.charAt(2));
		orderStringBuffer.append(md5.substring(16, 20));
		
		orderStringBuffer.append(channelID.charAt(3));
		orderStringBuffer.append(md5.substring(20, 24));
		
		return orderStringBuffer.toString();
	}
	
	/**
	 * Created without a Looper argument, so it is bound to the Looper of the thread that loads
	 * this class; server replies come from a worker thread and are posted here so dialogs and the
	 * payment start on that thread.
	 */
	private static Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_SHOW_ORDERING:{
				// The show message is posted with a 2-second delay, so a reply that arrives sooner
				// has already cleared the flag and no dialog is shown.
				if (m_isOrdering) {
					m_ProgressDialog = showProgress(m_context, null, "正在连接到网络...", false, true);
				}
				break;
			}
			case MESSAGE_ORDERID:{
				// An empty order id means the server request failed in any way, so the payment
				// stops with detail code 70001 rather than going on without an order.
				if (TextUtils.isEmpty(m_OrderNo.getOrderNo())) {
					if (m_payResult != null) {
						IPayResultCallback.ResultBean r = m_payResult.new ResultBean();
						r.setSuccess(false);
						r.setType(0);
						r.setDetailCode(70001);
						r.setCode("1111");
						r.setOrderID(m_OrderNo.getOrderNo());
						r.setMessage("网络连接失败");
						m_payResult.onPayResult(r);
					}
					if (m_payRequest.getDisplayResultDialog()) {
						new AlertDialog.Builder(m_context)
							.setTitle("提示")
							.setMessage("网络连接失败，请检查网络连接并稍后重试！(70001)")
							.setPositiveButton("确定", null)
							.show();
					}
					LogUtils.i(TAG, "Failed to get orderno from server.");
				} else {
					// Resumes with the context, request and callback that pay stored.
					continuePaying(m_context, m_payRequest, m_payResult);
				}
				break;
			}
			default:
				break;
			}
		}
	};
	
	public static interface IOrderNoCallback {
		void onOrderNo(String orderNo);
	}
	
	/**
	 * Builds and shows a progress dialog; the returned dialog is kept in m_ProgressDialog so the
	 * server reply can dismiss it.
	 */
	public static ProgressDialog showProgress(final Context context, CharSequence title, CharSequence message, boolean indeterminate, boolean cancelable)
	{
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setIndeterminate(indeterminate);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		// On cancel, a back key press is sent to the owning screen, which needs the context to be
		// an Activity.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				((Activity) context).onKeyDown(KeyEvent.KEYCODE_BACK, null);
			}
		});
		dialog.show();
		return dialog;
	}
	
	/**
	 * Requests an order id from the order server on a new thread and always passes the result to
	 * the callback on that thread: the server's orderId, or "" if the request, status or JSON
	 * fails.
	 */
	private static void genOrderIDFromServer(final String merchantOrderNo, final String merchantData, final String payType, final String chargePoint, final IOrderNoCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String newOrderID = "";
				
				// Form-encoded body; only the attach value below goes through URL encoding, the
				// other fields are sent as they are.
				String postString = "pay_type=" + payType + "&platform_type=1" + "&terminal_id=" + m_imei + "&app_id=" + m_openAppID + "&channel_id=" + m_channelID + "&fee_point_code=" + chargePoint;
				if (!TextUtils.isEmpty(merchantOrderNo))
					postString += "&merchant_order_id=" + merchantOrderNo;
				if (!TextUtils.isEmpty(merchantData)) {
					try {
						// Merchant data may hold '&' or '=', which would split the form fields
						// unless encoded.
						postString += "&attach=" + URLEncoder.encode(merchantData, "utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				
				HttpConnectWrapper http = new HttpConnectWrapper();
				try {
					// The system property "paysdk.orderid.url", if set, replaces the built-in
					// endpoint.
					String result = http.httpPost(System.getProperty("paysdk.orderid.url", ORDERID_URL), postString);
					LogUtils.i(TAG, "Pay order info to server:" + postString);
					LogUtils.i(TAG, "Pay order info from server:" + (result == null?"null":result) );
					if (result != null) {
						try {
							JSONObject jo = new JSONObject(result);
							int code = jo.getInt("code");
							// Only a reply such as {"code":1,"data":{"orderId":"..."}} yields an
							// id; any other code leaves newOrderID empty.
							if (code == 1) {
								JSONObject data = jo.getJSONObject("data");
								if (data != null) {
									newOrderID = data.getString("orderId");
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				// With no callback the result is only logged.
				if (callback != null)
					callback.onOrderNo(newOrderID);
				LogUtils.i(TAG, "pay orderid generated from server:" + (newOrderID.equals("") ? "<empty>" : newOrderID));
			}
		}).start();
	}
	
	/**
	 * Returns the price of the first cached charge point whose id matches without regard to case,
	 * or "" when nothing matches or no list has arrived yet.
	 */
	private static String getPrice(String chargePoint) {
		String price = "";
		if (m_chargePoint != null) {
			for(ChargePoint cp : m_chargePoint) {
				if (cp != null && !TextUtils.isEmpty(cp.ChargePointID) && cp.ChargePointID.equalsIgnoreCase(chargePoint)) {
					price = cp.ChargePrice;
					break;
				}
			}
		}
		return price;
	}
	
	/**
	 * Synchronized so two threads cannot both run the setup before m_inited is set; returns false
	 * only for a null context.
	 */
	public synchronized static boolean init(final Context context) {
		if (context == null)
			return false;
		// Repeat calls return at once and keep the identity values and listener already
		// registered.
		if (m_inited) 
			return true;
		AnalyticsTracker.getInstance().initialize(context);
		m_chargePoint = null;
		m_OrderNo = new PayOrderNo();
		m_imei = "";
		// Tries the analytics device id first, then the telephony device id, and falls back to a
		// fixed id if both are empty or the telephony lookup throws.
		m_imei = AnalyticsEnvironmentInfo.getDeviceId();
		if (TextUtils.isEmpty(m_imei)) {
			try {
				TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
				m_imei = telephonyManager.getDeviceId();
				if (TextUtils.isEmpty(m_imei)) m_imei = "012345678901234";
			} catch (Exception e) {
				m_imei = "012345678901234";
			}
		}
		//Application info
		
		ApplicationInfo ai = context.getApplicationInfo();
        final String packageName = ai.packageName;

		m_channelID = AnalyticsEnvironmentInfo.getSubChannel();
		// An empty sub-channel becomes "0000", which the merchant id choice below treats as the
		// default channel.
		if(null == m_channelID || m_channelID.equals(""))
			m_channelID = "0000";

		String appName = "<empty>";
		final int appLabelRes = context.getApplicationInfo().labelRes;
		if (appLabelRes > 0) {
			appName = context.getString(appLabelRes);
		}
		final String applicationName = appName;
		
		try {
			ApplicationInfo ai2 = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
			Bundle bundle = ai2.metaData;
			// The app id comes from the manifest meta-data key "lenovo.open.appid"; while it is
			// null pay refuses to run.
			m_openAppID = bundle.getString("lenovo.open.appid");
		} catch (PackageManager.NameNotFoundException e) {
			m_openAppID = null;
		}
		
		LogUtils.i(TAG, "IMEI:" + m_imei + " ChannelID:" + m_channelID + " openAppID:" + m_openAppID);
		
		PaySDK.setOpenAppID(m_openAppID);
		// The channel "0000", or one starting with 'A' or 'Z', gets the first merchant id; any
		// other channel keeps the second.
		String merId = NON_LENOVO_CHANNEL;
		if (m_channelID.equalsIgnoreCase("0000")) {
		    merId = LENOVO_CHANNEL;
		} else {
		    char c_prefix = m_channelID.charAt(0);
		    if (c_prefix == 'A' || c_prefix == 'Z') 
		    	merId = LENOVO_CHANNEL;
		}
		PaySDK.setMerID(merId);
		PaySDK.setSubchannelid(m_channelID);
		// Registered before PaySDK.init so charge-point and charge notices raised during startup
		// are received.
		PaySDK.setExEventListener(new PaySDKEventListenerIF(){
			
			@Override
			public void noticeAllChargePoint(ChargePoint[] arr) {
				// Saved before the loop so getPrice can use the list even if an event fails to
				// build.
				m_chargePoint = arr;
				if (arr != null) {
					String timeStamp = Long.toString(Calendar.getInstance().getTimeInMillis());
					for (ChargePoint cp : arr) {
						if (!cp.IsSms)
							continue;
						
						ParamMap params = new ParamMap();
						params.putExtra("openappid", m_openAppID);
						params.putExtra("id", timeStamp);
						params.putExtra("chargepoint", cp.ChargePointID);
						params.putExtra("price", cp.ChargePrice);
						// Each SMS entry is encoded as "number,content,needConfirm,autoConfirm"
						// with 1/0 flags and entries joined by ';'; two entries give
						// "n1,c1,1,0;n2,c2,0,0", and a null entry still gets its separator.
						if (cp.ChargeSms != null && cp.ChargeSms.length > 0) {
							int index = 0;
							StringBuilder sb = new StringBuilder();
							for (SmsInfo si : cp.ChargeSms) {
								if (si != null) {
									sb.append(si.SmsServiceNumber);
									sb.append(",");
									sb.append(si.SmsSendContent);
									sb.append(",");
									sb.append(si.SmsIsNeedConfirm ? "1":"0");
									sb.append(",");
									sb.append(si.SmsIsConfirmAuto ? "1":"0");
								}
								// Leaves off the separator after the last entry.
								if (index < cp.ChargeSms.length - 1)
									sb.append(";");
								index++;
							}
							params.putExtra("sms", sb.toString());
						}
						
						AnalyticsTracker.getInstance().trackEvent("SPayEvent", "SPay01", null, 0, params);
						LogUtils.i(TAG, "SPay01 ==> chargepoint:" + cp.ChargePointID + " price:" + cp.ChargePrice);
					}
				}
				LogUtils.i(TAG, "SPay01 ==> Pay policay received:" + (arr == null?"<Empty>":arr.length));
			}
			@Override
			public void noticeSmsChargeResult(String orderId, ChargeDetail detail) {
				ParamMap params = new ParamMap();
				params.putExtra("openappid", m_openAppID);
				params.putExtra("orderid", orderId);
				params.putExtra("chargepoint", detail.ChargePointID);
				params.putExtra("price", detail.ChargePrice);
				params.putExtra("paytype", "-1");
				params.putExtra("serverid", detail.SmsServiceNumber);
				params.putExtra("message", detail.SmsSendContent);
				params.putExtra("status", detail.ChargeIsSuccess?"succ":"fail");
				params.putExtra("operator", detail.OperatorName);
				params.putExtra("province", detail.Provice);
				AnalyticsTracker.getInstance().trackEvent("SPayEvent", "SPay03", null, 0, params);
				LogUtils.i(TAG, "SPay03 ==> orderid:" + orderId + " chargepoint:" + detail.ChargePointID + " price:" + detail.ChargePrice + " paytype:-1");
			}
			@Override
			public void noticeFinanceChargeResult(String orderId, FinanceDetail detail) {
				ParamMap params = new ParamMap();
				params.putExtra("openappid", m_openAppID);
				params.putExtra("orderid", m_OrderNo.getOrderNo());
				params.putExtra("finacialorderid", m_OrderNo.getOrderNo());
				params.putExtra("finacialorderid", orderId);
				params.putExtra("chargepoint", detail.ChargePointID);
				params.putExtra("price", detail.ChargePrice);
				params.putExtra("paytype", detail.ChargeType);
				params.putExtra("status", detail.ChargeIsSuccess ? "succ" : "fail");
				params.putExtra("statuscode", detail.ChargeDetailCode);
				AnalyticsTracker.getInstance().trackEvent("SPayEvent", "SPay03", null, 0, params);
				LogUtils.i(TAG, "SPay03 ==> orderid:" + m_OrderNo.getOrderNo() + " chargepoint:" + detail.ChargePointID + " price:" + detail.ChargePrice + " paytype:" + detail.ChargeType);
			}
			@Override
			public void noticeFinanceChargeBegin(String orderId,
					FinanceDetail detail) {
				// map the SDK charge type to the server's pay_type code
				String pay_type = detail.ChargeType;
				// Turns the library charge types 1, 3, 0, 2, 4 into server pay types 4, 6, 5, 7,
				// 8; any other value is passed through unchanged.
				if (detail.ChargeType.equals("1")) {
					pay_type = "4";
				} else if (detail.ChargeType.equals("3")) {
					pay_type = "6";
				} else if (detail.ChargeType.equals("0")) {
					pay_type = "5";
				} else if (detail.ChargeType.equals("2")) {
					pay_type = "7";
				} else if (detail.ChargeType.equals("4")) {
					pay_type = "8";
				}
				final String chargePoint = detail.ChargePointID;
				// A server-issued order id is reused; a locally hashed one is replaced by a fresh
				// server id for this charge, and the library continues with whatever comes back,
				// including "".
				if (m_OrderNo.isFromServer()) {//服务端成单
					PaySDK.setExFinaceContinue(m_OrderNo.getOrderNo());
				} else {
					genOrderIDFromServer("", "", pay_type, chargePoint, new IOrderNoCallback() {
						@Override
						public void onOrderNo(final String orderNo) {
							//使用单独订单号继续支付
							PaySDK.setExFinaceContinue(orderNo);
						}
					});
				}
				return;
			}
		});
		// The library reports success as "0000"; any other result is tracked as "fail".
		PaySDK.init(context, new OnInitListener() {
			@Override
			public void onInitResult(String initResult) {
				String result = "fail";
				if("0000".equals(initResult)) result = "succ";
				
				ParamMap params = new ParamMap();
				params.putExtra("openappid", m_openAppID);
				params.putExtra("initresult", result);
				params.putExtra("name", applicationName);
				params.putExtra("pkg", packageName);
				params.putExtra("ver", VER);
				params.putExtra("channel", m_channelID);
				AnalyticsTracker.getInstance().trackEvent("SPayEvent", "SPayInit", null, 0, params);
				LogUtils.i(TAG, "SPayInit ==> result:" + result + " name:" + applicationName + " pkg:" + packageName + " sdkver:" + VER);
			}
		});
		// Set even before the asynchronous init result arrives.
		m_inited = true;
		return true;
	}
	
	/**
	 * Checks run in order: initialisation, charge point, stored-log limit, then network if a
	 * server order is needed. Each failure sends a ResultBean with its detail code and, if the
	 * request asks for it, an alert dialog.
	 */
	public static void pay(final Context context, final PayRequest payRequest, final IPayResultCallback payResult) {
		// Only logs if the previous order is unfinished; the new payment still goes ahead and
		// replaces the order id.
		if (!m_OrderNo.isFinish())
			LogUtils.e(TAG, "OrderNo is in using!");
		
		// A null app id or channel means init has not run or found no app id.
		if (null == context || null == m_openAppID || null == m_channelID) {
			if (payResult != null) {
				IPayResultCallback.ResultBean r = payResult.new ResultBean();
				r.setSuccess(false);
				r.setType(0);
				r.setDetailCode(65536);
				r.setCode("1114112");
				r.setOrderID(m_OrderNo.getOrderNo());
				r.setMessage("初始化失败");
				payResult.onPayResult(r);
			}
			LogUtils.e(TAG, "NOT INITED!!!");
			return;
		}
		
		final String chargePoint = payRequest.getChargePoint();
		if (TextUtils.isEmpty(chargePoint)) {
			if (payResult != null) {
				IPayResultCallback.ResultBean r = payResult.new ResultBean();
				r.setSuccess(false);
				r.setType(0);
				r.setDetailCode(65537);
				r.setCode("1111");
				r.setOrderID(m_OrderNo.getOrderNo());
				r.setMessage("没有设置计费点");
				payResult.onPayResult(r);
			}
			if (payRequest.getDisplayResultDialog()) {
				new AlertDialog.Builder(context)
					.setTitle("提示")
					.setMessage("请设置计费点！(65537)")
					.setPositiveButton("确定", null)
					.show();
			}
			return;
		}
		
		// With fewer than three stored payment logs, offline payment is allowed; at three or more
		// a connection is required (detail code 70002).
		int logCount = GameTracker.Util.countLocalPayActionLog();
		LogUtils.i(TAG, "Local log count:" + Integer.toString(logCount));
		if (MAX_LOGCOUNT <= logCount && !isOpenNetwork(context)) {
			if (payResult != null) {
				IPayResultCallback.ResultBean r = payResult.new ResultBean();
				r.setSuccess(false);
				r.setType(0);
				r.setDetailCode(70002);
				r.setCode("1111");
				r.setOrderID(m_OrderNo.getOrderNo());
				r.setMessage("本次操作需要网络连接");
				payResult.onPayResult(r);
			}
			LogUtils.e(TAG, "Data aquisition limit!!!");
			if (payRequest.getDisplayResultDialog()) {
				new AlertDialog.Builder(context)
					.setTitle("提示")
					.setMessage("本次操作需要网络连接，请联网后继续！(70002)")
					.setPositiveButton("确定", null)
					.show();
			}
			return;
		}
		
		// Stored only after the early checks pass, so a rejected call leaves the earlier values in
		// place.
		m_context = context;
		m_payRequest = payRequest;
		m_payResult = payResult;
		
		final String cpOrderNo = payRequest.getOrderNo();
		final String cpCallbackData = payRequest.getCallbackData();
		// A merchant order number or callback data must be sent to the order server, so either one
		// forces the server path.
		final boolean callback = (!(TextUtils.isEmpty(cpOrderNo)) || !(TextUtils.isEmpty(cpCallbackData)));
		if (callback) {//需要向服务器请求单号
			if (!isOpenNetwork(context)) {
				if (payResult != null) {
					IPayResultCallback.ResultBean r = payResult.new ResultBean();
					r.setSuccess(false);
					r.setType(0);
					r.setDetailCode(70003);
					r.setCode("1111");
					r.setOrderID(m_OrderNo.getOrderNo());
					r.setMessage("本次操作需要网络连接");
					payResult.onPayResult(r);
				}
				LogUtils.e(TAG, "Server callback!!!");
				if (payRequest.getDisplayResultDialog()) {
					new AlertDialog.Builder(context)
						.setTitle("提示")
						.setMessage("本次操作需要网络连接，请联网后继续！(70003)")
						.setPositiveButton("确定", null)
						.show();
				}
				return;
			}
			// The waiting dialog appears only if the server has not replied within 2 seconds.
			m_isOrdering = true;
			Message msg = new Message();
			msg.what = MESSAGE_SHOW_ORDERING;
			mhandler.sendMessageDelayed(msg, 2000);
			
			// Pay type "1" is sent for this server order request.
			genOrderIDFromServer(cpOrderNo, cpCallbackData, "1", chargePoint, new IOrderNoCallback() {
				@Override
				public void onOrderNo(final String orderNo) {
					// Saved before posting, so the handler reads the new id from m_OrderNo.
					m_OrderNo.setOrderNo(orderNo, true);
					Message msg = new Message();
					msg.what = MESSAGE_ORDERID;
					msg.obj = orderNo;
					mhandler.sendMessage(msg);
					try {
						// Runs on the worker thread while the handler message may still be queued;
						// clearing the flag here stops a later delayed show message from opening
						// the dialog.
						m_isOrdering = false;
						if (m_ProgressDialog != null)
							m_ProgressDialog.dismiss();
					} catch(Exception e) {
						LogUtils.e(TAG, e.getMessage());
					} finally {
						m_ProgressDialog = null;
					}
					
				}
			});
		} else {
			//拼写订单号码
			
			String orderNo = genOrderID(context);
			LogUtils.i(TAG, "Local pay orderid:" + orderNo);
			// Without merchant data the locally hashed id is used at once and marked as not from
			// the server.
			m_OrderNo.setOrderNo(orderNo, false);
			
			continuePaying(context, payRequest, payResult);
		}
	}
	
	/**
	 * Fills the request's PayOption with the charge point and current order id, starts the charge,
	 * and tracks SPay02; the listener maps the library result into the caller's ResultBean and
	 * tracks SPay04.
	 */
	private static void continuePaying(final Context context, final PayRequest payRequest, final IPayResultCallback payResult) {
		// The listener returns true when no result dialog is wanted, which is the opposite of the
		// request's display flag.
		final boolean payReturnValue = !payRequest.getDisplayResultDialog();
		final String chargePoint = payRequest.getChargePoint();
		final String chargePrice = getPrice(chargePoint);
		PayOption payOption = payRequest.getPayOption();
		payOption.setOpenChargePoint(chargePoint);
		// The library receives this order id, and the same id is put in every ResultBean the
		// caller gets.
		payOption.setOrderID(m_OrderNo.getOrderNo());
		Pay pay = new Pay(context);
		pay.setPayOptions(payOption);
		final IPayResultCallback pr = payResult;
		pay.setOnPayListener(new OnPayListener() {
			@Override
			public boolean onPostPayResult(ResultBean result) {
				if (pr != null) {
					IPayResultCallback.ResultBean r = pr.new ResultBean();
					r.setSuccess(result.isSuccess());
					r.setType(result.getType());
					r.setDetailCode(result.getDetailCode());
					r.setCode(result.getCode());
					r.setOrderID(m_OrderNo.getOrderNo());
					r.setMessage(result.getMessage());
					pr.onPayResult(r);
				}
				boolean isSuccess = false;
				if (result != null && result.isSuccess()) {
					isSuccess = true;
				}
				
				// The charge point and price reported in SPay04 come from the result's extra data,
				// not from the request.
				String chargePoint = result.getExtraData().get("chargepoint").toString();
				String chargePrice = result.getExtraData().get("price").toString();
				String payType = Integer.toString(result.getType());
				
				ParamMap params = new ParamMap();
				params.putExtra("openappid", m_openAppID);
				params.putExtra("orderid", m_OrderNo.getOrderNo());
				params.putExtra("finalorderid", result.getOrderId());
				params.putExtra("chargepoint", chargePoint);
				params.putExtra("price", chargePrice);
				params.putExtra("paytype", payType);
				params.putExtra("cause", isSuccess?"":Integer.toString(result.getDetailCode()));
				AnalyticsTracker.getInstance().trackEvent("SPayEvent", "SPay04", null, 0, params);
				LogUtils.i(TAG, "SPay04 ==> orderid:" + m_OrderNo.getOrderNo() + " finalorderid:" + result.getOrderId() + " resultcode:" + result.getDetailCode() + " chargepoint:" + chargePoint + " price:" + chargePrice + " paytype:" + payType);
			
				// Marks the order done so the next pay call does not log the in-use warning.
				m_OrderNo.setFinish(true);
				return payReturnValue;
			}
		});
		// SPay02 is tracked after start is called, so it records the order the charge was started
		// with.
		pay.start();
		
		ParamMap params = new ParamMap();
		params.putExtra("openappid", m_openAppID);
		params.putExtra("orderid", m_OrderNo.getOrderNo());
		params.putExtra("orderfromserver", m_OrderNo.isFromServer()?"1":"0");
		params.putExtra("chargepoint", chargePoint);
		params.putExtra("price", chargePrice);
		params.putExtra("cporderid", payRequest.getOrderNo());
		AnalyticsTracker.getInstance().trackEvent("SPayEvent", "SPay02", null, 0, params);
		LogUtils.i(TAG, "SPay02 ==> orderid:" + m_OrderNo.getOrderNo() + " fromServer:" + m_OrderNo.isFromServer() + " chargepoint:" + chargePoint + " price:" + chargePrice);
	}
	
	/**
	 * Only tracks the SPay05 event; it does not reset the static state or m_inited.
	 */
	public static void exit() {
		ParamMap params = new ParamMap();
		params.putExtra("openappid", m_openAppID);
		AnalyticsTracker.getInstance().trackEvent("SPayEvent", "SPay05", null, 0, params);
		LogUtils.i(TAG, "SPay05.");
	}
	
	/**
	 * Passes the exit request and listener to the underlying pay library and returns its answer.
	 */
	public static boolean exit(Context context, OnExitListener listener) {
		return EhooPay.exit(context, listener);
	}
	
	/**
	 * Returns what the underlying pay library reports for its music setting.
	 */
	public static boolean isMusicEnabled() {
		return EhooPay.isMusicEnabled();
	}
}
