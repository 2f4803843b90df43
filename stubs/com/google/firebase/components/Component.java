// Stand-in for the firebase component: the interface it publishes, its dependencies and the factory that builds it.
package com.google.firebase.components;

import java.util.ArrayList;
import java.util.List;

public class Component<T> {

    private final Class<T> type;
    private final List<Dependency> dependencies;
    private final ComponentFactory<T> factory;

    private Component(Class<T> type, List<Dependency> dependencies, ComponentFactory<T> factory) {
        this.type = type;
        this.dependencies = dependencies;
        this.factory = factory;
    }

    public static <T> Builder<T> a(Class<T> type) {
        return new Builder<>(type);
    }

    public ComponentFactory<T> getFactory() {
        return factory;
    }

    public static class Builder<T> {

        private final Class<T> type;
        private final List<Dependency> dependencies = new ArrayList<>();
        private ComponentFactory<T> factory;

        private Builder(Class<T> type) {
            this.type = type;
        }

        public Builder<T> add(Dependency dependency) {
            dependencies.add(dependency);
            return this;
        }

        public Builder<T> factory(ComponentFactory<T> factory) {
            this.factory = factory;
            return this;
        }

        public Component<T> c() {
            return new Component<>(type, dependencies, factory);
        }
    }
}
