/*
 * Dialog that collects a reject reason for a reimbursement and passes it to the
 * ReimbursementApprovalDetail instance. The view is inflated and bound in onCreateView, which also
 * reads the reimbursement id from the arguments and publishes the fragment in a static field that
 * onStart sets again.
 */
package prius.com.sipl.BaseClasses;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import prius.com.sipl.Application.Application;
import prius.com.sipl.R;

/**
 * A simple {@link DialogFragment} subclass.
 */
public class ReimbursementRejectDialogFragment extends DialogFragment {
    /**
     * Points to the last fragment of this class to create its view or start.
     */
    public static ReimbursementRejectDialogFragment instance;

    public ReimbursementRejectDialogFragment() {
        // Required empty public constructor
    }

    @InjectView(R.id.btnReject)
    Button btnReject;
    @InjectView(R.id.txtRejectReason)
    EditText txtRejectReason;

    /**
     * Stays 0 when there are no arguments or the key is absent, as Bundle.getInt returns 0 then.
     */
    int reimbursementID;

    @Override
    public void onStart() {
        super.onStart();
        instance = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reimbursement_reject_dialog, container, false);
        // Must run before btnReject or txtRejectReason is used, since both are null until bound.
        ButterKnife.inject(this, view);
        instance = this;
        // Has to be set here, before the dialog's content is shown.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        if(getArguments()!=null){
            reimbursementID = getArguments().getInt("ReimbursementID");
        }

        return view;
    }

    @OnClick({R.id.btnReject})
    public void buttonClick(View v){
        switch (v.getId()){
            case R.id.btnReject:
                // With no approval detail instance the click does nothing, not even the
                // empty-reason toast.
                if(ReimbursementApprovalDetail.getInstance()!=null){
                // Trimmed first, so a reason of only spaces counts as empty.
                if(txtRejectReason.getText().toString().trim().isEmpty()){

                    Application.showToast("Please enter reject reason");


                }
                else{
                    // The trimmed reason is sent rather than the raw text.
                    ReimbursementApprovalDetail.getInstance().reimbursementApproveReject(txtRejectReason.getText().toString().trim(),0);
                }
                }
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
