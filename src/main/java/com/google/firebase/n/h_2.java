package com.google.firebase.n;

import android.content.Context;

import com.google.firebase.components.n;
import com.google.firebase.components.u;

public class h_2 {

    public interface a<T> {
        String extract(T value);
    }

    public static n<?> a(String name, String version) {
        return n.g(g_2.a(name, version), g_2.class);
    }

    /**
     * Unlike a(), the version string is taken from extractor, which reads the Context supplied by
     * the container.
     */
    public static n<?> b(final String name, final a<Context> extractor) {
        return n.h(g_2.class).b(u.i(Context.class))
                .e(container -> g_2.a(name, extractor.extract(container.a(Context.class)))).c();
    }
}
