/*
 * Queries the Parse "Message" class in the background for entries whose Reci equals the stored
 * "user" name and whose Sender equals the "sender" argument. It then fills a two-line list with
 * each message's text above its date. The callback runs after the view has been returned, so it
 * first checks that the fragment is still attached.
 */
package com.aldavio.wargaming;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The messages that one sender (argument "sender") sent to the stored name, each with its date.
 */
public class ListMessages extends Fragment {
    /**
     * Lives as long as the fragment, not its view, and each completed query appends its rows here.
     */
    ArrayList<HashMap<String, String>> listItem = new ArrayList<HashMap<String, String>>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.list_messages, container, false);
        final ListView messages = (ListView) rootView.findViewById(R.id.listMessages);
        String name = getActivity().getSharedPreferences("user", getActivity().MODE_PRIVATE).getString("name", "");
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Message");
        query.whereEqualTo("Reci", name);
        // The fragment must be created with arguments holding "sender"; without any arguments this
        // line throws.
        query.whereEqualTo("Sender", getArguments().getString("sender"));
        query.findInBackground(new FindCallback<ParseObject>() {
            public void done(List<ParseObject> list, ParseException e) {
                // A failed query, or a fragment already detached, leaves the list empty and sets
                // no adapter.
                if (e != null || getActivity() == null) {
                    return;
                }
                for (ParseObject message : list) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("Message", message.getString("Message"));
                    map.put("Date", message.getString("Date"));
                    listItem.add(map);
                }
                // The keys "Message" and "Date" go to text1 and text2 of the platform's two-line
                // row.
                messages.setAdapter(new SimpleAdapter(getActivity(), listItem, android.R.layout.simple_list_item_2,
                        new String[]{"Message", "Date"}, new int[]{android.R.id.text1, android.R.id.text2}));
            }
        });
        return rootView;
    }
}
