/*
 * Forwards application startup to User.AppInstance().onAppCreate once the platform's own onCreate
 * has run.
 */
package com.torrotor.sgby;

import android.app.Application;

import org.cocos2dx.external.User;

public class MainApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        User.AppInstance().onAppCreate(this);
    }
}
