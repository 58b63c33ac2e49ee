// Stand-in for firebase-common's Component (can't be had here), under the name `n` that the
// decompiled com/google/firebase/n files give it: the interfaces a component provides, what it
// depends on and the factory that builds it from a container.
package com.google.firebase.components;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class n<T> {
    public interface Container {
        <I> I a(Class<I> anInterface);

        <I> Set<I> b(Class<I> anInterface);
    }

    public interface Factory<T> {
        T create(Container container);
    }

    public final Class<? super T> anInterface;
    public final Set<u> dependencies;
    public final Factory<T> factory;
    /** True for a component that is one of a set (Container.b), false for a single one (Container.a). */
    public final boolean intoSet;

    private n(Class<? super T> anInterface, Set<u> dependencies, Factory<T> factory, boolean intoSet) {
        this.anInterface = anInterface;
        this.dependencies = Collections.unmodifiableSet(dependencies);
        this.factory = factory;
        this.intoSet = intoSet;
    }

    public static <T> Builder<T> a(Class<T> anInterface) {
        return new Builder<>(anInterface, false);
    }

    public static <T> Builder<T> h(Class<T> anInterface) {
        return new Builder<>(anInterface, true);
    }

    public static <T> n<T> g(T value, Class<T> anInterface) {
        return h(anInterface).e(container -> value).c();
    }

    public static final class Builder<T> {
        private final Class<? super T> anInterface;
        private final boolean intoSet;
        private final Set<u> dependencies = new HashSet<>();
        private Factory<T> factory;

        private Builder(Class<? super T> anInterface, boolean intoSet) {
            this.anInterface = anInterface;
            this.intoSet = intoSet;
        }

        public Builder<T> b(u dependency) {
            dependencies.add(dependency);
            return this;
        }

        public Builder<T> e(Factory<T> factory) {
            this.factory = factory;
            return this;
        }

        public n<T> c() {
            if (factory == null) {
                throw new IllegalStateException("Missing required property: factory.");
            }
            return new n<>(anInterface, dependencies, factory, intoSet);
        }
    }
}
