// Stand-in for firebase-common's GlobalLibraryVersionRegistrar (can't be had here), named e_2 as the
// decompiled d_2.java calls it: a() the process-wide registrar, b() the versions registered in it.
package com.google.firebase.n;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class e_2 {
    private static final e_2 INSTANCE = new e_2();
    private final Set<g_2> versions = new HashSet<>();

    public static e_2 a() {
        return INSTANCE;
    }

    public Set<g_2> b() {
        synchronized (versions) {
            return Collections.unmodifiableSet(new HashSet<>(versions));
        }
    }
}
