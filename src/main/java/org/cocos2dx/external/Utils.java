/*
 * Static helpers around the running MainActivity: reading application metadata and the version
 * name, opening a link, and showing update dialogs. Each call takes the context from
 * MainActivity.getContext() and casts it, and each returns "ok" or a string value for the game's
 * bridge.
 */
package org.cocos2dx.external;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.torrotor.sgby.MainActivity;

public class Utils {
    private static final String TAG = "Utils";
    public static String channelName() {
        // Comes from the application metadata entry "android.app.chan"; see metaData for what a
        // missing entry gives.
        String channelName = metaData("android.app.chan");
        return channelName;
    }

    public static String versionName() {
        MainActivity ctx = (MainActivity) MainActivity.getContext();
        try {
            // Flags 0 asks for basic package info only; any failure is printed and yields "".
            PackageInfo info=ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
    
    public static String openWebpage(String url) {
    	Activity ctx = (Activity) MainActivity.getContext();
		Uri browser = Uri.parse(url);
		// An ACTION_VIEW intent lets the system choose the app that handles the URI.
		ctx.startActivity(new Intent(Intent.ACTION_VIEW, browser));
    	return "ok";
    }

	public static String metaData(String name) {
		String ret = "";
		Activity ctx = (Activity) MainActivity.getContext();
		try {
			ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
			// String.valueOf turns a missing key into the text "null", while a missing metadata
			// bundle throws here, is caught, and leaves "".
			ret = String.valueOf(info.metaData.get(name));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Shows a dialog that cannot be dismissed by back or outside taps: the positive button exits
	 * and the negative one opens url. It is posted to the UI thread, so "ok" returns before the
	 * user chooses.
	 */
	public static String updatePkg(final String url) {
		final MainActivity active = (MainActivity)MainActivity.getContext();
		active.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final AlertDialog.Builder builder = new AlertDialog.Builder(active);
				builder.setCancelable(false);
				builder.setTitle("版本更新");
				builder.setMessage("新版本已经上线了，更新版本体验最新玩法？");
				builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						active.finish();
						// Ends the whole process after finishing the activity.
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				});
				builder.setNegativeButton("更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						openWebpage(url);
					}
				});
				builder.show();
			}
		});
		return "ok";
	}

	/**
	 * Forced variant with only an exit button, so the game cannot be continued from this dialog.
	 */
	public static String updatePkg() {
		final MainActivity active = (MainActivity)MainActivity.getContext();
		active.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final AlertDialog.Builder builder = new AlertDialog.Builder(active);
				builder.setCancelable(false);
				builder.setTitle("版本更新");
				builder.setMessage("最新版本上线了，请更新版本后继续游戏。");
				builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						active.finish();
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				});
				builder.show();
			}
		});
		return "ok";
	}


}
