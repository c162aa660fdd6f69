/*
 * Plugs the DKPlatform SDK into the shared SDKSup interface: initSDK starts the platform,
 * registers an exit handler and begins the login flow, and exeSDKFun dispatches login,
 * account-switch, order-creation and payment requests. One callback, loginListener, receives
 * init-time, login and account-switch results; successful logins go through doAuth, which signs
 * the platform user id and trades it at a server for a game account and password. Payment needs
 * two calls in order: order creation stores a billChar in bdGoodsId and fills the static
 * myOrderNo, then onPay uses both to open the platform pay screen, whose result reaches
 * rechargeCallback. All outcomes go to getReqListener().
 */
package com.raldetia.sdk.baidu;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.duoku.platform.single.DKPlatform;
import com.duoku.platform.single.DKPlatformSettings;
import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.duoku.platform.single.item.GamePropsInfo;
import com.raldetia.sdk.SDKManager;
import com.raldetia.sdk.SDKManager.ExitGameListener;
import com.raldetia.sdk.SDKSup;
import com.raldetia.sdk.bean.SDKBean;
import com.raldetia.sdk.bean.SDKPayBean;
import com.raldetia.sdk.bean.SDKRequestBean;
import com.raldetia.sdk.tools.UtilTools;
import com.raldetia.sdk.tools.UtilTools.HttpResponseCallback;

import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BaiduSDK extends SDKSup {
	public static final String SDK_NAME = "baidu";
	
    /**
     * Platform user id from the last successful login; empty means doLogin must ask the platform
     * to log in rather than reuse it.
     */
    private String uid = "";
    /**
     * Becomes true only on the login request (funType 5); until then doAuth returns immediately
     * and failed logins show no retry dialog.
     */
    private Boolean canLogin = false;
 
    IDKSDKCallBack loginListener = null;
 
    /**
     * Set by doSwitchAccount so the shared loginListener can tell a switch result from a normal
     * login; cleared after any success and after a failed switch.
     */
    private boolean isSwitchAccount = false;
    
    
	public BaiduSDK() {
		super();
		setSdkName(SDK_NAME);
	}

	/*
	 * 初始化
	 */
	@Override
	public boolean initSDK() {
		initBDSDK();
		return true;
	}

	private void initBDSDK() {
		IDKSDKCallBack initCompleteListener = new IDKSDKCallBack() {
			@Override
			public void onResponse(String paramString) {
        		Log.d("GameMainActivity", paramString);
				Integer functionCode;
				try {
					JSONObject function = new JSONObject(paramString);
					functionCode = function.getInt("function_code");
					if (functionCode == 5001) { // 初始化成功。
						// Only after init reports 5001 is the second game init run against the
						// main activity.
						DKPlatform.getInstance().bdgameInit(
				    			SDKManager.getInstance().getMainActivity(),
								new IDKSDKCallBack() {
									@Override
									public void onResponse(String paramString) {
										Log.d("GameMainActivity", "bggameInit success");
									}
								});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		
		
	    // Init runs asynchronously; initLogin below starts without waiting for
	    // initCompleteListener.
	    DKPlatform.getInstance().init(getMainActivity(),
	                true,
	                DKPlatformSettings.SdkMode.SDK_PAY,
	                initCompleteListener);
	    
		SDKManager.getInstance().setExitGameListener(new ExitGameListener() {

			@Override
			public void onExitGame() {
				// The process is killed only once the platform's exit callback fires, whatever
				// response it delivers.
				DKPlatform.getInstance().bdgameExit(getMainActivity(),
						new IDKSDKCallBack() {
							@Override
							public void onResponse(String response) {
								System.exit(0);
							}
						});
			}
		});
	    
	    initLogin();
	}
	
	private void initLogin() {
		loginListener = new IDKSDKCallBack() {
			@Override
			public void onResponse(String paramString) {
				// 登陆回调会返回functionCode 的编码标识
        		int functionCode;
        		// Any JSON error, such as a missing bd_uid, is printed and the result is otherwise
        		// dropped.
        		try {
        			JSONObject function = new JSONObject(paramString);
        			functionCode = function.getInt("function_code");
        			if (functionCode == 7000) { // 登陆成功
        				// A successful switch does not authenticate in process: the dialog
        				// schedules the app's launch intent about 600 ms later via AlarmManager
        				// and then exits, so the new account logs in from a fresh start.
        				if (isSwitchAccount) {
        					Toast.makeText(getMainActivity(), "账号切换成功！", Toast.LENGTH_LONG).show();
        					
        					AlertDialog.Builder builder=new AlertDialog.Builder(SDKManager.getInstance().getMainActivity());  
        					builder.setTitle("账号切换成功");  
        					builder.setMessage("点击确定后，将重新登录游戏！");  
        					builder.setCancelable(false);
        					builder.setPositiveButton("确定",new DialogInterface.OnClickListener(){
        						@SuppressLint("NewApi")
        						@Override
        						public void onClick(DialogInterface dialog, int whichButton) { 
        							dialog.dismiss();
        							
        							// 延时重启应用后退出当前进程
        							Intent mStartActivity = getMainActivity().getPackageManager().getLaunchIntentForPackage(getMainActivity().getPackageName());
        							int mPendingIntentId = 0;
        							PendingIntent mPendingIntent = PendingIntent.getActivity(SDKManager.getInstance().getMainApplication(), mPendingIntentId, mStartActivity, PendingIntent.FLAG_ONE_SHOT);
        							AlarmManager mgr = (AlarmManager)getMainActivity().getSystemService(Context.ALARM_SERVICE);
        							mgr.set(AlarmManager.RTC, System.currentTimeMillis()+600, mPendingIntent);
        							System.exit(0);
        						}  
        					});
        					builder.create().show();
        				} else {
            				Toast.makeText(getMainActivity(), "登录成功！", Toast.LENGTH_LONG).show();
            				// 获取百度用户ID
            				uid = function.getString("bd_uid");
            				doAuth(uid);
        				}
        				isSwitchAccount = false;
        			} else if (functionCode == 7007) { // 快速注册用户登陆成功
        				// Unlike code 7000, a quick-registration result during a switch
        				// authenticates directly without restarting.
        				if (isSwitchAccount) {
        					Toast.makeText(getMainActivity(), "快速注册，切换账号成功！", Toast.LENGTH_LONG).show();
        					uid = function.getString("bd_uid");
        					doAuth(uid);
        				} else {
            				Toast.makeText(getMainActivity(), "快速注册，登录成功！", Toast.LENGTH_LONG).show();
            				// 获取百度用户ID
            				uid = function.getString("bd_uid");
            				doAuth(uid);
        				}
        				isSwitchAccount = false;
        			} else {
        				// A failed switch only shows a toast; failures before the login request
        				// (canLogin false) show nothing.
        				if (isSwitchAccount) {
	        				Toast.makeText(getMainActivity(), "切换账号失败！", Toast.LENGTH_LONG).show();
	        				isSwitchAccount = false;
	        			} else if (canLogin) {
	        				Toast.makeText(getMainActivity(), "登录失败！", Toast.LENGTH_LONG).show();
	        				
	        				AlertDialog.Builder builder=new AlertDialog.Builder(SDKManager.getInstance().getMainActivity());  
	        				builder.setMessage("登录失败，请重试！");  
	        				builder.setCancelable(false);
	        				builder.setPositiveButton("重试",new DialogInterface.OnClickListener(){
	        					@SuppressLint("NewApi")
	        					@Override
	        					public void onClick(DialogInterface dialog, int whichButton) { 
	        						dialog.dismiss();
	        						// Clearing uid makes doLogin call the platform login instead
	        						// of retrying doAuth with the old id.
	        						uid="";
	        						doLogin();
	        					}  
	        				});builder.setNegativeButton("取消",new DialogInterface.OnClickListener(){  
	        					@Override
	        					public void onClick(DialogInterface dialog, int which) {
	        						dialog.dismiss();
	        						System.exit(0);
	        					}});
	        				builder.create().show();
	        			}
        			}
        		} catch (Exception e) {
        			e.printStackTrace();
        		}
			}
		};
		
		// The same listener is given to init, login and account change, so all three report
		// through it.
		DKPlatform.getInstance().invokeBDInit(getMainActivity(), loginListener);
	}
	


	@Override
	public void activityOnDestroy() {
    	super.activityOnDestroy();
	}

	@Override
	public boolean exeSDKFun(int funType, SDKBean baseBean) {
		switch(funType){
			// Only these four function types are handled; others are ignored, and the return value
			// is always false.
			case 5:{
				canLogin = true;
				doLogin();
			}break;
			case 7:{
				doSwitchAccount();
			}break;
			case 6:{
				onCreateOrder((SDKPayBean)baseBean);
			}break;
			case 2:{
				onPay((SDKPayBean)baseBean);
			}break;
		}
		return false;
	}

	private void doSwitchAccount() {
		isSwitchAccount = true;
		DKPlatform.getInstance().invokeBDChangeAccount(getMainActivity(), loginListener);
	}
	
	private void doLogin() {
		if (uid.equals("")) {
			DKPlatform.getInstance().invokeBDLogin(getMainActivity(), loginListener);
		} else {
			doAuth(uid);
		}
	}
	
	private void doAuth(String uid){
		if(canLogin == false)return;
		
		String authKey = "YOUR_AUTH_KEY";
		
		// ts is the last seven digits of the epoch milliseconds, unpadded: a clock ending in
		// 0001234567 gives 1234567, one ending in 0000012345 gives 12345. The sign is the MD5 hex
		// of appid, uid, ts and the key joined in that order, so the server must rebuild the same
		// string.
		String ts = ""+System.currentTimeMillis()%10000000L;
		String auth = MD5_32(getAppid() + uid + ts +authKey);
		
		String _url = "https://cfg.example/Account/Baidu/login?";
		HashMap<String,String> _map = new HashMap<String,String>();
		
		String gameid = SDKManager.getInstance().getGameid();
		if(gameid == null || gameid.equals("")){
			Toast.makeText(getMainActivity(), "请设置游戏编号", Toast.LENGTH_LONG).show();
		}
		_map.put("appid", getAppid());
		_map.put("uid", uid);
		_map.put("ts", ts);
		_map.put("sign", auth);
		_map.put("game_id",gameid);
		_map.put("channel",UtilTools.getChannelName());
		_map.put("mac",UtilTools.getIMEI(getMainActivity()));
		_map.put("ver",UtilTools.getVersionBuild(getMainActivity())+"");
		// mapToUrlGetPar appends the parameters after the ? already in _url.
		_url += UtilTools.mapToUrlGetPar(_map);
		Log.d("SDKManager","doauth URL is:"+_url);
		UtilTools.sendHttpRequestBack(getMainActivity(), _url,new HttpResponseCallback() {  
			@Override
			public void success(byte[] data) {
				String reqData = new String(data);
				JSONObject jObj;
				try {
					jObj = new JSONObject(reqData);
					// Code 0 carries the game account and password, passed on as the login result;
					// any other code or malformed JSON clears uid and offers a retry through
					// showLogin.
					if(jObj.getInt("code") == 0){
						SDKRequestBean reqBean = new SDKRequestBean();
						reqBean.setUserName(jObj.getString("account"));
						reqBean.setUserPw(jObj.getString("password"));
						getReqListener().onSuccess(BaiduSDK.this,reqBean);
					}else{
						showLogin("登录参数异常！");
						getReqListener().onFailed(BaiduSDK.this, 0);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					
					showLogin("登录参数异常！");
					getReqListener().onFailed(BaiduSDK.this, 0);
				}
			}
            
            @Override
            public void failed(int errorcode){
            	showLogin("网络异常，请重新登录！");
            	getReqListener().onFailed(BaiduSDK.this, errorcode);
            }

		});
	}
	
	/**
	 * Cancelling exits the process; confirming retries from the platform login, since uid is
	 * cleared first.
	 */
	private void showLogin(String msg) {
		uid = "";
		
		AlertDialog.Builder builder=new AlertDialog.Builder(SDKManager.getInstance().getMainActivity());  
		builder.setMessage(msg);  
		builder.setCancelable(false);
		builder.setPositiveButton("确定",new DialogInterface.OnClickListener(){
			@SuppressLint("NewApi")
			@Override
			public void onClick(DialogInterface dialog, int whichButton) { 
				dialog.dismiss();
				doLogin();
			}  
		});builder.setNegativeButton("取消",new DialogInterface.OnClickListener(){  
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				System.exit(0);
			}});
		builder.create().show();
	}
	
	private void onCreateOrder(final SDKPayBean bean){
			
		String _url = bean.getOrderLink();
		
    	// myOrderNo is static, so onPay sends whichever order number the last order creation
    	// produced.
    	myOrderNo = createOrderNo();
    	String _orderno = myOrderNo;
		
		HashMap<String,String> _map = new HashMap<String,String>();
		_map.put("order_id", _orderno);
		_map.put("goods_number", bean.goodsID);
		
		_map.put("price", bean.getMoney()+"");
		_map.put("account", bean.getCustomer()); 
		_map.put("game_id", bean.getGameid()+"");
		_map.put("imei",UtilTools.getDeviceId(getMainActivity()));
		_map.put("emsi",UtilTools.getIMEI(getMainActivity()));
		
		_url += UtilTools.mapToUrlGetPar(_map);
		
		Log.d("SDKManager","onCreateOrder URL is:"+_url);
		
		UtilTools.sendHttpRequestBack(getMainActivity(), _url,new HttpResponseCallback() {  
			@Override
			public void success(byte[] data) {
				String reqData = new String(data);
				
				JSONObject jObj;
				try {
					jObj = new JSONObject(reqData);
					
					if(jObj.getInt("code") == 0){
						SDKRequestBean reqBean = new SDKRequestBean();
					
						HashMap<String,String> _map = new HashMap<String,String>();
						_map.put("reqData", new String(data));
						// reqTage joins createOrd, the SDK name, goods id and order number with |
						// so the listener can tell which request this answers; the full server
						// reply goes along as reqData.
						_map.put("reqTage", "createOrd|"+getSdkName()+"|"+bean.getGoodsID()+"|"+_orderno);
						reqBean.setParam(_map);
						// billChar is the platform goods code onPay needs; a non-zero code resets
						// it to empty so onPay refuses to pay.
						bdGoodsId = jObj.getString("billChar");
						getReqListener().onSuccess(BaiduSDK.this,reqBean);
					}else{
						bdGoodsId = "";
						Toast.makeText(getMainActivity(), "创建订单失败！", Toast.LENGTH_LONG).show();
						getReqListener().onFailed(BaiduSDK.this, 0);
					}
					
					
				} catch (JSONException e) {
					e.printStackTrace();
					
					Toast.makeText(getMainActivity(), "创建订单失败！", Toast.LENGTH_LONG).show();

					getReqListener().onFailed(BaiduSDK.this, 0);
				}
			}
            
            @Override
            public void failed(int errorcode){
            	Toast.makeText(getMainActivity(), "创建订单失败！", Toast.LENGTH_LONG).show();
            	getReqListener().onFailed(BaiduSDK.this, errorcode);
            }

		});
		
		
	}
	
	private static String myOrderNo = "";
	private static int orderCount=0;
    private String bdGoodsId = "";
	private void onPay(SDKPayBean bean){
        
		// Stops payment when no order creation (funType 6) has stored a goods code.
		if(bdGoodsId == null || bdGoodsId.equals("")){
			Toast.makeText(getMainActivity(), "商品信息异常！", Toast.LENGTH_LONG).show();
			return;
		}
        // Money is in hundredths: 600 becomes 6.0 and 1999 becomes 19.99.
        String price = (bean.getMoney()/100.0)+"";
        String goodsName = bean.getGoodsname();
        // For game id 12 only, the goods name is URL-decoded before going to the pay screen.
        if ("12".equals(SDKManager.getInstance().getGameid())) {
        	goodsName = URLDecoder.decode(goodsName);
        }
        // The order number travels as the extra data, tying the platform payment to the order
        // created earlier.
        String extraData = myOrderNo;
 
          GamePropsInfo propsThird = new GamePropsInfo(bdGoodsId, price, goodsName, extraData);
        
        DKPlatform.getInstance().invokePayCenterActivity(getMainActivity(), propsThird,
                null, null, rechargeCallback);
	
	}
	
	IDKSDKCallBack rechargeCallback = new IDKSDKCallBack() {
        @Override
        public void onResponse(String result) {
        	Log.d("GamePropsActivity", result);
            try {
                JSONObject jsonObj = new JSONObject(result);
                int mStatusCode = jsonObj.getInt("function_status_code");
                // 3010 reports success, 3012 and 3014 report a cancel, and any other status or
                // unparsable JSON reports a failure.
                if (mStatusCode == 3010) {
                	getReqListener().onSuccess(BaiduSDK.this);
                } else {
                	Log.e("SDKManager", "mStatusCode___"+mStatusCode);
                    if (mStatusCode == 3012) {
                    	getReqListener().onCancel(BaiduSDK.this,0);
                    } else if (mStatusCode == 3014) {
                    	getReqListener().onCancel(BaiduSDK.this,0);
                    } else {
                    	getReqListener().onFailed(BaiduSDK.this,0);
                    }
                }
                
            } catch (Exception e) {
            	getReqListener().onFailed(BaiduSDK.this,0);
                e.printStackTrace();
            }
        }
    };
    

	@Override
	public void activityOnResume() {
		DKPlatform.getInstance().resumeBaiduMobileStatistic(getMainActivity());
        super.activityOnResume();
	}

	@Override
	public void activityOnPause() {
		DKPlatform.getInstance().pauseBaiduMobileStatistic(getMainActivity());
	}

    private String createOrderNo(){
		// Joins the player id modulo 1000 padded to three digits, the last seven millisecond
		// digits padded to seven, and a counter cycling 0 to 9: id 12345, a clock ending 1234567
		// and counter 3 give 34512345673, eleven characters. A negative id such as -345 yields a
		// four-character first part, and the result is cut to its last 11 characters.
		String _no = String.format("%03d%07d%d", 
				SDKManager.getInstance().getMyPlayerBean().getId() % 1000,
				System.currentTimeMillis()%10000000L,
				(orderCount++)%10);
		if(_no.length() > 11){
			_no = _no.substring(_no.length() - 11,_no.length());
		}
		return _no;
    }

    public static String MD5_32(String input) {
        char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
         String result = null;

        try {
                 MessageDigest md = MessageDigest.getInstance("MD5");

                 // getBytes uses the platform default charset, so non-ASCII input hashes according
                 // to it.
                 md.update(input.getBytes());

                 byte[] digest = md.digest();

                 char buf[] = new char[32];

                 // Each of the 16 digest bytes becomes two lowercase hex characters, high nibble
                 // first; the mask after >>> drops the sign bits a negative byte gains when
                 // widened, so byte 0xA7 gives a then 7.
                 for (int i = 0, j = 0; i < 16; i++) {

                         byte b = digest[i];

                         buf[j++] = hexDigits[b >>> 4 & 0x0f];

                         buf[j++] = hexDigits[b & 0x0f];

                }

                 result = new String(buf);

        } catch (Exception e) {

                 e.printStackTrace();

        }

         // null when MD5 is unavailable or hashing throws.
         return result;

    }


}
