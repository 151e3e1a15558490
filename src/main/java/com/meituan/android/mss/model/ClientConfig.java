package com.meituan.android.mss.model;

import com.meituan.android.mss.net.ServiceType;
import com.meituan.android.mss.utils.MssEndpoint;

/**
 * A client's settings: the business name the server gave it, the upload service it talks to and
 * the endpoint of that service.
 */
public class ClientConfig {
    public String name;
    public ServiceType.Service2 serviceType;
    public MssEndpoint endpoint;
    /**
     * The upload URL of each service, read from the endpoint currently set.
     */
    public final Endpoints endpoints = new Endpoints();

    public ClientConfig(Builder builder) {
        this.name = builder.name;
        this.serviceType = builder.serviceType;
        // No base URL: the endpoint answers the built-in one of the current environment.
        this.endpoint = new MssEndpoint("", false, builder.serviceType);
    }

    public String getName() {
        return name;
    }

    public ServiceType.Service2 getServiceType() {
        return serviceType;
    }

    public String getEndpoint() {
        return endpoint.getUrl();
    }

    public class Endpoints {
        public String getEndpoint(ServiceType.Service2 service) {
            return endpoint.getUploadUrl(service);
        }
    }

    public static class Builder {
        public String name = "default";
        public ServiceType.Service2 serviceType = ServiceType.Service2.S3Plus;

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setServiceType(ServiceType.Service2 serviceType) {
            this.serviceType = serviceType;
            return this;
        }

        public ClientConfig build() {
            return new ClientConfig(this);
        }
    }
}
