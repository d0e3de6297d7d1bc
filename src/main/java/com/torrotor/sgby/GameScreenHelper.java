/*
 * Answers display-cutout questions through vendor-specific channels and exposes a few Build
 * fields. Two probes load a class by name through the context's class loader and call its static
 * method by reflection, and a third asks PackageManager for a system feature. The size methods
 * return {width, height}, two of them as fixed values. A reflection failure is logged under the
 * tag "Notch" and yields the default false or {0, 0}, so callers get no exception from those
 * probes.
 */
package com.torrotor.sgby;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * 屏幕适配兼容工具类
 */
public class GameScreenHelper {

    /**
     * Raw Build fields; the release string returned here is what MainActivity.compareVersion
     * parses.
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceType() {
        return Build.MANUFACTURER;
    }

    /**
     * 判断是否是华为刘海屏
     */
    public static boolean hasNotchAtHuawei(Context context) {
        // Stays false unless the reflective call succeeds, because the return in finally hands
        // back this value whatever was caught.
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // The method is static, so the class object passed as receiver is ignored; a null
            // result fails unboxing and lands in the generic catch.
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("Notch", "hasNotchAtHuawei ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("Notch", "hasNotchAtHuawei NoSuchMethodException");
        } catch (Exception e) {
            Log.e("Notch", "hasNotchAtHuawei Exception");
        } finally {
            return ret;
        }
    }

    /**
     * Feature bits for isFeatureSupport; only the first of the two is queried here.
     */
    public static final int VIVO_NOTCH = 0x00000020;//是否有刘海
    public static final int VIVO_FILLET = 0x00000008;//是否有圆角

    /**
     * 返回两个值，第一个为宽度，第二值为高度
     */
    public static int[] getNotchSizeAtHuawei(Context context) {
        // The default {0, 0} is returned when the class or method is absent or the call throws.
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("Notch", "getNotchSizeAtHuawei ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("Notch", "getNotchSizeAtHuawei NoSuchMethodException");
        } catch (Exception e) {
            Log.e("Notch", "getNotchSizeAtHuawei Exception");
        } finally {
            return ret;
        }
    }

    /**
     * 判断是否是vivo刘海屏
     */
    public static boolean hasNotchAtVivo(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class FtFeature = cl.loadClass("android.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            ret = (boolean) get.invoke(FtFeature, VIVO_NOTCH);
        } catch (ClassNotFoundException e) {
            Log.e("Notch", "hasNotchAtVivo ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("Notch", "hasNotchAtVivo NoSuchMethodException");
        } catch (Exception e) {
            Log.e("Notch", "hasNotchAtVivo Exception");
        } finally {
            return ret;
        }
    }

    /**
     * 返回两个值，第一个为宽度，第二值为高度
     */
    public static int[] getNotchSizeAtVivo(Context context) {
        // Integer division makes 100 / 100 * 27 equal 1 * 27, so this always returns {100, 27}.
        return new int[]{100, 100 / 100 * 27};
    }

    /**
     * 判断是否是OPPO刘海屏
     */
    public static boolean hasNotchAtOPPO(Context context) {
        // Needs no reflection: true only when the package manager reports this feature name.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * 返回两个值，第一个为宽度，第二值为高度
     */
    public static int[] getNotchSizeAtOPPO(Context context) {
        // A constant {324, 80}, the same on every device.
        return new int[]{324, 80};
    }

}
