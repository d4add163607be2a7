/*
 * A list preference that shows font choices in a dialog, with each row drawn in its own typeface,
 * and stores the chosen entry value as a string. It keeps the value in its own field, and setValue
 * both persists it and notifies listeners. The flow runs like this: onSetInitialValue loads the
 * stored or default value, onCreateDialogView builds the list and seeds selectedPosition from that
 * value, row taps only move selectedPosition, and onDialogClosed applies it on OK. The inner
 * adapter maps each row position to the same index in the entries and entry values arrays.
 */
package com.android.launcher3;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.preference.ListPreference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.welvetia.unlock.clock.R;

import java.util.Arrays;
import java.util.List;

public class FontStylePreference extends ListPreference {

    /**
     * Holds the row tapped in the open dialog. Each new dialog view starts it at the current
     * value's row, or -1 when the value matches no entry, so OK without a tap stores nothing new.
     */
    public int selectedPosition;

    /**
     * The only copy of the current value, because setValue below never calls the superclass, so
     * ListPreference's own stored value is left untouched.
     */
    private String value;
    /**
     * Lets the first setValue persist even when the value does not change, e.g. setValue(null) on
     * a fresh instance, where TextUtils.equals(null, null) is true.
     */
    private boolean valueSet;
    private ListView listView;

    public FontStylePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns -1 when the value is null or is not one of the entry values.
     */
    private int currentIndex() {
        return findIndexOfValue(this.value);
    }

    @Override
    public String getValue() {
        return this.value;
    }

    /**
     * Left empty so ListPreference does not put its own single-choice list in the builder or drop
     * the OK button; the dialog shows the view from onCreateDialogView with DialogPreference's
     * positive and negative buttons.
     */
    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
    }

    @Override
    public View onCreateDialogView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.preference_font_style, null);
        listView = view.findViewById(android.R.id.list);
        listView.setAdapter(new FontStyleAdapter(getContext()));
        // A tap only records the row; nothing is stored until the dialog closes positively.
        listView.setOnItemClickListener(itemClickListener);
        selectedPosition = currentIndex();
        listView.setItemChecked(selectedPosition, true);
        return view;
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selectedPosition = position;
        }
    };

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        // ListPreference's onDialogClosed is not called: with onPrepareDialogBuilder left empty
        // its clicked row stays 0, so it would store the first entry on every OK.
        // The tapped row is applied only on a positive close, and callChangeListener can veto it
        // before anything is persisted.
        if (positiveResult && selectedPosition >= 0 && getEntryValues() != null) {
            // Row positions index entry values directly, since the adapter is built over the same
            // getEntryValues array.
            String newValue = getEntryValues()[selectedPosition].toString();
            if (callChangeListener(newValue)) {
                setValue(newValue);
            }
        }
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        setValue(restorePersistedValue ? getPersistedString(this.value) : (String) defaultValue);
    }

    @Override
    public void setValue(String value) {
        boolean changed = !TextUtils.equals(this.value, value);
        if (changed || !valueSet) {
            this.value = value;
            valueSet = true;
            persistString(value);
            if (changed) {
                notifyChanged();
            }
        }
    }


    /**
     * Both entries and entryValues are read by the same position, so entries must be at least as
     * long as entryValues, which sets the row count through the super call.
     */
    private class FontStyleAdapter extends ArrayAdapter<CharSequence> {

        private LayoutInflater inflater;
        private List<CharSequence> entries;
        private List<CharSequence> entryValues;

        public FontStyleAdapter(Context context) {
            // Passing -1 as the resource is harmless here, because getView inflates its own row
            // layout and never uses the superclass's view creation.
            super(context, -1, getEntryValues());
            this.inflater = LayoutInflater.from(context);
            this.entries = Arrays.asList(getEntries());
            this.entryValues = Arrays.asList(getEntryValues());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CheckedTextView itemView = null;
            // Reuses a recycled row when one is given, and the cast requires list_item_checkable's
            // root to be a CheckedTextView.
            if (convertView == null) {
                itemView = (CheckedTextView) inflater.inflate(R.layout.list_item_checkable, parent, false);
            } else {
                itemView = (CheckedTextView) convertView;
            }
            if (itemView != null) {
                Typeface tp = Typeface.createFromAsset(getContext().getAssets(), "fonts/GoogleSans-Regular.ttf");

                itemView.setText(entries.get(position));
                // The tag carries the row's entry value next to its display text.
                itemView.setTag(entryValues.get(position));
                // The entry value doubles as a font family name, so a value such as "serif" shows
                // its row in that family.
                itemView.setTypeface(Typeface.create((String) entryValues.get(position), 	Typeface.NORMAL));



                // These two values name bundled asset fonts rather than system families, so they
                // replace the typeface set just above.
                if (entryValues.get(position).equals("google-sans")) {
                    itemView.setTypeface(tp);
                }else if (entryValues.get(position).equals("sixcaps")){

                    itemView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/sixcaps.ttf"));
                }

            }
            return itemView;
        }
    }
}
