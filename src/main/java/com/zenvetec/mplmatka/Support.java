package com.zenvetec.mplmatka;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.zenvetec.mplmatka.ZENVETECAdapter.MessageRVAdapter;
import com.zenvetec.mplmatka.api.RetrofitClient;
import com.zenvetec.mplmatka.model.MessageModel;

import java.util.ArrayList;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class Support extends AppCompatActivity {

    // on below line we are creating variables.
    public RecyclerView chatsRV;
    public Spinner userMsgEdt;
    private ImageButton sendMsgIB;
    public ArrayList<MessageModel> messageModalArrayList;
    public MessageRVAdapter messageRVAdapter;
    private RequestQueue mRequestQueue;
    private boolean isDataload = false;
    private final String BOT_KEY = "Tellpals Bot";
    private final String USER_KEY = "user";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_support);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        // on below line we are initializing our
        // variables with their ids.
        chatsRV = findViewById(R.id.idRVChats);
        userMsgEdt = findViewById(R.id.idEdtMessage);

        SharedPreferences sharedPreferences = getSharedPreferences("Login", MODE_PRIVATE);
        // The "questions" set must already be stored in "Login" preferences before this screen
        // opens, because q.size() needs it non-null.
        Set<String> q= sharedPreferences.getStringSet("questions",null);
        //convert q
        ArrayList<String> qustion=new ArrayList<>(q.size() + 1);
        // Position 0 is a prompt, not a query. The listener skips it, and it is reselected after
        // each send, so the same query can be picked again. Otherwise reselecting the current item
        // would not fire the listener.
        qustion.add("Select Query");
        qustion.addAll(q);
        //set adapter to spinner
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, qustion);
        adapter.setDropDownViewResource(R.layout.spinner_item_deisgn);

        userMsgEdt.setAdapter(adapter);
        mRequestQueue = Volley.newRequestQueue(this);


        // below line is to clear cache.
        mRequestQueue.getCache().clear();
        // creating a new array list and initializing our adapter class.
        messageModalArrayList = new ArrayList<>();
        Log.d("list is",qustion.toString());
        userMsgEdt.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner also fires once with position 0 when it is first laid out, and this
                // check keeps that from sending anything.
                if(!parent.getSelectedItem().toString().equals("Select Query"))
                {
                    sendMessage(parent.getSelectedItem().toString());
                    userMsgEdt.setSelection(0);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        messageRVAdapter = new MessageRVAdapter(messageModalArrayList, this);
        // on below line we are creating a new linear layout manager
        // and setting layout manager to recycler view as linear lay manager.
        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        // below line is to set bottom to start from bottom.
        manager.setStackFromEnd(true);
        chatsRV.setLayoutManager(manager);
        // in below line we are setting
        // adapter to our recycler view.
        chatsRV.setAdapter(messageRVAdapter);

    }
    @Override
    protected void onDestroy() {
        mRequestQueue.stop();
        super.onDestroy();
    }

    /**
     * Hides the prompt text and appends the user's message at once. The reply from the "cnt" field
     * is appended when the request returns.
     */
    public void sendMessage(String msg) {
        TextView quries=findViewById(R.id.query);
        quries.setVisibility(View.GONE);

        // in below line we are adding our
        // message to our modal class.
        messageModalArrayList.add(new MessageModel(msg, USER_KEY));
        // on below line we are notifying adapter
        // that data has been updated.
        messageRVAdapter.notifyDataSetChanged();

        // on below line we are creating a layout manager for recycler view.
        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        // below line is to set layout manager to recycler view.
        manager.setStackFromEnd(true);
        chatsRV.setLayoutManager(manager);

        // Uri.encode escapes spaces and reserved characters, so a query containing "&" or "="
        // stays inside the msg parameter.
        String url = RetrofitClient.baseUrl() + "get?bid=YOUR_BID&key=YOUR_API_KEY&uid=[uid]&msg=" + Uri.encode(msg);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // on below line we are getting a response and setting that response to our text view.
                try {
                    messageModalArrayList.add(new MessageModel(response.getString("cnt"), BOT_KEY));
                    // The layout manager is replaced again so the view is re-anchored at the
                    // newest message.
                    LinearLayoutManager manager = new LinearLayoutManager(Support.this, RecyclerView.VERTICAL, false);
                    // below line is to set layout manager to recycler view.
                    manager.setStackFromEnd(true);
                    chatsRV.setLayoutManager(manager);
                    messageRVAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                    messageModalArrayList.add(new MessageModel("No response", BOT_KEY));
                    messageRVAdapter.notifyDataSetChanged();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                messageModalArrayList.add(new MessageModel("No Internet Connection", BOT_KEY));
                messageRVAdapter.notifyDataSetChanged();
                Log.d("abc",String.valueOf(error.getMessage()));
            }
        });
        // at last we are adding our json object
        // request to our request queue.
        mRequestQueue.add(jsonObjectRequest);

    }
}
