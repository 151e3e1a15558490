package dianping.com.nvlinker.stub;

/**
 * The remote config service as the linker hands it out: register listens to a config type,
 * accessCache reads its last cached value.
 */
public interface IHorn {

    void register(String type, IHornCallback callback);

    String accessCache(String type);
}
