// Stand-in for firebase-common's Dependency (can't be had here), under the name `u` that the
// decompiled com/google/firebase/n files give it: i() one required instance, j() the set of them.
package com.google.firebase.components;

public final class u {
    public final Class<?> anInterface;
    public final boolean set;

    private u(Class<?> anInterface, boolean set) {
        this.anInterface = anInterface;
        this.set = set;
    }

    public static u i(Class<?> anInterface) {
        return new u(anInterface, false);
    }

    public static u j(Class<?> anInterface) {
        return new u(anInterface, true);
    }
}
