/*
 * Shows the SDK splash screen on white and, when it stops, starts the game's main activity and
 * closes itself.
 */
package org.cocos2dx.plugin;

import android.content.Intent;
import android.graphics.Color;

import com.quicksdk.QuickSdkSplashActivity;

public class SplashActivity extends QuickSdkSplashActivity {
    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }

    @Override
    public void onSplashStop() {
        //在这个方法里面去启动你的游戏入口
        Class targetActivity = null;
        try {
            // Looked up by name at run time, so this class needs no compile-time reference to the
            // game activity.
            targetActivity = Class.forName("com.torrotor.sgby.MainActivity");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(this, targetActivity);
        startActivity(intent);
        finish();
    }
}
