/*
 * Hosts a web page in an X5WebView, configured entirely by intent extras: onCreate reads the URL,
 * toolbar title, orientation, a Lua handler id and close-button visibility, then loads the URL.
 * The exit and refresh buttons finish the activity or reload the page. The optional close button
 * also finishes it and posts a Cocos2dx GL-thread call passing the string limsamjs:exitview to the
 * stored Lua handler, which it reaches through the static activity field.
 */
package com.raldetia.sdk.WebView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.raldetia.sdkmain.R;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

@SuppressLint("SetJavaScriptEnabled")
public class WebActivity extends Activity{
    
    private X5WebView mWebView = null;
    /**
     * Set in onCreate to the most recently created instance; the close button's GL-thread callback
     * reads the Lua handler through it.
     */
    static public WebActivity activity = null;
    
    /**
     * -1 means the extras carried no handler.
     */
    private int m_luaHandler = -1;
 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.webview);
        
        mWebView = findViewById(R.id.webkit_2);
        // The launching intent must carry extras, since every setting below is read from this
        // bundle; missing boolean keys read as false, so the toolbar and close button are hidden
        // unless asked for.
        Bundle  bundle=this.getIntent().getExtras();
        String url = bundle.getString("url");
        
        View view = findViewById(R.id.toolbar);
        
        if(bundle.getBoolean("showbar")){
        	view.setVisibility(View.VISIBLE);        
        	TextView textView = findViewById(R.id.textTitle);  
        	textView.setText(bundle.getString("title")+"");
        }else{
        	view.setVisibility(View.GONE);
        }
        
        // Only the portrait case changes the window: it goes full screen and locks orientation,
        // otherwise orientation is left as is.
        if(bundle.getBoolean("isPortrait")){
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);  
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
        }
        
        if(bundle.containsKey("luahandler")){
        	m_luaHandler = bundle.getInt("luahandler");
        }else{
        	m_luaHandler = -1;
        }
        
        // A null or empty URL leaves the web view unloaded.
        if(url != null && url.length() > 0){
        	openUrl(url);
        }
        
		//点击退出
		Button btnExit = findViewById(R.id.btn_exit);
		btnExit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        
		Button btnRefresh = findViewById(R.id.btn_refresh);
		btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	mWebView.reload();
            }
        });
		
		//点击退出
		Button btn_close = findViewById(R.id.btn_close);
		if(!bundle.getBoolean("showClose")){
	        btn_close.setVisibility(View.GONE);
		}else{
		        btn_close.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View view) {
		            	finish();
		            	// finish() only schedules teardown, so the posted Lua call still runs on
		            	// the GL thread after the activity closes.
		            	Cocos2dxHelper.runOnGLThread(new Runnable() {
		            		@Override
		            		public void run() {
								Cocos2dxLuaJavaBridge.callLuaFunctionWithString(activity.getLuaHandler(), "limsamjs:exitview");
		            		}
		            	});
		            }
		        });
		}
    }

    public void openUrl(String url){
    	mWebView.loadUrl(url); 
    }
    
    public int getLuaHandler(){
    	return m_luaHandler;
    }
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming the back key disables it, so the page can be left only through the exit or
		// close buttons.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
}
