/*
 * Keeps the latest dispatched Context and a set of listeners to notify when one is available.
 * dispatchContext stores the context, then calls every registered listener. addListener calls a
 * new listener at once if a context is already held. clearContext drops only the context and keeps
 * the listeners.
 */
package app.context;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import androidx.activity.contextaware.OnContextAvailableListener;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class ContextRegistry {
    /**
     * A copy-on-write set, so dispatch iterates over a snapshot, and adding the same listener
     * twice keeps a single entry.
     */
    private final Set listeners = new CopyOnWriteArraySet();

    private volatile Context context;

    public final void addListener(OnContextAvailableListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        Context current = this.context;
        if (current != null) {
            listener.onContextAvailable(current);
        }
        this.listeners.add(listener);
    }

    public final void clearContext() {
        this.context = null;
    }

    public final void dispatchContext(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        Iterator<OnContextAvailableListener> it = this.listeners.iterator();
        while (it.hasNext()) {
            OnContextAvailableListener next = it.next();
            next.onContextAvailable(context);
        }
    }
}
