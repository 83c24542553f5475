/*
 * Shows the support contact details stored in ShareprefManager and turns each icon into an action.
 * The two phone numbers start a direct call, the mail icon opens an email composer, and the
 * WhatsApp icon opens a chat through a WhatsApp link. The text views are filled once in onCreate,
 * but every click reads its preference again, so each action uses the value stored at the moment
 * of the tap. isAppInstalled decides which WhatsApp package receives the chat link.
 */
package com.zenvetec.mplmatka;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.zenvetec.mplmatka.storage.ShareprefManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Contactus extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_contactus);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        RelativeLayout back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Contactus.this,Main_Screen.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });


        TextView phone1 = findViewById(R.id.call);
        TextView phone2 = findViewById(R.id.call2);
        TextView emailhai = findViewById(R.id.email);
        TextView whatsapp_text = findViewById(R.id.whatsapp);

        // These labels show whatever is stored, including an empty value. They are not refreshed
        // if the preferences change while the screen is open.
        phone1.setText(ShareprefManager.getExamData("call",Contactus.this));
        phone2.setText(ShareprefManager.getExamData("call2",Contactus.this));
        emailhai.setText(ShareprefManager.getExamData("useremail",Contactus.this));
        whatsapp_text.setText(ShareprefManager.getExamData("whatsapp",Contactus.this));


        ImageView call1 = findViewById(R.id.img1);
        ImageView call2 = findViewById(R.id.img2);
        ImageView email = findViewById(R.id.img3);
        ImageView whatsapp = findViewById(R.id.img4);

        call1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty stored number makes the tap do nothing, so no call intent is ever built
                // with a bare "tel:" URI.
                if(!TextUtils.isEmpty(ShareprefManager.getExamData("call",Contactus.this))){
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + ShareprefManager.getExamData("call",Contactus.this)));
                // ACTION_CALL dials without user confirmation and needs the CALL_PHONE runtime
                // permission. Without that permission, the tap only requests it with request code
                // 1 and places no call, so the user must tap again once it is granted.
                if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    startActivity(intent);
                }
                else {
                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
                }
            }}
        });
        call2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow as the first number, but reading the "call2" key for both the empty
                // check and the dialled URI.
                if(!TextUtils.isEmpty(ShareprefManager.getExamData("call2",Contactus.this))){
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + ShareprefManager.getExamData("call2",Contactus.this)));
                if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    startActivity(intent);
                }
                else {
                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
                }
            }}
        });


        email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The composer is addressed to the "email" preference, and nothing happens when
                // that value is empty.
                if(!TextUtils.isEmpty(ShareprefManager.getExamData("email",Contactus.this))){
                // ACTION_SENDTO with a mailto: URI limits the choice to email apps. The app name
                // is preset as the subject, and the null chooser title leaves the system default.
                Intent i = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto",ShareprefManager.getExamData("email",Contactus.this), null));
                i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                startActivity(Intent.createChooser(i, null));
            }}
        });


        whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                // The message carries the user's own number from "usercall". The recipient is the
                // stored "whatsapp" number with +91 put in front, e.g. a stored 9000000001 becomes
                // phone=+919000000001.
                String message = "Hello, \n My Number is "+ShareprefManager.getExamData("usercall",Contactus.this);
                // Only the message text is URL-encoded, since it holds spaces and a line break.
                // UTF-8 is a charset every Java platform must support; the catch below exists
                // because encode declares the checked exception.
                String uriP = "https://api.whatsapp.com/send?phone="+"+91"+ShareprefManager.getExamData("whatsapp",Contactus.this)+"&text="+URLEncoder.encode(message, "UTF-8");
                sendIntent.setData(Uri.parse(uriP));

                    // The link is pinned to the regular WhatsApp package when that package is
                    // installed, and to the WhatsApp Business package otherwise, so it is handed
                    // to one of those apps rather than to a browser.
                    if (isAppInstalled("com.whatsapp", getPackageManager())){
                sendIntent.setPackage("com.whatsapp");
                startActivity(sendIntent);
            }
          else {
                        sendIntent.setPackage("com.whatsapp.w4b");
                        startActivity(sendIntent);
                    }


                    }catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }


            }
        });

    }

    /**
     * getPackageInfo throws NameNotFoundException for a package the PackageManager cannot see, and
     * that exception is turned into false. GET_ACTIVITIES only asks for extra detail, which the
     * result does not use.
     */
    public boolean isAppInstalled(String packageName,PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


}
