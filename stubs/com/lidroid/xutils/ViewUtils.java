// Stands in for xUtils 2 (com.lidroid.xutils) ViewUtils, which no registry serves:
// fills @ViewInject fields with the views found by id and binds @OnClick methods as click listeners.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ViewUtils {

    private interface Finder {
        View find(int id);
    }

    public static void inject(final Activity activity) {
        inject(activity, activity);
    }

    public static void inject(final View view) {
        inject(view, view);
    }

    public static void inject(Object handler, final Activity activity) {
        injectObject(handler, handler.getClass(), new Finder() {
            public View find(int id) {
                return activity.findViewById(id);
            }
        });
    }

    public static void inject(Object handler, final View view) {
        injectObject(handler, handler.getClass(), new Finder() {
            public View find(int id) {
                return view.findViewById(id);
            }
        });
    }

    private static void injectObject(final Object handler, Class<?> type, Finder finder) {
        if (type == null || type == Object.class || type.getName().startsWith("android.")
                || type.getName().startsWith("java.")) {
            return;
        }
        injectObject(handler, type.getSuperclass(), finder);
        for (Field field : type.getDeclaredFields()) {
            ViewInject inject = field.getAnnotation(ViewInject.class);
            if (inject == null) continue;
            View v = finder.find(inject.value());
            if (v == null) continue;
            try {
                field.setAccessible(true);
                field.set(handler, v);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        for (final Method method : type.getDeclaredMethods()) {
            OnClick click = method.getAnnotation(OnClick.class);
            if (click == null) continue;
            method.setAccessible(true);
            View.OnClickListener listener = new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        method.invoke(handler, v);
                    } catch (java.lang.reflect.InvocationTargetException e) {
                        Throwable t = e.getCause();
                        if (t instanceof RuntimeException) throw (RuntimeException) t;
                        if (t instanceof Error) throw (Error) t;
                        throw new RuntimeException(t);
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    }
                }
            };
            for (int id : click.value()) {
                View v = finder.find(id);
                if (v != null) v.setOnClickListener(listener);
            }
        }
    }
}
