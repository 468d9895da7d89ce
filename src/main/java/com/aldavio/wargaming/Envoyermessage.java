/*
 * Composes a message to one player chosen in FindJoueurMessage, whose arguments give the
 * recipient's id and nickname. The labels follow the "Language" preference. Sending non-empty text
 * saves a Parse "Message" object with the sender's name and account id from the "user"
 * preferences, the recipient's nickname, the text and a date. Only a successful save replaces this
 * screen with listsender. A failed save shows a toast and leaves the typed text in place.
 */
package com.aldavio.wargaming;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.SaveCallback;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Envoyermessage extends Fragment implements View.OnClickListener {
    Button envoyer;
    TextView dest;
    EditText message;
    String id;
    SharedPreferences user;
    SharedPreferences languagePrefs;
    String desti;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set before the fragment is created, as FindJoueurMessage does;
        // "friendNom" supplies the nickname shown and stored as recipient.
        id = getArguments().getString("id");
        desti = getArguments().getString("friendNom");


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.envoyermessage, container, false);
        languagePrefs = getActivity().getSharedPreferences("Language", getActivity().MODE_PRIVATE);
        dest = (TextView) rootView.findViewById(R.id.dest);
        message = (EditText) rootView.findViewById(R.id.message);
        envoyer = (Button) rootView.findViewById(R.id.button3);
        if (languagePrefs.getString("lang", "").equals("fr")) {
            envoyer.setText("Envoyer un message");
            dest.setText("Destinataire : " + desti);
            message.setHint("Votre Message:");
        } else {
            envoyer.setText("Send a message");
            dest.setText("Receiver : " + desti);
            message.setHint("Your message:");

        }
        envoyer.setOnClickListener(this);
        // The "user" preferences provide the sender's "name" and "id_c" when a message is sent.
        user = getActivity().getSharedPreferences("user", getActivity().MODE_PRIVATE);

        return rootView;
    }

    @Override
    public void onClick(View v) {

        if(message.getText().toString().length()!=0) {

            Calendar c = Calendar.getInstance();
            System.out.println("Current time => " + c.getTime());

            // Stores the date as text in day-month-year form; with no locale given, the month
            // abbreviation follows the device's default locale.
            SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
            String formattedDate = df.format(c.getTime());


            ParseObject myPost = new ParseObject("Message");
            myPost.put("Sender", user.getString("name", "")); //Recuperer le Sender
            // The recipient is stored by nickname, and listsender finds a user's messages by
            // matching this field against their "name" preference.
            myPost.put("Reci", desti); // Recuperer le Reciever
            // The sender's own account id, read from the "user" preferences.
            myPost.put("Id_compte", user.getString("id_c", "")); // Recuperer l'id du compte
            myPost.put("Message", message.getText().toString()); // Recuperer le Message
            myPost.put("Date", formattedDate);//Recuperer la date de l'envoi
            // The screen moves on once the message is stored; a failed save keeps the message here.
            myPost.saveInBackground(new SaveCallback() {
                @Override
                public void done(ParseException e) {
                    // The save can finish after the fragment has left its activity; with no
                    // activity there is nothing to toast or replace.
                    if (getActivity() == null) {
                        return;
                    }
                    if (e != null) {
                        Toast.makeText(getActivity(), "Message non envoyé ! ", Toast.LENGTH_LONG).show();
                        return;
                    }
                    Toast.makeText(getActivity(), "Message Envoyer ", Toast.LENGTH_LONG).show();
                    Fragment f=new listsender();
                    getFragmentManager().beginTransaction().replace(R.id.container_body, f).commit();
                }
            });
        }else if(message.getText().toString().length()==0){
    // Empty text is never saved; only this toast is shown.
    Toast.makeText(getActivity(), "Message Vide ! ", Toast.LENGTH_LONG).show();
     }

    }
}
