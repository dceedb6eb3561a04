/*
 * Holds the app-wide storage and configuration. `init` does three things in order: it loads the
 * native key library, initialises Realm with the application context and creates the realm cache,
 * then loads the shared configuration. Realms are opened lazily by name with the native key and
 * kept in a static map, so each name has one open instance for the process. A small key-value
 * store in the "SystemStorage" realm backs `saveValue` and `getValue`, which hold the token, the
 * cached configuration JSON and other strings. `loadCommonConfig` restores the cached
 * configuration first, then requests a fresh copy and, on success, replaces it, refreshes the
 * locale and stores the new JSON.
 */
package com.SydaVel.Petbook.Manager;

import com.SydaVel.Petbook.Network.NetworkManager;
import com.SydaVel.Petbook.Network.ResultCallback;
import com.SydaVel.Petbook.Network.model.Request.MotherRequest;
import com.SydaVel.Petbook.Network.model.Result.CommonResult.CommonGetConfigResult;
import com.SydaVel.Petbook.Network.model.Result.MotherResult;
import com.SydaVel.Petbook.Storage.Model.KeyValueItem;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import java.util.HashMap;

public class GlobalManager {

    private static final GlobalManager instance = new GlobalManager();
    public static GlobalManager getInstance() {
        return instance;
    }
    /**
     * Null until `init` runs, and `getRealm` dereferences it for any non-empty name, so `init`
     * must come before any realm is opened.
     */
    private static HashMap<String, Realm> realms;


    public static final Gson gson;
    /**
     * Last known server configuration, or null when nothing is cached and no request has succeeded
     * yet; `LocaleManager` reads it directly.
     */
    public static CommonGetConfigResult commonConfig;

    private GlobalManager() {
    }

    public void init() {
        // The library must be loaded before `getStorageEncryptionKey` is first called, which
        // happens when `loadCommonConfig` below opens the "SystemStorage" realm.
        System.loadLibrary("Encryption");

        Realm.init(PetbookApplication.getAppContext());
        realms = new HashMap<String, Realm>();

        loadCommonConfig();
    }

    // Opens an encrypted realm by name once and caches it.
    public Realm getRealm(String realmName) {
        // A null or empty name skips the cache and returns null instead of a realm.
        Realm realm = null;
        if( realmName != null && realmName.length() != 0 )
        {
            realm = realms.get( realmName );
            if( realm == null )
            {
                byte[] key = getStorageEncryptionKey();

                // With `deleteRealmIfMigrationNeeded`, a schema change wipes the stored data of
                // this realm rather than failing to open it.
                realm = Realm.getInstance( new RealmConfiguration.Builder()
                        .name( realmName )
                        .encryptionKey(key)
                        .deleteRealmIfMigrationNeeded()
                        .build() );
                realms.put( realmName, realm );
            }

        }

        return realm;
    }

    static
    {
        gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").serializeNulls().setPrettyPrinting().create();
    }

    // Supplied by the "Encryption" native library.
    private native byte[] getStorageEncryptionKey();

    public void saveValue(String value, String key) {
        Realm systemRealm = getRealm("SystemStorage");

        KeyValueItem keyValueItem = new KeyValueItem(key, value);
        systemRealm.beginTransaction();
        systemRealm.insertOrUpdate(keyValueItem);
        systemRealm.commitTransaction();
    }
    public String getValue(String key) {
        Realm systemRealm = getRealm("SystemStorage");
        // If several items share the key, the first one found is returned; no match gives null.
        RealmResults matches = systemRealm.where(KeyValueItem.class).equalTo("key", key).findAll();
        if( matches.size() > 0)
        {
            KeyValueItem item = (KeyValueItem) matches.get(0);
            return item.getValue();
        }

        return null;
    }


    public void loadCommonConfig() {
        String commonConfigString = getValue("CommonConfig");
        // A missing or empty cached string leaves `commonConfig` as it was, so on a first launch
        // it stays null until the request below succeeds.
        if( commonConfigString!=null && commonConfigString.length() > 0 ) {
            commonConfig = new Gson().fromJson( commonConfigString, CommonGetConfigResult.class );
        }

        NetworkManager.getInstance().postRequest("/Common/getConfiguration", new MotherRequest(), CommonGetConfigResult.class, new ResultCallback() {
            @Override
            public void onResult(MotherResult result, Integer status) {
                // A negative status keeps the cached copy; a non-negative one replaces it with the
                // server copy.
                if (status >= 0) {
                    commonConfig = (CommonGetConfigResult) result;
                    // The locale is updated before the save, so it uses the new locale version and
                    // URL at once.
                    LocaleManager.getInstance().updateLocale();
                    saveValue(new Gson().toJson(commonConfig), "CommonConfig");

                }
            }
        });

    }


    public String getToken() {
        return getValue("Token");
    }
}
