/*
 * Hosts the Cocos2d-x game in an Android activity and bridges it to a pay SDK. Messages sent to
 * the static handler, which is handed to GameJni on create, call into the single live instance to
 * exit, open a web page or start a purchase. A purchase reads the stored prop index and looks up a
 * display name, a price and a pay code chosen by the SIM's operator code. It then hands an intent
 * to the SDK, whose callbacks report to native code and show toasts. onCreate must run first,
 * because the handler and the static helpers all read the instance field.
 */
package lanvorix.cocos2dx.game;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import cn.uc.gamesdk.sa.UCGameSdk;
import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;
import cn.uc.paysdk.SDKCore;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

import com.game.jni.GameJni;
import com.game.jni.ZYGameJni;
import com.umeng.update.UmengUpdateAgent;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;

public class Plan extends Cocos2dxActivity {
	/**
	 * Set in onCreate and read by the static handler and helpers. It is null until then, so a
	 * message or a getPaycode call made earlier throws a NullPointerException.
	 */
	private static Plan instance;

	private Vibrator vibrator;
	private String uriString = "http://g.10086.cn";

	/**
	 * Index into the name, price and pay-code tables used by pay and getPaycode. Entry 0 is blank,
	 * and purchases use 1 to 14.
	 */
	private int propIndex = 0;

	/**
	 * Message codes: 1 runs the SDK exit flow, 2 opens uriString in a browser, and 3 stores arg1
	 * as the prop index before calling pay, so the table lookups see it. 4 asks GameJni to hide
	 * its progress bar, and any other code is ignored.
	 */
	static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				instance.exit();
				break;
			case 2:
				instance.openWeb();
				break;
			case 3:
				instance.propIndex = msg.arg1;
				instance.pay();
				break;
			case 4:
				GameJni.getInstance().cancelProgressBar();
				break;
			}
		}
	};

	/**
	 * Registered as callback 1 in sdkinit. Both outcomes only log and show a Toast, and
	 * runOnUiThread keeps the Toast on the UI thread whichever thread the SDK calls from.
	 */
	private SDKCallbackListener mInitSdkCallbackListener = new SDKCallbackListener() {
		@Override
		public void onErrorResponse(SDKError error) {
			System.out.println("init fail");
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(Plan.instance, "支付初始化失败!", Toast.LENGTH_LONG)
							.show();
				}
			});
		}

		@Override
		public void onSuccessful(int status, Response response) {
			System.out.println("init success");
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(Plan.instance, "支付初始化成功啦!",
							Toast.LENGTH_LONG).show();
				}
			});
		}
	};

	public static Object getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		vibrator = (Vibrator) getApplication()
				.getSystemService(Context.VIBRATOR_SERVICE);

		// Runs after instance is set, so anything that arrives through the handler finds a live
		// activity.
		GameJni.getInstance().init(this, handler);

		LogcatHelper.getInstance(this).start();
		sdkinit();

		PayListener.getInstance().setContext(instance);

		UmengUpdateAgent.update(this);
	}

	/**
	 * Both callbacks are registered before init, so neither result is missed. An exception from
	 * init is swallowed, which leaves payment uninitialised with no message.
	 */
	private void sdkinit() {
		Log.d("ddd", "AppActivityon:sdkinit");
		/*
		 * 注册SDK初始化回掉函数，在SDK初始化时会回调，只用于初始化有帮助
		 */
		UCGameSdk.defaultSdk().setCallback(1, mInitSdkCallbackListener);

		/*
		 * 注册SDK初始化返回值
		 */
		UCGameSdk.defaultSdk().setCallback(0,
				new UCCallbackListener<String>() {
					@Override
					public void callback(int code, String msg) {
						switch (code) {
						case 0:
							System.out.println("init sdk  success1");
							Log.d("ddd", "UCGameSDKStatusCode.SUCCESS");
							break;
						default:
							// An empty message is replaced with fixed text before it is logged.
							if (TextUtils.isEmpty(msg)) {
								msg = "SDK occur error!";
								System.out.println("init error");
							}
							System.out.println("init error1");
							Log.d("ddd", "AppActivityon:sdkinit msg="+msg);
						}
					}
				});

		/*
		 * 初始化SDK，参数1：Activity；参数2：初始化SDK接入参数
		 */
		try {
			Bundle payInitData = new Bundle();
			UCGameSdk.defaultSdk().init(this, payInitData);
		} catch (Exception e) {
			// 初始化异常被忽略
		}
	}

	/**
	 * Maps the SIM operator to a carrier group, then picks the entry for propIndex from that
	 * group's table. For example, propIndex 3 gives "003" for groups 0 and 1 and "TOOL3" for group
	 * 2. An index outside 0 to 14 throws ArrayIndexOutOfBoundsException.
	 */
	public static String getPaycode() {
		int operatorCode = getOperatorByMnc(getOperator(getContext()));
		String paycode = "";

		System.out.println("operatorCode =" + operatorCode);
		switch (operatorCode) {
		case 0:
			String[] mobileCodes = new String[] { "", "001", "002", "003",
					"004", "005", "006", "007", "008", "009", "010", "011",
					"012", "013", "014", };
			paycode = mobileCodes[instance.propIndex];
			break;
		case 1:
			String[] unicomCodes = new String[] { "", "001", "002", "003", "004",
					"005", "006", "007", "008", "009", "010", "011", "012",
					"013", "014", };
			paycode = unicomCodes[instance.propIndex];
			break;
		case 2:
			String[] telecomCodes = new String[] { "", "TOOL1", "TOOL2", "TOOL3",
					"TOOL4", "TOOL5", "TOOL6", "TOOL7", "TOOL8", "TOOL9",
					"TOOL10", "TOOL11", "TOOL12", "TOOL13", "TOOL14", };
			paycode = telecomCodes[instance.propIndex];
			break;
		}
		System.out.println("paycode111 =" + paycode);
		return paycode;
	}

	/**
	 * Starts a payment with a caller-built intent and reports through the shared PayListener
	 * rather than the inline listener in pay.
	 */
	public static void payFor(Intent intent) throws Exception {
		SDKCore.pay(Plan.instance, intent, PayListener.getInstance());
	}
	
	/**
	 * The arrays are parallel by propIndex, so index 3 pairs the third item with price "8.0". The
	 * pay code is added only when getPaycode returns a non-empty string, and the SDK call goes
	 * ahead either way.
	 */
	public void pay() {
		String[] name = new String[] { "", "钻石×40", "钻石×80", "钻石×160", "摩泽尔M712一键满级",
				"板甲一键满级", "僚机一键满级", "技能一键满级", "购买萨莉亚", "原地复活", "通关必备", "超值大礼包",
				"新手大礼包", "限时大礼包", "全部签到", };
		String[] price = new String[] { "0", "4.0", "6.0", "8.0", "10.0",
				"10.0", "10.0", "10.0", "8.0", "2.0", "2.0", "20.0", "0.1",
				"16.0", "2.0", };
		Intent data = new Intent();
		data.putExtra("app_name", "魔女联盟");
		data.putExtra("order_amount", price[propIndex]);
		data.putExtra("product_name", name[propIndex]);
		data.putExtra("attach_info", "info");

		String payCode = getPaycode();
		if (TextUtils.isEmpty(payCode))
			Toast.makeText(getApplicationContext(), "无法识别SIM卡!不支持使用短信支付!",
					Toast.LENGTH_SHORT).show();
		else
			data.putExtra("pay_code", payCode);

		try {
			SDKCore.pay(this, data, new SDKCallbackListener() {
				public void onSuccessful(int code, Response response) {
					// Only response type 101 counts as success. Any other type on this path does
					// nothing, so native code hears neither success nor failure.
					if(response.getType() == 101){
						response.setMessage("00");
						ZYGameJni.nativeBuySuccess(0);
	                    //get data
	                    try {
	                        String s = response.getData();
	                        if(s!=null){
	                            // getString throws JSONException on a missing key, which jumps to
	                            // the catch and skips the success toast even though
	                            // nativeBuySuccess has already run.
	                            JSONObject jobj = new JSONObject(s);
	                            String CP_ORDER_ID        = jobj.getString("CP_ORDER_ID");
	                            String TRADE_ID          = jobj.getString("TRADE_ID");
	                            String PAY_MONEY         = jobj.getString("PAY_MONEY");
	                            String PAY_TYPE          = jobj.getString("PAY_TYPE");
	                            String ORDER_STATUS      = jobj.getString("ORDER_STATUS");
	                            String ORDER_FINISH_TIME = jobj.getString("ORDER_FINISH_TIME");
	                            String PRO_NAME          = jobj.getString("PRO_NAME");
	                            String EXT_INFO          = jobj.optString("EXT_INFO");
	                            String ATTACH_INFO       = jobj.optString("ATTACH_INFO");
	                        }	                        
	                       handler.post(new Runnable() {	  
	                            @Override  
	                            public void run() {
	                            	 Toast.makeText(Plan.instance, "支付成功啦!", Toast.LENGTH_LONG).show();
	                            }
	                       });	 
	                    } catch (JSONException e) {
	                        e.printStackTrace();
	                    }
					}
				}

				public void onErrorResponse(SDKError error) {
					// Native code learns of the failure before the toast. msg is copied into a
					// final local so the posted Runnable can read it.
					ZYGameJni.nativeBuyFail();
					final String msg = error.getMessage();
					handler.post(new Runnable() {	  
                        @Override  
                        public void run() {
                        	 Toast.makeText(Plan.instance, "opps! 支付失败了!"+msg, Toast.LENGTH_LONG).show();
                        }
                   });	 
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only SIM_STATE_READY counts, so an absent, locked or not-ready SIM gives false and
	 * getOperator returns an empty string.
	 */
	private static boolean getSimState(Context ctx) {
		TelephonyManager telephonyManager = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	public static String getOperator(Context ctx) {
		String type = "";
		// 如果sim卡状态为已启用,获取运营商代码
		if (getSimState(ctx)) {
			TelephonyManager telephonyManager = (TelephonyManager) ctx
					.getSystemService(Context.TELEPHONY_SERVICE);
			String operator = telephonyManager.getSimOperator();
			if (operator != null) {
				type = operator;
			}
		}
		return type;
	}

	/**
	 * Parses the MCC and MNC string as one number, so "46001" becomes 46001 and maps to group 1.
	 * Empty input, a parse failure (mcc_mnc stays 0) and any unlisted code all end in group 0.
	 */
	public static int getOperatorByMnc(String mccmnc) {
		if (TextUtils.isEmpty(mccmnc))
			return 0;
		int operator = 0;
		int mcc_mnc = 0;
		try {
			mcc_mnc = Integer.parseInt(mccmnc);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		switch (mcc_mnc) {
		// 移动卡
		case 46000:
		case 46002:
		case 46007:
		case 46020:
			operator = 0;
			break;
		// 联通卡
		case 46001:
		case 46006:
			operator = 1;
			break;
		// 电信卡
		case 46003:
		case 46005:
		case 46011:
			operator = 2;
			break;
		}
		return operator;
	}

	static {
		// Loaded when the class initialises, before onCreate, so the native methods are bound
		// before the game view starts.
		System.loadLibrary("cocos2dcpp");       // 设置加载库函数
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		// Back is always consumed and routed to the SDK exit flow instead of finishing the
		// activity directly.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
		} else
			ret = super.onKeyDown(keyCode, event);
		return ret;
	}

	private void exit() {
		UCGameSdk.defaultSdk().exit(this, new UCCallbackListener<String>() {

			@Override
			public void callback(int statuscode, String data) {
				// Only status 10 closes the activity and tells native code to exit. Any other
				// status leaves the game running.
				if (10 == statuscode) {
					Plan.this.finish();
					ZYGameJni.nativeExitGame();
				}
			}
		});
	}
	
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// The arguments are the red, green, blue, alpha, depth and stencil sizes: an RGB565
		// surface with no alpha, 16-bit depth and 8-bit stencil.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);  
		return glSurfaceView;
	}

	private void openWeb() {
		// If no app can handle the ACTION_VIEW intent, startActivity throws
		// ActivityNotFoundException.
		Uri uri = Uri.parse(uriString);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}
}
