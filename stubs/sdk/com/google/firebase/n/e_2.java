// Stand-in for firebase-common's GlobalLibraryVersionRegistrar (can't be had here), named e_2 as the
// decompiled d_2.java calls it: a() the process-wide registrar, b() the versions registered in it
// (none: nothing here registers one).
package com.google.firebase.n;

import java.util.Collections;
import java.util.Set;

public final class e_2 {
    private static final e_2 INSTANCE = new e_2();

    public static e_2 a() {
        return INSTANCE;
    }

    public Set<g_2> b() {
        return Collections.emptySet();
    }
}
