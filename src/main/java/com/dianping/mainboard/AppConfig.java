/*
 * Holds app-wide settings and user state as one shared object. Each setter first writes its value
 * into the shared BundleStore under one of the key constants, then copies it into a public field,
 * so the field matches the last value written. The stream fields hold Observables from
 * store.observe for one key; the constructor builds them, and each stream getter rebuilds its
 * stream if the field has been set to null. Callers reach the object through getInstance, which
 * hands out the single instance held by the nested holder class. Within this class the deprecated
 * location fields are written only by the clear methods.
 */
package com.dianping.mainboard;

import android.location.Location;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;
import rx.subjects.PublishSubject;

public class AppConfig {

  /**
   * Store keys. Each setter below writes under one of these, and the stream fields observe some of
   * them, so renaming a key changes both what is saved and what is observed.
   */
  public static final String AREA_ID_KEY = "areaId";

  public static final String AREA_NAME_KEY = "areaName";

  public static final String CITY_ID_KEY = "cityId";

  public static final String CITY_NAME_KEY = "cityName";

  public static final String USER_ID_KEY = "userId";

  public static final String USER_IDENTIFIER_KEY = "userIdentifier";

  public static final String USER_AVATAR_KEY = "userAvatar";

  public static final String IS_LOGIN_KEY = "isLogin";

  public static final String NETWORK_STATUS_KEY = "networkStatus";

  public static final String MAGIC_NUMBER_KEY = "magicNumber";

  public static final String USER_NAME_KEY = "userName";

  public static final String TOKEN_KEY = "token";

  public static final String PUSH_TOKEN_KEY = "pushToken";

  public static final String PLATFORM_TYPE_KEY = "platformType";

  /**
   * Passed to each PatchProxy call in this class. When PatchProxy.isSupport returns true, the call
   * goes to accessDispatch and the method body after the check does not run.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  public static final String DP_ID_KEY = "dpID";

  public static final String CITY_SPELL_NAME_KEY = "citySpellName";

  public static final String UUID_KEY = "uuid";

  public static final String APP_DISPLAY_TYPE_KEY = "appDisplayType";

  public static final String APP_LAUNCH_MODE_KEY = "appLaunchMode";

  public static final int STATUS_UNKNOWN = 0;

  public static final int STATUS_OFFLINE = 1;

  public static final int STATUS_ONLINE = 2;

  public static final int STATUS_BUSY = 3;

  public static final int STATUS_IDLE = 4;

  public static final int STATUS_ERROR = 5;

  public static final int STATUS_CLOSED = 6;

  public static final int MODE_DEFAULT = 0;

  public static final int MODE_ALTERNATE = 1;

  public static final int TYPE_CODE_88 = 88;

  public static final int TYPE_CODE_101 = 101;

  public static final int LEVEL_NONE = 0;

  public static final int LEVEL_LOW = 1;

  public static final int LEVEL_HIGH = 2;

  /**
   * getInstance does not read this field; it returns SingletonHolder.INSTANCE instead.
   */
  public static AppConfig instance;

  @Deprecated
  public double altitude;

  @Deprecated
  public double latitude;

  @Deprecated
  public int floor;

  /**
   * Mirrors the last value passed to setUuid, which also stores it under UUID_KEY.
   */
  public String uuid;

  public int appDisplayType;

  public int appLaunchMode;

  /**
   * getUnionId delegates to this provider. While it is null, getUnionId returns null.
   */
  public UnionIdProvider unionIdProvider;

  @Deprecated
  public double accuracy;

  @Deprecated
  public double longitude;

  public long cityId;

  public long areaId;

  public String areaName;

  @Deprecated
  public long timestamp;

  /**
   * Cached copy of the city name last written under CITY_NAME_KEY by setCityName.
   */
  public String cityNameValue;

  public long userIdValue;

  public String userAvatarValue;

  public String userNameValue;

  /**
   * Mirrors the boolean setLoggedIn last wrote under IS_LOGIN_KEY. It is false until the first
   * call.
   */
  public boolean isLoggedIn;

  public int networkStatusValue;

  public int magicNumberValue;

  @Deprecated
  public String address;

  public String tokenValue;

  public String pushTokenValue;

  @Deprecated
  public String street;

  /**
   * Only clearLocation writes this field here, and it puts in a new Location object rather than
   * null.
   */
  public Location location;

  public int platformTypeValue;

  public String dpId;

  public String citySpellName;

  @Deprecated
  public String district;

  @Deprecated
  public double lastLatitude;

  @Deprecated
  public double lastLongitude;

  /**
   * Starts as "0", the same value setUserIdentifier stores when it is given null or an empty
   * string, so it is never empty after construction.
   */
  public String userIdentifierValue;

  /**
   * Shared store behind every setter and stream. The constructor assigns it before building any
   * stream, and everything else dereferences it.
   */
  public BundleStore store;

  /**
   * Stream for CITY_ID_KEY. getCityIdStream returns it, and rebuilds it from the store if
   * setCityIdStream has set it to null.
   */
  public Observable<Long> cityIdStream;

  public Observable<Long> userIdStream;

  public Observable<String> userIdentifierStream;

  public Observable<Integer> networkStatusStream;

  /**
   * The constructor sets this to a PublishSubject that is not tied to the store, and
   * getLocationStream does not return this field.
   */
  @Deprecated
  public Observable<Location> locationStream;

  public Observable<String> tokenStream;

  /**
   * Despite its name, this field holds the stream for DP_ID_KEY. getDpIdStream and setDpIdStream
   * read and write it, while setMagicNumber writes a different key.
   */
  public Observable<String> magicNumber;

  /**
   * Despite its name, this field holds the stream for PUSH_TOKEN_KEY. getPushTokenStream and
   * setPushTokenStream use it, and it is unrelated to networkStatusStream.
   */
  public Observable<String> networkStatus;

  public AppConfig() {
    // When PatchProxy.isSupport is true, the dispatched call takes over and none of the
    // initialisation below runs.
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11458662)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11458662);
      return;
    }
    userIdentifierValue = "0";
    // This must run before the observe calls that follow, since each of them dereferences store.
    store = BundleStore.getInstance();
    cityIdStream = store.observe(CITY_ID_KEY);
    userIdStream = store.observe(USER_ID_KEY);
    userIdentifierStream = store.observe(USER_IDENTIFIER_KEY);
    networkStatusStream = store.observe(NETWORK_STATUS_KEY);
    // The location stream is a plain PublishSubject. Unlike the other streams, it is not obtained
    // from the store.
    locationStream = PublishSubject.create();
    tokenStream = store.observe(TOKEN_KEY);
    magicNumber = store.observe(DP_ID_KEY);
    networkStatus = store.observe(PUSH_TOKEN_KEY);
  }

  /**
   * Returns the holder's INSTANCE. The JVM creates that instance when SingletonHolder is first
   * initialised, which happens on the first call that reaches the holder, and class initialisation
   * runs once even across threads.
   */
  public static final AppConfig getInstance() {
    if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 363154)) {
      return (AppConfig) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 363154);
    }
    return SingletonHolder.getInstance();
  }

  @Deprecated
  public synchronized void clearAccuracy(double accuracy) {
    if (PatchProxy.isSupport(new Object[] {new Double(accuracy)}, this, changeQuickRedirect,
          13877419)) {
      PatchProxy.accessDispatch(new Object[] {new Double(accuracy)}, this, changeQuickRedirect,
          13877419);
      return;
    }
    // Writes -1 into accuracy, the same reset value used by every numeric clear method here. The
    // string clear methods write an empty string instead.
    this.accuracy = -1;
  }

  @Deprecated
  public synchronized void clearAltitude(double altitude) {
    if (PatchProxy.isSupport(new Object[] {new Double(altitude)}, this, changeQuickRedirect,
          7503323)) {
      PatchProxy.accessDispatch(new Object[] {new Double(altitude)}, this, changeQuickRedirect,
          7503323);
      return;
    }
    this.altitude = -1;
  }

  @Deprecated
  public synchronized void clearLongitude(double longitude) {
    if (PatchProxy.isSupport(new Object[] {new Double(longitude)}, this, changeQuickRedirect,
          15852472)) {
      PatchProxy.accessDispatch(new Object[] {new Double(longitude)}, this, changeQuickRedirect,
          15852472);
      return;
    }
    this.longitude = -1;
  }

  @Deprecated
  public synchronized void clearLatitude(double latitude) {
    if (PatchProxy.isSupport(new Object[] {new Double(latitude)}, this, changeQuickRedirect,
          8935219)) {
      PatchProxy.accessDispatch(new Object[] {new Double(latitude)}, this, changeQuickRedirect,
          8935219);
      return;
    }
    this.latitude = -1;
  }

  @Deprecated
  public synchronized void clearTimestamp(long timestamp) {
    if (PatchProxy.isSupport(new Object[] {new Long(timestamp)}, this, changeQuickRedirect,
          430906)) {
      PatchProxy.accessDispatch(new Object[] {new Long(timestamp)}, this, changeQuickRedirect,
          430906);
      return;
    }
    this.timestamp = -1;
  }

  @Deprecated
  public synchronized void clearAddress(String address) {
    if (PatchProxy.isSupport(new Object[] {address}, this, changeQuickRedirect, 2312339)) {
      PatchProxy.accessDispatch(new Object[] {address}, this, changeQuickRedirect, 2312339);
      return;
    }
    // The field is reset to an empty string rather than null, so readers can call string methods
    // on it without a null check.
    this.address = "";
  }

  @Deprecated
  public synchronized void clearDistrict(String district) {
    if (PatchProxy.isSupport(new Object[] {district}, this, changeQuickRedirect, 7325645)) {
      PatchProxy.accessDispatch(new Object[] {district}, this, changeQuickRedirect, 7325645);
      return;
    }
    this.district = "";
  }

  @Deprecated
  public synchronized void clearLocation(Location location) {
    if (PatchProxy.isSupport(new Object[] {location}, this, changeQuickRedirect, 9348835)) {
      PatchProxy.accessDispatch(new Object[] {location}, this, changeQuickRedirect, 9348835);
      return;
    }
    // Replaces the field with a freshly built Location, so location is non-null after this call.
    this.location = new Location("");
  }

  @Deprecated
  public void setLocationStream(Observable<Location> locationStream) {
  }

  /**
   * Stores under MAGIC_NUMBER_KEY and caches in magicNumberValue. The stream field named
   * magicNumber observes DP_ID_KEY, not this key.
   */
  public synchronized void setMagicNumber(int magicNumber) {
    if (PatchProxy.isSupport(new Object[] {new Integer(magicNumber)}, this, changeQuickRedirect,
          6966497)) {
      PatchProxy.accessDispatch(new Object[] {new Integer(magicNumber)}, this, changeQuickRedirect,
          6966497);
      return;
    }
    // Like the other setters, the store is written before the field, and both happen inside the
    // synchronized method, so another synchronized method never sees one updated without the
    // other.
    store.putInt(MAGIC_NUMBER_KEY, magicNumber);
    this.magicNumberValue = magicNumber;
  }

  /**
   * Stores under NETWORK_STATUS_KEY, the key networkStatusStream observes. The field named
   * networkStatus holds the push-token stream instead.
   */
  public synchronized void setNetworkStatus(int networkStatus) {
    if (PatchProxy.isSupport(new Object[] {new Integer(networkStatus)}, this, changeQuickRedirect,
          8223584)) {
      PatchProxy.accessDispatch(new Object[] {new Integer(networkStatus)}, this,
            changeQuickRedirect, 8223584);
      return;
    }
    store.putInt(NETWORK_STATUS_KEY, networkStatus);
    this.networkStatusValue = networkStatus;
  }

  @Deprecated
  public synchronized void clearLastLatitude(double lastLatitude) {
    if (PatchProxy.isSupport(new Object[] {new Double(lastLatitude)}, this, changeQuickRedirect,
          8081227)) {
      PatchProxy.accessDispatch(new Object[] {new Double(lastLatitude)}, this, changeQuickRedirect,
          8081227);
      return;
    }
    this.lastLatitude = -1;
  }

  @Deprecated
  public synchronized void clearLastLongitude(double lastLongitude) {
    if (PatchProxy.isSupport(new Object[] {new Double(lastLongitude)}, this, changeQuickRedirect,
          4741881)) {
      PatchProxy.accessDispatch(new Object[] {new Double(lastLongitude)}, this,
            changeQuickRedirect, 4741881);
      return;
    }
    this.lastLongitude = -1;
  }

  @Deprecated
  public synchronized void clearFloor(int floor) {
    this.floor = -1;
  }

  @Deprecated
  public synchronized void clearStreet(String street) {
    if (PatchProxy.isSupport(new Object[] {street}, this, changeQuickRedirect, 15431481)) {
      PatchProxy.accessDispatch(new Object[] {street}, this, changeQuickRedirect, 15431481);
      return;
    }
    this.street = "";
  }

  public synchronized void setPlatformType(int platformType) {
    if (PatchProxy.isSupport(new Object[] {new Integer(platformType)}, this, changeQuickRedirect,
          1260227)) {
      PatchProxy.accessDispatch(new Object[] {new Integer(platformType)}, this, changeQuickRedirect,
            1260227);
      return;
    }
    // Example: setPlatformType(2) stores 2 under PLATFORM_TYPE_KEY, and platformTypeValue then
    // reads 2.
    store.putInt(PLATFORM_TYPE_KEY, platformType);
    this.platformTypeValue = platformType;
  }

  public synchronized void setPushToken(String pushToken) {
    if (PatchProxy.isSupport(new Object[] {pushToken}, this, changeQuickRedirect, 2436951)) {
      PatchProxy.accessDispatch(new Object[] {pushToken}, this, changeQuickRedirect, 2436951);
      return;
    }
    store.putString(PUSH_TOKEN_KEY, pushToken);
    this.pushTokenValue = pushToken;
  }

  public synchronized void setToken(String token) {
    if (PatchProxy.isSupport(new Object[] {token}, this, changeQuickRedirect, 14731393)) {
      PatchProxy.accessDispatch(new Object[] {token}, this, changeQuickRedirect, 14731393);
      return;
    }
    store.putString(TOKEN_KEY, token);
    this.tokenValue = token;
  }

  public synchronized void setUserAvatar(String userAvatar) {
    if (PatchProxy.isSupport(new Object[] {userAvatar}, this, changeQuickRedirect, 4491709)) {
      PatchProxy.accessDispatch(new Object[] {userAvatar}, this, changeQuickRedirect, 4491709);
      return;
    }
    store.putString(USER_AVATAR_KEY, userAvatar);
    this.userAvatarValue = userAvatar;
  }

  /**
   * The id is stored as a long under USER_ID_KEY, the key userIdStream observes.
   */
  public synchronized void setUserId(long userId) {
    if (PatchProxy.isSupport(new Object[] {new Long(userId)}, this, changeQuickRedirect, 15816613)) {
      PatchProxy.accessDispatch(new Object[] {new Long(userId)}, this, changeQuickRedirect,
            15816613);
      return;
    }
    store.putLong(USER_ID_KEY, userId);
    this.userIdValue = userId;
  }

  public synchronized void setUserIdentifier(String userIdentifier) {
    if (PatchProxy.isSupport(new Object[] {userIdentifier}, this, changeQuickRedirect, 4014120)) {
      PatchProxy.accessDispatch(new Object[] {userIdentifier}, this, changeQuickRedirect, 4014120);
      return;
    }
    // TextUtils.isEmpty is true for null or a zero-length string. For example,
    // setUserIdentifier(null) and setUserIdentifier("") both store "0", while "abc" is stored as
    // is.
    if (TextUtils.isEmpty(userIdentifier)) {
      userIdentifier = "0";
    }
    store.putString(USER_IDENTIFIER_KEY, userIdentifier);
    this.userIdentifierValue = userIdentifier;
  }

  public synchronized void setUserName(String userName) {
    if (PatchProxy.isSupport(new Object[] {userName}, this, changeQuickRedirect, 13385067)) {
      PatchProxy.accessDispatch(new Object[] {userName}, this, changeQuickRedirect, 13385067);
      return;
    }
    store.putString(USER_NAME_KEY, userName);
    this.userNameValue = userName;
  }

  /**
   * Returns an empty string unless the PatchProxy check dispatches the call elsewhere.
   */
  @Deprecated
  public synchronized String getLegacyString() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1790858)) {
      return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1790858);
    }
    return "";
  }

  public Observable<Long> getCityIdStream() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5260973)) {
      return (Observable<Long>) PatchProxy.accessDispatch(new Object[0], this,
            changeQuickRedirect, 5260973);
    }
    // Rebuilds the stream only when the field is null. For example, after setCityIdStream(null),
    // the next call observes CITY_ID_KEY again and keeps the result for later calls.
    if (cityIdStream == null) {
      cityIdStream = store.observe(CITY_ID_KEY);
    }
    return cityIdStream;
  }

  public void setUuid(String uuid) {
    if (PatchProxy.isSupport(new Object[] {uuid}, this, changeQuickRedirect, 2964011)) {
      PatchProxy.accessDispatch(new Object[] {uuid}, this, changeQuickRedirect, 2964011);
      return;
    }
    // The uuid is stored under UUID_KEY and then cached in the uuid field. Unlike most setters
    // here, this method is not synchronized.
    store.putString(AppConfig.UUID_KEY, uuid);
    this.uuid = uuid;
  }

  public Observable<String> getDpIdStream() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3375668)) {
      return (Observable<String>) PatchProxy.accessDispatch(new Object[0], this,
            changeQuickRedirect, 3375668);
    }
    // Reads and refills the field named magicNumber, which holds the DP_ID_KEY stream.
    if (magicNumber == null) {
      magicNumber = store.observe(AppConfig.DP_ID_KEY);
    }
    return magicNumber;
  }

  public Observable<Integer> getNetworkStatusStream() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14962265)) {
      return (Observable<Integer>) PatchProxy.accessDispatch(new Object[0], this,
            changeQuickRedirect, 14962265);
    }
    if (networkStatusStream == null) {
      networkStatusStream = store.observe(NETWORK_STATUS_KEY);
    }
    return networkStatusStream;
  }

  public Observable<String> getPushTokenStream() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13721607)) {
      return (Observable<String>) PatchProxy.accessDispatch(new Object[0], this,
            changeQuickRedirect, 13721607);
    }
    // The field named networkStatus holds the push-token stream, so a null check here rebuilds it
    // from PUSH_TOKEN_KEY.
    if (networkStatus == null) {
      networkStatus = store.observe(PUSH_TOKEN_KEY);
    }
    return networkStatus;
  }

  public Observable<Long> getUserIdStream() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10579278)) {
      return (Observable<Long>) PatchProxy.accessDispatch(new Object[0], this,
            changeQuickRedirect, 10579278);
    }
    if (userIdStream == null) {
      userIdStream = store.observe(USER_ID_KEY);
    }
    return userIdStream;
  }

  /**
   * Returns the cached field directly without touching the store. It is null until
   * setCitySpellNameValue has been called.
   */
  public synchronized String getCitySpellName() {
    return this.citySpellName;
  }

  /**
   * Returns whatever the store holds for any key, untyped, so callers must cast it themselves.
   * Because it is synchronized on this object, it cannot run while a synchronized setter is part
   * way through.
   */
  public synchronized Object getCached(String key) {
    if (PatchProxy.isSupport(new Object[] {key}, this, changeQuickRedirect, 11531917)) {
      return PatchProxy.accessDispatch(new Object[] {key}, this, changeQuickRedirect, 11531917);
    }
    return store.get(key);
  }

  public Observable<String> getTokenStream() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11582190)) {
      return (Observable<String>) PatchProxy.accessDispatch(new Object[0], this,
            changeQuickRedirect, 11582190);
    }
    if (tokenStream == null) {
      tokenStream = store.observe(TOKEN_KEY);
    }
    return tokenStream;
  }

  public String getUnionId() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15645376)) {
      return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15645376);
    }
    // Returns null when no provider has been registered through setUnionIdProvider. Otherwise the
    // provider's value is passed through unchanged.
    if (unionIdProvider != null) {
      return unionIdProvider.getUnionID();
    }
    return null;
  }

  public int getAppDisplayType() {
    return this.appDisplayType;
  }

  public Observable<String> getUserIdentifierStream() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 134463)) {
      return (Observable<String>) PatchProxy.accessDispatch(new Object[0], this,
            changeQuickRedirect, 134463);
    }
    if (userIdentifierStream == null) {
      userIdentifierStream = store.observe(USER_IDENTIFIER_KEY);
    }
    return userIdentifierStream;
  }

  /**
   * This getter ignores the locationStream field.
   */
  @Deprecated
  public Observable<Location> getLocationStream() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16283428)) {
      return (Observable<Location>) PatchProxy.accessDispatch(new Object[0], this,
            changeQuickRedirect, 16283428);
    }
    // Each call builds a new PublishSubject, so two callers never receive the same subject.
    return PublishSubject.create();
  }

  /**
   * Returns this, so calls can be chained. Unlike the other setters, it assigns the field before
   * writing the store.
   */
  public AppConfig setAppDisplayType(int type) {
    if (PatchProxy.isSupport(new Object[] {new Integer(type)}, this, changeQuickRedirect,
          16258538)) {
      return (AppConfig) PatchProxy.accessDispatch(new Object[] {new Integer(type)}, this,
            changeQuickRedirect, 16258538);
    }
    appDisplayType = type;
    store.putInt(APP_DISPLAY_TYPE_KEY, type);
    return this;
  }

  public synchronized void setAppLaunchMode(int mode) {
    // The int mode is boxed to an Integer for the PatchProxy argument array, as the other int
    // setters do explicitly.
    if (PatchProxy.isSupport(new Object[] {mode}, this, changeQuickRedirect, 6534805)) {
      PatchProxy.accessDispatch(new Object[] {mode}, this, changeQuickRedirect, 6534805);
      return;
    }
    store.putInt(APP_LAUNCH_MODE_KEY, mode);
    appLaunchMode = mode;
  }

  public synchronized void setAreaId(long areaId) {
    if (PatchProxy.isSupport(new Object[] {new Long(areaId)}, this, changeQuickRedirect, 1079099)) {
      PatchProxy.accessDispatch(new Object[] {new Long(areaId)}, this, changeQuickRedirect,
            1079099);
      return;
    }
    store.putLong(AREA_ID_KEY, areaId);
    this.areaId = areaId;
  }

  public synchronized void setAreaName(String areaName) {
    if (PatchProxy.isSupport(new Object[] {areaName}, this, changeQuickRedirect, 4840466)) {
      PatchProxy.accessDispatch(new Object[] {areaName}, this, changeQuickRedirect, 4840466);
      return;
    }
    store.putString(AREA_NAME_KEY, areaName);
    this.areaName = areaName;
  }

  public synchronized void setCityId(long cityId) {
    if (PatchProxy.isSupport(new Object[] {new Long(cityId)}, this, changeQuickRedirect, 10961157)) {
      PatchProxy.accessDispatch(new Object[] {new Long(cityId)}, this, changeQuickRedirect,
            10961157);
      return;
    }
    store.putLong(CITY_ID_KEY, cityId);
    this.cityId = cityId;
  }

  public synchronized void setCityName(String cityName) {
    if (PatchProxy.isSupport(new Object[] {cityName}, this, changeQuickRedirect, 6672647)) {
      PatchProxy.accessDispatch(new Object[] {cityName}, this, changeQuickRedirect, 6672647);
      return;
    }
    store.putString(CITY_NAME_KEY, cityName);
    this.cityNameValue = cityName;
  }

  /**
   * Writes CITY_SPELL_NAME_KEY and the field that getCitySpellName returns.
   */
  public synchronized void setCitySpellNameValue(String citySpellName) {
    if (PatchProxy.isSupport(new Object[] {citySpellName}, this, changeQuickRedirect, 5137047)) {
      PatchProxy.accessDispatch(new Object[] {citySpellName}, this, changeQuickRedirect, 5137047);
      return;
    }
    store.putString(CITY_SPELL_NAME_KEY, citySpellName);
    this.citySpellName = citySpellName;
  }

  /**
   * Stores under DP_ID_KEY, the key the stream field named magicNumber observes.
   */
  public synchronized void setDpId(String dpId) {
    if (PatchProxy.isSupport(new Object[] {dpId}, this, changeQuickRedirect, 3556286)) {
      PatchProxy.accessDispatch(new Object[] {dpId}, this, changeQuickRedirect, 3556286);
      return;
    }
    store.putString(DP_ID_KEY, dpId);
    this.dpId = dpId;
  }

  public synchronized void setLoggedIn(boolean loggedIn) {
    // The boolean is passed to PatchProxy as a Byte, 1 for true and 0 for false.
    if (PatchProxy.isSupport(new Object[] {new Byte(loggedIn ? (byte) 1 : (byte) 0)}, this,
          changeQuickRedirect, 6328324)) {
      PatchProxy.accessDispatch(new Object[] {new Byte(loggedIn ? (byte) 1 : (byte) 0)}, this,
          changeQuickRedirect, 6328324);
      return;
    }
    // Writes IS_LOGIN_KEY as a boolean, then mirrors it in isLoggedIn.
    store.putBoolean(IS_LOGIN_KEY, loggedIn);
    this.isLoggedIn = loggedIn;
  }

  /**
   * Replaces the city stream with the given observable, with no store lookup. Passing null makes
   * getCityIdStream observe the store again on its next call.
   */
  public void setCityIdStream(Observable<Long> cityID) {
    this.cityIdStream = cityID;
  }

  /**
   * Writes the field named magicNumber, which getDpIdStream returns.
   */
  public void setDpIdStream(Observable<String> dpID) {
    this.magicNumber = dpID;
  }

  public void setNetworkStatusStream(Observable<Integer> networkStatusStream) {
    this.networkStatusStream = networkStatusStream;
  }

  /**
   * Writes the field named networkStatus, which getPushTokenStream returns. Passing null makes
   * that getter observe PUSH_TOKEN_KEY again.
   */
  public void setPushTokenStream(Observable<String> pushToken) {
    this.networkStatus = pushToken;
  }

  public void setTokenStream(Observable<String> token) {
    this.tokenStream = token;
  }

  /**
   * Registers the source for getUnionId. Passing null makes getUnionId return null again.
   */
  public void setUnionIdProvider(UnionIdProvider unionIdProvider) {
    this.unionIdProvider = unionIdProvider;
  }

  public void setUserIdStream(Observable<Long> userId) {
    this.userIdStream = userId;
  }

  public void setUserIdentifierStream(Observable<String> userIdentifierStream) {
    this.userIdentifierStream = userIdentifierStream;
  }

  /**
   * Holds the shared instance. INSTANCE is built when this class is first initialised, which
   * getInstance triggers.
   */
  public static class SingletonHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final AppConfig INSTANCE = new AppConfig();

    public static AppConfig getInstance() {
      return INSTANCE;
    }
  }

  /**
   * Supplies the value that getUnionId returns once a provider is registered through
   * setUnionIdProvider.
   */
  public interface UnionIdProvider {
    String getUnionID();
  }
}
