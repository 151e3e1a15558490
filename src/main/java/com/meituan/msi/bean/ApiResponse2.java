package com.meituan.msi.bean;

/**
 * One call as a container hands it to msi: the JSON text of the call (name, scope, args) and the
 * time the container got it.
 */
public class ApiResponse2 {
    public String requestData;
    public long startTime;

    public String getRequestData() {
        return requestData;
    }

    public long getStartTime() {
        return startTime;
    }

    public static class ApiResponseBuilder {
        public final ApiResponse2 response = new ApiResponse2();

        public ApiResponseBuilder setInvokeData(String data) {
            response.requestData = data;
            return this;
        }

        public ApiResponseBuilder rawData(String data) {
            return setInvokeData(data);
        }

        public ApiResponseBuilder setStartTime(long time) {
            response.startTime = time;
            return this;
        }

        public ApiResponseBuilder timestamp(long time) {
            return setStartTime(time);
        }

        public ApiResponse2 build() {
            return response;
        }
    }
}
