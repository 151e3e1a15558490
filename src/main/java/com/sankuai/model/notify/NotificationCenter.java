package com.sankuai.model.notify;

/**
 * The notifier the model layer's service registry hands out; callers only pass it around.
 */
public class NotificationCenter {
}
