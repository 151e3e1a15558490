/*
 * Mutable holder for one task's outcome: a numeric code, an output string, a success flag and
 * error text. Each field is public and also has a getter and setter, with no checks between them.
 */
package com.sankuai.waimai.alita.core.jsexecutor.task;

/**
 * task的执行结果
 */
public class TaskResult {
    /**
     * 原始的理由码
     */
    public int code;

    /**
     * 输出的结果
     */
    public String output;

    /**
     * 执行的结果
     */
    public boolean success;

    /**
     * error信息
     */
    public String error;
    /**
     * Sets code to 0 explicitly. success starts false, and output and error start null, until the
     * setters change them.
     */
    public TaskResult(){
        this.code = 0;
    }


    public String getOutput() {
        return output;
    }

    public int getCode() {
        return code;
    }

    public String getError() {
        return error;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setOutput(String output) {
        this.output = output;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
