/*
 * Turns system connectivity broadcasts into a network type (0 for mobile, 1 for Wi‑Fi, -1 for
 * none), stores it in networkType and passes it to an optional listener. The two-argument
 * constructor registers at once, so callers must later call unregister on the same instance.
 */
package com.prisavan.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prisavan_registaccountant.BuildConfig;

//次类检测网络变化
public class ConnectivityReceiver extends BroadcastReceiver {

	private Context context;

	public int networkType;//0=移动数据，1=wifi，-1=无链接

	public interface NetworkListener {
		//回调方法
		void onNetworkChanged(int curNetType);
	}

	public NetworkListener listener;//监听接口,NetworkListener为自定义的接口类

	public ConnectivityReceiver() {
		//空的不需要写句柄
	}

	public ConnectivityReceiver(Context context, NetworkListener listener) {
		this.context = context;
		this.listener = listener;
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		// A broadcast whose action is the application id also triggers onReceive.
		filter.addAction(BuildConfig.APPLICATION_ID);
		context.registerReceiver(this, filter);
	}

	public void unregister() {
		try {
			// Null when built with the no-argument constructor, which registers nothing, so this
			// call then does nothing.
			if (context != null) {
				context.unregisterReceiver(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		VdsAgent.onBroadcastReceiver(this, context, intent);
		ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conn == null) {
			return;
		}
		// 获取手机的连接服务管理器，这里是连接管理器类
		NetworkInfo mobNetInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);//数据流量
		NetworkInfo wifiNetInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);//WIFI信号状态
		NetworkInfo activeNetInfo = conn.getActiveNetworkInfo();//手机网络状态（WiFi，Mobile，Other等）
		// If either lookup is null, nothing is stored or reported.
		if (mobNetInfo != null && wifiNetInfo != null) {
			if (activeNetInfo != null && activeNetInfo.isConnected()) {
				// Mobile is tested first, so with both connected the result is 0; if only some
				// other network is active and connected, the previous value is kept and reported
				// again.
				if (mobNetInfo.isConnected()) {
					networkType = 0;
				} else if (wifiNetInfo.isConnected()) {
					networkType = 1;
				}
			} else {
				networkType = -1;
			}
			if (listener != null) {
				//如果添加监听程序，当接收到广播信息的时候会触发
				listener.onNetworkChanged(networkType);//回调方法
			}
		}
	}
}
