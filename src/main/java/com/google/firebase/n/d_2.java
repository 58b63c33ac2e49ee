package com.google.firebase.n;

import com.google.firebase.components.n;
import com.google.firebase.components.u;

import java.util.Iterator;
import java.util.Set;

/**
 * Formats the constructor's set once into a; entries from b.b() are formatted again on every call
 * to a().
 */
public class d_2 implements i_2 {
    private final String a;
    private final e_2 b;

    d_2(Set<g_2> set, e_2 registry) {
        this.a = d(set);
        this.b = registry;
    }

    public static n<i_2> b() {
        return n.a(i_2.class).b(u.j(g_2.class)).e(container -> new d_2(container.b(g_2.class), e_2.a())).c();
    }

    // Formats each entry as "b()/c()", entries separated by single spaces.
    private static String d(Set<g_2> set) {
        StringBuilder sb = new StringBuilder();
        Iterator<g_2> it = set.iterator();
        while (it.hasNext()) {
            g_2 info = it.next();
            sb.append(info.b());
            sb.append('/');
            sb.append(info.c());
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    @Override
    public String a() {
        if (this.b.b().isEmpty()) {
            return this.a;
        }
        // One space joins the two parts and is left out when b.b() is empty, so there is no
        // trailing space. With a = "x/1" and b.b() formatting to "y/2", the result is "x/1 y/2".
        return this.a + ' ' + d(this.b.b());
    }
}
