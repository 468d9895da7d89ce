/*
 * Shows the signed-in user's inbox as a list of senders. It queries Parse "Message" objects whose
 * "Reci" equals the user's "name" preference and builds a Messages entry for each into msglist. It
 * then keeps only the first message from each sender in msgsend, which backs AppAdapter. Tapping a
 * sender's name opens ListMessages for that sender, and the button opens FindJoueurMessage to
 * write a new message.
 */
package com.aldavio.wargaming;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.aldavio.wargaming.Avtivity.FindJoueurMessage;
import com.aldavio.wargaming.entites.Messages;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class listsender extends Fragment implements View.OnClickListener {
    Button envoyer;
    private AppAdapter mAdapter;
    SharedPreferences user;
    SharedPreferences languagePrefs;

    SharedPreferences gamePrefs;
    /**
     * Every message fetched for this user, in query order.
     */
    public List<Messages> msglist;
    /**
     * One message per distinct sender, taken from msglist; the adapter's count and rows come only
     * from this list.
     */
    public List<Messages> msgsend;
    public Messages msg;
    ImageView iv_icon;
    String id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_list, container, false);

        // New lists each time the view is created, so a rebuilt view never appends onto results
        // from an earlier query.
        msglist=new ArrayList<>();
        msgsend=new ArrayList<>();

        languagePrefs = getActivity().getSharedPreferences("Language", getActivity().MODE_PRIVATE);
        envoyer = (Button) rootView.findViewById(R.id.envoyermsg);
        envoyer.setOnClickListener(this);

        if (languagePrefs.getString("lang", "").equals("fr")) {
            envoyer.setText("Envoyer un message");

        } else {
            envoyer.setText("Send a message");
        }

        msg = new Messages();
        SwipeMenuListView listView = (SwipeMenuListView) rootView.findViewById(R.id.listView);

        user = getActivity().getSharedPreferences("user", getActivity().MODE_PRIVATE);

        System.out.println(user);

        // Holds the user's name rather than an account id, because messages are addressed by
        // nickname.
        id = user.getString("name", "");

        System.out.println(id);

        ParseQuery<ParseObject> query = ParseQuery.getQuery("Message");
        // Matches the "Reci" field, which Envoyermessage fills with the recipient's nickname.
        query.whereEqualTo("Reci", id);
        query.findInBackground(new FindCallback<ParseObject>() {
            public void done(List<ParseObject> scoreList, ParseException e) {
                if (e == null) {
                    Log.d("score", "Retrieved " + scoreList.size() + " scores");
                    for (int i = 0; i < scoreList.size(); i++) {

                        System.out.println(scoreList.size());
                        System.out.println(scoreList.get(i).toString() + " resultat");


                        // A new object each pass, so every list entry is a distinct message rather
                        // than the same object overwritten.
                        msg = new Messages();

                        msg.setMessage(scoreList.get(i).getString("Message"));
                        msg.setDate(scoreList.get(i).getString("Date"));
                        msg.setId_m(scoreList.get(i).getObjectId());
                        System.out.println(scoreList.get(i).getString("Message") + "Messsageeeeeeeeeeeee1");
                        msg.setSender(scoreList.get(i).getString("Sender"));


                        System.out.println(scoreList.get(i).getString("Sender"));
                        msglist.add(msg);
                        System.out.println(msglist.size()+"taille "+i);
                    }

                    // keep only one message per sender
                    for (int i = 0; i < msglist.size(); i++) {
                        // Set when this message's sender already appears in msgsend; the scan is
                        // quadratic, and for senders A, B, A it yields A then B.
                        boolean test=false;
                        for (int j = 0; j < msgsend.size(); j++) {
                            if(msglist.get(i).getSender().equals(msgsend.get(j).getSender())){
                                System.out.println("ggssssssssssss");
                                test=true;
                            }
                        }
                        if (test==false){
                            msgsend.add(msglist.get(i));
                        }
                    }
                     // The adapter is attached only after a successful query, so on an error the
                     // list stays empty.
                     mAdapter = new AppAdapter();
                    listView.setAdapter(mAdapter);
                } else {
                    Log.d("score", "Error: " + e.getMessage());
                }
            }
        });

        return rootView;
    }

    @Override
    public void onClick(View v) {
        Fragment f=new FindJoueurMessage();
        getFragmentManager().beginTransaction().replace(R.id.container_body, f).commit();
    }

    class AppAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return msgsend.size();
        }

        @Override
        public Messages getItem(int position) {
            return msgsend.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Three view types, all inflating the same layout, so recycled rows are pooled by
            // position modulo 3.
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            // For example, position 4 gives type 1 and position 6 gives type 0.
            return position % 3;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.item_list_app, null);
                // The holder stores itself as the view's tag, which the getTag call below relies
                // on.
                new ViewHolder(convertView);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            final Messages item = getItem(position);
            // Every row shows the same bundled user icon.
            Picasso.with(getActivity())
                    .load(R.drawable.users)
                    .into(holder.iv_icon);
            holder.tv_name.setText("Sender : "+item.getSender());
            // The listener is set again on each bind, so a recycled row opens the sender at its
            // current position.
            holder.tv_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle args = new Bundle();
                    args.putString("sender",item.getSender());

                    Fragment f = new ListMessages();
                    f.setArguments(args);

                    getFragmentManager().beginTransaction().replace(R.id.container_body,f ).commit();
                }
            });
            return convertView;
        }

        class ViewHolder {
            ImageView iv_icon;
            TextView tv_name;

            public ViewHolder(View view) {
                iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
                tv_name = (TextView) view.findViewById(R.id.tv_name);
                view.setTag(this);
            }
        }
    }

    /**
     * Converts density-independent pixels to pixels using the display density and truncates the
     * result; at density 2.0, 10 dp gives 20.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

}
