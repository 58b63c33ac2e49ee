/*
 * Builds the user-agent string of library name/version pairs that the component container hands
 * out as UserAgentPublisher. component() passes the container's LibraryVersion set and the global
 * registrar to the constructor, which formats the set once. getUserAgent() then appends whatever
 * the registrar holds at the time of each call.
 */
package com.google.firebase.platforminfo;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

/**
 * Formats the constructor's set once into versionsUserAgent; versions from the registrar are
 * formatted again on every call to getUserAgent().
 */
public class DefaultUserAgentPublisher implements UserAgentPublisher {
    /**
     * Fixed after construction, and empty when the container's set is empty.
     */
    private final String versionsUserAgent;
    /**
     * Read on every getUserAgent() call, so versions registered after construction still appear.
     */
    private final GlobalLibraryVersionRegistrar registrar;

    DefaultUserAgentPublisher(Set<LibraryVersion> set, GlobalLibraryVersionRegistrar registrar) {
        this.versionsUserAgent = toUserAgent(set);
        this.registrar = registrar;
    }

    public static Component<UserAgentPublisher> component() {
        // Dependency.setOf makes the container gather every LibraryVersion contributed into the
        // set, such as those from LibraryVersionComponent, before this factory runs.
        return Component.builder(UserAgentPublisher.class).add(Dependency.setOf(LibraryVersion.class)).factory(container -> new DefaultUserAgentPublisher(container.setOf(LibraryVersion.class), GlobalLibraryVersionRegistrar.getInstance())).build();
    }

    // Formats each entry as "name/version", entries separated by single spaces.
    private static String toUserAgent(Set<LibraryVersion> set) {
        StringBuilder sb = new StringBuilder();
        Iterator<LibraryVersion> it = set.iterator();
        while (it.hasNext()) {
            LibraryVersion info = it.next();
            sb.append(info.getLibraryName());
            sb.append('/');
            sb.append(info.getVersion());
            // The separator goes only between entries: a/1 and b/2 give "a/1 b/2", in the set's
            // iteration order.
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    @Override
    public String getUserAgent() {
        if (this.registrar.getRegisteredVersions().isEmpty()) {
            return this.versionsUserAgent;
        }
        // One space joins the two parts and is left out when no version is registered, so there
        // is no trailing space. With "x/1" given and "y/2" registered, the result is "x/1 y/2".
        return this.versionsUserAgent + ' ' + toUserAgent(this.registrar.getRegisteredVersions());
    }
}
