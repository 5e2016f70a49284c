/*
 * Lets the message tab open three screens by plain intents: adding, contacts, and system messages.
 */
package com.mellerex.home.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mellerex.home.R;
import com.mellerex.home.activity.message.MessageAddActivity;
import com.mellerex.home.activity.message.MessageContactsActivity;
import com.mellerex.home.activity.user.UserSystemMessageActivity;
import com.mellerex.home.util.ViewUtil;

/**
 * The view is inflated once in onCreate, which also sets the header and wires the add, contacts and
 * system message entries. onCreateView only returns it.
 */
@SuppressLint("InflateParams")
public class MessageFragment extends Fragment {
	private View mMainView;
	
	ViewGroup ll_txl;
	ViewGroup ll_add;
	
	ViewGroup ll_3;
	ViewGroup ll_4;
	ViewGroup ll_5;
	ViewGroup ll_6;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return mMainView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// The activity's main_content gives layout parameters only; the view is not attached here.
    	mMainView = getActivity().getLayoutInflater().inflate(R.layout.fragment_message,
              (ViewGroup) getActivity().findViewById(R.id.main_content), false);
    	
    	ViewUtil.setHead(mMainView, "消息");
    	
    	// Each casted lookup requires the layout to define that id as a ViewGroup, otherwise the
    	// cast throws ClassCastException.
    	ll_add = (ViewGroup) mMainView.findViewById(R.id.ll_add);
    	ll_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), MessageAddActivity.class));
			}
		});
    	
    	ll_txl= (ViewGroup) mMainView.findViewById(R.id.ll_txl);
    	ll_txl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), MessageContactsActivity.class));
			}
		});
    	
    	// Of ll_3 through ll_6, ll_3 is the only one bound in this method; it opens the system
    	// message screen.
    	ll_3 = (ViewGroup) mMainView.findViewById(R.id.ll_3);
    	ll_3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), UserSystemMessageActivity.class));
			}
		});
    }
}
