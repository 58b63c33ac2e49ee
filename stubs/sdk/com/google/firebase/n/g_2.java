// Stand-in for firebase-common's LibraryVersion (can't be had here), named g_2 as the decompiled
// d_2/h_2.java call it: a library's name b() and version c().
package com.google.firebase.n;

public final class g_2 {
    private final String name;
    private final String version;

    private g_2(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public static g_2 a(String name, String version) {
        return new g_2(name, version);
    }

    public String b() {
        return name;
    }

    public String c() {
        return version;
    }
}
