// Stand-in for Firebase's FirebaseInstanceId: the push-messaging service can't be had here. It
// makes this installation's token once and hands it in an already completed Task.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;
    private final InstanceIdResult result;

    private FirebaseInstanceId() {
        result = new InstanceIdResult(UUID.randomUUID().toString().replace("-", ""));
    }

    /**
     * Needs no FirebaseApp, unlike the real call, which throws without one.
     */
    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) instance = new FirebaseInstanceId();
        return instance;
    }

    public Task<InstanceIdResult> getInstanceId() {
        return Tasks.forResult(result);
    }
}
