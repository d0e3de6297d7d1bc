/*
 * Reflection helpers that find a public method by name and by the exact runtime classes of the
 * arguments, then call it. A null argument throws NullPointerException, and a declared primitive
 * or supertype parameter is not matched.
 */
package org.cocos2dx.plugin;

import java.lang.reflect.Method;

public class GameTools {

    public static Object invokeMethod(Object obj, String methodName, Object[] args)
            throws Exception {

        Class ownerClass = obj.getClass();

        Class[] argsClass = new Class[args.length];

        for (int i = 0, j = args.length; i < j; i++) {
            argsClass[i] = args[i].getClass();
        }

        Method method = ownerClass.getMethod(methodName, argsClass);
        return method.invoke(obj, args);
    }

    public static void invokeStaticMethodVoid(String className, String methodName, Object[] args)
            throws Exception {

        // className must be fully qualified, and invoke(null) requires the method to be static.
        Class ownerClass = Class.forName(className);

        Class[] argsClass = new Class[args.length];

        for (int i = 0, j = args.length; i < j; i++) {
            argsClass[i] = args[i].getClass();
        }

        Method method = ownerClass.getMethod(methodName, argsClass);
        method.invoke(null, args);
    }
}
