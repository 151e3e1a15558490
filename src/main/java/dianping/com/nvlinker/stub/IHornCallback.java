package dianping.com.nvlinker.stub;

/**
 * Told when a config type changes: whether the fetch succeeded and the new value.
 */
public interface IHornCallback {

    void onChanged(boolean success, String value);
}
