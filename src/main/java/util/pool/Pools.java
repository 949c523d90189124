/*
 * Builds object pools on androidx SimplePool whose acquire never returns null: ResettingPool
 * creates a fresh instance through a Factory when the inner pool is empty and runs a Resetter on
 * each release. Poolable objects have their PoolStateHolder flag set false on acquire and true on
 * release, so an object can tell whether it is checked out. createPool pairs a pool with a
 * do-nothing resetter, while createListPool supplies ArrayList creation and a resetter that clears
 * each list, so released lists come back empty.
 */
package util.pool;

import android.util.Log;

import androidx.core.util.Pools.Pool;
import androidx.core.util.Pools.SimplePool;

import java.util.ArrayList;
import java.util.List;

public abstract class Pools {
    /**
     * Log tag checked before verbose logging of each newly created instance.
     */
    private static final String TAG = "FactoryPools";
    /**
     * Capacity used by createDefaultListPool: at most 20 released lists are kept.
     */
    private static final int DEFAULT_POOL_SIZE = 20;

    public interface Poolable {

        PoolStateHolder getPoolState();
    }

    public interface Factory {
        Object create();
    }

    public interface Resetter {
        void reset(Object object);
    }

    private static final Resetter NO_OP_RESETTER = new Resetter() {
        @Override
        public void reset(Object object) {
        }
    };

    // Wraps a pool: creates instances on demand and resets them on release.
    private static final class ResettingPool implements Pool {
        private final Pool pool;
        private final Factory factory;
        private final Resetter resetter;

        ResettingPool(Pool pool, Factory factory,
                      Resetter resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public Object acquire() {
            // SimplePool returns null when it holds no instances, which triggers factory creation.
            Object result = pool.acquire();
            if (result == null) {
                result = factory.create();
                // The isLoggable check avoids building the message string unless verbose logging
                // is enabled for TAG.
                if (Log.isLoggable(TAG, Log.VERBOSE)) {
                    Log.v(TAG, "Created new " + result.getClass());
                }
            }
            if (result instanceof Poolable) {
                ((Poolable) result).getPoolState().setPooled(false);
            }
            return result;
        }

        @Override
        public boolean release(Object instance) {
            // The instance is flagged pooled and reset before SimplePool decides whether to keep
            // it, so this happens even when release returns false because the pool is full.
            if (instance instanceof Poolable) {
                ((Poolable) instance).getPoolState().setPooled(true);
            }
            resetter.reset(instance);
            // SimplePool returns false when at capacity and throws IllegalStateException if the
            // same instance is already held.
            return pool.release(instance);
        }
    }

    private static Pool wrapPool(Pool pool,
                                 Factory factory,
                                 Resetter resetter) {
        return new ResettingPool(pool, factory, resetter);
    }

    private static Pool withNoopResetter(Pool pool,
                                         Factory factory) {
        return wrapPool(pool, factory, getNoopResetter());
    }

    private static Resetter getNoopResetter() {
        return NO_OP_RESETTER;
    }

    /**
     * maxPoolSize caps how many released instances are retained; SimplePool rejects a size of zero
     * or less with IllegalArgumentException.
     */
    public static Pool createPool(int maxPoolSize, Factory factory) {
        return withNoopResetter(new SimplePool(maxPoolSize), factory);
    }


    public static Pool createDefaultListPool() {
        return createListPool(DEFAULT_POOL_SIZE);
    }

    /**
     * Lists are cleared on release, so a list acquired after reuse starts empty, just like a newly
     * created one.
     */
    public static Pool createListPool(int maxPoolSize) {
        return wrapPool(
                new SimplePool(maxPoolSize),
                new Factory() {
                    public List create() {
                        return new ArrayList();
                    }
                },
                new Resetter() {
                    public void reset(Object object) {
                        clear((List) object);
                    }

                    public void clear(List list) {
                        list.clear();
                    }
                });
    }
}
