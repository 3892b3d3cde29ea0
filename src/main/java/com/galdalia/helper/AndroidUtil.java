/*
 * Wraps Android system services to read telephony identifiers, classify the active network and
 * report the device's IP address. The identifier getters cache their result in static fields and
 * return null when the service call throws. getIp dispatches on netType: it uses the Wi-Fi address
 * on Wi-Fi and the first suitable interface address on mobile data.
 */
package com.galdalia.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 将比较常用的安卓方法，在这里用作统一处理
 */
public class AndroidUtil {
	private static String mImei = null;
	private static String mImsi = null;

	/**
	 * 获得手机唯一标识码
	 */
	public static String getImei(Context c) {
		// A null result is not cached, so the lookup is tried again on the next call.
		if (mImei == null) {
			try {
				// 这里不能new
				TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
				mImei = tm.getDeviceId();
			} catch (Exception e) {
				return null;
			}
		}
		return mImei;
	}

	public static String getImsi(Context c) {
		if (mImsi == null) {
			try {
				TelephonyManager mTelephonyMgr = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
				mImsi = mTelephonyMgr.getSubscriberId();
			} catch (Exception e) {
				return null;
			}
		}
		return mImsi;
	}

	/**
	 * 获取当前网络类型：0 无网络或其他，1 wifi，2 移动网络
	 */
	public static int netType(Context c) {
		try {
			ConnectivityManager manager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manager.getActiveNetworkInfo();
			// No network, an unavailable network, any other network type, or an exception all give
			// 0.
			if (info != null && info.isAvailable()) {
				if (info.getType() == ConnectivityManager.TYPE_WIFI)
					return 1;
				else if (info.getType() == ConnectivityManager.TYPE_MOBILE)
					return 2;
				else
					return 0;
			} else {
				return 0;
			}
		} catch (Exception e) {
			return 0;
		}
	}

	// 返回的ip与内网ip是处于同一个段的，而且也不同于本地 127.0.0.1
	public static String getIp(Context c) {
		try {
			switch (netType(c)) {
			case 1:
				return getWifiIp(c);
			case 2:
				return getLocalIp();
			default:
				return null;
			}
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 使用wifi时获取ip地址
	 */
	private static String getWifiIp(Context c) {
		WifiManager wifiManager = (WifiManager) c.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifiManager.getConnectionInfo();
		// The int holds the first octet in its low byte, so toIpFormat reads upward from the low
		// byte; for example, 0x0100A8C0 gives 192.168.0.1.
		int ipAddress = info.getIpAddress();
		return toIpFormat(ipAddress);
	}

	/**
	 * 使用移动网络获取地址
	 */
	private static String getLocalIp() {
		try {

			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();

				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					// Returns the first address that passes this test, which can be an IPv6
					// address.
					if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress()) { // 本机地址

						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (SocketException ex) {

		}
		// Reached when no interface has a qualifying address or the enumeration throws.
		return null;
	}

	private static String toIpFormat(int ipInt) {
		StringBuilder sb = new StringBuilder();
		sb.append(ipInt & 0xFF).append(".");
		// The mask drops the sign bits that >> copies in, so the top octet stays within 0–255.
		sb.append((ipInt >> 8) & 0xFF).append(".");
		sb.append((ipInt >> 16) & 0xFF).append(".");
		sb.append((ipInt >> 24) & 0xFF);
		return sb.toString();
	}

}
