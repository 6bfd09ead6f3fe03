/*
 * Builds a flat list of preferences by parsing a preference XML itself, then shows them in a
 * RecyclerView. onCreate fetches a store and calls the subclass's onCreatePreferences, which adds
 * resources through addPreferencesFromResource. Parsing appends to preferenceStore.preferences in
 * document order, and the adapter reads that list by position. onCreateView runs after onCreate in
 * the fragment lifecycle, so the list is filled before the adapter first asks for its count.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.Preference;
import android.support.v7.preference.SwitchPreferenceCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.control.center.ios.R;

import org.xmlpull.v1.XmlPullParser;

/**
 * A settings list: the preferences of a preference XML shown by the RecyclerView R.id.list, each
 * row with its title and summary; a tap on a row clicks its preference.
 */
public abstract class BasePreferenceFragment extends Fragment {

    /** The attributes read from each preference tag, in ascending id order as TypedArray needs. */
    private static final int[] ATTRS = {android.R.attr.entries, android.R.attr.title, android.R.attr.key,
            android.R.attr.summary, android.R.attr.defaultValue, android.R.attr.entryValues};

    /**
     * PreferenceStoreProvider returns a new store on each call, so each fragment has its own
     * preferences list.
     */
    public PreferenceStore preferenceStore;
    public View rootView;

    /** Adds the fragment's preferences with addPreferencesFromResource. */
    public abstract void onCreatePreferences();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // This must come before onCreatePreferences, since addPreferencesFromResource appends to
        // this store; while it is still null that append would throw.
        preferenceStore = PreferenceStoreProvider.getPreferenceStore(getActivity());
        onCreatePreferences();
    }

    public PreferenceStore getPreferenceStore() {
        return preferenceStore;
    }

    /**
     * Adds the Preference, ListPreference and SwitchPreferenceCompat tags of the XML resource to
     * the store; other tags (a PreferenceScreen or category) only hold them.
     */
    public void addPreferencesFromResource(int xmlId) {
        Activity activity = getActivity();
        XmlResourceParser parser = activity.getResources().getXml(xmlId);
        try {
            // Only start tags matter and nesting is ignored, so preferences inside categories or
            // screens come out flattened, in order.
            for (int type = parser.next(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type != XmlPullParser.START_TAG) {
                    continue;
                }
                Preference preference;
                switch (parser.getName()) {
                    case "Preference":
                        preference = new Preference(activity);
                        break;
                    case "ListPreference":
                        preference = new ListPreference(activity);
                        break;
                    case "SwitchPreferenceCompat":
                        preference = new SwitchPreferenceCompat(activity);
                        break;
                    // Inside the switch, continue applies to the for loop: an unknown tag moves on
                    // to the next event and builds no preference.
                    default:
                        continue;
                }
                // The TypedArray indices follow positions in ATTRS: 0 entries, 1 title, 2 key, 3
                // summary, 4 defaultValue, 5 entryValues. An attribute the tag lacks reads as
                // null.
                TypedArray a = activity.obtainStyledAttributes(parser, ATTRS);
                preference.title = a.getText(1);
                preference.mKey = a.getString(2);
                preference.summary = a.getText(3);
                // The default is kept as a string, so defaultValue="true" is stored as the text
                // "true", not a boolean.
                preference.defaultValue = a.getString(4);
                if (preference instanceof ListPreference) {
                    ((ListPreference) preference).setEntries(a.getTextArray(0));
                    ((ListPreference) preference).setEntryValues(a.getTextArray(5));
                }
                // The TypedArray must not be read after recycle, so all reads come first.
                // Recycling happens once per tag.
                a.recycle();
                preferenceStore.preferences.add(preference);
            }
        } catch (Exception e) {
            // Any parse, I/O or construction error becomes an IllegalArgumentException that keeps
            // the cause. The finally block closes the parser on both paths.
            throw new IllegalArgumentException("Bad preference XML", e);
        } finally {
            parser.close();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.preference_list, viewGroup, false);
        RecyclerView list = (RecyclerView) rootView.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public int getItemCount() {
                // The count is read live from the store, so it reflects everything added before
                // the list is laid out.
                return preferenceStore.preferences.size();
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // simple_list_item_2 supplies the android.R.id.text1 and text2 views that the bind
                // step fills with title and summary.
                View row = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
                // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final Preference preference = preferenceStore.preferences.get(position);
                ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(preference.title);
                ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(preference.summary);
                // The listener is set again on each bind, because a recycled row still holds a
                // listener that captured another position's preference.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        preference.performClick();
                    }
                });
            }
        });
        return rootView;
    }
}
