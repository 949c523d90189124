package app.context;

import a5.q_2;

import android.content.Context;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class ContextRegistry {
    /**
     * Copy-on-write set: each listener is held once, and dispatch walks a snapshot that adds made
     * during a dispatch don't disturb.
     */
    private final Set listeners = new CopyOnWriteArraySet();

    private volatile Context context;

    public final void addListener(ContextListener listener) {
        q_2.f(listener, "listener");
        Context current = this.context;
        // A listener added late gets the held context at once.
        if (current != null) {
            listener.onContextReady(current);
        }
        this.listeners.add(listener);
    }

    public final void clearContext() {
        this.context = null;
    }

    public final void dispatchContext(Context context) {
        q_2.f(context, "context");
        this.context = context;
        Iterator<ContextListener> it = this.listeners.iterator();
        while (it.hasNext()) {
            ContextListener next = it.next();
            next.onContextReady(context);
        }
    }
}
