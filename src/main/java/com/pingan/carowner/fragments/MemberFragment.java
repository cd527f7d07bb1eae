/*
 * Builds the member page fragment: it inflates its layout, wires four buttons to open the
 * account-settings or register/login activities or to show an alert or loading dialog through
 * MessageDialogUtil, and reports the fragment's pause and resume to TCAgent. On attach it checks
 * that the host activity implements FragmentsActionListener and keeps it as mCallback.
 */
package com.pingan.carowner.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.pingan.carowner.R;
import com.pingan.carowner.activity.Home_Me_AccountSet;
import com.pingan.carowner.activity.RegisterAndLoginActivity;
import com.pingan.carowner.fragments.inter.FragmentsActionListener;
import com.pingan.carowner.widget.dialog.MessageDialogUtil;
import com.tendcloud.tenddata.TCAgent;

/**
 * 个人中心
 */
public class MemberFragment extends Fragment{

    private Button  testalert,testalert2,register,testloading;
    /**
     * Host activity cast to the listener interface in onAttach, which the fragment lifecycle runs
     * before onCreateView.
     */
    FragmentsActionListener mCallback;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the container only supplies layout params and the fragment
        // manager adds the returned view itself.
        View view = inflater.inflate(R.layout.layout_pager_member, container, false);
        testalert = (Button) view.findViewById(R.id.testalert);
        testalert2 = (Button) view.findViewById(R.id.testalert2);
        register = (Button) view.findViewById(R.id.register);
        testloading = (Button) view.findViewById(R.id.testloading);
        testalert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the intent from the clicked view's context, while the register button
                // uses getActivity(); both start the target activity through the fragment.
                MemberFragment.this.startActivity(new Intent(v.getContext(), Home_Me_AccountSet.class));
            }
        });
        testalert2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageDialogUtil.showAlertDialog(getActivity(), "title", "test alert", "确认", null);

            }
        });
        testloading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageDialogUtil.showLoadingDialog(getActivity(), null, false);

            }
        });
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), RegisterAndLoginActivity.class);
                startActivity(intent);

            }
        });

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // 判断activity有没有实现接口
        try {
            // A host that lacks the interface fails here at attach time, and the rethrown
            // exception names that activity in its message.
            mCallback = (FragmentsActionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement FragmentsActionListener");
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Paired with the call in onResume so TCAgent gets a matching pause for every resume of
        // the host activity.
        TCAgent.onPause(getActivity());

    }

    @Override
    public void onResume() {
        super.onResume();

        TCAgent.onResume(getActivity());

    }



}
