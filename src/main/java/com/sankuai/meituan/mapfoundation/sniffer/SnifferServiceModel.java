/*
 * Holds one report's module, type, description, log, string map and weight as public mutable
 * fields. The nested builder creates a single model up front, each setter writes one field and
 * returns the builder for chaining, and build hands back that model.
 */
package com.sankuai.meituan.mapfoundation.sniffer;

import java.util.HashMap;

public class SnifferServiceModel {

    public String module;
    public String type;
    public String describe;
    public String log;
    public HashMap<String, String> map;
    /**
     * Starts at 1 and keeps that value unless setWeight or a direct assignment changes it.
     */
    public long weight = 1;

    public SnifferServiceModel() {
    }

    @Override
    public String toString() {
        // Quotes every field, including the numeric weight and the map's own text, so a default
        // weight prints as weight='1'.
        return "SnifferServiceModel{" + "module='" + this.module + '\'' + ", type='" + this.type + '\'' + ", describe='" + this.describe + '\'' + ", log='" + this.log + '\'' + ", weight='" + this.weight + '\'' + ", map='" + this.map + '\'' + '}';
    }

    public static class SnifferServiceModelBuilder {
        public SnifferServiceModel model;

        public SnifferServiceModelBuilder() {
            this.model = new SnifferServiceModel();
        }

        public SnifferServiceModelBuilder setModule(String module) {
            this.model.module = module;
            return this;
        }

        public SnifferServiceModelBuilder setType(String type) {
            this.model.type = type;
            return this;
        }

        public SnifferServiceModelBuilder setDescribe(String describe) {
            this.model.describe = describe;
            return this;
        }

        public SnifferServiceModelBuilder setLog(String log) {
            this.model.log = log;
            return this;
        }

        public SnifferServiceModelBuilder setMap(HashMap<String, String> map) {
            this.model.map = map;
            return this;
        }

        public SnifferServiceModelBuilder setWeight(long weight) {
            this.model.weight = weight;
            return this;
        }

        /**
         * Returns the builder's own instance rather than a copy, so later setter calls still
         * change a model already built.
         */
        public SnifferServiceModel build() {
            return this.model;
        }
    }
}
