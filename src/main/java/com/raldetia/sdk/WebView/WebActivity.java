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
    
    private X5WebView mWebView_2 = null;
    static public WebActivity activity = null;
    
    private int m_luaHandler = -1;
 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.webview);
        
        mWebView_2 = (X5WebView) findViewById(R.id.webkit_2);
        Bundle  bundle=this.getIntent().getExtras();
        String url = bundle.getString("url");
        
        View view = findViewById(R.id.toolbar);
        
        if(bundle.getBoolean("showbar")){
        	view.setVisibility(View.VISIBLE);        
        	TextView textView = (TextView)findViewById(R.id.textTitle);  
        	textView.setText(bundle.getString("title")+"");
        }else{
        	view.setVisibility(View.GONE);
        }
        
        if(bundle.getBoolean("isPortrait")){
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);  
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
        }
        
        if(bundle.containsKey("luahandler")){
        	m_luaHandler = bundle.getInt("luahandler");
        }else{
        	m_luaHandler = -1;
        }
        
        if(url != null && url.length() > 0){
        	openUrl(url);
        }
        
		//点击退出
		Button btn = (Button) findViewById(R.id.btn_exit);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        
		Button btn1 = (Button) findViewById(R.id.btn_refresh);
		btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	mWebView_2.reload();
            }
        });
		
		//点击退出
		Button btn_close = (Button) findViewById(R.id.btn_close);
		if(!bundle.getBoolean("showClose")){
	        btn_close.setVisibility(View.GONE);
		}else{
		        btn_close.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View view) {
		            	finish();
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
    	mWebView_2.loadUrl(url); 
    }
    
    public int getLuaHandler(){
    	return m_luaHandler;
    }
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
}
