/*
 * Fills public static strings with app and device details for a Unity game, each method reading
 * through UnityPlayer.currentActivity: the package version name, values from the application's
 * manifest meta-data, the first line of an asset file and the Wi-Fi MAC address. The methods are
 * independent and must run after currentActivity is set. All but GetMacAddress catch any exception
 * and leave their field as it was; GetMacAddress lets exceptions propagate.
 */
package com.lanmefen.xiyou;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class SystemInfo {
	public static String VersionName = "";
	public static String GameApp = "";
	public static String PayBack = "";
	public static String Platform = "";
	/**
	 * Defaults to "0", but GetAdId clears it to "" as soon as the asset file opens, so a file with
	 * no usable first line leaves it empty.
	 */
	public static String AdIndex = "0";
	public static String MacAddress = "";
	
	public static void InitVersionInfo(){
		try {
			PackageManager packageManager = UnityPlayer.currentActivity.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(UnityPlayer.currentActivity.getPackageName(), 0);
			VersionName = packInfo.versionName;
			// A null or empty version name is stored as "".
			if (VersionName==null||VersionName.length()<=0) {
				VersionName = "";
			}
			
		} catch (Exception e) {
			Log.e("VersionInfo", "Exception", e);
		}
		
	}
	
	public static void GetGameApp(){
		try {
			PackageManager packageManager = UnityPlayer.currentActivity.getPackageManager();
			Log.d("Unity", "PackageName" + UnityPlayer.currentActivity.getPackageName());
			ApplicationInfo info = packageManager.getApplicationInfo(UnityPlayer.currentActivity.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData!=null) {
				Log.d("Unity", "Key Size" + info.metaData.size());
				Log.d("Unity", "set ++ " + info.metaData.keySet());
				// get plus toString is used because Android stores a numeric meta-data value as a
				// number, which getString would not return; a value of 12345 becomes the string
				// "12345".
				if(info.metaData.get("AppId")!=null){
					GameApp = info.metaData.get("AppId").toString();
					Log.d("Unity", "App String Value:" + GameApp);
				}else {
					Log.d("Unity", "CAN NOT FIND XIYOU_APPID" );
				}
				Log.d("Unity", "App Value:" + GameApp);
			}
		} catch (Exception e) {
			Log.e("VersionInfo", "Exception GetGameApp", e);
		}
	}
	public static void GetPayBack(){
		try {
			PackageManager packageManager = UnityPlayer.currentActivity.getPackageManager();
			ApplicationInfo info = packageManager.getApplicationInfo(UnityPlayer.currentActivity.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData!=null) {
				// getString returns only string values, so a numeric XIYOU_PAY leaves PayBack
				// unchanged.
				if(info.metaData.getString("XIYOU_PAY")!=null){
					PayBack = info.metaData.getString("XIYOU_PAY");
					Log.d("Unity", "PayBack Value:" + PayBack);
				}else {
					Log.d("Unity", "CAN NOT FIND XIYOU_PAY" );
				}
			}
		} catch (Exception e) {
			Log.e("VersionInfo", "Exception GetPayBack", e);
		}
	}
	public static void GetPlatform(){
		try {
			PackageManager packageManager = UnityPlayer.currentActivity.getPackageManager();
			ApplicationInfo info = packageManager.getApplicationInfo(UnityPlayer.currentActivity.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData!=null) {
				// This first read sets Platform to null when the key is absent or its value is not
				// a string; the lines below replace it with the text of any value present.
				Platform = info.metaData.getString("XIYOU_PLATFORM");
				if(info.metaData.get("XIYOU_PLATFORM")!=null){
					Platform = info.metaData.get("XIYOU_PLATFORM").toString();
					Log.d("Unity", "Platform Value:" + Platform);
				}else {
					Log.d("Unity", "CAN NOT FIND XIYOU_PLATFORM" );
				}
			}
		} catch (Exception e) {
			Log.e("VersionInfo", "Exception GetPayBack", e);
		}
	}
	public static void GetAdId(){
		try {
			//返回Assets目录文件
			String[] assetNames = UnityPlayer.currentActivity.getAssets().list(""); //assets本目录下的文件
			boolean hasAdIdFile=false;
			//判断是否包含lk_adid.properties；
			for (int i=0;i<assetNames.length;i++){
			        if(assetNames[i].equals("lk_adid.properties")){
			            hasAdIdFile=true;
			        }
			}
			if(hasAdIdFile){
				//读取文件
				InputStream is = UnityPlayer.currentActivity.getAssets().open("lk_adid.properties");  
		        if (is != null) {  
		            InputStreamReader inReader = new InputStreamReader(is);  
		            BufferedReader bufReader = new BufferedReader(inReader);  
		            String line = "";  
		            AdIndex = "";
		            while ((line = bufReader.readLine()) != null){
		            	// Only the first line is read, and it must split into exactly two parts:
		            	// "adid=7" gives "7", while "adid=7=8" or a line without "=" leaves
		            	// AdIndex as "".
		            	String[] s = line.split("=");
		            	if (s.length==2) {
		            		AdIndex = s[1];
						}
		            	Log.d("Unity", "AdCode" + AdIndex);
		            	break;
		            }
		            bufReader.close();
		        }else {
		        	Log.d("Unity3d", "Not Find The File");
				} 
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void GetMacAddress(){
		Log.d("Unity", "MacAddress");
		WifiManager wifi = (WifiManager) UnityPlayer.currentActivity.getSystemService(Context.WIFI_SERVICE);
		if (wifi != null && wifi.getConnectionInfo() != null) {
		    WifiInfo info = wifi.getConnectionInfo();
		    MacAddress = info.getMacAddress();

		}
	}
}
