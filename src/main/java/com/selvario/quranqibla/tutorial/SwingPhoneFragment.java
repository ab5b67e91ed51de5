/*
 * Shows the swing-phone tutorial as a borderless dialog and closes it once the view finishes its
 * exit animation. After the view is created, onViewCreated starts the view's animations and
 * registers the fragment as its listener; the view calls onAnimationOut at the end of its
 * scale-out, and the fragment then dismisses itself.
 */
package com.selvario.quranqibla.tutorial;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.selvario.quranqibla.R;
import com.selvario.quranqibla.utils.QiblaUtils;

public class SwingPhoneFragment extends DialogFragment implements SwingPhoneView.AnimationOutListener {

    SwingPhoneView swingPhoneView;
    public SwingPhoneFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment SwingPhoneFragment.
     */
    public static SwingPhoneFragment newInstance() {
        SwingPhoneFragment fragment = new SwingPhoneFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAnimationOut() {
        QiblaUtils.logDebug ("on animation out");
        // Allowing state loss lets the close go through even when the exit animation ends after
        // the activity has saved its state.
        dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before onCreateDialog builds the dialog, so the untitled style and
        // SwingDialogStyle apply to it.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.SwingDialogStyle);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            // Removes the title bar and makes the window background transparent, so only the
            // inflated layout is visible.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_swing_phone, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swingPhoneView = (SwingPhoneView)view.findViewById(R.id.swing_phone_view);
        // start() only launches animations; the listener set next is in place before the scale-out
        // can end, since that follows only a click or the end of the looping swing.
        swingPhoneView.start();
        swingPhoneView.setListener(this);
    }
}
