/*
 * A test callback that implements five manager callback interfaces and funnels them all into the
 * same counters. Every result callback goes through fetchedData, and every error callback goes
 * through onError. Each call first records whether it ran off the main looper. Tests wait on
 * answered(n), then read last(), results, errors, shows, hides or typeIds.
 */
package com.huawei.ardr.manager;

import android.os.Looper;

import com.huawei.ardr.interfaces.ArClassesInterface;
import com.huawei.ardr.interfaces.ArExampleInterface;
import com.huawei.ardr.interfaces.CommendationInterface;
import com.huawei.ardr.interfaces.DefaultInterface;
import com.huawei.ardr.interfaces.HuabiInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Records what a manager hands its caller: results, errors, loading calls, and whether every
 * callback ran on the main thread.
 */
public class Got<T> implements DefaultInterface<T>, ArClassesInterface<T>, ArExampleInterface<T>,
        CommendationInterface<T>, HuabiInterface<T> {
    public final List<T> results = new ArrayList<>();
    public final List<String> typeIds = new ArrayList<>();
    public int errors;
    public int shows;
    public int hides;
    /**
     * Becomes true once any callback runs off the main looper and never goes back to false.
     */
    public boolean offMain;

    private void mark() {
        offMain |= Looper.myLooper() != Looper.getMainLooper();
    }

    public T last() {
        // Throws when no result has come, for example after only an error, so callers check
        // results first where that can happen.
        return results.get(results.size() - 1);
    }

    /** True once n results or errors in all have arrived. */
    public Callable<Boolean> answered(final int n) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Results and errors both count, so a failed request also ends the wait.
                return results.size() + errors >= n;
            }
        };
    }

    @Override
    public void showLoading() {
        mark();
        shows++;
    }

    @Override
    public void hideLoading() {
        mark();
        hides++;
    }

    @Override
    public void onError() {
        mark();
        errors++;
    }

    @Override
    public void fetchedData(T result) {
        mark();
        results.add(result);
    }

    @Override
    public void getArClassesList(T result) {
        fetchedData(result);
    }

    @Override
    public void onArClassesError() {
        onError();
    }

    @Override
    public void getArExampleListData(T result, String typeId) {
        // Keeps the type id that came with each example list, in arrival order.
        typeIds.add(typeId);
        fetchedData(result);
    }

    @Override
    public void onArExampleError() {
        onError();
    }

    @Override
    public void getCommendationData(T result) {
        fetchedData(result);
    }

    @Override
    public void onCommendationError() {
        onError();
    }

    @Override
    public void getHuabiData(T result) {
        fetchedData(result);
    }

    @Override
    public void onHuabiError() {
        onError();
    }
}
