/*
 * Keeps byte keys by integer id in memory and persists them encrypted. On construction it gets a
 * key pair from AndroidKeyStoreCipher and restores keys from the preferences, where they are
 * stored as a JSON object that maps id strings to Base64 key bytes, encrypted with that pair.
 * onKeysReceived adds incoming keys and rewrites the whole stored set.
 */
package com.sellaren.ips.internal.obfuscated;

import android.content.Context;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class MapKeyManager implements KeysListener {
    /**
     * Created on the first getInstance call from that context's application context; later calls
     * return it whatever context they pass.
     */
    private static MapKeyManager instance;
    private final Map<Integer, EncodedKey> keyMap = new ConcurrentHashMap();
    private RsaKeyPair keyPair;
    private final SdkPreferences preferences;

    private MapKeyManager(Context context) {
        this.preferences = SharedPreferencesStore.getInstance(context);
        try {
            // If the key pair cannot be obtained, the error is printed and keyPair stays null;
            // loadStoredKeys still runs with it.
            this.keyPair = AndroidKeyStoreCipher.INSTANCE.getKeystoreKey(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadStoredKeys();
    }

    public static MapKeyManager getInstance(Context context) {
        if (instance == null) {
            instance = new MapKeyManager(context.getApplicationContext());
        }
        return instance;
    }

    private void putKey(int i, EncodedKey encodedKey) {
        this.keyMap.put(Integer.valueOf(i), encodedKey);
    }

    private void putKey(int i, String str) {
        putKey(i, new EncodedKey(Base64Util.decode(str)));
    }

    private void loadKeys(String str) throws IOException {
        // Each JSON key must be a decimal integer and each value Base64; an id already in the map
        // is replaced, and entries added before a parse failure stay.
        for (Map.Entry entry : (Set<Map.Entry>) ((Map) JsonMapper.getInstance().fromJson(str, new TypeReference<Map<String, String>>() {
        })).entrySet()) {
            this.keyMap.put(Integer.valueOf(Integer.parseInt((String) entry.getKey())), new EncodedKey(Base64Util.decode((String) entry.getValue())));
        }
    }

    private void loadStoredKeys() {
        try {
            String secureKey = this.preferences.getSecureKey();
            String keyStoreJson = this.preferences.getKeyStoreJson();
            // Loads nothing unless both stored strings are non-empty, since the preferences return
            // "" for values never saved; any decryption or parsing error is printed and not
            // rethrown.
            if (!secureKey.isEmpty() && !keyStoreJson.isEmpty()) {
                loadKeys(AndroidKeyStoreCipher.INSTANCE.decryptPayload(secureKey, keyStoreJson, this.keyPair));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveKeys() {
        // Serializing and both preference writes run under the instance lock, so concurrent saves
        // do not interleave their writes.
        synchronized (this) {
            String serializeKeys = serializeKeys();
            try {
                AndroidBeaconKeyEncryptedData encryptWithKeystore = AndroidKeyStoreCipher.INSTANCE.encryptWithKeystore(serializeKeys, this.keyPair);
                // The JSON and the key are written as two separate commits.
                this.preferences.setKeyStoreJson(encryptWithKeystore.getAesEncryptedJson());
                this.preferences.setSecureKey(encryptWithKeystore.getRsaEncryptedAesSecureKey());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private String serializeKeys() {
        Map hashMap = new HashMap();
        for (Map.Entry<Integer, EncodedKey> entry : this.keyMap.entrySet()) {
            // Ids become decimal strings and keys Base64 text, the same shape that loadKeys reads
            // back.
            hashMap.put(entry.getKey().toString(), Base64Util.encodeBase64(entry.getValue().getBytes()));
        }
        try {
            return JsonMapper.getInstance().writeValueAsString(hashMap);
        } catch (JsonProcessingException e) {
            // Rethrown unchecked; saveKeys calls this outside its try, so the error propagates out
            // of onKeysReceived.
            throw new RuntimeException(e);
        }
    }

    public Map<Integer, EncodedKey> getKeys() {
        // A read-only view over the live map, so it also shows keys added later.
        return Collections.unmodifiableMap(this.keyMap);
    }

    @Override
    public void onKeysReceived(List<KeyEntry> list) {
        for (KeyEntry keyEntry : list) {
            putKey(keyEntry.id, keyEntry.key);
        }
        // All incoming keys are put first and then saved once; an empty list still rewrites the
        // stored data.
        saveKeys();
    }
}
