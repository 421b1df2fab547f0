/*
 * The mail page. It inflates menu_mail, sets the title, shows the button that toggles the sliding
 * menu, and opens EmailActivity on the write, inbox or sent page depending on which entry was
 * tapped.
 */
package com.zalratec.a.sildingmenu;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zalratec.EmailActivity;
import com.zalratec.R;

public class FragmentMail extends Fragment implements View.OnClickListener{
    private View writeEmail;
    private View receiveEmail;
    private View sendEmail;
    private TextView mTextView;
    private Button btnSlidingMenu;



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.menu_mail, container, false);
        // findView must come first, because setView uses the fields it fills.
        findView(root);
        setView();
        return root;
    }



    private void findView(View root){
        mTextView=(TextView) root.findViewById(R.id.texTitle);
        mTextView.setText("站内信");
        writeEmail=root.findViewById(R.id.mail_fragment_write_email);
        receiveEmail=root.findViewById(R.id.mail_fragment_receive_email);
        sendEmail=root.findViewById(R.id.mail_fragment_send_email);
        btnSlidingMenu=(Button)root.findViewById(R.id.btnSlidingMenu);
        // The layout's sliding-menu button is made visible here, so this page can open the menu.
        btnSlidingMenu.setVisibility(View.VISIBLE);
        btnSlidingMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the static listener that FragmentChangeActivity sets in its
                // constructor, so this fragment needs no reference to its activity.
                FragmentChangeActivity.slidingListener.fragmentToggle();
            }
        });

    }
    private void setView(){
        writeEmail.setOnClickListener(this);
        receiveEmail.setOnClickListener(this);
        sendEmail.setOnClickListener(this);
    }
    @Override
    public void onClick(View v){
        // A new bundle is built for each click and carries only the page code for EmailActivity.
        Bundle bundle=new Bundle();
        // "fragment" selects the page shown by EmailActivity
        switch(v.getId()){
            case R.id.mail_fragment_write_email:
                bundle.putInt("fragment", EmailActivity.WRITE_FRAGMENT);
                EmailActivity.launch(getActivity(), bundle);
                break;
            case  R.id.mail_fragment_receive_email:
                bundle.putInt("fragment", EmailActivity.RECEIVE_FRAGMENT);
                EmailActivity.launch(getActivity(), bundle);
                break;
            case  R.id.mail_fragment_send_email:
                bundle.putInt("fragment", EmailActivity.SEND_FRAGMENT);
                EmailActivity.launch(getActivity(), bundle);
                // A click on a view with any other id matches no case and launches nothing.
                break;
        }
    }

}
