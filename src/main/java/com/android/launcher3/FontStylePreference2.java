/*
 * A list preference for picking a font that holds its value in its own field and persists it as a
 * string through setValue. It overrides showDialog to do nothing, so clicking it opens no dialog,
 * and the value changes through setValue alone. The restore path still runs: onSetInitialValue
 * loads the stored or default value and setValue writes it back. The dialog-building members keep
 * the same structure, with a list whose rows are drawn in their own font, row taps that set
 * selectedPosition, and a positive close that stores the tapped entry value.
 */
package com.android.launcher3;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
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

public class FontStylePreference2 extends ListPreference {

    /**
     * The row last tapped in the list; it starts at 0 and onCreateDialogView does not reset it.
     */
    public int selectedPosition;

    /**
     * Holds the current value; setValue below never hands it to the superclass.
     */
    private String value;
    /**
     * Forces the first setValue call to persist even if the value is unchanged, e.g. null over the
     * initial null.
     */
    private boolean valueSet;
    private ListView listView;

    public FontStylePreference2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int currentIndex() {
        // Gives -1 when the value is null or matches no entry value.
        return findIndexOfValue(this.value);
    }

    @Override
    public String getValue() {
        return this.value;
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
    }
    @Override
    protected void showDialog(Bundle state) {

    }



    @Override
    public View onCreateDialogView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.preference_font_style, null);
        listView = view.findViewById(android.R.id.list);
        listView.setAdapter(new FontStyleAdapter2(getContext()));
        listView.setOnItemClickListener(itemClickListener);
        // Checks the row of the stored value so the list opens on the current choice.
        listView.setItemChecked(currentIndex(), true);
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
        super.onDialogClosed(positiveResult);
        // Runs after the superclass's handling; on a positive close, the entry value at the tapped
        // row is stored unless the change listener vetoes it.
        if (positiveResult && selectedPosition >= 0 && getEntryValues() != null) {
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
     * Rows map by position to both entries and entryValues, and the entry values array fixes the
     * row count.
     */
    private class FontStyleAdapter2 extends ArrayAdapter<CharSequence> {

        private LayoutInflater inflater;
        private List<CharSequence> entries;
        private List<CharSequence> entryValues;

        public FontStyleAdapter2(Context context) {
            super(context, -1, getEntryValues());
            this.inflater = LayoutInflater.from(context);
            this.entries = Arrays.asList(getEntries());
            this.entryValues = Arrays.asList(getEntryValues());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CheckedTextView itemView = null;
            // Reuses the recycled row if there is one; the inflated layout's root must be a
            // CheckedTextView.
            if (convertView == null) {
                itemView = (CheckedTextView) inflater.inflate(R.layout.list_item_checkable, parent, false);
            } else {
                itemView = (CheckedTextView) convertView;
            }
            if (itemView != null) {
                Typeface tp = Typeface.createFromAsset(getContext().getAssets(), "fonts/GoogleSans-Regular.ttf");

                itemView.setText(entries.get(position));
                itemView.setTag(entryValues.get(position));
                // The entry value is used as a font family name for that row's text.
                itemView.setTypeface(Typeface.create((String) entryValues.get(position), 	Typeface.NORMAL));



                // This value names a bundled asset font, so it replaces the family typeface set
                // above.
                if (entryValues.get(position).equals("google-sans")) {
                    itemView.setTypeface(tp);
                }

            }
            return itemView;
        }
    }
}
