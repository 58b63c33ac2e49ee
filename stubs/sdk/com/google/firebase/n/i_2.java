// Stand-in for firebase-common's UserAgentPublisher (can't be had here), named i_2 as the
// decompiled d_2.java calls it: a() is the user agent.
package com.google.firebase.n;

public interface i_2 {
    String a();
}
