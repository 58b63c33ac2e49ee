/*
 * Creates container components that each add one LibraryVersion to the set
 * DefaultUserAgentPublisher formats. create uses a fixed version, while fromContext computes its
 * version when the container builds the component.
 */
package com.google.firebase.platforminfo;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

public class LibraryVersionComponent {

    /**
     * Called once per component build with the container's Context, and its result becomes the
     * version string.
     */
    public interface VersionExtractor<T> {
        String extract(T value);
    }

    public static Component<?> create(String name, String version) {
        return Component.intoSet(LibraryVersion.create(name, version), LibraryVersion.class);
    }

    /**
     * Unlike create(), the version string is taken from extractor, which reads the Context supplied
     * by the container.
     */
    public static Component<?> fromContext(final String name, final VersionExtractor<Context> extractor) {
        return Component.intoSetBuilder(LibraryVersion.class).add(Dependency.required(Context.class))
                .factory(container -> LibraryVersion.create(name, extractor.extract(container.get(Context.class)))).build();
    }
}
