/*
 * Acts as a Firebase component factory whose create call forwards the stored name and value, plus
 * the supplied container, to one of two static functions. The source chooses which function runs
 * and fixes the type that value is cast to.
 */
package app.firebase.components;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import com.google.firebase.tracing.ComponentMonitor;

public final class ComponentCreator implements ComponentFactory {
    public final Object value;
    public final int source;
    public final String name;

    public ComponentCreator(int source, String name, Object value) {
        this.source = source;
        this.name = name;
        this.value = value;
    }

    @Override
    public final Object create(ComponentContainer container) {
        int source = this.source;
        String name = this.name;
        Object value = this.value;
        // Source 0 expects a version extractor as the value; every other source expects a
        // Component.
        switch (source) {
            case 0:
                return LibraryVersionComponent.a(name, (LibraryVersionComponent.VersionExtractor)value, container);
            default:
                return ComponentMonitor.a(name, (Component)value, container);
        }
    }
}
