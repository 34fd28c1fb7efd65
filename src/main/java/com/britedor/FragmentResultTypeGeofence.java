/*
 * Shows a question's geofence as a labelled location and a map overlay. onCreateView binds the
 * views and copies the geofence from the question into mGeoFence, which onMapReady later reads to
 * draw a marker and a radius circle and to zoom to them. onViewCreated puts a fresh map fragment
 * into the child container and defers the asynchronous map request through a Handler.
 * onDestroyView drops that request if it has not run yet.
 */
package com.britedor;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.britedor.model.GeoFence;
import com.britedor.utils.GeoUtilities;

public class FragmentResultTypeGeofence extends FragmentResultType implements OnMapReadyCallback
{
    public static final String TAG = FragmentResultTypeGeofence.class.getSimpleName();

    // Fields.
    private Handler mHandler = new Handler();
    /**
     * Set in onCreateView and read in onMapReady, which runs later. It stays null when the
     * question has no geofence: the labels then keep their layout text and the map gets no marker
     * or circle.
     */
    GeoFence mGeoFence = null;

    // Butterknife Views.
    @InjectView(R.id.location_name) TextView mViewLocationName;
    @InjectView(R.id.location_not_visited) TextView mViewLocationNotVisited;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_result_type_geofence, container, false);
        ButterKnife.inject(this, view);

        mGeoFence = mQuestion.getGeoFence();
        if (mGeoFence != null)
        {
            mViewLocationName.setText(mGeoFence.getBestName());
            mViewLocationNotVisited.setText(getString(R.string.result_location_not_visited, mGeoFence.getBestName()));
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        final SupportMapFragment mapFragment = SupportMapFragment.newInstance();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.container_map, mapFragment, SupportMapFragment.class.getSimpleName());
        // Committing with state loss allowed lets the transaction go through even if the fragment
        // state was already saved. Executing pending transactions at once attaches the map
        // fragment before getMapAsync is requested.
        transaction.commitAllowingStateLoss();
        getChildFragmentManager().executePendingTransactions();

        final OnMapReadyCallback callback = this;
        // Posting to the handler delays getMapAsync until after this lifecycle callback returns.
        // removeCallbacksAndMessages in onDestroyView cancels the post if the view is destroyed
        // first.
        mHandler.post(new Runnable() {
            @Override
            public void run()
            {
                mapFragment.getMapAsync(callback);
            }
        });
    }

    @Override
    public void onDestroyView()
    {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    protected void indicateErrorLoading() { }

    @Override
    public void onMapReady(GoogleMap map)
    {
        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // Enabling the my-location layer needs location permission at runtime; without it the map
        // throws a SecurityException.
        map.setMyLocationEnabled(true);
        map.setBuildingsEnabled(true);

        // Add the geofence, if available.
        if (mGeoFence != null)
        {
            final int colorFill = getResources().getColor(R.color.background_translucent);
            final int colorStroke = getResources().getColor(R.color.background);
            final LatLng latlon = new LatLng(mGeoFence.getLat(), mGeoFence.getLon());
            final double radius = mGeoFence.getRadius();

            map.setContentDescription(mGeoFence.getBestName());

            MarkerOptions marker = new MarkerOptions();
            marker.position(latlon);
            map.addMarker(marker);

            CircleOptions circle = new CircleOptions();
            circle.center(latlon);
            circle.radius(radius);
            circle.strokeColor(colorStroke);
            circle.fillColor(colorFill);
            final Circle created = map.addCircle(circle);

            // Padding between the circle's bounds and the map edge, so the whole circle stays
            // visible after the zoom.
            final int padding = (int) Utils.dpToPx(getActivity(), 20);
            // Bounds-based camera updates throw if the map has not been laid out yet. Catching the
            // exception leaves the camera at its default position and logs only a warning, while
            // the marker and circle stay on the map.
            try
            {
                map.animateCamera(CameraUpdateFactory.newLatLngBounds(GeoUtilities.getLatLngBounds(created), padding));
            }
            catch (Exception e)
            {
                Log.w(TAG, "Could not zoom in.");
            }
        }
    }
}
