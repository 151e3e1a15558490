/*
 * Holds a resource name and the version asked for as final public fields with getters. The nested
 * builder a collects both through chained setters and then creates the instance. toString joins
 * the two as name@version.
 */
package com.meituan.met.mercury.load.bean;

/**
 * A resource name with the version asked for.
 */
public class ResourceNameVersion {
    public final String name;
    public final String version;

    public ResourceNameVersion(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public String toString() {
        return name + "@" + version;
    }

    /**
     * Builder: b(name), d(version), a() builds.
     */
    public static class a {
        private String name;
        private String version;

        public a b(String name) {
            this.name = name;
            return this;
        }

        public a d(String version) {
            this.version = version;
            return this;
        }

        /**
         * Fields that were never set stay null, so b("x") followed by a() gives an object whose
         * toString is x@null.
         */
        public ResourceNameVersion a() {
            return new ResourceNameVersion(name, version);
        }
    }
}
