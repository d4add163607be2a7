/*
 * Shows unlock counts per day in a list. When the view is created, every day key is read from the
 * "UnlockTimes" preferences that UnlockBroadcastReceiver fills. Each key becomes a map of "date"
 * and "times" strings, and the maps are sorted newest first. The inner adapter then binds each map
 * to a recycled row through a ViewHolder. The list is read only once per view creation, so later
 * unlocks appear only when the view is rebuilt.
 */
package com.welvetia.livewallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welvetia.unlock.clock.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UseHistoryFragment extends Fragment {

    private ListView listView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter is built here because it needs the inflated ListView, and getActivity()
        // supplies the context used to inflate rows.
        listView = view.findViewById(R.id.mylistview);
        UseHistoryAdapter adapter =new UseHistoryAdapter(getActivity(), loadUseHistory());
        listView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_use_history, container, false);
    }

    // Builds one entry per recorded day, newest date first
    public List<Map<String, Object>>  loadUseHistory() {
        List<Map<String, Object>> list = new ArrayList<>();
        // This is the same file and mode that UnlockBroadcastReceiver writes, so each key is
        // either a day or one of its two counters.
        SharedPreferences pref = getActivity().getSharedPreferences("UnlockTimes", Context.MODE_PRIVATE);

        Set<String> keySet = pref.getAll().keySet();
        for (String k : keySet) {
            // The two running counters share the file with the days, so they are skipped and every
            // remaining key is taken as a date.
            if (!k.equals("COUNT_PREFERENCE") && !k.equals("PREV_COUNT_PREFERENCE")) {
                Map<String,Object> entry = new HashMap<>();
                entry.put("date", k);
                // The count is stored as a String because getView casts both values to String when
                // binding a row.
                entry.put("times", pref.getInt(k, 1) + "");
                list.add(entry);
            }
        }

        // Zero-padded yyyy-MM-dd keys compare as text in calendar order, so the reversed
        // comparator puts the latest day first.
        Collections.sort(list, new DateDescComparator());

        return list;
    }

    public class UseHistoryAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private List<Map<String, Object>> list;

        public UseHistoryAdapter(Context context, List<Map<String, Object>> list) {
            this.inflater = LayoutInflater.from(context);
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            View view;
            // A null convertView means there is no row to recycle, so one is inflated and its two
            // TextViews are cached in the tag, letting reuse skip findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.fragment_use_history_item, null);
                holder.dateText = view.findViewById(R.id.tv1);
                holder.timesText = view.findViewById(R.id.tv2);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            holder.dateText.setText((String) list.get(position).get("date"));
            holder.timesText.setText((String) list.get(position).get("times"));

            return view;
        }

        public final class ViewHolder {
            public TextView timesText, dateText;
        }

    }
}
