/*
 * Application subclass that sets up the XUI framework with debug logging and registers the default
 * Android Bootstrap icon sets at startup.
 */
package com.renvarex.ch34demo;

import android.app.Application;

import com.beardedhen.androidbootstrap.TypefaceProvider;
import com.xuexiang.xui.XUI;

public class MyApp extends Application {
    public static int MODEL = -1;

    @Override
    public void onCreate() {
        XUI.init(this); //初始化UI框架
        XUI.debug(true);  //开启UI框架调试日志
        super.onCreate();
        TypefaceProvider.registerDefaultIconSets();
    }
}
