/*
 * Builds layout controllers and layout adapter builders that come already wired with an image
 * presenter, a time source, an HTTP requester and a GIF-starting drawable hook. The many
 * createController overloads fill unspecified dependencies with null or a default presenter and
 * funnel into the nine-argument version, which sets each builder field, builds the controller and
 * then registers the drawable hook. createPresenter makes an image presenter that fetches resized
 * images through Picasso, with an optional CreatorTransformer hook. acquireAdapterBuilder gives
 * the same presenter, time source and HTTP wiring to a LayoutAdapter.Builder.
 */
package com.meituan.android.dynamiclayout.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.meituan.android.base.util.ImageUrlUtils;
import com.meituan.android.dynamiclayout.adapters.retrofit.RetrofitHelper;
import com.meituan.android.dynamiclayout.api.LayoutAdapter;
import com.meituan.android.dynamiclayout.controller.ControllerState;
import com.meituan.android.dynamiclayout.controller.ControllerCallbacks;
import com.meituan.android.dynamiclayout.controller.DataHook;
import com.meituan.android.dynamiclayout.controller.LayoutController;
import com.meituan.android.dynamiclayout.controller.TimeProvider;
import com.meituan.android.dynamiclayout.controller.http.HttpCallback2;
import com.meituan.android.dynamiclayout.controller.http.HttpMethod;
import com.meituan.android.dynamiclayout.controller.http.HttpRequester;
import com.meituan.android.dynamiclayout.controller.parser.TemplateParser;
import com.meituan.android.dynamiclayout.controller.presenter.ImagePresenter;
import com.meituan.android.dynamiclayout.controller.presenter.ImagePresenter.ImageCallback;
import com.meituan.android.dynamiclayout.controller.reporter.Reporter;
import com.meituan.android.dynamiclayout.controller.variable.VariableProvider;
import com.meituan.android.dynamiclayout.controller.viewhook.DrawableHook;
import com.meituan.android.time.TimeUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoGifDrawable;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.util.Map;

import org.json.JSONObject;

/**
 * 这里放一些实现Controller创建时用到的接口的一些实现，其中picasso（没有的话需要使用者自行实现）
 */
@Deprecated
public class LayoutControllerFactoryImpl {

  /**
   * Multiplier passed to ImageUrlUtils.buildSizedUrl, and also used in loadBitmap to cap the
   * requested decode size relative to screen density.
   */
  public static final int SCALE = 3;

  /**
   * Hook that createPresenter applies to every Picasso request after its defaults are set; the
   * RequestCreator it returns replaces the original one and is the one executed.
   */
  public interface CreatorTransformer {

    /**
     * finalUrl is the already resized URL that the request was created from, so a transformer may
     * read it but need not rebuild it.
     */
    RequestCreator transform(RequestCreator original, String finalUrl);
  }

  public static LayoutController createController(final Context context) {
    // Minimal overload: everything but the context is null, and the image presenter is the default
    // Picasso one with no transformer.
    return createController(context, null, null, null, null, null, null, null, createPresenter(context, null));
  }

  public static LayoutController createController(final Context context, final String manager,
                                                 final Reporter reporter, final VariableProvider variableProvider, final ControllerState controllerState) {
    return createController(context, manager, reporter, variableProvider, controllerState, null, null, null, createPresenter(context, null));
  }

  public static LayoutController createController(final Context context, final String manager,
                                                 final Reporter reporter, final VariableProvider variableProvider, final ControllerState controllerState, final DataHook dataHook) {
    return createController(context, manager, reporter, variableProvider, controllerState, dataHook, null, null, createPresenter(context, null));
  }

  public static LayoutController createController(final Context context, final String manager,
                                                 final Reporter reporter, final VariableProvider variableProvider, final ControllerState controllerState,
                                                 final ControllerCallbacks.ConfigListener configListener) {
    // Delegates through the seven-argument overload, which then passes a null template parser and
    // a default presenter down the chain.
    return createController(context, manager, reporter, variableProvider, controllerState, null, configListener);
  }

  /**
   * 创建一个controller
   *
   * @return 一个{@link com.meituan.android.dynamiclayout.controller.LayoutController}
   */
  public static LayoutController createController(final Context context, final String manager,
                                                 final Reporter reporter, final VariableProvider variableProvider, final ControllerState controllerState, final DataHook dataHook,
                                                 final ControllerCallbacks.ConfigListener configListener) {
    return createController(context, manager, reporter, variableProvider, controllerState, dataHook, configListener, null);
  }

  @Deprecated
  public static LayoutController createController(final Context context, final String manager,
                                                 final Reporter reporter, final VariableProvider variableProvider, final ControllerState controllerState, final DataHook dataHook,
                                                 final TemplateParser templateParser, final ImagePresenter presenter) {
    // Unlike the other overloads, this one passes a null config listener and uses the caller's
    // presenter as given.
    return createController(context, manager, reporter, variableProvider, controllerState, dataHook, templateParser, null, presenter);
  }

  @Deprecated
  public static LayoutController createController(final Context context, final String manager,
                                                 final Reporter reporter, final VariableProvider variableProvider, final ControllerState controllerState, final DataHook dataHook,
                                                 final TemplateParser templateParser) {
    // Reaches the nine-argument version through the eight-argument overload, which adds the
    // default presenter.
    return createController(context, manager, reporter, variableProvider, controllerState, dataHook, null, templateParser);
  }

  public static LayoutController createController(final Context context, final String manager,
                                                 final Reporter reporter, final VariableProvider variableProvider, final ControllerState controllerState, final DataHook dataHook,
                                                 final ControllerCallbacks.ConfigListener configListener, final TemplateParser templateParser) {
    return createController(context, manager, reporter, variableProvider, controllerState, dataHook, templateParser, configListener, createPresenter(context, null));
  }

  public static LayoutController createController(final Context context, final String manager,
                                                 final Reporter reporter, final VariableProvider variableProvider, final ControllerState controllerState, final DataHook dataHook,
                                                 final TemplateParser templateParser, final ControllerCallbacks.ConfigListener configListener, final ImagePresenter presenter) {
    // Fields are assigned straight on the builder, and build() is only called after all of them
    // are set, so the controller sees every dependency passed in, including nulls.
    final LayoutController.LayoutControllerBuilder builder = new LayoutController.LayoutControllerBuilder(context);
    builder.templateParser = templateParser;
    builder.imagePresenter = presenter;
    builder.configListener = configListener;
    builder.reporter = reporter;
    builder.variableProvider = variableProvider;
    // Time comes from TimeUtils rather than the device clock call, so layout logic that depends on
    // time follows the same source as the rest of the app.
    builder.timeProvider = new com.meituan.android.dynamiclayout.controller.TimeProvider() {

      @Override
      public long getCurrentTime() {
        return TimeUtils.currentTimeMillis();
      }
    };
    builder.manager = manager;
    builder.controllerState = controllerState;
    builder.dataHook = dataHook;
    builder.httpRequester = new HttpRequester() {

      @Override
      public void request(String url, HttpMethod method, final Map<String, Object> uriMap, Map<String, Object> formMap, final HttpCallback2 callback) {
        com.sankuai.meituan.retrofit2.Call<JsonObject> trsanCall;
        // Only HttpMethod.get issues a GET; any other method value, including null, falls through
        // to a POST that also sends formMap.
        if (method == HttpMethod.get) {
          trsanCall = RetrofitHelper.getInstance(context).get(url, uriMap);
        } else {
          trsanCall = RetrofitHelper.getInstance(context).post(url, uriMap, formMap);
        }
        trsanCall.enqueue(new com.sankuai.meituan.retrofit2.Callback<JsonObject>() {

          @Override
          public void onResponse(com.sankuai.meituan.retrofit2.Call<JsonObject> call, com.sankuai.meituan.retrofit2.Response<JsonObject> response) {
            // A non-null response is reported as success only when its body converts into an
            // org.json JSONObject. Any exception during that step, such as from a null body or
            // text that is not valid JSON, becomes onFailure, so the callback receives exactly one
            // result per response.
            if (response != null) {
              try {
                callback.onSuccess(new JSONObject(response.body().toString()));
              } catch (Exception e) {
                callback.onFailure();
              }
            } else {
              callback.onFailure();
            }
          }

          @Override
          public void onFailure(com.sankuai.meituan.retrofit2.Call<JsonObject> call, Throwable t) {
            // Transport errors carry no detail to the caller; the Throwable is dropped and only
            // onFailure is signalled.
            callback.onFailure();
          }

        });
      }
    };
    final LayoutController controller = builder.build();
    // Registered after build() so that it attaches to the finished controller. Drawables produced
    // for the "Img" key are started when they are PicassoGifDrawable instances, and every other
    // drawable is ignored.
    controller.addDrawableHook("Img", new DrawableHook() {
      @Override
      public void handleDrawable(final Drawable viewTag) {
        if (viewTag instanceof PicassoGifDrawable) {
          ((PicassoGifDrawable) viewTag).start();
        }
      }
    });
    return controller;
  }

  public static ImagePresenter createPresenter(final Context context, @Nullable final CreatorTransformer transformer) {
    // With no context there is nothing to load images with, so the no-op presenter
    // ImagePresenter.NONE is returned instead.
    if (context == null) {
      return ImagePresenter.NONE;
    }
    // Density is read once, when the presenter is created, and is captured by both load methods;
    // it does not track later configuration changes.
    final float density = context.getResources().getDisplayMetrics().density;
    final ImagePresenter presenter = new ImagePresenter() {
      @Override
      public void loadImage(String imgUrl, ImageView imageView, final Drawable placeHolder, int minWidth, int minHeight, int maxWidth) {
        // The request URL is sized from the minimum dimensions, density and SCALE, so the
        // server-side image matches the target view instead of full resolution.
        final String url = ImageUrlUtils.buildSizedUrl(imgUrl, minWidth, minHeight, density, SCALE);
        final RequestCreator base = Picasso.u(context).d(url);
        base.k = placeHolder;
        base.l = placeHolder;
        base.c_3.s = true;
        // The transformer runs after the placeholder and other defaults are set on the request, so
        // it can override them; when it is null the base request is used unchanged.
        final RequestCreator creator = transformer != null ? transformer.transform(base, url) : base;
        creator.a(imageView, maxWidth);
      }

      @Override
      public void loadBitmap(final String imgUrl, final Drawable placeHolder, final int minWidth, final int minHeight, final ImageCallback callback) {
        int realMinWidth = minWidth;
        int realMinHeight = minHeight;
        // Non-positive sizes are kept as they are. Example: minWidth 300 at density 2 gives 300 /
        // 2 * 3 = 450, and min(450, 300) keeps 300; at density 3.5 it gives about 257.1, which
        // truncates to 257.
        if (realMinWidth > 0) {
          //取宽高中小的scale倍大小
          realMinWidth = (int) Math.min(realMinWidth / density * SCALE, realMinWidth);
        }
        if (realMinHeight > 0) {
          realMinHeight = (int) Math.min(realMinHeight / density * SCALE, realMinHeight);
        }
        // Only a successful load reaches the caller; the error and placeholder overrides are
        // empty, so on failure the ImageCallback is never called.
        final Target target = new Target() {
          @Override
          public void a(Bitmap bitmap, Picasso.LoadedFrom from) {
            if (callback != null) {
              callback.onBitmapLoaded(bitmap);
            }
          }

          @Override
          public void a(Drawable errorDrawable) {

          }

          @Override
          public void b(Drawable placeHolderDrawable) {

          }
        };
        // The URL uses the unadjusted minWidth and minHeight, while realMinWidth and realMinHeight
        // only affect the sized call below.
        final String url = ImageUrlUtils.buildSizedUrl(imgUrl, minWidth, minHeight, density, SCALE);
        RequestCreator creator = Picasso.u(context).d(url);
        creator.y = true;
        if (transformer != null) {
          creator = transformer.transform(creator, url);
        }
        // The sized form is used only when both adjusted dimensions are positive; if either is
        // zero or negative, the image is requested without a size.
        if (realMinWidth > 0 && realMinHeight > 0) {
          creator.a(target, realMinWidth, realMinHeight);
        } else {
          creator.a(target);
        }
      }
    };
    return presenter;
  }

  // 用于生成AdapterBuilder
  @Keep
  public static LayoutAdapter.Builder acquireAdapterBuilder(final Context context) {
    // Gives an adapter builder the same presenter, TimeUtils time source and Retrofit-based
    // requester as createController, but sets no reporter, manager, state or hooks. The requester
    // below duplicates the one in createController, so any change to request handling must be made
    // in both places.
    return new LayoutAdapter.Builder()
        .setImagePresenter(createPresenter(context, null))
        .setTimeProvider(new com.meituan.android.dynamiclayout.controller.TimeProvider() {
          @Override
          public long getCurrentTime() {
            return TimeUtils.currentTimeMillis();
          }
        })
        .setHttpRequester(new HttpRequester() {

          @Override
          public void request(String url, HttpMethod method, final Map<String, Object> uriMap, Map<String, Object> formMap, final HttpCallback2 callback) {
            com.sankuai.meituan.retrofit2.Call<JsonObject> trsanCall;
            if (method == HttpMethod.get) {
              trsanCall = RetrofitHelper.getInstance(context).get(url, uriMap);
            } else {
              trsanCall = RetrofitHelper.getInstance(context).post(url, uriMap, formMap);
            }
            trsanCall.enqueue(new com.sankuai.meituan.retrofit2.Callback<JsonObject>() {

              @Override
              public void onResponse(com.sankuai.meituan.retrofit2.Call<JsonObject> call, com.sankuai.meituan.retrofit2.Response<JsonObject> response) {
                // Same result mapping as in createController: parsing any non-null response into a
                // JSONObject, with any exception or a null response reported through onFailure.
                if (response != null) {
                  try {
                    callback.onSuccess(new JSONObject(response.body().toString()));
                  } catch (Exception e) {
                    callback.onFailure();
                  }
                } else {
                  callback.onFailure();
                }
              }

              @Override
              public void onFailure(com.sankuai.meituan.retrofit2.Call<JsonObject> call, Throwable t) {
                callback.onFailure();
              }

            });
          }
        });
  }


}
