// Stand-in for Firebase Remote Config, which can't be had here. The values that the console would
// publish are read from the properties file named by the system property remoteconfig.file.
package com.google.firebase.remoteconfig;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

public class FirebaseRemoteConfig {

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private FirebaseRemoteConfigSettings settings;
    private Properties fetched;
    private Properties active = new Properties();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    /** Completes later on the main looper, never inside this call. */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        final TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The file is read again on every call and cacheExpirationSeconds is ignored.
                // Firebase, by contrast, may answer from its cache when the last fetch is younger
                // than that many seconds.
                String file = System.getProperty("remoteconfig.file");
                if (file == null) {
                    source.setException(new IOException("remoteconfig.file is not set"));
                    return;
                }
                Properties values = new Properties();
                try (Reader reader = new FileReader(file)) {
                    values.load(reader);
                } catch (IOException e) {
                    source.setException(e);
                    return;
                }
                fetched = values;
                source.setResult(null);
            }
        });
        return source.getTask();
    }

    public boolean activateFetched() {
        if (fetched == null) {
            return false;
        }
        active = fetched;
        fetched = null;
        return true;
    }

    public String getString(String key) {
        return active.getProperty(key, "");
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(getString(key));
    }
}
