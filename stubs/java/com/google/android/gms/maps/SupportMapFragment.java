// Stands in for the Google Maps SDK's map fragment (com.google.android.gms.maps.SupportMapFragment):
// a Fragment whose view is the stand-in map; getMapAsync hands the map to each caller on the main
// thread once that view exists, as the real fragment does once its map is ready.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();
    private GoogleMap map;

    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        map = new GoogleMap(requireContext());
        return map.view();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        deliverLater();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        map = null;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        waiting.add(callback);
        if (map != null) deliverLater();
    }

    private void deliverLater() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (map == null || getView() == null) return;
            List<OnMapReadyCallback> ready = new ArrayList<>(waiting);
            waiting.clear();
            for (OnMapReadyCallback callback : ready) callback.onMapReady(map);
        });
    }
}
