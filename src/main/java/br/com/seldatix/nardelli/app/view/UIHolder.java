package br.com.seldatix.nardelli.app.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import br.com.seldatix.nardelli.app.NardelliApplication;
import br.com.seldatix.nardelli.app.view.activity.NardelliActivity;
import br.com.seldatix.nardelli.app.view.fragment.NardelliFragment;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Define a common methods to held any {@link android.app.Activity} or {@link android.support.v4.app.Fragment} UI. Those methods facilitate all screen code used in
 * Android.
 */
public class UIHolder {

    private static final String TAG = UIHolder.class.getName();

    /** activity instance to use to get UI **/
    private NardelliActivity activity;

    /** fragment instance to use to get UI **/
    private NardelliFragment fragment;

    /**
     * build using activity as reference
     *
     * @param activity activity that holds UI
     */
    public UIHolder(NardelliActivity activity) {
        // Each constructor sets only one of activity or fragment and leaves the other null. The
        // ternaries below depend on that to pick a branch.
        this.activity = activity;
    }

    /**
     * build using fragment as reference
     *
     * @param fragment fragment that holds UI
     */
    public UIHolder(NardelliFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * @return activity or fragment instance
     */
    public Object getActivityOrFragment() {
        return isUsingActivity() ? activity : isUsingFragment() ? fragment : null;
    }

    /**
     * @return activity instance
     */
    public NardelliActivity getActivity() {
        // On the fragment path, the activity comes from getActivityCustom() and is cast to
        // NardelliActivity.
        return isUsingActivity() ? activity : isUsingFragment() ? getActivity(fragment) : null;
    }

    /**
     * @return application instance
     */
    public NardelliApplication getApplicationContext() {
        // getActivity() must not be null here. The cast needs the manifest application class to be
        // NardelliApplication.
        return (NardelliApplication) this.getActivity().getApplicationContext();
    }

    /**
     * @return context depending on type
     */
    public Context getContext() {
        return isUsingActivity() ? activity : isUsingFragment() ? getActivity(fragment) : null;
    }

    /**
     * @return resources depending on type
     */
    public Resources getResources() {
        return isUsingActivity() ? activity.getResources() : isUsingFragment() ? getActivity(fragment).getResources() : null;
    }

    /**
     * @param id of string on resources
     * @return string on resources
     */
    public String getString(int id) {
        return this.getResources().getString(id);
    }

    /**
     * @param nameSharedPreferences name of the shared preferences
     * @return shared preferences depending o type
     */
    public SharedPreferences getSharedPreferences(String nameSharedPreferences) {
        // MODE_PRIVATE makes the preferences file readable only by this app.
        return isUsingActivity() ? activity.getSharedPreferences(nameSharedPreferences, Context.MODE_PRIVATE) : isUsingFragment() ? getActivity(fragment)
                .getSharedPreferences(nameSharedPreferences, Context.MODE_PRIVATE) : null;
    }

    /**
     * @return action bar used in UI
     */
    public ActionBar getActionBar() {
        return isUsingActivity() ? activity.getSupportActionBar() : isUsingFragment() ? getActivity(fragment).getSupportActionBar() : null;
    }

    /**
     * @return get fragment manager()
     */
    public FragmentManager getFragmentManager() {
        return this.getActivity().getSupportFragmentManager();
    }

    /**
     * @param id if of resource necessary
     * @return view component depending on type
     */
    public View findViewById(int id) {
        // On the fragment path, the fragment's view must already exist, because getView() is
        // dereferenced without a check.
        return isUsingActivity() ? activity.findViewById(id) : isUsingFragment() ? fragment.getView().findViewById(id) : null;
    }

    /**
     * @param id if of resource necessary
     * @return fragment
     */
    public Fragment findFragmentById(int id) {
        return this.getActivity().getSupportFragmentManager().findFragmentById(id);
    }

    /**
     * open a requested activity
     *
     * @param activityToOpen activity to open
     * @param parameters parameters for activity
     */
    public void openActivity(Class<?> activityToOpen, Map<String, Serializable> parameters) {

        Log.d(TAG, String.format("Abrindo Activity | activity=%s",
                                 activityToOpen.getSimpleName()));

        // construct a intent from activity o open
        Intent intent = new Intent(this.getContext(), activityToOpen);

        // store parameters for the intent to pass on to activity
        for (Map.Entry<String, Serializable> parameter : parameters.entrySet()) {
            // parameters must not be null. An empty map starts the activity with no extras.
            intent.putExtra(parameter.getKey(), parameter.getValue());
        }

        // start activity
        getActivity().startActivity(intent);

    }

    /**
     * open a requested fragment
     *
     * @param resource resource of the host view
     * @param fragmentToOpen fragment to open
     * @param parameters parameters for fragment
     */
    public void openFragment(int resource, Class<? extends Fragment> fragmentToOpen, Map<String, Serializable> parameters) {

        // Any exception is logged and swallowed, and the caller gets no signal that the fragment
        // was not shown. Examples are a container id missing from the layout, or newInstance()
        // failing on a class without a public no-argument constructor.
        try {

            Log.d(TAG, String.format("Abrindo Fragment | container=%s, fragment=%s",
                                     resource, fragmentToOpen.getSimpleName()));

            // pack parameters
            Bundle arguments = new Bundle();
            // store parameters for the new fragment
            for (Map.Entry<String, Serializable> parameter : parameters.entrySet()) {
                // Values go in as Serializable so getParameter can read them back with
                // getSerializable.
                arguments.putSerializable(parameter.getKey(), parameter.getValue());
            }

            // retrieve the viewgroup of fragment we are about to add because its the only way for us to determine if we should add it to the back stack or not.
            ViewGroup viewGroup = (ViewGroup) this.getActivity().findViewById(resource);

            // if the group already contains views, there is a fragment in it that can go to the back stack
            boolean possibleToBackStack = viewGroup.getChildCount() > 0;

            // create fragment to be added
            Fragment fragment = fragmentToOpen.newInstance();

            // add arguments
            fragment.setArguments(arguments);

            // get fragment transaction for our activity
            FragmentTransaction fragmentTransaction = this.getFragmentManager().beginTransaction();

            // styling for the transaction
            fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

            // if possible to back stack
            if (possibleToBackStack) {
                // add the transaction to the back stack so an empty container is never shown on back
                fragmentTransaction.addToBackStack(null);
            }

            // replace the content of the container with the desired fragment
            fragmentTransaction.replace(resource, fragment);

            // commit the transaction
            fragmentTransaction.commit();

            // if there was an error adding the fragment to the activity, e.g. NULL point exception for viewgroup
        } catch (Exception e) {

            Log.e(TAG, "ex", e);

        }

    }

    /**
     * get specific parameter sent to fragment / activity
     *
     * @param parameter parameter id
     * @return parameter or null if doesn't exist
     */
    public Serializable getParameter(String parameter) {
        // On the activity path, a missing key gives null. On the fragment path, the arguments
        // Bundle must be set, as openFragment always does.
        return isUsingActivity() ? activity.getIntent().getSerializableExtra(parameter) : isUsingFragment() ? fragment.getArguments().getSerializable(parameter) : null;
    }

    /**
     * @return all parameters sent to an activity or fragment
     */
    public Map<String, Serializable> getParameters() {

        Map<String, Serializable> parameters = new HashMap<String, Serializable>();

        // get activity parameters
        // getExtras() is null for an intent started with an empty parameter map.
        if (isUsingActivity() && activity.getIntent().getExtras() != null) {
            for (String parameter : activity.getIntent().getExtras().keySet()) {
                parameters.put(parameter, activity.getIntent().getSerializableExtra(parameter));
            }
        }

        // get fragment parameters
        if (isUsingFragment()) {
            // Fragments opened through openFragment always have arguments, even if the Bundle is
            // empty.
            for (String parameter : fragment.getArguments().keySet()) {
                parameters.put(parameter, fragment.getArguments().getSerializable(parameter));
            }
        }

        // Only one source is ever filled, because only one of activity or fragment is set.
        return parameters;
    }

    /**
     * populate a {@link android.widget.ListView} with a {@link BaseAdapter}
     *
     * @param listView list view to populate
     * @param adapter adapter for list view
     */
    public void populateListView(ListView listView, BaseAdapter adapter) {
        // All four overloads go through doPopulateView. A null empty view or listener leaves that
        // part unchanged.
        this.doPopulateView(listView, null, adapter, null);
    }

    /**
     * populate a {@link android.widget.ListView} with a {@link BaseAdapter} and a onClick
     *
     * @param listView list view to populate
     * @param adapter adapter for list view
     * @param onItemClickListener on click listener
     */
    public void populateListView(ListView listView, BaseAdapter adapter, AdapterView.OnItemClickListener onItemClickListener) {
        this.doPopulateView(listView, null, adapter, onItemClickListener);
    }

    /**
     * populate a {@link android.widget.ListView} with a {@link BaseAdapter} and a empty state view
     *
     * @param listView list view to populate
     * @param emptyState empty state view
     * @param adapter adapter for list view
     */
    public void populateListView(ListView listView, View emptyState, BaseAdapter adapter) {
        this.doPopulateView(listView, emptyState, adapter, null);
    }

    /**
     * populate a {@link android.widget.ListView} with a {@link BaseAdapter} the a empty state view and a onClick
     *
     * @param listView list view to populate
     * @param emptyState empty state view
     * @param adapter adapter for list view
     * @param onItemClickListener on click listener
     */
    public void populateListView(ListView listView, View emptyState, BaseAdapter adapter, AdapterView.OnItemClickListener onItemClickListener) {
        this.doPopulateView(listView, emptyState, adapter, onItemClickListener);
    }

    /**
     * @return whether an activity is used
     */
    private boolean isUsingActivity() {
        return activity != null;
    }

    /**
     * @return whether a fragment is used
     */
    private boolean isUsingFragment() {
        return fragment != null;
    }

    /**
     * Populate the list view with adapter
     *
     * @param listView list view to populate
     * @param viewIfBlank empty state view
     * @param listAdapter adapter to use on list view
     * @param onItemClickListener component on click listener
     */
    private void doPopulateView(ListView listView, View viewIfBlank, BaseAdapter listAdapter, AdapterView.OnItemClickListener onItemClickListener) {

        // check if list adapter has no items
        boolean isListAdapterBlank = listAdapter.getCount() == 0;

        // set the empty state view only when the list is blank and a view was given
        if (isListAdapterBlank && (viewIfBlank != null)) {
            // The empty view is set only if the adapter is empty at this moment. An adapter that
            // starts with items and later empties gets no empty view from this call.
            listView.setEmptyView(viewIfBlank);
        }

        listView.setAdapter(listAdapter);

        // A null listener leaves any listener set earlier on the list view in place.
        if (onItemClickListener != null) {
            listView.setOnItemClickListener(onItemClickListener);
        }

    }

    /**
     * get the activity of a fragment
     *
     * @param fragment instance
     * @return activity of the fragment
     */
    private NardelliActivity getActivity(NardelliFragment fragment) {
        // The host activity must be a NardelliActivity, or this cast throws ClassCastException.
        return (NardelliActivity) fragment.getActivityCustom();
    }

}
