// Stand-in for AndroidX ActivityResultRegistry (the one a ComponentActivity holds).
package androidx.activity.result;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import java.util.HashMap;
import java.util.Map;

/** ActivityResultRegistry: request codes for registered contracts, and results routed back to them. */
public final class ActivityResultRegistry {
    private static final int FIRST_REQUEST_CODE = 0x10000;
    private final Activity activity;
    private final Map<String, Integer> codes = new HashMap<>();
    private final Map<Integer, Registration<?>> registrations = new HashMap<>();

    private static final class Registration<O> {
        final ActivityResultContract<?, O> contract;
        final ActivityResultCallback<O> callback;

        Registration(ActivityResultContract<?, O> contract, ActivityResultCallback<O> callback) {
            this.contract = contract;
            this.callback = callback;
        }

        void deliver(int resultCode, Intent data) {
            this.callback.onActivityResult(this.contract.parseResult(resultCode, data));
        }
    }

    public ActivityResultRegistry(Activity activity) {
        this.activity = activity;
    }

    /** A launcher that starts contract's intent; its result goes to callback. */
    public <I, O> ActivityResultLauncher<I> register(String key, androidx.lifecycle.LifecycleOwner owner, final ActivityResultContract<I, O> contract,
            ActivityResultCallback<O> callback) {
        Integer code = this.codes.get(key);
        if (code == null) {
            // In this stub, request codes count up from 0x10000 in order of first registration,
            // whereas AndroidX picks them at random at or above that value.
            code = FIRST_REQUEST_CODE + this.codes.size();
            this.codes.put(key, code);
        }
        final int requestCode = code;
        // The owner argument is ignored. Unlike AndroidX, this stub neither holds back the
        // callback until the owner is started nor drops it when the owner is destroyed.
        this.registrations.put(requestCode, new Registration<>(contract, callback));
        return new ActivityResultLauncher<I>() {
            @Override
            public void launch(I input, ActivityOptions options) {
                Intent intent = contract.createIntent(activity, input);
                activity.startActivityForResult(intent, requestCode, options == null ? null : options.toBundle());
            }
        };
    }

    /** dispatchResult: true when the request code belongs to a registered launcher. */
    public boolean dispatchResult(int requestCode, int resultCode, Intent data) {
        Registration<?> registration = this.registrations.get(requestCode);
        if (registration == null) {
            return false;
        }
        registration.deliver(resultCode, data);
        return true;
    }
}
